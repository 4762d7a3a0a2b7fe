/*
 * Lists care alarms in a pull-to-refresh list with paging of ten records per page. getData posts a
 * page request and reads the list from the response's "data" object into CloudKanHuData. Page 1
 * replaces the adapter's data, and later pages are appended. A pull-down, a broadcast from
 * KanhuAlarmDetailActivity, and the first load all fetch page 1; only the first load shows a
 * loading dialog. Tapping a row opens KanhuAlarmDetailActivity with that alarm's id.
 */
package md.cc.activity.cloudvideo;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.activity.cloudvideo.bean.CloudKanHu;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

//智慧看护综合界面-预警
public class KanhuAlarmActivity extends SectActivity {

    RecyclerView rv;
    PtrClassicFrameLayout refreshLayout;

    KanhuAlarmAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kanhu_alarm);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        rv = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new KanhuAlarmAdapter(this, rv);
        adapter.figList(0, null, 0.5f).build();
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                CloudKanHu cloudKanHu = adapter.getDatas().get(pos);
                // The id is passed as a string intent value.
                startActivity(KanhuAlarmDetailActivity.class, "" + cloudKanHu.id);
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1, false);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Rounds the loaded count up to whole pages of ten and asks for the next one: 10
                // items give 19/10 + 1 = page 2, 15 items give 24/10 + 1 = page 3.
                int page = (adapter.getDatas().size() + 9) / 10 + 1;
                getData(page, false);
            }
        });
        // When the detail screen broadcasts, the list reloads from page 1 so changed alarm states
        // show up.
        watch(KanhuAlarmDetailActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                getData(1, false);
            }
        });

        getData(1, true);
    }


    /**
     * page decides whether results replace or extend the list; openDialog is handed to the
     * callback to control the loading dialog.
     */
    private void getData(final int page, boolean openDialog) {
        HttpCallback<CloudKanHuData> httpCallback = new HttpCallback<CloudKanHuData>(openDialog) {
            @Override
            public void onResponse(RespEntity<CloudKanHuData> respEntity) {
                CloudKanHuData data = respEntity.getResult();
                if (page == 1) {
                    adapter.setDatas(data.records);
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(data.records);
                    // A page with fewer than ten records is taken as the last one, so load-more is
                    // marked complete.
                    if (data.records.isEmpty() || data.records.size() < 10) {
                        refreshLayout.loadMoreComplete();
                    }
                }
            }
        }.figResultKey("data");
        httpPostToken(HttpRequest.cloudVideoList(page), httpCallback);
    }


    @Override
    protected void initialHeader(Button btn_back, Button center, Button btn_right) {
        super.initialHeader(btn_back, center, btn_right);
        center.setText("看护报警");
    }

    @Override
    public void onLoad() {

    }

    /**
     * Shape of the "data" object in the response; records holds one page of alarms.
     */
    public static class CloudKanHuData {
        public List<CloudKanHu> records;
    }

}
