/*
 * Reads one channel string from the manifest's application meta-data through PackageManager.
 */
package com.vellatec.platform.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppMetaDataUtil {

    /**
     * The manifest's application meta-data UMENG_CHANNEL, "" when it is missing.
     */
    public static String getYMChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Both checks are needed: metaData is null when the manifest has no meta-data, and
            // getString gives null when the key is absent or not a string.
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // After logging, falls through to return the empty string.
            e.printStackTrace();
        }
        return "";
    }
}
