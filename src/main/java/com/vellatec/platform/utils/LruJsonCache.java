package com.vellatec.platform.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Named cache. get hands out one instance per name, so every caller using the same name shares
 * it.
 */
public class LruJsonCache {

    private static final Map<String, LruJsonCache> caches = new HashMap<>();

    private final String name;

    private LruJsonCache(String name) {
        this.name = name;
    }

    public static synchronized LruJsonCache get(Context context, String name) {
        LruJsonCache cache = caches.get(name);
        if (cache == null) {
            cache = new LruJsonCache(name);
            caches.put(name, cache);
        }
        return cache;
    }
}
