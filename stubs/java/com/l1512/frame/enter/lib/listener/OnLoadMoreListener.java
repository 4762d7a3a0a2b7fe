// Stand-in replacement for the com.l1512.frame OnLoadMoreListener (list end reached).
package com.l1512.frame.enter.lib.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
