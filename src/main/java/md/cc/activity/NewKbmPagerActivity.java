/*
 * Browses a knowledge base in two tabs, knowledge and laws, each a list paged by 10. getData picks
 * the request from the tab selected at the moment it runs. Because of this, tab switches,
 * pull-down and load-more all share one method and one adapter. Selecting a tab reloads page 1,
 * which replaces the list with that tab's items. Later pages are appended, and a short page or a
 * failure ends the indicators.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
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
import md.cc.adapter.NewKbmPagerAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Knowledge;
import md.cc.utils.HttpRequest;

/**
 * 知识库：知识与法规两个标签
 */
public class NewKbmPagerActivity extends SectActivity {

    private PtrClassicFrameLayout refreshLayout;
    private NewKbmPagerAdapter adapter;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_kbm_pager);
        refreshLayout = findView(R.id.refreshLayout);
        tabLayout = findView(R.id.tabLayout);
        RecyclerView rv = findView(R.id.recyclerView);
        adapter = new NewKbmPagerAdapter(this, rv);
        adapter.figList(0, null, 0.5f).build();
        tabLayout.addTab(tabLayout.newTab().setText("知识"));
        // The tabs are added before the listener, so TabLayout's automatic selection of the first
        // tab fires no callback; the getData(1) call below does the first load.
        tabLayout.addTab(tabLayout.newTab().setText("法规"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reloading page 1 clears the other tab's rows from the shared adapter.
                getData(1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after those held: 10 rows give 19/10+1 = 2.
                getData((adapter.getDatas().size() + 9) / 10 + 1);
            }
        });
        getData(1);
    }

    @Override
    public void onLoad() {
    }

    private void getData(final int page) {
        // Tab 0 lists knowledge, tab 1 laws.
        boolean law = tabLayout.getSelectedTabPosition() == 1;
        // The second argument 0 goes unchanged to both list requests.
        httpPost(law ? HttpRequest.lawList(page, 0) : HttpRequest.knowledgeList(page, 0), new HttpCallback<List<Knowledge>>() {
            @Override
            public void onResponse(RespEntity<List<Knowledge>> resp) {
                if (page == 1) {
                    adapter.setDatas(resp.getResult());
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(resp.getResult());
                }
                // Fewer than 10 results means the selected tab has no further pages.
                if (resp.getResult().size() < 10) {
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

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("知识库");
    }
}
