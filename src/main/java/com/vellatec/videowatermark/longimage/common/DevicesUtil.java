package com.vellatec.videowatermark.longimage.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about this device for the login record and the old-VIP lookup.
 */
public class DevicesUtil {

    public static String getPhoneName() {
        return Build.BRAND;
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }

    /**
     * The same id on every call on this device.
     */
    public static String getClientSingleId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
