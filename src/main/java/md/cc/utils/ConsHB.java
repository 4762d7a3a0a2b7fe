/*
 * Holds app-wide constants, such as preference keys and request or origin codes, and small static
 * helpers for money input, module navigation, audio duration text and in-app updates. The money
 * helpers clamp an EditText's Editable to two decimals and derive the amount to charge.
 * appStartActivity routes a Module either to a web page carrying the access token or to a native
 * screen chosen by its number. installAPK downloads a package behind a progress dialog. installApk
 * then opens the system installer only when the download has the app's own package name and
 * signatures, and otherwise deletes the file.
 */
package md.cc.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.l1512.frame.enter.HuiActivity;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.cc.R;
import md.cc.activity.AddressBookActivity;
import md.cc.activity.CostManagerActivity;
import md.cc.activity.DispensaryManagerActivity;
import md.cc.activity.DocAdviceManagerActivity;
import md.cc.activity.HandOverWorkActivity;
import md.cc.activity.HealthManagerActivity;
import md.cc.activity.LeaveListActivity;
import md.cc.activity.MeetingRecordActivity;
import md.cc.activity.NewKbmPagerActivity;
import md.cc.activity.OldManDrugManagerActivity;
import md.cc.activity.OldManManagerActivity;
import md.cc.activity.PublicWebActivity;
import md.cc.activity.RoomManagerActivity1;
import md.cc.activity.StaffManagerActivity;
import md.cc.activity.StatisticsMainActivity;
import md.cc.activity.TaskManagerActivity2;
import md.cc.activity.TurnOverManagerActivity;
import md.cc.activity.WebViewActivity;
import md.cc.activity.cloudvideo.KanhuAlarmActivity;
import md.cc.activity.cloudvideo.OldmanAlarmActivity;
import md.cc.activity.face.FaceFirstActivity;
import md.cc.activity.inspectroom.InspectRoomActivity;
import md.cc.base.SectActivity;
import md.cc.bean.Module;
import md.cc.moments.TakeNotesActivity;

public class ConsHB {

	public static final String WX_APPID = "YOUR_WX_APPID";

	public static final String SETTING = "app_setting";

	public static final String ACCESS_TOKEN = "access_token";

	public static final String INSERT_USER = "insert_user";

	public static final String INSERT_PWD = "insert_pwd";

	public static final String ISFIRSTLOGIN = "isFirstLogin";

	public static final int FROM_DRUG = 4;

	public static final String MODULE_CONFIG = "module_config";

	/**
	 * A process-wide map shared by every caller. It is a plain HashMap with no synchronization,
	 * and entries stay until some code removes them.
	 */
	public static final Map<String, Object> cdaCache = new HashMap<>();

	@SuppressWarnings("unchecked")
	public static <T> T getCdaCache(String key) {
		return (T) cdaCache.get(key);
	}

	/**
	 * Maps both null and "" to "", so the result can be concatenated or displayed without a null
	 * check.
	 */
	public static String isEmpty(String str) {
		return TextUtils.isEmpty(str) ? "" : str;
	}

	public static boolean isNotEmpty(List<?> list) {
		return list != null && list.size() > 0;
	}

	/**
	 * Has the same value 10 as FROM_ADD_COST_ITEM, so a switch on these codes sees the two as one
	 * case.
	 */
	public static final int CHANGE_USER = 10;

	/**
	 * Recomputes trueCharge as oldMoney minus the typed discount each time the field changes. A
	 * discount above oldMoney clears the field and shows the full fee.
	 */
	public static void inputMoneyResult(HuiActivity activity, double oldMoney,
										EditText et_discount, Editable editable, TextView trueCharge) {
		int posDot = editable.toString().indexOf(".");
		String inputMoney = editable.toString();
		if (TextUtils.isEmpty(inputMoney)) {
			inputMoney = "0";
		}
		// More than two digits after the dot are cut off, and the method returns without updating
		// trueCharge. For "12.345", posDot is 2 and three digits follow, so everything from index
		// 5 is deleted, leaving "12.34".
		if (inputMoney.length() - posDot - 1 > 2 && posDot != -1) {
			editable.delete(posDot + 3, inputMoney.length());
			return;
		}
		// A trailing dot is dropped before parsing, so "12." is read as 12 and "." as 0.
		if (posDot == editable.toString().length() - 1) {
			inputMoney = inputMoney.substring(0, inputMoney.length() - 1);
		}
		if (!TextUtils.isEmpty(editable.toString())) {
			double discount = TextUtils.isEmpty(inputMoney) ? 0 : Double.valueOf(inputMoney);
			if (discount > oldMoney) {
				activity.showText("优惠大于费用");
				et_discount.setText("");
				trueCharge.setText("" + oldMoney);
			} else {
				trueCharge.setText((oldMoney - discount) + "");
			}
		} else {
			trueCharge.setText("" + oldMoney);
		}
	}

	/**
	 * Applies the same two-decimal cut as inputMoneyResult but continues with the shortened text.
	 * It returns "0" for empty input and drops a trailing dot, so "7." returns "7".
	 */
	public static String inputMoneyType(Editable editable) {
		int posDot = editable.toString().indexOf(".");
		String inputMoney = editable.toString();
		if (TextUtils.isEmpty(inputMoney)) {
			inputMoney = "0";
		}
		if (inputMoney.length() - posDot - 1 > 2 && posDot != -1) {
			editable.delete(posDot + 3, inputMoney.length());
			inputMoney = String.valueOf(editable);
		}
		// For empty input, posDot is -1 and the length minus one is also -1, so this branch is
		// entered. The check for "0" keeps that placeholder from being cut to "".
		if (posDot == editable.toString().length() - 1) {
			if(!inputMoney.equals("0")) {
				inputMoney = inputMoney.substring(0, inputMoney.length() - 1);
			}
		}
		return inputMoney;
	}

	/**
	 * Strips trailing zeros and then a trailing dot from Java's decimal text. For 3.0, "3.0"
	 * becomes "3." and then "3". For 100.0 it becomes "100.". The next pass finds the last zero is
	 * no longer at the end, removes the dot and gives "100", so the zeros of the integer part
	 * stay.
	 */
	public static String doubleToString(double inputMoney) {
		String money=""+inputMoney;
		for(int i=0;i<money.length();i++){
			if(money.lastIndexOf("0")==money.length()-1){
				money = money.substring(0,money.length()-1);
			}else if(money.lastIndexOf(".")==money.length()-1) {
				money = money.substring(0,money.length()-1);
				break;
			}else{
				break;
			}

		}
		return money;
	}

	/**
	 * The activity must be a SectActivity for type-1 modules and for fn012 and fn014, because
	 * those paths cast it to read the token or the user. A number not listed in the switch opens
	 * nothing.
	 */
	public static void appStartActivity(Module model, HuiActivity activity) {
		String moduleNo = model.number;
		if (model.type == 1) {
			String content = model.content;
			// The token is appended with "&" when the URL already has a query and with "?"
			// otherwise.
			if (content.lastIndexOf("?") != -1) {
				content = content + "&access_token=" + ((SectActivity) activity).getAccess_token();
			} else {
				content = content + "?access_token=" + ((SectActivity) activity).getAccess_token();
			}
			// For web modules, fn003 and fn013 open in WebViewActivity without the Module. Every
			// other web module opens in PublicWebActivity and is given the Module.
			if (moduleNo.equals("fn003") ||moduleNo.equals("fn013")) {
				activity.startActivity(WebViewActivity.class, content);
			} else {
				activity.startActivity(PublicWebActivity.class, content, model);
			}
		} else {

			switch (moduleNo) {
			case "fn001":
				activity.startActivity(DispensaryManagerActivity.class);
				break;
			case "fn002":
				activity.startActivity(RoomManagerActivity1.class);
				break;
			case "fn003":
				activity.startActivity(StaffManagerActivity.class);
				break;
			case "fn004":
				activity.startActivity(OldManDrugManagerActivity.class);
				break;
			case "fn005":
				activity.startActivity(CostManagerActivity.class);
				break;
			case "fn006":
				activity.startActivity(HealthManagerActivity.class);
				break;
			case "fn007":
				activity.startActivity(OldManManagerActivity.class);
				break;
			case "fn008":
				activity.startActivity(TurnOverManagerActivity.class);
				break;
			case "fn010":
				activity.startActivity(DocAdviceManagerActivity.class);
				break;
			case "fn011":
				activity.startActivity(HandOverWorkActivity.class);
				break;
			case "fn012":
				activity.startActivity(PublicWebActivity.class, "https://cloud.example/admin/cloud/h5/dutySheet?access_token=" + ((SectActivity) activity).getAccess_token(),model);
				break;
			case "fn013":
				activity.startActivity(AddressBookActivity.class);
				break;
			case "fn014":
				activity.startActivity(PublicWebActivity.class,"https://cloud.example/admin/cloud/weixin/site/" + ((SectActivity) activity).getCurrentUser().org_id,model);
				break;
			case "fn015":
				activity.startActivity(TaskManagerActivity2.class);
				break;
			case "fn017":
				activity.startActivity(NewKbmPagerActivity.class);
				break;
			case "fn018":
				activity.startActivity(MeetingRecordActivity.class);
				break;
			case "fn020":
				activity.startActivity(TakeNotesActivity.class,model);
				break;
			case "fn036":
				activity.startActivity(LeaveListActivity.class);
				break;
			case "fn046":
				activity.startActivity(StatisticsMainActivity.class);
				break;
			case "fn049":
				activity.startActivity(FaceFirstActivity.class);
				break;
			case "fn050":
				// InspectRoomActivity receives 1 for fn050 and 0 for fn051.
				activity.startActivity(InspectRoomActivity.class, 1);
				break;
			case "fn051":
				activity.startActivity(InspectRoomActivity.class, 0);
				break;
			case "fn053":
				activity.startActivity(OldmanAlarmActivity.class);
				break;
			case "fn054":
				activity.startActivity(KanhuAlarmActivity.class);
				break;

			default:
				break;
			}
		}
	}


	/**
	 * Formats the player's duration in milliseconds as mm:ss. For 125000 ms this gives 125
	 * seconds, then 2 minutes and 5 seconds, then "02:05". Minutes are not capped at 59 or 99.
	 */
	public static String getMusicTime(MediaPlayer player){
		int duration = player.getDuration();
		int time = duration/1000;

		int minute = time/60;
		int second = time%60;

		return getTime(minute) +":"+getTime(second);
	}

	/**
	 * Pads single digits with a leading zero, so 0 to 9 become "00" to "09".
	 */
	private static String getTime(int time) {
		if(time > 9){
			return ""+time;
		}else {
			return "0" + time;
		}
	}

	public static final int FROM_COST_CONFIRM = 11;

	public static final int FROM_DOC_ADVICE = 13;

	public static final String DOCADVICE_TITLE = "docadvice_title";

	public static final String DOC_ADVICE = "doc_advice";

	public static final int FROM_INDEX = 14;

	public static final int FROM_DRUG_OUT = 8;


	public static final String OLDMAN = "oldman";

	public static final String OLDMAN_NAME = "oldman_name";


	public static final String DRUG_NAME = "drug_name";

	public static final int FROM_ADD_COST_ITEM = 10;

	public static final int FROM_TURN_OVER = 7;

	public static final String ADD_DRUG = "add_drug";

	public static final int FROM_OLDMAN_DRUG = 5;

	public static final int FROM_OLDMAN_MANAGER = 6;

	/**
	 * Values 0 to 3 sit below the FROM_ codes, which start at 4.
	 */
	public static final int DRUG_ADD = 0;

	public static final int DRUG_CHANGE = 1;

	public static final int DRUG_ADD_OLD = 2;

	public static final int DRUG_CHANGE_OLD = 3;

	public static final int FROM_RELEASE_DOCADVICE = 12;

	public static final int FROM_ADDRESS_BOOK = 15;

	public static final int DRUG_DOCADVICE_ADD_DRUG = 9;

	public static final String ADDRESS_BOOK = "address_book";

	public static final int FROM_TASK_DETAIL = 16;

	public static final int FROM_COST_MANAGER = 17;
	public static final int FROM_DOCTOR = 18;

	/**
	 * Downloads into a fixed file name under the external storage root, so each update overwrites
	 * the previous download. The dialog cannot be cancelled, so it stays until the download
	 * completes.
	 */
	public static void installAPK(final SectActivity activity, String downloadUrl, String versionNumber) {
		final ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("版本更新" + versionNumber);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(100);
		progressDialog.setIcon(R.mipmap.ic_launcher);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(null);
		final String filePath = Environment.getExternalStorageDirectory() + "/yzyfiles/";
		activity.httpDownLoad(downloadUrl, null, filePath, "qyzycloud.apk",
				new HttpCallback(false) {
					@Override
					public void onStart() {
						super.onStart();
						progressDialog.show();
					}

					@Override
					public void onResponse(RespEntity response) {
						final File file = new File(filePath + "qyzycloud.apk");
						progressDialog.dismiss();
						installApk(file, activity);
					}

					@Override
					public void inProgress(float progress) {
						super.inProgress(progress);
						// The callback's progress is scaled by 100 before being applied to the
						// bar.
						progressDialog.setProgress((int) (progress * 100));
					}
				});
	}

	/**
	 * Returns false when the archive cannot be parsed, has no signatures, declares a different
	 * package name or is signed differently from the installed app. It returns true only when both
	 * signature arrays are equal element by element.
	 */
	private static boolean hasOwnSignature(File file, Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return self.signatures != null && Arrays.equals(self.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Any failure while preparing or starting the installer is printed and otherwise ignored.
	 */
	private static void installApk(File file, Context context) {
		try {
			if (!hasOwnSignature(file, context)) {
				file.delete();
				return;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// From Android N, a file Uri cannot be passed to another app, so the file is
				// shared through the FileProvider registered under the package name plus
				// ".fileProvider", with URI permissions granted to the receiver.
				Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				context.startActivity(intent);
			} else {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
