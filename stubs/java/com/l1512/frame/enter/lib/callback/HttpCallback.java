// Stand-in replacement for the com.l1512.frame HttpCallback: the envelope {"code":200,"msg":..,"result":..} parsed with Gson into T.
package com.l1512.frame.enter.lib.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.l1512.frame.enter.lib.excption.CodeException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpCallback<T> {
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(String.class,
            (JsonDeserializer<String>) (json, type, ctx) -> json.isJsonPrimitive() ? json.getAsString() : json.toString()).create();
    final boolean showProgress;
    String resultKey = "result";
    Context context;
    ProgressDialog dialog;

    public HttpCallback() {
        this(true);
    }

    public HttpCallback(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public HttpCallback<T> figResultKey(String key) {
        resultKey = key;
        return this;
    }

    public void onStart() {
    }

    public void inProgress(float progress) {
    }

    public abstract void onResponse(RespEntity<T> resp);

    public void handlerFailed(CodeException e) {
        if (context != null && e.getMsg() != null && e.getMsg().length() > 0) {
            Toast.makeText(context, e.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    Type resultType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != HttpCallback.class) {
            c = c.getSuperclass();
        }
        Type t = c.getGenericSuperclass();
        Type a = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : null;
        return a instanceof Class || a instanceof ParameterizedType ? a : Object.class;
    }

    @SuppressWarnings("unchecked")
    RespEntity<T> parse(String body) throws CodeException {
        JsonObject o;
        try {
            o = GSON.fromJson(body, JsonObject.class);
        } catch (RuntimeException e) {
            o = null;
        }
        if (o == null) {
            throw new CodeException(-1, "数据解析错误");
        }
        JsonElement c = o.get("code"), m = o.get("msg");
        int code;
        try {
            code = c == null || c.isJsonNull() ? -1 : (int) c.getAsDouble();
        } catch (RuntimeException e) {
            code = -1;
        }
        String msg = m == null || m.isJsonNull() ? "" : m.isJsonPrimitive() ? m.getAsString() : m.toString();
        if (code != 200) {
            throw new CodeException(code, msg);
        }
        JsonElement r = o.get(resultKey);
        Type t = resultType();
        Object result;
        try {
            if (r == null || r.isJsonNull()) {
                result = t == Object.class ? "" : null;
            } else if (t == String.class || t == Object.class) {
                result = r.isJsonPrimitive() ? r.getAsString() : r.toString();
            } else {
                result = GSON.fromJson(r, t);
            }
        } catch (RuntimeException e) {
            throw new CodeException(-2, "数据解析错误");
        }
        return new RespEntity<>(code, msg, (T) result);
    }
}
