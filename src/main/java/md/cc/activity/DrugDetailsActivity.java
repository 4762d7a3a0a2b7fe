/*
 * Lists one resident's drugs 20 a page. A tap opens DrugChangeActivity to edit that drug, and the
 * header button opens it to add one. The OldManDrugManager from the intent gives the id for each
 * request and the realname for the title. getData(1) runs at start, on pull-down and when any of
 * four drug editors reports under this class's name. Page 1 replaces the rows, later pages append,
 * and a null or short page ends loading more.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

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
import md.cc.adapter.OldManListAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 老人的药品
 */
public class DrugDetailsActivity extends SectActivity {

    private OldManDrugManager oldman;
    private OldManListAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_details);
        oldman = getIntentValue();
        refreshLayout = findView(R.id.refreshLayout);
        RecyclerView rv = findView(R.id.recyclerView);
        adapter = new OldManListAdapter(this, rv);
        adapter.figList(0, null, 0.5f).build();
        // This first load starts before the watches are registered, and the watches only trigger
        // later reloads.
        getData(1);

        // The drug editors report a Drug (register) or an OldManDrug (field edits), so the payload is ignored.
        ActivityWatch.WatchBack reload = new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                getData(1);
            }
        };
        // These registrations use this class's name as the key, while the store screens use
        // DrugChangeActivity's name, so the key an editor reports under decides which screens
        // reload.
        watch(DrugChangeActivity.class, DrugDetailsActivity.class.getName(), reload);
        watch(PublicInputActivity.class, DrugDetailsActivity.class.getName(), reload);
        watch(PublicSelectedActivity.class, DrugDetailsActivity.class.getName(), reload);
        watch(InputDrugNameActivity.class, DrugDetailsActivity.class.getName(), reload);
    }

    @Override
    public void onLoad() {
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // At 20 a page, 20 rows gives 39/20+1 = 2 and 0 rows gives page 1.
                getData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The editor casts its value to Drug and needs only the id of the resident's drug.
                Drug drug = new Drug();
                drug.id = adapter.getDatas().get(position).id;
                // DRUG_CHANGE_OLD goes as the second intent value, unlike the store screen, which
                // uses DRUG_CHANGE.
                startActivity(DrugChangeActivity.class, drug, ConsHB.DRUG_CHANGE_OLD);
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText(oldman.realname);
        head_right_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_add, 0);
        head_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the DRUG_ADD_OLD constant is passed. No drug value and no resident id go
                // with this call.
                startActivity(DrugChangeActivity.class, null, ConsHB.DRUG_ADD_OLD);
            }
        });
    }

    private void getData(final int page) {
        // The callback flag is true only for page 1 and false for every later page.
        httpPost(HttpRequest.drug_oldmandrug(getAccess_token(), page, oldman.id), new HttpCallback<List<OldManDrug>>(page == 1) {
            @Override
            public void onResponse(RespEntity<List<OldManDrug>> resp) {
                if (page == 1) {
                    adapter.setDatas(resp.getResult());
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(resp.getResult());
                }
                // A null result or fewer than 20 drugs marks the last page. A full page of 20
                // allows one more request.
                if (resp.getResult() == null || resp.getResult().size() < 20) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException codeExcep) {
                // Both indicators end because the failed call may come from a pull-down, from load
                // more or from a watch reload.
                super.handlerFailed(codeExcep);
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }
}
