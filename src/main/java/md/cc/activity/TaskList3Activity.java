/*
 * Lists every task of one resident, whatever its status, and lets the user cancel a pending one.
 * onCreate reads the resident from the intent, builds the list adapter and makes the first load.
 * It also registers a watch, so a message from TaskDetail2Activity reloads the list. cancel asks
 * for confirmation, posts the cancel request and then reloads, so the list always comes from the
 * server rather than being edited in place.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.List;

import md.cc.R;
import md.cc.adapter.TaskScheduleManageAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldman;
import md.cc.bean.TaskOldmanSubject;
import md.cc.utils.HttpRequest;

/**
 * 老人的任务
 */
public class TaskList3Activity extends SectActivity {

    private TaskOldman oldman;
    private TaskScheduleManageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list3);
        // The resident must come with the intent; its id is used by every request here and its
        // realname by the header, so a missing value fails on the first use.
        oldman = getIntentValue();
        RecyclerView rv = findView(R.id.recyclerView);
        adapter = new TaskScheduleManageAdapter(this, rv);
        // The adapter gets the resident before the first load fills it.
        adapter.setOldman(oldman);
        adapter.figList(0, null, 0.5f).build();
        upData();
        // A task handled in the detail screen reloads the list.
        watch(TaskDetail2Activity.class, TaskList3Activity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                upData();
            }
        });
    }

    @Override
    public void onLoad() {
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText(oldman.realname);
    }

    /**
     * Called by the adapter on a long press of a pending task.
     */
    public void cancel(final TaskOldmanSubject task) {
        showAlertDialog("确定取消该任务吗?", "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                // The request carries the resident's id, an empty second field and the task's id.
                // The server message is shown whether or not the cancel worked, and the list is
                // then reloaded.
                httpPost(HttpRequest.oldmantask_cancel(oldman.id + "", "", task.id + ""), new HttpCallback() {
                    @Override
                    public void onResponse(RespEntity resp) {
                        showText(resp.getMsg());
                        upData();
                    }
                });
            }
        });
    }

    private void upData() {
        // Status -1 asks for every task, pending and done; no shift or date filter.
        httpPost(HttpRequest.oldmantasklist(-1, oldman.id + "", "", "", 0), new HttpCallback<List<TaskOldmanSubject>>() {
            @Override
            public void onResponse(RespEntity<List<TaskOldmanSubject>> resp) {
                // setDatas replaces the whole list on each reload, so repeated reloads never stack
                // rows.
                adapter.setDatas(resp.getResult());
            }
        });
    }
}
