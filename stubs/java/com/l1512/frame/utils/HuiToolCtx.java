// Stand-in replacement for the com.l1512.frame HuiToolCtx: app-wide preferences, sizes and phone intents.
package com.l1512.frame.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

public class HuiToolCtx {
    private static final HuiToolCtx INSTANCE = new HuiToolCtx();
    private Context app;

    public static HuiToolCtx getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        app = context.getApplicationContext();
    }

    public SharedPreferences getPrefsDefault() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    public int getPxs(float dp) {
        return (int) (dp * app.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return app.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return app.getResources().getDisplayMetrics().heightPixels;
    }

    /** Opens the dialer with the number filled in. */
    public void sendTel(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** Calls the number straight away when CALL_PHONE is granted, otherwise opens the dialer. */
    public void sendCall(Context context, String phone) {
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        context.startActivity(new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
