// Stand-in replacement for the com.l1512.frame CacheValue: values kept in process memory.
package com.l1512.frame.enter;

import java.util.concurrent.ConcurrentHashMap;

public class CacheValue {
    private static final ConcurrentHashMap<String, Object> VALUES = new ConcurrentHashMap<>();

    public static void push(String key, Object value) {
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        return (T) VALUES.get(key);
    }

    public static void clearAll() {
        VALUES.clear();
    }
}
