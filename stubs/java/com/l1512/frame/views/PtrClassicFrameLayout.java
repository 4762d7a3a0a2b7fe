// Stand-in replacement for the com.l1512.frame PtrClassicFrameLayout: pull to refresh (SwipeRefreshLayout) and load-more at the list end.
package com.l1512.frame.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;

public class PtrClassicFrameLayout extends SwipeRefreshLayout {
    private com.l1512.frame.enter.lib.listener.OnRefreshListener refreshListener;
    private boolean loadingMore, noMore;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            if (refreshListener != null) {
                refreshListener.onRefreshDown();
            }
        });
    }

    public void setStyle(int style) {
    }

    /** The listener hears the pull-down; autoRefresh true also starts a refresh at once. */
    public void setOnRefreshDownListener(boolean autoRefresh, com.l1512.frame.enter.lib.listener.OnRefreshListener listener) {
        refreshListener = listener;
        if (autoRefresh) {
            autoRefresh();
        }
    }

    /** Shows the indicator and calls the refresh listener, as a pull-down does. */
    public void autoRefresh() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefreshDown();
        }
    }

    /** Ends a refresh of the list, which re-arms loading more. */
    public void refreshComplete() {
        setRefreshing(false);
        noMore = false;
    }

    /** Calls listener.onLoadMore() once when the list is scrolled down to its last row; new data re-arms it, until loadMoreComplete(). */
    public void setOnLoaderMoreListener(HuiAdapter adapter, final OnLoadMoreListener listener) {
        RecyclerView rv = findList(this);
        if (rv == null) {
            return;
        }
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loadingMore = false;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loadingMore = false;
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView r, int dx, int dy) {
                RecyclerView.LayoutManager lm = r.getLayoutManager();
                if (dy > 0 && !loadingMore && !noMore && !isRefreshing() && lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    /** The last page has come: no more loading until the next refreshComplete(). */
    public void loadMoreComplete() {
        loadingMore = false;
        noMore = true;
    }

    @Override
    public boolean canChildScrollUp() {
        RecyclerView rv = findList(this);
        return rv != null ? rv.canScrollVertically(-1) : super.canChildScrollUp();
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView rv = findList(((ViewGroup) v).getChildAt(i));
                if (rv != null) {
                    return rv;
                }
            }
        }
        return null;
    }
}
