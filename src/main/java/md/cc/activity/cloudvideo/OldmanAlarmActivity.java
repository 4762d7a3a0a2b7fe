/*
 * Shows a paged list of abnormal alarms from serviceHardwareList, ten per page. Page 1 replaces
 * the list and ends a pull-down refresh, and later pages are appended. Scrolling derives the next
 * page number from how many items are already loaded. Tapping a row opens
 * OldmanAlarmDetailActivity with that alarm, and a broadcast coming back from that screen reloads
 * page 1.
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
import md.cc.activity.cloudvideo.bean.OldmanAlarm;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

public class OldmanAlarmActivity extends SectActivity {

    private static final String BUG = OldmanAlarmActivity.class.getSimpleName();

    PtrClassicFrameLayout refreshLayout;
    RecyclerView rv;
    OldmanAlarmAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_abnormal_alarm);

        refreshLayout = findViewById(R.id.refreshLayout);
        rv = findViewById(R.id.recyclerView);

        adapter = new OldmanAlarmAdapter(this, rv);
        // Builds the adapter's list setup before listeners are attached to it.
        adapter.figList(0, null, 0.5f).build();
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OldmanAlarm alarm = adapter.getDatas().get(position);
                startActivity(OldmanAlarmDetailActivity.class, alarm);
            }

            @Override
            public void onItemLongClick(View view, int position) {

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
                int size = adapter.getDatas().size();
                // Rounds the item count up to whole pages of ten. For example, 23 items give
                // (23+9)/10 = 3, so page 4 is requested; 20 items give 2, so page 3.
                int pageCount = (size + 9) / 10;
                getData(pageCount + 1, false);
            }
        });

        // Registered under this class's name, so a broadcast to that name from the detail screen
        // triggers a fresh first page.
        watch(OldmanAlarmDetailActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {

            @Override
            public void receive(Object object) {
                getData(1, false);
            }
        });

        // Only this first load passes true for the loading flag; refresh, load-more and broadcast
        // reloads pass false.
        getData(1, true);
    }

    private void getData(int page, boolean loading) {
        httpPostToken(HttpRequest.serviceHardwareList(page), new HttpCallback<List<OldmanAlarm>>(loading) {
            @Override
            public void onResponse(RespEntity<List<OldmanAlarm>> entity) {
                List<OldmanAlarm> alarms = entity.getResult();

                // Page 1 replaces the data, so a refresh after a broadcast drops anything appended
                // before.
                if (page == 1) {
                    adapter.setDatas(alarms);
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(alarms);
                    // A page shorter than ten, including an empty one, ends load-more; the isEmpty
                    // test is already covered by the size check.
                    if (alarms.isEmpty() || alarms.size() < 10)
                        refreshLayout.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void initialHeader(Button img_return, Button tv_title, Button tv_more) {
        super.initialHeader(img_return, tv_title, tv_more);
        tv_title.setText("异常报警");
    }

    @Override
    public void onLoad() {
        
    }

}
