/*
 * Shows today's record for room rounds (type 1) or inspection (type 0), with completion stats,
 * optional time-slot tabs and the list of rooms or places. getData loads the summary into mBean,
 * fills the header, rebuilds the tabs and picks tabIndex, then getAreaList loads the items of that
 * slot into the adapter. An item is checked either by scanning a QR code (QRCodeActivity result,
 * then getQrcodeData) or by tapping a list row, depending on server flags. Both paths reach
 * showItemDialog and submitData, which saves the result and calls getData again. mBean and
 * tabIndex are shared by all handlers, and a non-empty historyID switches the screen to a
 * read-only past record.
 */
package md.cc.activity.inspectroom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import md.cc.R;
import md.cc.activity.QRCodeActivity;
import md.cc.base.JDKUtils;
import md.cc.base.SectActivity;
import md.cc.utils.DateUtils;
import md.cc.utils.HttpRequest;

import org.json.JSONArray;

/**
 * 今日查房和巡检
 */

public class InspectRoomActivity extends SectActivity {
    private static final String BUG = "InspectRoomActivity";
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rv;
    private FlexboxLayout flex_tabLayout;
    private ImageView iv_scan_room;
    private LinearLayout linear_scan;
    private TextView tv_percent, tv_errcount, tv_room_percent;

    /**
     * Position in mBean.times of the selected slot, set by tab clicks and by getData, and read by
     * the scan button, row clicks and QR submission.
     */
    private int tabIndex = 0;
    /**
     * A non-empty value means a past record is shown. It hides scanning and the history button and
     * is passed to every inspectionToday request.
     */
    private String historyID = null;

    /**
     * 1查房，0巡检
     */
    public int type = 1;
    private InspertRoomAdapter adapter;
    /**
     * The last inspectionToday result, null until the first getData call succeeds.
     */
    private InspectionToday mBean;

    /**
     * Hides the divider on every tab's inner layout, then shows it at the end of the
     * clicked one. The tag holds the tab's position in mBean.times.
     */
    private View.OnClickListener tabViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int childCount = flex_tabLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                LinearLayout child = (LinearLayout) flex_tabLayout.getChildAt(i);
                LinearLayout linear = (LinearLayout) child.getChildAt(0);
                linear.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            }

            LinearLayout itemView = (LinearLayout) v;
            LinearLayout linear = (LinearLayout) itemView.getChildAt(0);
            linear.setShowDividers(LinearLayout.SHOW_DIVIDER_END);
            // The tag was set to the loop index in getData, so it maps the tab back to
            // mBean.times, and the list is then reloaded for that slot.
            tabIndex = (int) itemView.getTag();
            getAreaList(tabIndex);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listview_refresh);

        refreshLayout = findView(R.id.refreshLayout);
        rv = findView(R.id.recyclerView);

        View headerView = View.inflate(this, R.layout.header_inspect_room, null);
        linear_scan = (LinearLayout) headerView.findViewById(R.id.linear_scan);
        iv_scan_room = (ImageView) headerView.findViewById(R.id.iv_scan_room);
        tv_percent = (TextView) headerView.findViewById(R.id.tv_percent);
        tv_errcount = (TextView) headerView.findViewById(R.id.tv_errcount);
        tv_room_percent = (TextView) headerView.findViewById(R.id.tv_room_percent);
        flex_tabLayout = (FlexboxLayout) headerView.findViewById(R.id.flex_layout);

        // The launch values replace the default type, and both type and historyID go into every
        // inspectionToday request.
        type = getIntentValue();
        historyID = getIntentValue(1);
        if (!TextUtils.isEmpty(historyID)) {
            linear_scan.setVisibility(View.GONE);
        }
        iv_scan_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBean stays null until data has loaded, and the prompt asks the user to set up
                // rounds or inspection first.
                if (mBean == null) {
                    String msg = type == 0 ? "请先进行巡检设置" : "请先进行查房设置";
                    showText(msg);
                    return;
                }
                // When slots exist, scanning is only allowed while the selected slot is active
                // (active == 1). Without slots, scanning is always allowed.
                if (!JDKUtils.isEmpty(mBean.times)) {
                    InspectionToday.TimeTab selectTab = mBean.times.get(tabIndex);
                    if (selectTab.active != 1) {
                        showQrcodeErrDialog("请选择进行中的时间段扫码");
                        return;
                    }
                }
                Intent intent = new Intent(InspectRoomActivity.this, QRCodeActivity.class);
                // The scanner is told this class name, and onActivityResult reads the scanned text
                // from the extra under the same name.
                intent.putExtra("scan_key", InspectRoomActivity.class.getName());
                startActivityForResult(intent, 0);
            }
        });

        // Pulling down reloads without the progress indicator.
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(false);
            }
        });

        adapter = new InspertRoomAdapter(this, rv);
        // The list starts empty, and getAreaList fills it later.
        adapter.figList(0, null, 0).build();

        adapter.setHeaderView(headerView);

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, String> map = adapter.getDatas().get(position);
                if (!JDKUtils.isEmpty(mBean.times)) {
                    InspectionToday.TimeTab selectTab = mBean.times.get(tabIndex);
                    // In an inactive slot (active == 0), unchecked rows are blocked, while rows
                    // already checked still fall through to the branches below.
                    if (selectTab.active == 0 && map.get("checked").equals("0")) {
                        showQrcodeErrDialog("当前任务不在进行中，无法操作");
                        return;
                    }
                }

                //0扫码 1可点击直接操作
                if (mBean.list_click_enable == 0) {
                    // With list_click_enable 0, unchecked rows must be scanned, whether there are
                    // no slots or the slot is active. For example, in an active slot an unchecked
                    // row gets the scan prompt, while a checked row falls through and, for type 0,
                    // shows the already-done text.
                    if (JDKUtils.isEmpty(mBean.times) && map.get("checked").equals("0")) {
                        showQrcodeErrDialog("请使用扫码进行操作");
                        return;
                    }

                    if (!JDKUtils.isEmpty(mBean.times)) {
                        InspectionToday.TimeTab selectTab = mBean.times.get(tabIndex);
                        if (selectTab.active == 1 && map.get("checked").equals("0")) {
                            showQrcodeErrDialog("请使用扫码进行操作");
                            return;
                        }
                    }
                }

                // During inspection only unchecked rows open the dialog.
                if (type == 0) {
                    /**巡检*/
                    if (map.get("checked").equals("0")) {
                        showItemDialog(map);
                    } else {
                        showText("已巡检");
                    }
                } else {
                    /**查房*/
                    if (map.get("type").equals("3")) {
                        // During rounds, type "3" rows always open the detail screen, other
                        // unchecked rows open the dialog, and other checked rows do nothing.
                        startActivity(InspectRoomDetailActivity.class, map.get("id"));
                    } else if (map.get("checked").equals("0")) {
                        showItemDialog(map);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // When InspectRoomDetailActivity notifies this class name, the screen reloads with a
        // progress indicator.
        watch(InspectRoomDetailActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object data) {
                getData(true);
            }
        });

        getData(true);
    }

    @Override
    protected void initialHeader(Button leftButton, Button centerButton, Button rightButton) {
        super.initialHeader(leftButton, centerButton, rightButton);
        // The title set here is replaced in getData by one that includes the record date.
        centerButton.setText(type == 1 ? "查房" : "巡检");
        // In history mode the right button has empty text, but its click listener is still
        // attached.
        rightButton.setText(TextUtils.isEmpty(historyID) ? "历史" : "");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InspectRoomHistoryActivity.class, type);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is handled, and the scanned text is read from the extra keyed by
        // this class name.
        if (resultCode == RESULT_OK) {
            String content = data.getStringExtra(getClass().getName());
            getQrcodeData(content);
        }
    }

    private void getData(boolean showPb) {
        httpPostToken(HttpRequest.inspectionToday(type, historyID), new HttpCallback<InspectionToday>(showPb) {
            @Override
            public void onResponse(RespEntity<InspectionToday> re) {
                int primaryColor = ActivityCompat.getColor(InspectRoomActivity.this, R.color.ThemeColor);
                int lightGray = ActivityCompat.getColor(InspectRoomActivity.this, R.color.lightGray);
                int themeColor = ActivityCompat.getColor(InspectRoomActivity.this, R.color.ThemeColorGreen);
                GradientDrawable drawable = getTabViewDivider(themeColor);

                mBean = re.getResult();
                // obj supplies the record_date, percent, errcount, checked and id values used
                // across this class.
                HashMap<String, String> map = mBean.obj;

                //扫码标示 0不显示   1显示
                if (mBean.scancode_enable == 0) {
                    linear_scan.setVisibility(View.GONE);
                }

                if (type == 1) {
                    getHeaderCenter().setText(String.format("查房%s", DateUtils.subDateYear(map.get("record_date"))));
                    // percent is a fraction. For example, "0.756" times 100 gives 75.6, which
                    // rounds to 76 and shows "查房完成76%".
                    tv_percent.setText("查房完成" + Math.round(Double.parseDouble(map.get("percent")) * 100) + "%");
                    //errcount 0正常  other异常房间数
                    if (!map.get("errcount").equals("0")) {
                        tv_errcount.setText(String.format("异常房间：%s间", map.get("errcount")));
                    }

                } else {
                    getHeaderCenter().setText(String.format("巡检%s", DateUtils.subDateYear(map.get("record_date"))));
                    tv_percent.setText("巡检完成" + Math.round(Double.parseDouble(map.get("percent")) * 100) + "%");
                    if (!map.get("errcount").equals("0")) {
                        tv_errcount.setText(String.format("异常地点：%s处", map.get("errcount")));
                    }
                }


                if (JDKUtils.isEmpty(mBean.times)) {
                    // Without slots, getAreaList ignores the index and requests with time id "0".
                    getAreaList(0);
                } else {
                    // The tabs are rebuilt from scratch on every load.
                    flex_tabLayout.removeAllViews();
                    // isFinished stays true until an active slot is seen, so the server's
                    // cur_selected default wins only before any active slot. For example, [A
                    // cur_selected, B active] selects B, and [A active, B cur_selected] selects A.
                    // When neither flag is present, tabIndex keeps its earlier value.
                    boolean isFinished = true;
                    for (int i = 0; i < mBean.times.size(); i++) {
                        InspectionToday.TimeTab tab = mBean.times.get(i);
                        LinearLayout tabView = newTabView(drawable);
                        flex_tabLayout.addView(tabView);
                        // The loop index stored as the tag is read back by tabViewListener.
                        tabView.setTag(i);
                        ImageView iv_icon = (ImageView) tabView.findViewById(R.id.iv_abnormal);
                        TextView tv_date = (TextView) tabView.findViewById(R.id.tv_date);
                        tv_date.setText(tab.starttime + "-" + tab.endtime);
                        if (tab.active == 1) {
                            tv_date.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_inspect_jinxinzhong, 0);
                            tabIndex = i;
                            isFinished = false;
                        }
                        /**接口设置的默认选中时间段*/
                        if (tab.cur_selected == 1 && isFinished) {
                            tabIndex = i;
                        }

                        //errcount 0正常
                        if (tab.errcount > 0) {
                            iv_icon.setVisibility(View.VISIBLE);
                        }

                        //checked等于total时显示灰色
                        if (tab.checked == tab.total) {
                            tv_date.setTextColor(lightGray);
                        } else {
                            tv_date.setTextColor(primaryColor);
                        }
                    }
                    // Only the selected tab gets the end divider, and its list is loaded.
                    LinearLayout dividerLayout = (LinearLayout) flex_tabLayout.getChildAt(tabIndex);
                    LinearLayout linearLayout = (LinearLayout) dividerLayout.getChildAt(0);
                    linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_END);
                    getAreaList(tabIndex);
                }

                // The refresh animation is stopped on both success and failure.
                refreshLayout.refreshComplete();
            }

            @Override
            public void handlerFailed(CodeException ce) {
                super.handlerFailed(ce);
                refreshLayout.refreshComplete();
            }
        });
    }

    /**
     * 设置完成
     */
    private void setRoomPercent(int checked, int total) {
        // For example, checked 3, total 10 and type 1 give "3 / 10 (间)", and the span colors only
        // "3", whose length is String.valueOf(checked).length().
        String unit = type == 0 ? "处" : "间";
        String partText = checked + " / " + total + " (" + unit + ")";
        SpannableString spannableString = new SpannableString(partText);
        spannableString.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(this, R.color.ThemeColor)), 0, String.valueOf(checked).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_room_percent.setText(spannableString);
    }

    private void getAreaList(int index) {
        // With no slots, timeTab is null and the request uses time id "0" with the record id from
        // obj.
        final InspectionToday.TimeTab timeTab = JDKUtils.isEmpty(mBean.times) ? null : mBean.times.get(index);
        String timeId = "0";

        if (timeTab != null) {
            timeId = String.valueOf(timeTab.id);
        }

        httpPostToken(HttpRequest.inspectionAreas(timeId, mBean.obj.get("id"), type), new HttpCallback<InspectionArea>(false) {
            @Override
            public void onResponse(RespEntity<InspectionArea> re) {
                InspectionArea bean = re.getResult();
                adapter.setDatas(bean.addrs);

                // The done count comes from obj's checked when there are no slots, and from the
                // slot otherwise. The total is the number of returned addrs.
                int finished = timeTab == null ? Integer.parseInt(mBean.obj.get("checked")) : timeTab.checked;
                setRoomPercent(finished, bean.addrs.size());
            }
        });
    }

    private LinearLayout newTabView(Drawable divider) {
        // Each tab is a third of the screen width, so about three fit across.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HuiToolCtx.getInstance().getScreenWidth() / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout tabView = (LinearLayout) View.inflate(this, R.layout.item_inspect_room_time, null);
        tabView.setLayoutParams(params);
        tabView.setOnClickListener(tabViewListener);
        LinearLayout linear = (LinearLayout) tabView.getChildAt(0);
        linear.setDividerDrawable(divider);
        return tabView;
    }

    private GradientDrawable getTabViewDivider(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The drawable has width 0 and a fixed height of 8 pixels in the green theme color, and it
        // serves as the divider shown after the selected tab.
        drawable.setSize(0, 8);
        return drawable;
    }

    /**
     * BEGIN -----> 扫码的设置
     */

    // 提交扫码数据
    private void getQrcodeData(String qrcode) {
        // Codes that are not all digits are rejected before any request is sent.
        if (!TextUtils.isDigitsOnly(qrcode)) {
            showQrcodeErrDialog("无效的二维码");
            return;
        }

        // By default the record id comes from obj with time id "0". When slots exist, both come
        // from the selected slot.
        String timeId = "0";
        String recordId = mBean.obj.get("id");
        if (!JDKUtils.isEmpty(mBean.times)) {
            InspectionToday.TimeTab timeTab = mBean.times.get(tabIndex);
            timeId = String.valueOf(timeTab.id);
            recordId = String.valueOf(timeTab.record_id);
        }
        httpPostToken(HttpRequest.inspectionQrcode(qrcode, recordId, timeId, type), new HttpCallback<HashMap<String, String>>(false) {
            @Override
            public void onResponse(RespEntity<HashMap<String, String>> re) {
                HashMap<String, String> map = re.getResult();
                String id = map.get("id");
                String checkType = map.get("type");
                String checked = map.get("checked");

                // The response is handled like a tapped row: type "3" opens detail during rounds,
                // an unchecked item opens the dialog, and a checked item shows an already-done
                // message.
                if (type == 1) {
                    if (checkType.equals("3")) {
                        startActivity(InspectRoomDetailActivity.class, id);
                    } else {
                        if (checked.equals("0")) {
                            showItemDialog(map);
                        } else {
                            showQrcodeErrDialog("已查房");
                        }
                    }
                } else {
                    if (checked.equals("0")) {
                        showItemDialog(map);
                    } else {
                        showQrcodeErrDialog("已巡检");
                    }
                }
            }

            @Override
            public void handlerFailed(CodeException ce) {
                // Failures replace the default handling with a dialog showing the server's
                // message.
                showQrcodeErrDialog(ce.getMsg());
            }
        });
    }

    private void showQrcodeErrDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // setCancelable(false) is applied to the shown dialog, so only this button
                        // closes it.
                        dialog.dismiss();
                    }
                }).show().setCancelable(false);
    }

    /**
     * END <-----------
     */

    private void showItemDialog(final HashMap<String, String> map) {
        /**巡检弹框*/
        View rootView = View.inflate(this, R.layout.dialog_inspect_room, null);
        TextView tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        final RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        LinearLayout linear_normalLayout = (LinearLayout) rootView.findViewById(R.id.linear_normalLayout);
        // The normal-state section of the dialog layout is always hidden here.
        linear_normalLayout.setVisibility(View.GONE);
        final EditText et_remark = (EditText) rootView.findViewById(R.id.et_remark);
        Button btn_submit = (Button) rootView.findViewById(R.id.btn_submit);

        tv_name.setText(map.get("title"));

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        final android.support.v7.app.AlertDialog mDialog = builder.create();
        mDialog.setView(rootView);

        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is applied after show(), at the screen width minus getPxs(60).
        mDialog.show();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(60);
        window.setAttributes(layoutParams);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                String id = map.get("id");
                int checkedId = radioGroup.getCheckedRadioButtonId();
                // radio_btn1 maps to code "0", and any other selection, including none, maps to
                // "1".
                String code = checkedId == R.id.radio_btn1 ? "0" : "1";
                String remark = et_remark.getText().toString();
                submitData(id, code, remark);
            }
        });
    }

    private void submitData(String id, String code, String remark) {
        // The request body is a one-element JSON array such as [{"code":"0","remark":""}], with
        // key order kept by LinkedHashMap.
        LinkedHashMap<String, String> confirmsHashMap = new LinkedHashMap<>();
        confirmsHashMap.put("code", code);
        confirmsHashMap.put("remark", remark);
        List<LinkedHashMap<String, String>> confirms = new ArrayList<>();
        confirms.add(confirmsHashMap);
        httpPostToken(HttpRequest.inspectionSave(id, new JSONArray(confirms).toString()), new HttpCallback() {
            @Override
            public void onResponse(RespEntity re) {
                // After saving, the whole screen reloads so that counts, tabs and the list reflect
                // the new state.
                getData(true);
            }
        });
    }

    @Override
    public void onLoad() {

    }
}
