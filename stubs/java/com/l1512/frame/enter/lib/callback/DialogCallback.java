// Stand-in replacement for the com.l1512.frame DialogCallback (a dialog button action).
package com.l1512.frame.enter.lib.callback;

public interface DialogCallback {
    void callback();
}
