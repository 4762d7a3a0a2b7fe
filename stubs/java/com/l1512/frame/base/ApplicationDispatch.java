// Stand-in replacement for the com.l1512.frame ApplicationDispatch: sets the framework up for the application.
package com.l1512.frame.base;

import android.app.Application;

import com.l1512.frame.enter.HuiCache;
import com.l1512.frame.enter.lib.callback.HuiHttp;
import com.l1512.frame.utils.HuiToolCtx;

public class ApplicationDispatch {
    private static final ApplicationDispatch INSTANCE = new ApplicationDispatch();

    public static ApplicationDispatch instance() {
        return INSTANCE;
    }

    public void init(Application app) {
        HuiToolCtx.getInstance().init(app);
        HuiCache.getInstance().init(app);
    }

    public void onTerminate() {
        HuiHttp.shutdown();
    }
}
