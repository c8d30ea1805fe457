package com.vellatec.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private SharedPreferences of the given file name. Writes use apply, so they are visible to
 * reads at once and reach disk in the background.
 */
public class SPUtils {

    private final SharedPreferences sp;

    public SPUtils(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * Returns false when the key is absent.
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
