// Stand-in replacement for the com.l1512.frame ActivityWatch: broadcasts between screens, filtered by the sender's class.
package com.l1512.frame.enter.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityWatch {
    public interface WatchBack<T> {
        void receive(T data);
    }

    private static final ActivityWatch INSTANCE = new ActivityWatch();
    private final List<Object[]> entries = new ArrayList<>();

    public static ActivityWatch getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object owner, Class<?> source, String key, WatchBack<?> back) {
        entries.add(new Object[]{owner, source, key, back});
    }

    public synchronized void unregister(Object owner) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i)[0] == owner) {
                entries.remove(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void broadcast(Class<?> source, String key, Object data) {
        List<Object[]> copy;
        synchronized (this) {
            copy = new ArrayList<>(entries);
        }
        for (Object[] e : copy) {
            if (e[1] == source && e[2].equals(key)) {
                try {
                    ((WatchBack<Object>) e[3]).receive(data);
                } catch (ClassCastException x) {
                    Log.w("ActivityWatch", "payload type mismatch for " + key, x);
                }
            }
        }
    }
}
