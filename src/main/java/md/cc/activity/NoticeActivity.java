/*
 * Lists push notifications under three tabs, with pull-to-refresh and paged loading. Selecting a
 * tab reloads page 1 for that tab, and each response both fills the list and relabels the tabs
 * with their counts. Tapping a message opens the screen for its type and marks it read on the
 * server. Pages are treated as holding 10 items, which sets both the next page number and when
 * loading more stops.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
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

import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.activity.cloudvideo.KanhuAlarmActivity;
import md.cc.activity.cloudvideo.OldmanAlarmActivity;
import md.cc.adapter.NoticeAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.NoticeMsg;
import md.cc.bean.NoticeTabData;
import md.cc.utils.HttpRequest;

/** 消息通知 **/
public class NoticeActivity extends SectActivity {
    public static final String BUG = "NoticeActivity";
    PtrClassicFrameLayout refreshLayout;
    RecyclerView rv;
    NoticeAdapter adapter;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        rv = (RecyclerView) findViewById(R.id.recyclerView);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        adapter = new NoticeAdapter(this, rv);
        adapter.figList(0, null, 0.5f).build();
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NoticeMsg item = adapter.getDatas().get(position);
                // Type 1 opens its url in a web view, types 3 and 4 open the old-person alarm
                // screen, and type 5 opens the care alarm screen. Other types open nothing.
                if (item.type == 1) {
                    startActivity(WebViewActivity.class, item.url);
                } else if (item.type == 3 || item.type == 4) {
                    startActivity(OldmanAlarmActivity.class);
                } else if (item.type == 5) {
                    startActivity(KanhuAlarmActivity.class);
                }
                // The read mark is sent for every tapped item, including types that open no
                // screen.
                readMsg(item.target_id + "");
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Pull-down always reloads page 1 of the current tab without the loading
                // animation.
                getData(1, false);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Derives the next page from the loaded count with 10 items per page, rounding a
                // partial page up. For example, 20 items give (20+9)/10+1 = 3, and 25 items give
                // 34/10+1 = 4.
                getData((adapter.getDatas().size() + 9) / 10 + 1, false);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new tab reloads from page 1 with the loading animation, replacing the list.
                getData(1, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // With no tabs yet this call creates the three tabs. Adding the first tab to an empty
        // TabLayout selects it, which fires the listener above and loads the first page.
        setTabs(null);
    }

    @Override
    protected void initialHeader(Button leftButton, Button titleButton, Button rightButton) {
        super.initialHeader(leftButton, titleButton, rightButton);
        titleButton.setText("消息");
    }

    @Override
    public void onLoad() {

    }

    private void readMsg(String message_id) {
        // The response and any failure are both ignored, so a failed read mark goes unnoticed.
        httpPostToken(HttpRequest.messagepushRead(message_id), new HttpCallback(false) {
            @Override
            public void onResponse(RespEntity resp) {

            }

            @Override
            public void handlerFailed(CodeException e) {

            }
        });
    }

    private void getData(int page, boolean isAnim) {
        // Maps the tab position to a 1-based type: no selection (-1) counts as tab 0, so the first
        // tab sends 1 and the third sends 3.
        int index = tabLayout.getSelectedTabPosition();
        index = index == -1 ? 0 : index;
        index = index + 1;
        httpPostToken(HttpRequest.messagepush(page, index), new HttpCallback<NoticeTabData>(isAnim) {
            @Override
            public void onResponse(RespEntity<NoticeTabData> resp) {
                NoticeTabData data = resp.getResult();
                // Every response relabels the tabs from data.count before the list itself is
                // updated.
                setTabs(data.count);
                if (page == 1) {
                    adapter.setDatas(data.list);
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(data.list);
                    // A short page of fewer than 10 items ends load-more, while a full page leaves
                    // it enabled for another request.
                    if (data.list.isEmpty() || data.list.size() < 10) {
                        refreshLayout.loadMoreComplete();
                    }
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // On failure only the refresh indicator is stopped.
                refreshLayout.refreshComplete();
            }
        });
    }

    private void setTabs(List<HashMap<String, String>> mapKVs) {
        // The first call builds the tabs and ignores mapKVs. Later calls only relabel the existing
        // tabs by position.
        if (tabLayout.getTabCount() == 0) {
            String[] titles = new String[]{"动态通知", "异常报警", "看护异常"};
            for (int index = 0; index < titles.length; index++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(titles[index]);
                tabLayout.addTab(tab);
            }
        } else {
            if (mapKVs == null || mapKVs.isEmpty()) {
                return;
            }
            for (int index = 0; index < mapKVs.size(); index++) {
                HashMap<String, String> map = mapKVs.get(index);
                TabLayout.Tab tab = tabLayout.getTabAt(index);
                // A count of "0" shows the title alone; otherwise the entry's text goes on a
                // second line under the title.
                if (map.get("count").equals("0")) {
                    tab.setText(map.get("title"));
                } else {
                    tab.setText(map.get("title") + "\n" + map.get("text"));
                }
            }
        }
    }
}
