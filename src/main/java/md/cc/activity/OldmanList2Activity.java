/*
 * Shows a pull-to-refresh, paged list of elderly residents so the user can pick one for the
 * out-of-library dispensary screen. onCreate builds the adapter and loads page 1, and onLoad wires
 * item clicks, refresh and load-more, which all feed setData. setData posts the page request and
 * then replaces or appends the adapter data. A pick is broadcast under
 * OutLibraryDispensaryActivity's class name and the screen closes. A watch on that same key also
 * closes this screen when a pick is broadcast from elsewhere, such as the search screen opened
 * from the header.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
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
 * 老人列表2 （选择老人）
 */
public class OldmanList2Activity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;

    /**
     * The currently assigned resident passed in through the intent, or null when none is assigned;
     * setData uses it only to flag the matching row.
     */
    private OldManDrugManager oldManDrugManager;

    private SearchAdapter adapter;

    /**
     * Holds the most recent page response, whether that was page 1 or a later page, not the whole
     * list.
     */
    private List<OldManDrugManager> result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldman_list2);
        unbinder = ButterKnife.bind(this);
        oldManDrugManager = getIntentValue();
        // The adapter is cast back to SearchAdapter because figList returns the framework's base
        // type.
        adapter = (SearchAdapter) new SearchAdapter(this, lv).figList(0, null, 0.5f);
        adapter.build();
        // Loads page 1 at once; a page value of 1 makes setData replace the data and update the
        // empty view rather than append.
        setData(1);
        // When a resident is broadcast under the dispensary screen's name, this list has no
        // further use and finishes.
        watch(SearchActivity.class, OutLibraryDispensaryActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrugManager>() {
            @Override
            public void receive(OldManDrugManager args) {
                finish();
            }
        });
    }

    @Override
    public void onLoad() {
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // pos indexes the adapter's current data, which holds every page loaded so far.
                OldManDrugManager chosen = adapter.getDatas().get(pos);
                // The dispensary screen receives the chosen resident through this broadcast rather
                // than through an activity result.
                broadWatch(OutLibraryDispensaryActivity.class.getName(), chosen);
                finish();
            }

            @Override
            public void onItemLongClick(View v, int pos) {
            }
        });
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                setData(1);
            }
        });
        refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pages hold 20 items each
                int curPageIndex = (adapter.getDatas().size() + 20 - 1) / 20 + 1;
                // The next page is derived from the rows already loaded, rounded up to whole pages
                // of 20: with 40 rows, (40 + 19) / 20 + 1 = 3, and with 25 rows, (25 + 19) / 20 +
                // 1 = 3.
                setData(curPageIndex);
            }
        });
    }

    @Override
    protected void initialHeader(Button btnLeft, Button btnTitle, Button btnRight) {
        super.initialHeader(btnLeft, btnTitle, btnRight);
        btnTitle.setText("指定老人");

        btnRight.setVisibility(View.VISIBLE);
        btnRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen with an empty keyword and a source flag that marks it as
                // a dispensary-out search.
                startActivity(SearchActivity.class, "", ConsHB.FROM_DRUG_OUT);
            }
        });
    }

    private void setData(int page) {
        httpPost(HttpRequest.oldman_oldmanlist(getAccess_token(), page, ""), new HttpCallback<List<OldManDrugManager>>(false) {

            @Override
            public void onResponse(RespEntity<List<OldManDrugManager>> response) {
                result = response.getResult();

                // Marks each returned row whose id equals the assigned resident's id by setting
                // enable to 1, so the adapter can show it as the current choice.
                if (oldManDrugManager != null && result != null) {
                    for (OldManDrugManager item : result) {
                        if (item.id == oldManDrugManager.id) {
                            item.enable = 1;
                        }
                    }
                }

                // Page 1 replaces the data, ends the pull-down indicator and shows the empty view
                // only when nothing came back.
                if (page == 1) {
                    adapter.setDatas(result);
                    refresh.refreshComplete();
                    if (response.getResult() != null && response.getResult().size() > 0) {
                        rlNull.setVisibility(View.GONE);
                    } else {
                        rlNull.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null or empty later page ends load-more and tells the user there is
                    // nothing more; the result is still passed to addDatas.
                    if (result == null || result.size() == 0) {
                        showText("没有更多内容了");
                        refresh.loadMoreComplete();
                    }
                    adapter.addDatas(result);
                }
            }
        });
    }


}
