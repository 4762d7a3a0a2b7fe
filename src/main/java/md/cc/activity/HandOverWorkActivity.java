/*
 * Shows the current shift's handover in two lists: the items to hand over and the residents chosen
 * for it. onCreate builds an ItemAdapter and an OldmanList3dapter, each on its own RecyclerView. A
 * single schedule_handover request then fills both from one HandOver result: its list goes to the
 * items and its oldman to the residents. Nothing is paged or refreshed, so the data loads once per
 * creation.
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

import md.cc.R;
import md.cc.adapter.OldmanList3dapter;
import md.cc.base.SectActivity;
import md.cc.bean.HandOver;
import md.cc.utils.HttpRequest;

/**
 * 交接班：本班交班事项，以及交班所选的老人（勾选）
 */
public class HandOverWorkActivity extends SectActivity {

    private ItemAdapter itemAdapter;
    private OldmanList3dapter oldmanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_over_work);
        RecyclerView rvItems = findView(R.id.rv_items);
        itemAdapter = new ItemAdapter(this, rvItems);
        // Both adapters are built before the request is sent, so the response handler can give
        // them data at once.
        itemAdapter.figList(0, null, 0.5f).build();
        RecyclerView rvOldman = findView(R.id.rv_oldman);
        oldmanAdapter = new OldmanList3dapter(this, rvOldman);
        oldmanAdapter.figList(0, null, 0.5f).build();
        // No group id: the current shift.
        httpPost(HttpRequest.schedule_handover(""), new HttpCallback<HandOver>() {
            @Override
            public void onResponse(RespEntity<HandOver> resp) {
                // Both lists come from the same response, so they always show the same handover.
                itemAdapter.setDatas(resp.getResult().list);
                oldmanAdapter.setDatas(resp.getResult().oldman);
            }
        });
    }

    @Override
    public void onLoad() {
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("交接班");
    }

    /**
     * Binds each HandOver.Item to an item_module_row row, with the item's text as the title and
     * its occ_time as the content line.
     */
    static class ItemAdapter extends HuiAdapter<HandOver.Item, ItemAdapter.Holder> {
        ItemAdapter(Activity activity, RecyclerView recyclerView) {
            super(activity, recyclerView, R.layout.item_module_row);
        }

        @Override
        public void getView(Holder holder, int position) {
            HandOver.Item item = getDatas().get(position);
            holder.tvTitle.setText(item.text);
            holder.tvContent.setText(item.occ_time);
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvContent;

            /**
             * The two text views are looked up once per row view, so getView only has to set text.
             */
            Holder(View view) {
                super(view);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvContent = (TextView) view.findViewById(R.id.tv_content);
            }
        }
    }
}
