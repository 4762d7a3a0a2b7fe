/*
 * Lists every resident in one list, sorted by letter, and opens a resident's detail screen on tap.
 * The list loads once in onCreate and again whenever OldmanMgrDetailActivity broadcasts to this
 * screen's name, so both paths go through upData. The adapter must be built before the first load,
 * because the response writes straight into it.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import md.cc.R;
import md.cc.adapter.OldManManagerAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 老人管理
 */
public class OldManManagerActivity extends SectActivity {

    /**
     * Holds the rows in the order upData sorted them, so a click position indexes that sorted
     * list.
     */
    private OldManManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_man_manager);
        RecyclerView rv = findView(R.id.recyclerView);
        adapter = new OldManManagerAdapter(this, rv);
        adapter.figList(0, null, 0.5f).build();
        // First load; later reloads come only from the detail-screen watch.
        upData();
        // A new avatar saved in the detail screen reloads the list.
        watch(OldmanMgrDetailActivity.class, OldManManagerActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                upData();
            }
        });
    }

    @Override
    public void onLoad() {
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped row's record is passed as the detail screen's intent value. That
                // screen's broadcast then brings the reload above.
                startActivity(OldmanMgrDetailActivity.class, adapter.getDatas().get(position));
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("老人管理");
    }

    private void upData() {
        httpPost(HttpRequest.oldman_oldmanlist(getAccess_token()), new HttpCallback<List<OldManDrugManager>>() {
            @Override
            public void onResponse(RespEntity<List<OldManDrugManager>> resp) {
                // A null result becomes an empty list, so the sort and setDatas always get a list
                // and an empty response clears the rows.
                List<OldManDrugManager> list = resp.getResult() != null ? resp.getResult() : new ArrayList<OldManDrugManager>();
                // The adapter draws a letter header at each change of letter, so the list is sorted by it.
                Collections.sort(list, new Comparator<OldManDrugManager>() {
                    @Override
                    public int compare(OldManDrugManager a, OldManDrugManager b) {
                        // Letters are compared as the strings ConsHB.isEmpty returns.
                        // Collections.sort is stable, so residents with the same letter keep the
                        // server's order.
                        return ConsHB.isEmpty(a.letter).compareTo(ConsHB.isEmpty(b.letter));
                    }
                });
                // Replaces the whole row set, so a reload never leaves stale rows behind.
                adapter.setDatas(list);
            }
        });
    }
}
