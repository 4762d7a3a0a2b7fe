// Stand-in replacement for the com.l1512.frame HuiImage: a small image loader (URL or drawable id) into an ImageView.
package com.l1512.frame.enter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.l1512.frame.enter.lib.callback.HuiHttp;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class HuiImage {
    private static final HuiImage INSTANCE = new HuiImage();
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(48);
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();
    private static final int PLAIN = 0, CROP = 1, CIRCLE = 2, CORNER = 3;

    public static HuiImage getInstance() {
        return INSTANCE;
    }

    /** src: a URL String (sent to hui.server when set) or an Integer drawable id. */
    public Builder from(Context context, Object src) {
        return new Builder(context, src);
    }

    public static class Builder {
        private final Context context;
        private final Object src;
        private int loading, error;

        Builder(Context context, Object src) {
            this.context = context;
            this.src = src;
        }

        public Builder figLoading(int resId) {
            loading = resId;
            return this;
        }

        public Builder figError(int resId) {
            error = resId;
            return this;
        }

        public void loader(ImageView view) {
            load(view, PLAIN, 0);
        }

        public void loaderCrop(ImageView view) {
            load(view, CROP, 0);
        }

        public void loaderCircle(ImageView view) {
            load(view, CIRCLE, 0);
        }

        /** Centre-cropped with corners rounded by radius px (0 = square). */
        public void loaderCropCorner(ImageView view, int radius) {
            load(view, radius > 0 ? CORNER : CROP, radius);
        }

        private void load(final ImageView view, final int mode, final int radius) {
            if (mode != PLAIN) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (src instanceof Integer) {
                PENDING.remove(view);
                Bitmap b = BitmapFactory.decodeResource(view.getResources(), (Integer) src);
                if (b != null) {
                    show(view, b, mode, radius);
                } else {
                    view.setImageResource((Integer) src);
                }
                return;
            }
            final String url = HuiHttp.server(String.valueOf(src));
            Bitmap hit = CACHE.get(url);
            if (hit != null) {
                PENDING.remove(view);
                show(view, hit, mode, radius);
                return;
            }
            if (loading != 0) {
                view.setImageResource(loading);
            } else {
                view.setImageDrawable(null);
            }
            PENDING.put(view, url);
            HuiHttp.pool().execute(() -> {
                Bitmap b = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(30000);
                    if (c.getResponseCode() == 200) {
                        try (InputStream in = c.getInputStream()) {
                            b = BitmapFactory.decodeStream(in);
                        }
                    }
                } catch (Exception ignored) {
                }
                final Bitmap fb = b;
                HuiHttp.main(() -> {
                    if (!url.equals(PENDING.get(view)) || context instanceof Activity && ((Activity) context).isDestroyed()) {
                        return;
                    }
                    PENDING.remove(view);
                    if (fb != null) {
                        CACHE.put(url, fb);
                        show(view, fb, mode, radius);
                    } else if (error != 0) {
                        view.setImageResource(error);
                    }
                });
            });
        }

        private static void show(ImageView view, Bitmap b, int mode, int radius) {
            if (mode != CIRCLE && mode != CORNER) {
                view.setImageBitmap(b);
                return;
            }
            if (mode == CIRCLE) {
                int s = Math.min(b.getWidth(), b.getHeight());
                b = Bitmap.createBitmap(b, (b.getWidth() - s) / 2, (b.getHeight() - s) / 2, s, s);
            }
            RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(view.getResources(), b);
            if (mode == CIRCLE) {
                d.setCircular(true);
            } else {
                d.setCornerRadius(radius);
            }
            view.setImageDrawable(d);
        }
    }
}
