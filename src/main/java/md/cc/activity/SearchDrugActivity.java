/*
 * Shows the paged drug list matching the search key passed in the intent, with pull-to-refresh,
 * load-more and an empty-state view. upData(page) posts the key: page 1 replaces the list, and
 * later pages append to it. On both success and failure, the refresh widget's matching completion
 * is signalled. Five watch registrations reload page 1 when the detail, input, selection,
 * name-input or change screens send events. Tapping a drug opens its detail screen and closes this
 * one. A popup with add and cancel entries dismisses itself on either; add opens
 * DrugChangeActivity in add mode.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.DispensaryManagerAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.view.AppWindow;

/**
 * 药品搜索结果
 */
public class SearchDrugActivity extends SectActivity {


    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.activity_dispensary_manager)
    LinearLayout activityDispensaryManager;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    private DispensaryManagerAdapter adapter;

    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_drug);

        unbinder = ButterKnife.bind(this);

        // The key serves both as the header title and as the search term sent in every request.
        key = getIntentValue();

        adapter = (DispensaryManagerAdapter) new DispensaryManagerAdapter(this, lv).figList(0, null, 0f);
        adapter.build();


        // The menu views are inflated once here. Their click listeners are attached in onLoad,
        // which relies on tvAdd and tvCancel already being set.
        View v = View.inflate(this, R.layout.layout_dispensary_manager_menu, null);
        tvAdd = v.findViewById(R.id.tv_add);
        tvCancel = v.findViewById(R.id.tv_cancel);
        appWindow = new AppWindow(this, v);


        upData(1);

        // Every watch registered here does the same thing: it reloads from page 1, replacing the
        // current list.
        watch(DispensaryDetailsActivity.class, DispensaryManagerActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {


                upData(1);
            }
        });
        watch(PublicInputActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug obj) {
                upData(1);
            }
        });
        watch(PublicSelectedActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug obj) {
                upData(1);
            }
        });
        watch(DrugChangeActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug obj) {

                upData(1);
            }
        });
        watch(InputDrugNameActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug obj) {
                upData(1);
            }
        });

    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText(key);
    }

    @Override
    public void onLoad() {

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindow.dismiss();


                // No drug item is passed; only the DRUG_ADD flag tells the change screen to add a
                // new drug.
                startActivity(DrugChangeActivity.class, null, ConsHB.DRUG_ADD);


            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindow.dismiss();

            }
        });

        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {

                upData(1);
            }
        });


        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Assumes a page size of 20: the next page is the number of pages already loaded,
                // rounded up, plus one. For example, 20 items give 39 / 20 = 1, so page 2 is
                // requested; 25 items give 44 / 20 = 2, so page 3 is requested.
                int nextPage = (adapter.getDatas().size() + 19) / 20 + 1;
                upData(nextPage);
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                startActivity(DispensaryDetailsActivity.class, adapter.getDatas().get(position));

                finish();
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    private AppWindow appWindow;

    private TextView tvAdd;
    private TextView tvCancel;

    private void upData(final int page) {


        httpPost(HttpRequest.drug_list(getAccess_token(), ConsHB.isEmpty(key), "", "", "", page), new HttpCallback<List<Drug>>(false) {
            @Override
            public void onResponse(RespEntity<List<Drug>> resp) {

                List<Drug> beans = resp.getResult();

                // Page 1 replaces the data and ends the pull-down refresh. A null or empty result
                // shows the empty-state view instead of the list.
                if (page == 1) {

                    adapter.setDatas(beans);

                    refresh.refreshComplete();

                    if (resp.getResult() != null && resp.getResult().size() > 0) {
                        rlNull.setVisibility(View.GONE);
                    } else {
                        rlNull.setVisibility(View.VISIBLE);
                    }

                } else {

                    // An empty later page shows a "no more content" toast and ends load-more. The
                    // result is still handed to addDatas afterwards.
                    if (beans == null || beans.size() == 0) {
                        showText("没有更多内容了");

                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(beans);
                }
            }

            @Override
            public void handlerFailed(CodeException codeExcep) {
                super.handlerFailed(codeExcep);
                // A failure stops whichever indicator this page started: pull-down for page 1,
                // load-more for any other page.
                if (page == 1) {

                    refresh.refreshComplete();
                } else {
                    refresh.loadMoreComplete();
                }
            }
        });


    }


}
