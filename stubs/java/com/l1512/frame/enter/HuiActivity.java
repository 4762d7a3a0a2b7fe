// Stand-in replacement for the com.l1512.frame HuiActivity base screen (written from the app's calls).
package com.l1512.frame.enter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.HuiHttp;
import com.l1512.frame.utils.HuiFuns;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class HuiActivity extends AppCompatActivity {
    private static final String VALUES_KEY = "hui.intent.values";
    private static final Map<String, List<Object>> VALUES = new ConcurrentHashMap<>();
    public final HuiActivity This = this;
    private boolean loaded;

    public void onInit() {
    }

    public abstract void onLoad();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!loaded) {
            loaded = true;
            onInit();
            onLoad();
        }
    }

    /** An intent for cls carrying values in memory, read back there with getIntentValue(i). */
    public static Intent intentFor(Context context, Class<?> cls, Object... values) {
        String id = UUID.randomUUID().toString();
        VALUES.put(id, values == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values)));
        return new Intent(context, cls).putExtra(VALUES_KEY, id);
    }

    public void startActivity(Class<?> cls, Object... values) {
        startActivity(intentFor(this, cls, values));
    }

    public <T> T getIntentValue() {
        return getIntentValue(0);
    }

    @SuppressWarnings("unchecked")
    public <T> T getIntentValue(int index) {
        String id = getIntent() == null ? null : getIntent().getStringExtra(VALUES_KEY);
        List<Object> values = id == null ? null : VALUES.get(id);
        return values == null || index < 0 || index >= values.size() ? null : (T) values.get(index);
    }

    public void showText(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void watch(Class<?> source, String key, ActivityWatch.WatchBack<?> back) {
        ActivityWatch.getInstance().register(this, source, key, back);
    }

    public void broadWatch(String key, Object data) {
        ActivityWatch.getInstance().broadcast(getClass(), key, data);
    }

    public void httpPost(String url, Map<String, String> params, HttpCallback httpCallback) {
        HuiHttp.post(this, url, params, httpCallback);
    }

    public void httpUpload(String url, Map<String, String> params, String fileField, File file, HttpCallback httpCallback) {
        HuiHttp.upload(this, url, params, fileField, file, httpCallback);
    }

    public void httpDownLoad(String url, Map<String, String> params, String dirPath, String fileName, HttpCallback httpCallback) {
        HuiHttp.download(this, url, dirPath, fileName, httpCallback);
    }

    public HuiActivity getCtxProxy() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HuiFuns.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityWatch.getInstance().unregister(this);
        if (isFinishing() && getIntent() != null && getIntent().getStringExtra(VALUES_KEY) != null) {
            VALUES.remove(getIntent().getStringExtra(VALUES_KEY));
        }
    }
}
