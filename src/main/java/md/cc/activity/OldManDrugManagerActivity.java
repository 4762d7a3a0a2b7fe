/*
 * Lists residents for drug management in pages of 20 and opens a resident's drug details. getData
 * posts drug_oldmanlist for one page, replacing the list on page 1 and appending otherwise. A null
 * or short page ends load-more, and a failure ends both indicators. A tap stores the resident in
 * ConsHB.cdaCache and then starts DrugDetailsActivity with the same object.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.OldManDrugManagerAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 老人药品管理
 */
public class OldManDrugManagerActivity extends SectActivity {

    private OldManDrugManagerAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_man_drug_manager);
        refreshLayout = findView(R.id.refreshLayout);
        RecyclerView rv = findView(R.id.recyclerView);
        adapter = new OldManDrugManagerAdapter(this, rv);
        adapter.figList(0, null, 0.5f).build();
        // The first page is requested directly, while the refresh and load-more listeners are
        // attached in onLoad.
        getData(1);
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
                // Rounds the held residents up to pages of 20 and adds one: 20 give 39/20+1 = 2,
                // and 40 give 59/20+1 = 3.
                getData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                OldManDrugManager oldman = adapter.getDatas().get(position);
                // DrugChangeActivity reads the resident from this cache entry.
                ConsHB.cdaCache.put(ConsHB.OLDMAN, oldman);
                startActivity(DrugDetailsActivity.class, oldman);
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("老人药品管理");
    }

    private void getData(final int page) {
        // The callback flag is true only for the first page, and the empty last argument is passed
        // as is.
        httpPost(HttpRequest.drug_oldmanlist(getAccess_token(), page, ""), new HttpCallback<List<OldManDrugManager>>(page == 1) {
            @Override
            public void onResponse(RespEntity<List<OldManDrugManager>> resp) {
                if (page == 1) {
                    adapter.setDatas(resp.getResult());
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(resp.getResult());
                }
                // The null check lets an empty result end load-more, while a full page of 20 keeps
                // it on.
                if (resp.getResult() == null || resp.getResult().size() < 20) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException codeExcep) {
                super.handlerFailed(codeExcep);
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }
}
