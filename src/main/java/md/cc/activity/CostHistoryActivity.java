/*
 * Pages through one resident's payment history and shows each row's "month" and "money" values.
 * Every request takes its id from the PrepayDetail in the intent. upData(1) runs in onCreate and
 * on pull-down, and load more asks for the page after the rows already held. Page 1 replaces the
 * rows and ends the refresh, later pages are appended, and an empty page ends loading more with a
 * message.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.adapter.MapRowAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.PrepayDetail;
import md.cc.utils.HttpRequest;

/**
 * 缴费记录: [0] PrepayDetail whose id is the resident's; the payments, 20 a page.
 */
public class CostHistoryActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    private PrepayDetail prepay;
    private MapRowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_history);
        unbinder = ButterKnife.bind(this);
        prepay = getIntentValue();
        // MapRowAdapter is given the two map keys whose values each row shows.
        adapter = (MapRowAdapter) new MapRowAdapter(this, lv, "month", "money").figList(0, null, 0.5f);
        adapter.build();
        upData(1);
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("缴费记录");
    }

    @Override
    public void onLoad() {
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                upData(1);
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page counts the held rows at 20 a page, rounding up: 0 rows gives
                // 19/20+1 = 1, 20 rows gives 39/20+1 = 2, 25 rows gives 44/20+1 = 3.
                upData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });
    }

    private void upData(final int page) {
        // The two empty strings are sent unchanged, so between calls only the resident id and the
        // page vary.
        httpPost(HttpRequest.payment_payhistory(getAccess_token(), "", "", prepay.id, page), new HttpCallback<List<HashMap<String, String>>>(false) {
            @Override
            public void onResponse(RespEntity<List<HashMap<String, String>>> resp) {
                List<HashMap<String, String>> list = resp.getResult();
                // A page-1 answer, whether from onCreate or a pull-down, replaces every row, so no
                // earlier payments stay in the list.
                if (page == 1) {
                    adapter.setDatas(list);
                    refresh.refreshComplete();
                } else {
                    // A null or empty later page means there are no more records, and
                    // loadMoreComplete stops further loads.
                    if (list == null || list.size() == 0) {
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(list);
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                // Both indicators are ended because the failed call may have come from a pull-down
                // or from load more.
                super.handlerFailed(e);
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });
    }
}
