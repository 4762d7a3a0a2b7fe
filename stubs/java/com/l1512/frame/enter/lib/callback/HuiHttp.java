// Stand-in replacement for the com.l1512.frame HTTP layer: HttpURLConnection on a background pool, answers on the main thread.
package com.l1512.frame.enter.lib.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.l1512.frame.enter.lib.excption.CodeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HuiHttp {
    private static ExecutorService pool;

    private interface Job {
        RespEntity<?> run() throws Exception;
    }

    private HuiHttp() {
    }

    /** The URL with scheme, host and port replaced by the system property hui.server when it is set. */
    public static String server(String url) {
        String base = System.getProperty("hui.server");
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        try {
            String file = new URL(url).getFile();
            return base.replaceAll("/+$", "") + (file.isEmpty() ? "/" : file);
        } catch (Exception e) {
            return url;
        }
    }

    public static synchronized ExecutorService pool() {
        if (pool == null || pool.isShutdown()) {
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "hui-http");
                t.setDaemon(true);
                return t;
            });
        }
        return pool;
    }

    public static synchronized void shutdown() {
        if (pool != null) {
            pool.shutdown();
        }
    }

    public static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void post(Activity a, final String url, final Map<String, String> params, final HttpCallback<?> cb) {
        submit(a, cb, () -> {
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                }
            }
            HttpURLConnection c = open(url, "POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.getOutputStream().write(sb.toString().getBytes("UTF-8"));
            return cb.parse(new String(read(c), "UTF-8"));
        });
    }

    public static void upload(Activity a, final String url, final Map<String, String> params, final String field,
                              final File file, final HttpCallback<?> cb) {
        submit(a, cb, () -> {
            if (file == null || !file.isFile()) {
                throw new CodeException(-1, "文件不存在");
            }
            String b = "----hui" + System.nanoTime();
            HttpURLConnection c = open(url, "POST");
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            OutputStream out = c.getOutputStream();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                                + e.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                }
            }
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out, -1, null);
            }
            out.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
            return cb.parse(new String(read(c), "UTF-8"));
        });
    }

    public static void download(Activity a, final String url, final String dir, final String name, final HttpCallback<?> cb) {
        submit(a, cb, () -> {
            HttpURLConnection c = open(url, "GET");
            status(c);
            File d = new File(dir);
            d.mkdirs();
            File tmp = new File(d, name + ".part"), out = new File(d, name);
            try (InputStream in = c.getInputStream(); OutputStream o = new FileOutputStream(tmp)) {
                copy(in, o, c.getContentLength(), cb);
            }
            out.delete();
            if (!tmp.renameTo(out)) {
                throw new CodeException(-1, "文件保存失败");
            }
            return new RespEntity<>(200, "", out.getAbsolutePath());
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void submit(final Activity a, final HttpCallback cb, final Job job) {
        cb.context = a;
        cb.onStart();
        if (cb.showProgress && !a.isFinishing()) {
            cb.dialog = ProgressDialog.show(a, null, "加载中...", true, false);
        }
        pool().execute(() -> {
            RespEntity r = null;
            CodeException err = null;
            try {
                r = job.run();
            } catch (CodeException e) {
                err = e;
            } catch (Exception e) {
                err = new CodeException(-1, "网络连接失败");
            }
            final RespEntity fr = r;
            final CodeException fe = err;
            main(() -> {
                ProgressDialog d = cb.dialog;
                cb.dialog = null;
                if (d != null && !a.isDestroyed()) {
                    d.dismiss();
                }
                if (a.isDestroyed()) {
                    return;
                }
                if (fe != null) {
                    cb.handlerFailed(fe);
                } else {
                    cb.onResponse(fr);
                }
            });
        });
    }

    private static HttpURLConnection open(String url, String method) throws Exception {
        if (url == null) {
            throw new CodeException(-1, "请求地址为空");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server(url)).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(60000);
        c.setRequestMethod(method);
        c.setDoOutput("POST".equals(method));
        return c;
    }

    private static void status(HttpURLConnection c) throws Exception {
        int s = c.getResponseCode();
        if (s >= 400) {
            throw new CodeException(s, "请求失败：" + s);
        }
    }

    private static byte[] read(HttpURLConnection c) throws Exception {
        status(c);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            copy(in, out, -1, null);
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out, final long len, final HttpCallback<?> cb) throws Exception {
        byte[] buf = new byte[8192];
        long done = 0;
        int n, last = -1;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            done += n;
            if (cb != null && len > 0 && (int) (done * 100 / len) != last) {
                last = (int) (done * 100 / len);
                final float p = done / (float) len;
                main(() -> cb.inProgress(p));
            }
        }
    }
}
