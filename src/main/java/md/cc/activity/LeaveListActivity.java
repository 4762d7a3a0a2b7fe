/*
 * Lists residents' outings in pages of 10, with pull-down refresh and load-more. getData posts
 * oldmanLeaveList for one page. Page 1 replaces the list and ends the refresh, later pages are
 * appended, and a page with fewer than 10 entries ends load-more. On failure both indicators are
 * ended. Each row shows the resident's name, the leave time and whether the resident is still out.
 */
package md.cc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.OldmanLeave;
import md.cc.utils.HttpRequest;

/**
 * 外出管理
 */
public class LeaveListActivity extends SectActivity {

    private PtrClassicFrameLayout refreshLayout;
    private LeaveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_list);
        refreshLayout = findView(R.id.refreshLayout);
        RecyclerView rv = findView(R.id.recyclerView);
        adapter = new LeaveAdapter(this, rv);
        // The adapter has to exist before setOnLoaderMoreListener, which receives it below.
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
                // Rounds the held rows up to pages of 10 and adds one: 10 rows give 19/10+1 = 2,
                // and 20 give 29/10+1 = 3.
                getData((adapter.getDatas().size() + 9) / 10 + 1);
            }
        });
        // The listeners are attached above, so they are in place before this first request.
        getData(1);
    }

    @Override
    public void onLoad() {
    }

    private void getData(final int page) {
        httpPost(HttpRequest.oldmanLeaveList(page), new HttpCallback<List<OldmanLeave>>() {
            @Override
            public void onResponse(RespEntity<List<OldmanLeave>> resp) {
                if (page == 1) {
                    adapter.setDatas(resp.getResult());
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(resp.getResult());
                }
                // A page of exactly 10 leaves load-more on, so one more request may return an
                // empty page (size 0) before it stops.
                if (resp.getResult().size() < 10) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException codeExcep) {
                super.handlerFailed(codeExcep);
                // Both indicators are ended because the failed request may have been a refresh or
                // a load-more.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("外出管理");
    }

    static class LeaveAdapter extends HuiAdapter<OldmanLeave, LeaveAdapter.Holder> {
        LeaveAdapter(Activity activity, RecyclerView recyclerView) {
            super(activity, recyclerView, R.layout.item_module_row);
        }

        @Override
        public void getView(Holder holder, int position) {
            OldmanLeave item = getDatas().get(position);
            holder.tvTitle.setText(item.realname);
            // A returnstatus of 0 appends 外出中 (still out); any other value appends 已归院 (returned).
            holder.tvContent.setText(item.leavetime + (item.returnstatus == 0 ? "  外出中" : "  已归院"));
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvContent;

            Holder(View view) {
                super(view);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvContent = (TextView) view.findViewById(R.id.tv_content);
            }
        }
    }
}
