// Stand-in replacement for the com.l1512.frame OnRefreshListener (pull-down refresh).
package com.l1512.frame.enter.lib.listener;

public interface OnRefreshListener {
    void onRefreshDown();
}
