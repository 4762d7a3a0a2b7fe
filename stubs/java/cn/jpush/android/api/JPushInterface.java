// Stand-in replacement for the JPush push service client: init does nothing and uses no network.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }
}
