/*
 * Application object that initialises the framework dispatcher, AppDispatcher and JPush at start,
 * and holds the current user and base data read and written through SectActivity.
 */
package md.cc.base;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.app.Application;
import com.l1512.frame.base.ApplicationDispatch;

import java.util.List;

import md.cc.bean.UserBean;

/**
 * The user and base data live only in memory. They are gone after the process restarts, which
 * makes getCurrentUser return null.
 */
public class SectApplication extends Application {
    /**
     * Log tag for the lifecycle messages below.
     */
    public final static String BUG = "SectApplication";
    private UserBean userBean;
    private List<Basedates> basedatas;



    @Override
    public void onCreate() {
        super.onCreate();
        // ApplicationDispatch is initialised first here and torn down in onTerminate before the
        // superclass call.
        ApplicationDispatch.instance().init(this);
        AppDispatcher.init(this,true);
        JPushInterface.init(this);
    }

    public UserBean getCurrentUser() {
        return userBean;
    }

    public void setUser(UserBean userBean) {
        this.userBean = userBean;
    }

    public List<Basedates> getBasedatas() {
        return basedatas;
    }

    public void setBasedatas(List<Basedates> basedatas) {
        this.basedatas = basedatas;
    }

    @Override
    public void onTerminate() {
        ApplicationDispatch.instance().onTerminate();
        Log.d(BUG,"onTerminate..");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(BUG,"onTrimMemory..");

    }


}
