/*
 * Shows the handover records in a single load, with no paging or refresh (onLoad is empty). The
 * request fires once in onCreate and replaces the adapter's data. The nested adapter renders each
 * record as "giver → receiver" over "start - end".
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

import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.TurnOver;
import md.cc.utils.HttpRequest;

/**
 * 交班查询：已交的班次
 */
public class TurnOverManagerActivity extends SectActivity {

    private TurnOverAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_over_manager);
        RecyclerView rv = findView(R.id.recyclerView);
        adapter = new TurnOverAdapter(this, rv);
        adapter.figList(0, null, 0.5f).build();
        // No record id: the whole list.
        httpPost(HttpRequest.schedule_handoverdruglist(""), new HttpCallback<List<TurnOver>>() {
            @Override
            public void onResponse(RespEntity<List<TurnOver>> resp) {
                adapter.setDatas(resp.getResult());
            }
        });
    }

    @Override
    public void onLoad() {
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("交班查询");
    }

    /**
     * The adapter is static, so it holds no reference to the activity; its Holder is an inner
     * class bound by plain findViewById.
     */
    static class TurnOverAdapter extends HuiAdapter<TurnOver, TurnOverAdapter.Holder> {
        TurnOverAdapter(Activity activity, RecyclerView recyclerView) {
            super(activity, recyclerView, R.layout.item_module_row);
        }

        @Override
        public void getView(Holder holder, int position) {
            TurnOver item = getDatas().get(position);
            // String concatenation prints a null name or time as the text "null".
            holder.tvTitle.setText(item.user_name + " → " + item.receive_user_name);
            holder.tvContent.setText(item.starttime + " - " + item.endtime);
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
