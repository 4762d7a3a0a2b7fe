/*
 * Lists the drug store 20 a page and opens DispensaryDetailsActivity for a tapped drug. The
 * header's add button shows an AppWindow popup with an add entry, which starts DrugChangeActivity
 * with DRUG_ADD, and a cancel entry. The search field opens SearchActivity with FROM_DRUG.
 * upData(1) runs at start, on pull-down and whenever the details screen or a drug editor reports a
 * change. onCreate makes the views and the popup, and onLoad attaches their listeners.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
 * 药房管理
 */
public class DispensaryManagerActivity extends SectActivity {

    private DispensaryManagerAdapter adapter;
    private PtrClassicFrameLayout refresh;
    private TextView tvSearch;
    private TextView tvAdd;
    private TextView tvCancel;
    private AppWindow appWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispensary_manager);
        refresh = findView(R.id.refresh);
        tvSearch = findView(R.id.tv_search);
        RecyclerView lv = findView(R.id.lv);
        adapter = (DispensaryManagerAdapter) new DispensaryManagerAdapter(this, lv).figList(0, null, 0f);
        adapter.build();

        // The menu layout is inflated without a parent and handed to AppWindow. Its two text views
        // are kept so onLoad can set their clicks.
        View v = View.inflate(this, R.layout.layout_dispensary_manager_menu, null);
        tvAdd = v.findViewById(R.id.tv_add);
        tvCancel = v.findViewById(R.id.tv_cancel);
        appWindow = new AppWindow(this, v);

        // The adapter is already built here, so the first answer has a list to fill.
        upData(1);

        // The same changes SearchDrugActivity listens for reload the store from page 1.
        watch(DispensaryDetailsActivity.class, DispensaryManagerActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                upData(1);
            }
        });
        ActivityWatch.WatchBack<Drug> reload = new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug obj) {
                upData(1);
            }
        };
        // These use the same source classes and the same DrugChangeActivity key as
        // DispensaryDetailsActivity's registrations.
        watch(PublicInputActivity.class, DrugChangeActivity.class.getName(), reload);
        watch(PublicSelectedActivity.class, DrugChangeActivity.class.getName(), reload);
        watch(DrugChangeActivity.class, DrugChangeActivity.class.getName(), reload);
        watch(InputDrugNameActivity.class, DrugChangeActivity.class.getName(), reload);
    }

    @Override
    public void onLoad() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty string is SearchActivity's first intent value and FROM_DRUG its
                // second.
                startActivity(SearchActivity.class, "", ConsHB.FROM_DRUG);
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the editor starts.
                appWindow.dismiss();
                // No drug is passed, only the DRUG_ADD mode constant.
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
                // The next page at 20 a page: 40 rows gives 59/20+1 = 3, and 0 rows gives page 1.
                upData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped Drug becomes the details screen's intent value, and that screen
                // reloads it by id.
                startActivity(DispensaryDetailsActivity.class, adapter.getDatas().get(position));
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("药房管理");
        // The right header button gets only the add icon, on its right side.
        head_right_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_add, 0);
        head_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindow.show();
            }
        });
    }

    private void upData(final int page) {
        // The four filter strings are empty, so only the page varies between calls.
        httpPost(HttpRequest.drug_list(getAccess_token(), "", "", "", "", page), new HttpCallback<List<Drug>>(false) {
            @Override
            public void onResponse(RespEntity<List<Drug>> resp) {
                if (page == 1) {
                    adapter.setDatas(resp.getResult());
                    refresh.refreshComplete();
                } else {
                    adapter.addDatas(resp.getResult());
                }
                // A page with fewer than 20 drugs is the last.
                if (resp.getResult() == null || resp.getResult().size() < 20) {
                    refresh.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException codeExcep) {
                // Both indicators end because the failed call may come from a pull-down, from load
                // more or from a watch reload.
                super.handlerFailed(codeExcep);
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });
    }
}
