/*
 * Lists meeting records in pages of 10 with pull-down refresh and load-more, and loads the first
 * page when created. getData posts meetingList for one page. Page 1 replaces the adapter's data
 * and ends the refresh, while later pages are appended. A page with fewer than 10 records ends
 * load-more, and a failed request ends both indicators because it may have been either kind.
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
import md.cc.adapter.MeetingRecordAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Meeting;
import md.cc.utils.HttpRequest;

/**
 * 会议记录
 */
public class MeetingRecordActivity extends SectActivity {

    private PtrClassicFrameLayout refreshLayout;
    private MeetingRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_record);
        refreshLayout = findView(R.id.refreshLayout);
        RecyclerView rv = findView(R.id.recyclerView);
        adapter = new MeetingRecordAdapter(this, rv);
        adapter.figList(0, null, 0.5f).build();
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Rounds the held count up to pages of 10 and adds one: 10 records give 19/10+1 =
                // 2, and 30 give 39/10+1 = 4.
                getData((adapter.getDatas().size() + 9) / 10 + 1);
            }
        });
        getData(1);
    }

    @Override
    public void onLoad() {
    }

    private void getData(final int page) {
        httpPost(HttpRequest.meetingList(page), new HttpCallback<List<Meeting>>() {
            @Override
            public void onResponse(RespEntity<List<Meeting>> resp) {
                if (page == 1) {
                    adapter.setDatas(resp.getResult());
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(resp.getResult());
                }
                // A full page of 10 keeps load-more active, so the next page, possibly empty, is
                // still requested.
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
        head_center_tv.setText("会议记录");
    }
}
