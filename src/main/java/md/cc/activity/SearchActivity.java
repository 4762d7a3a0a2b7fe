/*
 * Searches residents by key with paged loading, or forwards a drug search. The mode is the second
 * intent value. In the resident mode the first page loads at once, pull-down and the header button
 * reload page 1, and load-more asks for the next page. A tapped resident is broadcast to
 * OutLibraryDispensaryActivity, which takes it as its pick, and the screen closes. In the drug
 * mode the header button opens SearchDrugActivity with the key and closes this screen.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.SearchAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 搜索: [0] key, [1] from. From 8 (drug out) it lists matching residents and a pick is sent to
 * OutLibraryDispensaryActivity; from 4 (drug store) the key opens SearchDrugActivity.
 */
public class SearchActivity extends SectActivity {

    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    /**
     * Read once and never changed; it chooses between the two modes for the whole life of the
     * screen.
     */
    private int from;
    private SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbinder = ButterKnife.bind(this);
        // The key passed in becomes the starting text, so the first page is already filtered by
        // it.
        etKey.setText((String) getIntentValue());
        from = getIntentValue(1);
        adapter = (SearchAdapter) new SearchAdapter(this, lv).figList(0, null, 0.5f);
        adapter.build();
        if (from == ConsHB.FROM_DRUG_OUT)
            upData(1);
        // The drug search lists nothing here: its key opens SearchDrugActivity.
        refresh.setEnabled(from == ConsHB.FROM_DRUG_OUT);
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("搜索");
        right.setVisibility(View.VISIBLE);
        right.setText("搜索");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than the drug mode falls through to a resident search.
                if (from == ConsHB.FROM_DRUG) {
                    startActivity(SearchDrugActivity.class, etKey.getText().toString().trim());
                    finish();
                } else {
                    upData(1);
                }
            }
        });
    }

    @Override
    public void onLoad() {
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped resident goes to the dispensary screen under its name, matching the
                // watch that screen registered.
                broadWatch(OutLibraryDispensaryActivity.class.getName(), adapter.getDatas().get(position));
                finish();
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
                // The next page assumes 20 rows per page. For example, 20 rows give (20+19)/20+1 =
                // 2, and 35 rows give (35+19)/20+1 = 3.
                upData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });
    }

    private void upData(final int page) {
        // The key is read at request time, so an edited key applies to every reload and later
        // page.
        httpPost(HttpRequest.oldman_oldmanlist(getAccess_token(), page, etKey.getText().toString().trim()), new HttpCallback<List<OldManDrugManager>>(false) {
            @Override
            public void onResponse(RespEntity<List<OldManDrugManager>> resp) {
                List<OldManDrugManager> list = resp.getResult();
                // Page 1 replaces the rows and ends the pull-down; later pages append.
                if (page == 1) {
                    adapter.setDatas(list);
                    refresh.refreshComplete();
                } else {
                    // An empty later page means the end, so the load-more indicator is stopped
                    // with a message.
                    if (list == null || list.size() == 0) {
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(list);
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                // Both indicators are stopped, since the failing request may have come from either
                // gesture.
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });
    }
}
