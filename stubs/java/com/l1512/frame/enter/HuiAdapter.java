// Stand-in replacement for the com.l1512.frame HuiAdapter: a RecyclerView adapter with header, footer and dividers.
package com.l1512.frame.enter;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class HuiAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = -101, TYPE_FOOTER = -102;
    private final Activity context;
    private final RecyclerView recyclerView;
    private final int itemLayout;
    private final List<T> datas = new ArrayList<>();
    private View header, footer;
    private int span = 1, color;
    private float hSize, vSize;
    private AdapterProxy.OnItemClickListener listener;

    public HuiAdapter(Activity context, RecyclerView recyclerView, int itemLayout) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.itemLayout = itemLayout;
    }

    public abstract void getView(VH holder, int position);

    public Activity getContext() {
        return context;
    }

    /** A vertical list; divider colour (0 = light grey) and thickness in dp (0 = none). */
    public HuiAdapter<T, VH> figList(int color, Drawable divider, float size) {
        return figGrid(color, divider, size, size, 1);
    }

    public HuiAdapter<T, VH> figGrid(int color, Drawable divider, float size, int spanCount) {
        return figGrid(color, divider, size, size, spanCount);
    }

    public HuiAdapter<T, VH> figGrid(int color, Drawable divider, float hSize, float vSize, int spanCount) {
        this.color = color == 0 ? 0xFFE5E5E5 : color;
        this.hSize = hSize;
        this.vSize = vSize;
        this.span = Math.max(1, spanCount);
        return this;
    }

    public HuiAdapter<T, VH> build() {
        if (span > 1) {
            GridLayoutManager grid = new GridLayoutManager(context, span);
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) < 0 ? span : 1;
                }
            });
            recyclerView.setLayoutManager(grid);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        if (hSize > 0 || vSize > 0) {
            recyclerView.addItemDecoration(new Divider(px(hSize), px(vSize)));
        }
        recyclerView.setAdapter(this);
        return this;
    }

    public void setHeaderView(View view) {
        header = view;
        notifyDataSetChanged();
    }

    public void setFooterView(View view) {
        footer = view;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> list) {
        if (list != datas) {
            datas.clear();
            if (list != null) {
                datas.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<T> list) {
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterProxy.OnItemClickListener listener) {
        this.listener = listener;
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + datas.size() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (header != null && position == 0) {
            return TYPE_HEADER;
        }
        return footer != null && position == getItemCount() - 1 ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            View v = viewType == TYPE_HEADER ? header : footer;
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (!(lp instanceof RecyclerView.LayoutParams)) {
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
            }
            return new RecyclerView.ViewHolder(v) {
            };
        }
        final RecyclerView.ViewHolder holder = newHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition() - headerCount();
            if (listener != null && p >= 0 && p < datas.size()) {
                listener.onItemClick(v, p);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int p = holder.getAdapterPosition() - headerCount();
            if (listener != null && p >= 0 && p < datas.size()) {
                listener.onItemLongClick(v, p);
                return true;
            }
            return false;
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            getView((VH) holder, position - headerCount());
        }
    }

    private RecyclerView.ViewHolder newHolder(View view) {
        Class<?> c = getClass();
        while (!(c.getGenericSuperclass() instanceof ParameterizedType
                && ((ParameterizedType) c.getGenericSuperclass()).getRawType() == HuiAdapter.class)) {
            c = c.getSuperclass();
        }
        Type vh = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[1];
        Class<?> holderClass = (Class<?>) (vh instanceof ParameterizedType ? ((ParameterizedType) vh).getRawType() : vh);
        try {
            for (Constructor<?> k : holderClass.getDeclaredConstructors()) {
                Class<?>[] p = k.getParameterTypes();
                k.setAccessible(true);
                if (p.length == 1 && p[0].isAssignableFrom(View.class)) {
                    return (RecyclerView.ViewHolder) k.newInstance(view);
                }
                if (p.length == 2 && p[0].isInstance(this) && p[1].isAssignableFrom(View.class)) {
                    return (RecyclerView.ViewHolder) k.newInstance(this, view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + holderClass.getName(), e);
        }
        throw new IllegalStateException(holderClass.getName() + " has no (View) constructor");
    }

    private static int px(float dp) {
        return dp <= 0 ? 0 : Math.max(1, HuiToolCtx.getInstance().getPxs(dp));
    }

    private class Divider extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();
        private final int h, v;

        Divider(int h, int v) {
            this.h = span > 1 ? h : 0;
            this.v = v;
            paint.setColor(color);
        }

        @Override
        public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
            int p = parent.getChildAdapterPosition(view);
            out.set(0, 0, p >= 0 && getItemViewType(p) == 0 ? h : 0, p >= 0 && getItemViewType(p) == 0 ? v : 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int p = parent.getChildAdapterPosition(child);
                if (p >= 0 && getItemViewType(p) == 0) {
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + h, child.getBottom() + v, paint);
                    c.drawRect(child.getRight(), child.getTop(), child.getRight() + h, child.getBottom(), paint);
                }
            }
        }
    }
}
