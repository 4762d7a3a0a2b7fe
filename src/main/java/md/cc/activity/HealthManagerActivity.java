/*
 * Lists residents in pages of 20 and opens a resident's vital-signs web page on tap. getData posts
 * oldman_oldmanlist for one page. Page 1 replaces the adapter's data and ends the pull-down
 * refresh, while later pages are appended. Pull-down reloads page 1, and load-more asks for the
 * page after those already held. A short or null page ends load-more, and a failure ends both, so
 * neither indicator is left running.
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
import md.cc.adapter.SearchAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

/**
 * 健康管理
 */
public class HealthManagerActivity extends SectActivity {

    private SearchAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_manager);
        refreshLayout = findView(R.id.refreshLayout);
        RecyclerView rv = findView(R.id.recyclerView);
        adapter = new SearchAdapter(this, rv);
        adapter.figList(0, null, 0.5f).build();
        // The first page is requested directly from onCreate, apart from the listeners attached in
        // onLoad.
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
                // Rounds the held count up to whole pages of 20 and adds one: 20 residents give
                // 39/20+1 = 2, and 40 give 59/20+1 = 3.
                getData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });
        // A resident opens the vital-signs page, as the resident detail screen does.
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                OldManDrugManager oldman = adapter.getDatas().get(position);
                // The URL is built from the access token, the resident id and the fixed value 6,
                // and the id is also passed along as text.
                startActivity(VitalSignsWebActivity.class, HttpRequest.oldman_webInfo(getAccess_token(), oldman.id, 6), oldman.id + "");
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("健康管理");
    }

    private void getData(final int page) {
        // The callback flag is true only for page 1, and the empty last argument is passed as is.
        httpPost(HttpRequest.oldman_oldmanlist(getAccess_token(), page, ""), new HttpCallback<List<OldManDrugManager>>(page == 1) {
            @Override
            public void onResponse(RespEntity<List<OldManDrugManager>> resp) {
                if (page == 1) {
                    adapter.setDatas(resp.getResult());
                    // Only page 1 comes from a pull-down or the first load, so only it ends the
                    // refresh indicator.
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(resp.getResult());
                }
                // A page with fewer than 20 residents is the last.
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
