/*
 * Shows one resident's finished tasks, loaded 10 at a time. getData(1) fills the list from
 * onCreate and again on pull-down. Load-more asks for the page after the rows already held. The
 * response handler decides between replacing and appending and ends the refresh or load-more
 * state. A failure ends both states, so the spinner never stays on.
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
import md.cc.adapter.TaskScheduleManageAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldman;
import md.cc.bean.TaskOldmanSubject;
import md.cc.utils.HttpRequest;

/**
 * 服务流水记录
 */
public class TaskListActivity extends SectActivity {

    private TaskOldman oldman;
    private TaskScheduleManageAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        oldman = getIntentValue();
        refreshLayout = findView(R.id.refreshLayout);
        RecyclerView rv = findView(R.id.recyclerView);
        adapter = new TaskScheduleManageAdapter(this, rv);
        adapter.setOldman(oldman);
        adapter.figList(0, null, 0.5f).build();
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
                // The next page is derived from the row count. With 20 rows, (20+9)/10+1 = 3; with
                // 0 rows it asks for page 1.
                getData((adapter.getDatas().size() + 9) / 10 + 1);
            }
        });
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText(oldman.realname);
    }

    private void getData(final int page) {
        // Status 1: the finished tasks only, so the history is read only; 10 a page.
        httpPost(HttpRequest.task_oldmantasklist(oldman.id, 1, page, "", ""), new HttpCallback<List<TaskOldmanSubject>>(page == 1) {
            @Override
            public void onResponse(RespEntity<List<TaskOldmanSubject>> resp) {
                // Page 1 replaces the list and ends the pull-down spinner; later pages append.
                if (page == 1) {
                    adapter.setDatas(resp.getResult());
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(resp.getResult());
                }
                // A page shorter than 10, or no list at all, means there is nothing further, so
                // load-more is closed. The 10 must match the page size used in the page arithmetic
                // above.
                if (resp.getResult() == null || resp.getResult().size() < 10) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException codeExcep) {
                super.handlerFailed(codeExcep);
                // It is unknown which gesture started the failed request, so both indicators are
                // cleared.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }
}
