/*
 * Shows one elderly resident's detail page: a header with avatar, name, area code, gender, age and
 * labels, a grid of items from the server, and a footer of guardians and record links. onCreate
 * inflates the header and footer, attaches them to the adapter and looks up their views, then
 * calls upData. upData loads the resident's info and fills every part of the page. It also
 * replaces the oldman field with the server's copy, so the click handlers set up in onLoad use the
 * latest values. The avatar can be replaced by picking an image, which is uploaded and then saved
 * to the resident's record. The change is broadcast to the resident manager list.
 */
package md.cc.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiFuns;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.io.File;
import java.util.HashMap;

import md.cc.R;
import md.cc.adapter.OldmanMgrDetailAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Module;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.OldmanFamily;
import md.cc.bean.OldmanInfo;
import md.cc.bean.PrepayDetail;
import md.cc.bean.TaskOldman;
import md.cc.utils.HttpRequest;

public class OldmanMgrDetailActivity extends SectActivity {

    /**
     * Used as the log tag.
     */
    public static final String BUG = "OldmanMgrDetailActivity";
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    private OldmanMgrDetailAdapter adapter;

    /**
     * The footer holds the guardian list, the advice count link and a set of links to record
     * pages.
     */
    private LinearLayout footer;
    private TextView smtzjc;
    private TextView jfjl;
    private TextView xfjl;
    private TextView ygjl;
    private TextView qjjl;
    private TextView fwlsjl;
    private TextView snpg;

    private View header;
    private ImageView imgHead;
    private TextView tvName;
    private TextView tvUid;
    private TextView tv_sex;
    private LinearLayout linear_tag;
    private LinearLayout ll;

    private TextView tv_advice_count;

    /**
     * Kept as a field because upData inflates a new guardian row for each family member on every
     * refresh.
     */
    private LayoutInflater inflater;

    /**
     * Starts as the intent value and is overwritten by each successful upData response.
     */
    private OldManDrugManager oldman;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldman_mgr_detail);
        unbinder = ButterKnife.bind(this);

        oldman = getIntentValue();

        RecyclerView recyclerView = findView(R.id.recyclerView);
        inflater = LayoutInflater.from(this);
        // Header and footer are inflated with no parent because the adapter places them in the
        // list itself.
        header = inflater.inflate(R.layout.header_oldman_mgr, null);
        footer = (LinearLayout) inflater.inflate(R.layout.footer_oldman_mgr, null);
        adapter = new OldmanMgrDetailAdapter(this, recyclerView);
        // Builds the adapter as a grid; this must come before the header and footer are attached.
        adapter.figGrid(0, null, 0.5f, 2).build();
        adapter.setHeaderView(header);
        adapter.setFooterView(footer);

        // These views live inside the inflated header and footer rather than the activity layout,
        // so they are found through those roots instead of ButterKnife.
        linear_tag = (LinearLayout) header.findViewById(R.id.linear_tag);
        imgHead = (ImageView) header.findViewById(R.id.img_head);
        tvName = (TextView) header.findViewById(R.id.tv_name);
        tvUid = (TextView) header.findViewById(R.id.tv_uid);
        tv_sex = (TextView) header.findViewById(R.id.tv_sex);

        ll = (LinearLayout) footer.findViewById(R.id.ll);
        tv_advice_count = (TextView) footer.findViewById(R.id.tv_advice_count);
        jfjl = (TextView) footer.findViewById(R.id.jfjl);
        xfjl = (TextView) footer.findViewById(R.id.xfjl);
        smtzjc = (TextView) footer.findViewById(R.id.smtzjc);
        ygjl = (TextView) footer.findViewById(R.id.ygjl);
        qjjl = (TextView) footer.findViewById(R.id.qjjl);
        fwlsjl = (TextView) footer.findViewById(R.id.fwlsjl);
        snpg = (TextView) footer.findViewById(R.id.snpg);

        // The first load passes true to the callback, while pull-to-refresh passes false.
        upData(true);
    }

    @Override
    public void onLoad() {
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module module = new Module();
                module.name = oldman.realname;
                // Opens the resident's info page, with the resident's name as the page title; each
                // record link below uses its own type argument to the same web info request.
                startActivity(PublicWebActivity.class, HttpRequest.oldman_webInfo(getAccess_token(), oldman.id, 1), module);
            }
        });

        smtzjc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module module = new Module();
                module.name = smtzjc.getText().toString();
                // The vital-signs screen is given the resident id as a string rather than a
                // Module.
                startActivity(VitalSignsWebActivity.class, HttpRequest.oldman_webInfo(getAccess_token(), oldman.id, 6), oldman.id + "");
            }
        });

        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user pick an image and returns its bitmap and local file path.
                HuiFuns.pickImage(getCtxProxy(), true, new HuiFuns.FunsCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, String path) {
                        // Uploads the picked file under the form field "file"; figResultKey makes
                        // the callback read the uploaded file's short URL from the "shorturl" key
                        // of the response.
                        httpUpload("https://api.example/f/u/", null, "file", new File(path), new HttpCallback<String>() {
                            @Override
                            public void onResponse(RespEntity<String> response) {
                                String url = response.getResult();
                                // The new avatar is shown at once from the uploaded short URL,
                                // before the resident record is updated.
                                HuiImage.getInstance().from(This, "https://api.example/f/d/" + url).figLoading(R.drawable.icon_main_user_default).loaderCircle(imgHead);
                                // Saves the short URL as the resident's image, identified by
                                // oldman_id.
                                HashMap<String, String> params = HttpRequest.oldman_modify(getAccess_token());
                                params.put("image", url);
                                params.put("oldman_id", "" + oldman.id);
                                httpPost(params, new HttpCallback() {
                                    @Override
                                    public void onResponse(RespEntity response) {
                                        showText(response.getMsg());
                                        // Broadcasts the response result under the resident
                                        // manager screen's name so that screen can react to the
                                        // change.
                                        broadWatch(OldManManagerActivity.class.getName(), response.getResult().toString());
                                    }
                                });
                            }
                        }.figResultKey("shorturl"));
                    }

                    @Override
                    public void onFailed(String error) {
                        HuiComments.showText(This, error);
                    }
                });
            }
        });

        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Refresh reloads with false, and both the success and failure paths end the
                // pull-down indicator.
                upData(false);
            }
        });


        tv_advice_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the doctor's advice history for this resident; the boolean is passed on to
                // that screen as an extra value.
                startActivity(DocAdviceHistoryActivity.class, oldman, false);
            }
        });

        snpg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the health assessment address from the access token and resident id and
                // opens it in the web view.
                String url = "https://api.example/service/oldman/oldmanHealth?access_token=" + getAccess_token() + "&oldman_id=" + oldman.id;
                Log.d(BUG, "oldmanHealth oldman_id=" + oldman.id);
                startActivity(WebViewActivity.class, url);
            }
        });

        jfjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrepayDetail prepayDetail = new PrepayDetail();
                // The cost history screen reads the resident id from a PrepayDetail, so only its
                // id is set.
                prepayDetail.id = oldman.id;
                startActivity(CostHistoryActivity.class, prepayDetail);
            }
        });
        xfjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module module = new Module();
                module.name = xfjl.getText().toString();
                startActivity(PublicWebActivity.class, HttpRequest.oldman_webInfo(getAccess_token(), oldman.id, 2), module);
            }
        });
        ygjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module module = new Module();
                module.name = ygjl.getText().toString();
                startActivity(PublicWebActivity.class, HttpRequest.oldman_webInfo(getAccess_token(), oldman.id, 3), module);
            }
        });
        qjjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module module = new Module();
                module.name = qjjl.getText().toString();
                startActivity(PublicWebActivity.class, HttpRequest.oldman_webInfo(getAccess_token(), oldman.id, 4), module);
            }
        });
        fwlsjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskOldman taskOldman = new TaskOldman();
                // The task list screen takes a TaskOldman, so the id and name are copied into one.
                taskOldman.id = oldman.id;
                taskOldman.realname = oldman.realname;
                startActivity(TaskListActivity.class, taskOldman);
            }
        });
    }

    @Override
    protected void initialHeader(Button btnLeft, Button btnTitle, Button btnRight) {
        super.initialHeader(btnLeft, btnTitle, btnRight);
        btnTitle.setText("老人详情");
    }

    /**
     * The first label has no left margin, and each later one is set 20 px apart. The text size of
     * 12 is in sp.
     */
    private TextView getLabelView(String message, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position > 0)
            params.leftMargin = 20;
        TextView label = new TextView(this);
        label.setLayoutParams(params);
        label.setPadding(10, 5, 10, 5);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundResource(R.drawable.shape_oldman_label);
        label.setText(message);
        label.setTextSize(12);
        return label;
    }

    private void upData(boolean isloading) {
        // Requests this resident's info by id; all of the page's content comes from this one
        // response.
        httpPostToken(HttpRequest.oldman_info(oldman.id), new HttpCallback<OldmanInfo>(isloading) {
            @Override
            public void onResponse(RespEntity<OldmanInfo> response) {
                // Replaces the resident with the server copy, so later clicks and the next refresh
                // use its id and fields.
                oldman = response.getResult().oldman;
                imageLoaderCircleDefault(imgHead, "https://api.example/f/d/" + oldman.image, R.drawable.icon_main_user_default);
                tvName.setText(oldman.realname);
                tvUid.setText(oldman.areacode);
                // Only the two gender values shown change the badge; any other value leaves the
                // badge's previous background and colour in place.
                switch (oldman.gender) {
                    case "男":
                        tv_sex.setBackgroundResource(R.drawable.icon_sex_nan);
                        tv_sex.setTextColor(0xFF81DAFF);
                        break;
                    case "女":
                        tv_sex.setBackgroundResource(R.drawable.icon_sex_nv);
                        tv_sex.setTextColor(0xFFDA5A60);
                        break;
                }
                tv_sex.setText(oldman.age + "");

                OldmanInfo oldmanInfo = response.getResult();
                // The guardian container is cleared on every response so that a refresh does not
                // add the same rows a second time.
                ll.removeAllViews();

                if (oldmanInfo.family != null && oldmanInfo.family.size() > 0) {
                    for (int i = 0; i < oldmanInfo.family.size(); i++) {
                        final OldmanFamily family = oldmanInfo.family.get(i);
                        View v = inflater.inflate(R.layout.item_oldman_guardian, null);
                        TextView tvName = v.findViewById(R.id.tv_name);
                        TextView mobile = v.findViewById(R.id.tv_mobile);
                        TextView addr = v.findViewById(R.id.tv_addr);
                        View line = v.findViewById(R.id.line);
                        // Shows the guardian's name, followed by the relation in parentheses only
                        // when one is given.
                        tvName.setText(family.realname + (TextUtils.isEmpty(family.relationText) ? "" : ("(" + family.relationText + ")")));
                        mobile.setText(family.mobile);
                        addr.setText(TextUtils.isEmpty(family.addr) ? "暂无地址信息" : family.addr);
                        // no divider below the last guardian
                        if (i == oldmanInfo.family.size() - 1) {
                            line.setVisibility(View.GONE);
                        }
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        ll.addView(v);
                        // The phone number is clickable only when it is not empty; a tap asks for
                        // confirmation before placing the call.
                        if (!TextUtils.isEmpty(family.mobile)) {
                            mobile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAlertDialog("是否拨打电话", "确定", "取消", new DialogCallback() {
                                        @Override
                                        public void callback() {
                                            HuiToolCtx.getInstance().sendCall(OldmanMgrDetailActivity.this, family.mobile);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                // Labels are cleared and rebuilt only when the new list has items, so an empty or
                // missing list leaves the labels already shown in place.
                if (oldmanInfo.label_list != null && oldmanInfo.label_list.size() > 0) {
                    linear_tag.removeAllViews();
                    for (int i = 0; i < oldmanInfo.label_list.size(); i++) {
                        OldManDrugManager.OldmanLabel lable = oldmanInfo.label_list.get(i);
                        // The index is passed on so that only the first label has no left margin.
                        linear_tag.addView(getLabelView(lable.name, i));
                    }
                }
                // The grid shows the info response's list, between the header and the footer.
                adapter.setDatas(oldmanInfo.list);
                tv_advice_count.setText("医嘱管理(" + oldman.advice_count + ")");
                // The advice link is hidden when the count is below 1, and shown again otherwise.
                tv_advice_count.setVisibility(oldman.advice_count < 1 ? View.GONE : View.VISIBLE);
                refresh.refreshComplete();
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // Ends the pull-down indicator when the request fails, after the base class
                // handles the error.
                refresh.refreshComplete();
            }
        });
    }
}
