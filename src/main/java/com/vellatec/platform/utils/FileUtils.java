package com.vellatec.platform.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /**
     * False for a null or empty path.
     */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The last part of the path, e.g. "a.jpg" for "/sdcard/x/a.jpg". A null or empty path is
     * returned as it is.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        return new File(path).getName();
    }
}
