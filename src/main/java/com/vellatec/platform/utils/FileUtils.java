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
}
