// Stand-in replacement for the com.l1512.frame HuiComments: alert and list dialogs, toasts and logs.
package com.l1512.frame.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.l1512.frame.enter.lib.callback.DialogCallback;

public class HuiComments {
    public interface SelectCallback {
        void onSelect(int which, String item);
    }

    public static void showAlertDialog(Context context, String msg) {
        show(context, null, msg, "确定", null, null, null, true);
    }

    /** One button; back and outside taps do not close it. */
    public static void showAlertDialog(Context context, String title, String msg, String positive, DialogCallback onPositive) {
        show(context, title, msg, positive, null, onPositive, null, false);
    }

    public static void showAlertDialog(Context context, String title, String msg, String positive, String negative,
                                       DialogCallback onPositive) {
        show(context, title, msg, positive, negative, onPositive, null, true);
    }

    public static void showAlertDialog(Context context, String title, String msg, String positive, String negative,
                                       DialogCallback onPositive, DialogCallback onNegative) {
        show(context, title, msg, positive, negative, onPositive, onNegative, true);
    }

    private static void show(Context context, String title, String msg, String positive, String negative,
                             final DialogCallback onPositive, final DialogCallback onNegative, boolean cancelable) {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(msg).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            b.setTitle(title);
        }
        b.setPositiveButton(positive, (d, w) -> {
            if (onPositive != null) {
                onPositive.callback();
            }
        });
        if (negative != null) {
            b.setNegativeButton(negative, (d, w) -> {
                if (onNegative != null) {
                    onNegative.callback();
                }
            });
        }
        b.show();
    }

    public static void showSelectDialog(String title, Context context, final String[] items, final SelectCallback callback) {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setItems(items, (d, w) -> callback.onSelect(w, items[w]));
        if (!TextUtils.isEmpty(title)) {
            b.setTitle(title);
        }
        b.show();
    }

    public static void showText(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLog(String msg) {
        Log.d("HuiComments", String.valueOf(msg));
    }
}
