/*
 * Lists past rounds or inspection records of one type, 10 a page. Each record is opened in
 * InspectRoomActivity on tap. upData loads a page and rewrites each row's percent from a fraction
 * to a label before handing the rows to the adapter. Page 1 replaces the data; later pages append.
 * onLoad wires tap, pull-down and load-more to this method.
 */
package md.cc.activity.inspectroom;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import md.cc.adapter.MapRowAdapter;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

/**
 * 历史记录: [0] type (1 查房, 0 巡检); past records, 10 a page; a tap opens that record.
 */
public class InspectRoomHistoryActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    private int type;
    private MapRowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_room_history);
        unbinder = ButterKnife.bind(this);
        // The intent value is the record type: 1 gives 查房记录 and anything else gives 巡检记录.
        type = getIntentValue();
        // The row shows record_date as title and percent as content. The cast restores
        // MapRowAdapter because figList returns the base adapter type.
        adapter = (MapRowAdapter) new MapRowAdapter(this, lv, "record_date", "percent").figList(0, null, 0.5f);
        adapter.build();
        upData(1);
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText(type == 1 ? "查房记录" : "巡检记录");
    }

    @Override
    public void onLoad() {
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The record is reopened with the same type and the row's id.
                startActivity(InspectRoomActivity.class, type, adapter.getDatas().get(position).get("id"));
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1);
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 30 rows held gives (30+9)/10+1 = 4.
                upData((adapter.getDatas().size() + 9) / 10 + 1);
            }
        });
    }

    private void upData(final int page) {
        httpPost(HttpRequest.inspectionRecords(page, type), new HttpCallback<List<HashMap<String, String>>>(false) {
            @Override
            public void onResponse(RespEntity<List<HashMap<String, String>>> resp) {
                List<HashMap<String, String>> list = resp.getResult();
                // percent is a fraction, shown as InspectRoomActivity shows it: "0.25" gives 25%.
                if (list != null) {
                    for (HashMap<String, String> m : list) {
                        // 0.256 becomes Math.round(25.6) = 26 and "26%". A missing percent throws
                        // NullPointerException and a non-numeric one throws NumberFormatException
                        // from parseDouble.
                        m.put("percent", Math.round(Double.parseDouble(m.get("percent")) * 100) + "%");
                    }
                }
                if (page == 1) {
                    adapter.setDatas(list);
                    refresh.refreshComplete();
                } else {
                    // Here the end is detected only by an empty page, so after a short page one
                    // more request is still made before load-more closes.
                    if (list == null || list.size() == 0) {
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    // addDatas is reached even with a null or empty list.
                    adapter.addDatas(list);
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });
    }
}
