/*
 * Home screen that shows a header with the user's photo, name, date, signature, latest message
 * title, organisation name and weather, above a grid of module shortcuts that ends in an "all"
 * tile. On creation it first fills the screen from JSON cached in default preferences by earlier
 * runs. It then asks the server for fresh module, weather and version data, and the module and
 * weather replies overwrite that cache. Other screens reach it through watch callbacks that
 * trigger a silent reload, and pull-down refresh does the same. Back press asks before clearing
 * cached values and closing.
 */
package md.cc.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.util.Log;
import com.google.gson.Gson;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import md.cc.R;
import md.cc.adapter.MainAdapter;
import md.cc.base.Basedates;
import md.cc.base.SectActivity;
import md.cc.bean.DrugDetail;
import md.cc.bean.HomeModule;
import md.cc.bean.Module;
import md.cc.bean.UserBean;
import md.cc.bean.Version;
import md.cc.bean.Weather;
import md.cc.permissions.PermissionHelper;
import md.cc.permissions.PermissionListener;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.utils.VersionUtils;

public class MainActivity extends SectActivity {
	private TextView tv_message;
	private Gson gson;
	public MainAdapter adapter;
	@BindView(R.id.lv)
	RecyclerView lv;
	@BindView(R.id.btn_title)
	Button btnTitle;
	@BindView(R.id.refresh)
	PtrClassicFrameLayout refresh;
	@BindView(R.id.iv_zxing)
	ImageView iv_zxing;
	private TextView tv_weather;
	private TextView tv_temperature;
	private ImageView iv_user;
	private View topView;
	private TextView tvDay;
	/**
	 * Latest server reply from upData; it stays null until the first success. The on-duty tile and
	 * the "all" tile both read it.
	 */
	private HomeModule result;
	private TextView tv_sign;
	private LinearLayout layout_message;
	private LinearLayout layout_my;
	private LinearLayout ll_hand_over;
	private LinearLayout ll_be_on_duty;
	private LinearLayout ll_address_book;
	private TextView tv_name;
	/**
	 * Becomes true only after a base-data reply arrives, so every upData call before that sends
	 * the base-data request again.
	 */
	private boolean isBasedata = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		unbinder = ButterKnife.bind(this);
		gson = new Gson();
		btnTitle.setText("示例机构");
		topView = View.inflate(This, R.layout.layout_main_top, null);
		adapter = (MainAdapter) new MainAdapter(This, lv).figGrid(Color.argb(25, 0, 0, 0), null, 0, 4);
		adapter.setHeaderView(topView);
		adapter.build();
		iv_user = (ImageView) topView.findViewById(R.id.iv_user);
		tv_name = (TextView) topView.findViewById(R.id.tv_name);
		tv_temperature = (TextView) topView.findViewById(R.id.tv_temperature);
		tv_weather = (TextView) topView.findViewById(R.id.tv_weather);
		tv_message = (TextView) topView.findViewById(R.id.tv_message);
		tv_sign = (TextView) topView.findViewById(R.id.tv_sign1);
		layout_my = (LinearLayout) topView.findViewById(R.id.layout_my);
		ll_hand_over = (LinearLayout) topView.findViewById(R.id.ll_hand_over);
		ll_be_on_duty = (LinearLayout) topView.findViewById(R.id.ll_be_on_duty);
		ll_address_book = (LinearLayout) topView.findViewById(R.id.ll_address_book);
		tvDay = (TextView) topView.findViewById(R.id.tv_day);
		layout_message = (LinearLayout) topView.findViewById(R.id.layout_message);
		refresh.setStyle(1);
		// The cached values are shown first so the header is filled while upData(true) runs with
		// its progress indicator.
		setData();
		upData(true);
		watch(PublicSelectedActivity.class, MineActivity.class.getName(), new ActivityWatch.WatchBack() {
			@Override
			public void receive(Object data) {
				upData(false);
			}
		});
		watch(PublicInputActivity.class, MainActivity.class.getName(), new ActivityWatch.WatchBack() {
			@Override
			public void receive(Object data) {
				upData(false);
			}
		});
		watch(AllApplicationActivity.class, MainActivity.class.getName(), new ActivityWatch.WatchBack() {
			@Override
			public void receive(Object data) {
				upData(false);
			}
		});
		// A callback from MineActivity with null data closes the home screen too; any non-null
		// data only reloads.
		watch(MineActivity.class, MainActivity.class.getName(), new ActivityWatch.WatchBack() {
			@Override
			public void receive(Object data) {
				if (data == null) {
					finish();
				} else {
					upData(false);
				}

			}
		});

		iv_zxing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Camera permission must be granted before the QR scanner opens; denial or a
				// rationale request is only logged.
				String permission[] = {Manifest.permission.CAMERA};
				PermissionHelper helper = new PermissionHelper(MainActivity.this);
				helper.requestPermissions(permission, new PermissionListener() {

					@Override
					public void onGranted() {
						Log.d(BUG, "onGranted");
						startActivity(QRCodeActivity.class);
					}

					@Override
					public void onDenied(List<String> deniedPermissions) {
						Log.d(BUG, "onDenied");
					}

					@Override
					public void onShouldShowRationale(List<String> deniedPermissions) {
						Log.d(BUG, "onShouldShowRationale");
					}

				});
			}
		});
		getWeather();
		checkVersion();
	}

	public static final String BUG = "MainActivity";

	@Override
	public void onLoad() {
		// Pull-down refresh reloads without a progress dialog. upData calls refreshComplete on
		// both success and failure, so the indicator always stops.
		refresh.setOnRefreshDownListener(false, new OnRefreshListener() {

			@Override
			public void onRefreshDown() {
				upData(false);
			}
		});
		// 电子签名
		tv_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current signature is prefilled as the input value. The PublicInputActivity
				// watch set up in onCreate reloads the header after editing.
				DrugDetail detail = new DrugDetail("编辑签名", "请输入您的签名", "", null);
				detail.value = tv_sign.getText().toString();
				startActivity(PublicInputActivity.class, detail, 0, ConsHB.FROM_INDEX);
			}
		});
		ll_hand_over.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(RoomManagerActivity1.class);
			}
		});
		ll_be_on_duty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finds the module named "值班" to open the duty web page with the access token.
				// Nothing happens before the first server reply or when no such module exists.
				if (result != null && ConsHB.isNotEmpty(result.module)) {
					for (Module m : result.module) {
						if (m.name.equals("值班")) {
							startActivity(PublicWebActivity.class,
									"https://org.example/admin/cloud/h5/dutySheet?access_token="
											+ getAccess_token(),
											m);
							break;
						}
					}
				}
			}
		});
		ll_address_book.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(WebViewActivity.class,
						"https://org.example/admin/cloud/H5/contacts?access_token=" + getAccess_token());
			}
		});
		adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {

			@Override
			public void onItemLongClick(View view, int position) {

			}

			@Override
			public void onItemClick(View view, int position) {
				// updateAdapter always appends the "全部" tile last, so the last position opens the
				// full application list with the whole reply.
				Module m = adapter.getDatas().get(position);
				if (position == adapter.getDatas().size() - 1) {
					startActivity(AllApplicationActivity.class, result);
				} else {
					// Other tiles launch their module, and any isNew badge is then cleared locally
					// and the grid redrawn.
					ConsHB.appStartActivity(m, This);
					if (m.isNew > 0) {
						m.isNew = 0;
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		layout_my.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(MineActivity.class);
			}
		});
		layout_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(NoticeActivity.class);
			}
		});
	}

	private void setData() {
		// Weather is cached by getWeather and modules by upData. If either cache is empty (for
		// example, on a first launch), the method returns and nothing is shown from cache.
		String json = HuiToolCtx.getInstance().getPrefsDefault().getString("home_weather", "");
		String modulejson = HuiToolCtx.getInstance().getPrefsDefault().getString("module", "");
		if (TextUtils.isEmpty(json) || TextUtils.isEmpty(modulejson)) {
			return;
		}
		HomeModule home_data = gson.fromJson(modulejson, HomeModule.class);
		Weather data = gson.fromJson(json, Weather.class);
		tv_weather.setText(data.weather);
		tv_temperature.setText(data.temperature);
		HuiImage.getInstance().from(This, "https://org.example/f/d/" + home_data.userinfo.img)
		.figLoading(R.drawable.icon_main_user_default).loaderCircle(iv_user);
		tvDay.setText(home_data.userinfo.currentdate);
		tv_sign.setText(home_data.userinfo.sign);
		tv_message.setText(home_data.message != null ? home_data.message.title : "");
		btnTitle.setText(home_data.org.company);
		// profileInfo is optional; when present, the office is appended in parentheses after the
		// real name.
		if (home_data.userinfo.profileInfo == null) {
			tv_name.setText(home_data.userinfo.realname);
		} else {
			tv_name.setText(home_data.userinfo.realname + " (" + home_data.userinfo.profileInfo.office + ")");
		}

		updateAdapter(home_data, home_data.userinfo);
	}

	/**
	 * 刷新首页梳理
	 * 
	 * @param showProgress
	 */
	private void upData(final boolean showProgress) {
		// Reloads the home data. showProgress is true only for the first load in onCreate; watch
		// callbacks, pull-down and onNewIntent pass false.
		httpPost(HttpRequest.module(getAccess_token()), new HttpCallback<HomeModule>(showProgress) {

			@Override
			public void onResponse(RespEntity<HomeModule> resp) {
				result = resp.getResult();
				// The reply is stored as JSON so the next launch's setData can show it before the
				// network answers.
				HuiToolCtx.getInstance().getPrefsDefault().edit()
				.putString("module", gson.toJson(result)).commit();
				// setUser must run before getCurrentUser is read for the photo URL below.
				setUser(result.userinfo);
				HuiImage.getInstance().from(This, "https://org.example/f/d/" + getCurrentUser().img)
				.figLoading(R.drawable.icon_main_user_default).loaderCircle(iv_user);
				tvDay.setText(result.userinfo.currentdate);
				tv_sign.setText(result.userinfo.sign);
				tv_message.setText(result.message==null?"":result.message.title);
				btnTitle.setText(result.org.company);
				if (result.userinfo.profileInfo == null) {
					tv_name.setText(result.userinfo.realname);
				} else {
					tv_name.setText(result.userinfo.realname + "(" + result.userinfo.profileInfo.office + ")");
				}
				updateAdapter(result, result.userinfo);
				// The config is kept in CacheValue, where exitDialog's clearAll removes it.
				CacheValue.push(ConsHB.MODULE_CONFIG, result.config);
				// A reply without a module list leaves docadvice_title as it was.
				if (result.module != null) {
					for (Module m : result.module) {
						// Only the first module numbered "fn010" supplies the subtitle cached as
						// the doctor-advice title.
						if (m.number.equals("fn010")) {
							CacheValue.push(ConsHB.DOCADVICE_TITLE, m.subtitle);
							break;
						}
					}
				}
				refresh.refreshComplete();
			}

			@Override
			public void handlerFailed(CodeException e) {
				super.handlerFailed(e);
				refresh.refreshComplete();
			}
		});
		// The base-data request is sent right after the module request and does not wait for its
		// reply.
		if (!isBasedata) {
			getBasedata();
		}
	}

	private void checkVersion() {
		httpPostToken(HttpRequest.checkVersion(), new HttpCallback<Version>(false) {

			@Override
			public void onResponse(RespEntity<Version> resp) {
				Version v = resp.getResult();
				// A required version shows the forced-update dialog; otherwise the optional dialog
				// is offered.
				if (v.require) {// 强制更新
					forcedUpdata(v);
				} else {
					getVersion(v);
				}
			}

			@Override
			public void handlerFailed(CodeException e) {

			}

		}.figResultKey("data"));
	}

	private void getWeather() {
		// Failures are ignored, so the cached weather shown by setData stays on screen.
		httpPost(HttpRequest.home_weather(getAccess_token()), new HttpCallback<Weather>(false) {

			@Override
			public void onResponse(RespEntity<Weather> resp) {
				Weather data = resp.getResult();
				HuiToolCtx.getInstance().getPrefsDefault().edit()
				.putString("home_weather", gson.toJson(data)).commit();
				tv_weather.setText(data.weather);
				tv_temperature.setText(data.temperature);
			}

			@Override
			public void handlerFailed(CodeException e) {

			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getBasedata() {
		httpPost(HttpRequest.basedatas(getAccess_token()), new HttpCallback<List<Basedates>>(false) {

			@Override
			public void onResponse(RespEntity<List<Basedates>> resp) {
				setBasedatas(resp.getResult());
				// The flag is set only here on success; a failed request leaves it false for the
				// next upData to retry.
				isBasedata = true;
			}
		});
	}

	private void updateAdapter(HomeModule homeModule, UserBean userInfo) {
		// userInfo.module is a comma-separated list of module numbers that sets the order of the
		// tiles. Without it, or without server modules, the grid keeps its old data.
		if (TextUtils.isEmpty(userInfo.module)) {
			return;
		}
		if (homeModule.module == null) {
			return;
		}
		List<String> moduleNumbers = Arrays.asList(userInfo.module.split(","));
		// At most 11 numbers are kept, so with the "全部" tile the grid holds up to 12 tiles. For
		// example, 15 numbers keep the first 11, while exactly 11 are kept whole.
		if (moduleNumbers.size() >= 12) {
			moduleNumbers = moduleNumbers.subList(0, 11);
		}
		List<Module> modules = new ArrayList<Module>();
		// Numbers with no matching module are skipped. A number listed twice adds its module
		// twice.
		for (String number : moduleNumbers) {
			for (Module m : homeModule.module) {
				if (number.equals(m.number)) {
					modules.add(m);
					break;
				}
			}
		}
		Module module = new Module();
		module.name = "全部";
		// The image field carries a drawable resource id as a string, not a URL.
		module.image = String.valueOf(R.drawable.icon_main_all);
		modules.add(module);
		adapter.setDatas(modules);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取新版本
	 * 
	 * @param versionBean
	 */
	private void getVersion(Version versionBean) {
		String verName = VersionUtils.getVerName(This);
		try {
			String latestVersion = versionBean.version;
			// Versions are compared as doubles. So "1.10" parses to 1.1 and counts as older than
			// "1.9". A value such as "1.2.3" throws NumberFormatException, which the catch turns
			// into the parse-failure toast.
			if (Double.parseDouble(verName) < Double.parseDouble(latestVersion)) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("检测到有版本更新，是否下载新版本？").setPositiveButton("下载",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								ConsHB.installAPK(MainActivity.this, versionBean.url, versionBean.version);
							}
						}).setNegativeButton("查看更新", null).setNeutralButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setCancelable(false).show().getButton(AlertDialog.BUTTON_NEGATIVE)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 查看更新
						String url = "https://org.example/admin/cloud/H5/showUpdate/?os=android&version="
								+ versionBean.version;
						startActivity(WebViewActivity.class, url);
					}
				});
			}
		} catch (Exception e) {
			showText("版本号解析失败");
		}
	}

	/**
	 * 强制更新弹框
	 * 
	 * @param versionBean
	 */
	private void forcedUpdata(final Version versionBean) {
		String verName = VersionUtils.getVerName(This);
		try {
			String latestVersion = versionBean.version;
			if (Double.parseDouble(verName) < Double.parseDouble(latestVersion)) {
				HuiComments.showAlertDialog(This, "版本更新", "为保证正常使用，请立即更新：" + versionBean.version, "立即更新", new DialogCallback() {

					@Override
					public void callback() {
						// The dialog's one action passes the Version to LoginActivity.
						startActivity(LoginActivity.class, versionBean);
					}
				});
			}
		} catch (Exception e) {
			showText("版本号解析失败");
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; exitDialog asks first.
		exitDialog();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Returning to this screen with a new intent reloads the home data silently.
		upData(false);
	}

	private void exitDialog() {
		HuiComments.showAlertDialog(This, "提示", "是否退出", "确定", "取消", new DialogCallback() {
			@Override
			public void callback() {
				// Clearing CacheValue also drops the module config and doctor-advice title that
				// upData pushed.
				CacheValue.clearAll();
				finish();
			}
		});
	}

}
