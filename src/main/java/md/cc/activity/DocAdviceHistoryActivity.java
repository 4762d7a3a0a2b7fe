/*
 * Pages through one resident's medical advice 10 a page, showing each row's "content" and
 * "begintime" values. The OldManDrugManager from the intent gives the id for each request and the
 * realname for the title. Page 1 loads at start and on pull-down and replaces the rows. Later
 * pages append, and an empty page ends loading more with a message. A failed request ends both the
 * refresh and the load-more state.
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
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

/**
 * 医嘱记录: [0] OldManDrugManager, [1] boolean; the resident's advice, 10 a page.
 */
public class DocAdviceHistoryActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    private OldManDrugManager oldman;
    private MapRowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_advice_history);
        unbinder = ButterKnife.bind(this);
        oldman = getIntentValue();
        adapter = (MapRowAdapter) new MapRowAdapter(this, lv, "content", "begintime").figList(0, null, 0.5f);
        adapter.build();
        upData(1);
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        // A caller that builds the OldManDrugManager itself, as DocAdviceManagerActivity does,
        // must fill realname for this title and id for the requests.
        center.setText(oldman.realname);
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
                // At 10 a page, 10 rows gives 19/10+1 = 2 and 15 rows gives 24/10+1 = 3.
                upData((adapter.getDatas().size() + 9) / 10 + 1);
            }
        });
    }

    private void upData(final int page) {
        // The request carries the token, the resident's id and the page. The false flag goes to
        // the callback for every page.
        httpPost(HttpRequest.advice_oldmanadvice(getAccess_token(), oldman.id, page), new HttpCallback<List<HashMap<String, String>>>(false) {
            @Override
            public void onResponse(RespEntity<List<HashMap<String, String>>> resp) {
                List<HashMap<String, String>> list = resp.getResult();
                if (page == 1) {
                    adapter.setDatas(list);
                    refresh.refreshComplete();
                } else {
                    // A null or empty later page means no more advice, so loading more stops.
                    if (list == null || list.size() == 0) {
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(list);
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                // Both indicators end because the failing call may be a pull-down or a load more.
                super.handlerFailed(e);
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });
    }
}
