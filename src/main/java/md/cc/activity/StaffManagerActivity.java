/*
 * Lists staff from a token-authenticated, paged POST, with pull-to-refresh and load-more.
 * getData(page) replaces the list for page 1 and appends for any later page. Any result shorter
 * than 20 items ends load-more. A failure ends both the refresh and load-more indicators. The
 * first load requests page 1 from onCreate.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.StaffManagerAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;

/**
 * 员工管理
 */
public class StaffManagerActivity extends SectActivity {

    @Override
    public void onLoad() {

    }


    private StaffManagerAdapter adapter;

    private PtrClassicFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_manager);

        refreshLayout = findView(R.id.refreshLayout);

        refreshLayout.setStyle(0);

        RecyclerView rv = findView(R.id.recyclerView);

        adapter = new StaffManagerAdapter(this,rv);

        adapter.figList(0,null,0.5f).build();


        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {

                getData(1);
            }
        });

        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Assumes a page size of 20: the next page is the number of pages already loaded,
                // rounded up, plus one. For example, 40 items give 59 / 20 = 2, so page 3 is
                // requested.
                getData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });

        getData(1);


    }

    private void getData(final int page) {

        httpPost(HttpRequest.userlist(getAccess_token(),page), new HttpCallback<List<UserBean>>(true) {
            @Override
            public void onResponse(RespEntity<List<UserBean>> resp) {

                if (page == 1) {

                    adapter.setDatas(resp.getResult());
                    refreshLayout.refreshComplete();
                } else {

                    adapter.addDatas(resp.getResult());
                }

                // Fewer than 20 items marks the last page; for example, 13 items end load-more.
                // Exactly 20 items leave load-more on, so the next page is still requested.
                if (resp.getResult().size()<20){
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException codeExcep) {
                super.handlerFailed(codeExcep);
                // The failure handler does not know which page failed, so it ends both indicators.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });

    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("员工管理");
    }
}
