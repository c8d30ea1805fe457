package com.vellatec.platform.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.vellatec.platform.R;

public class AppInstallationUtil {

    /**
     * Opens this app's page in a market app, or shows a toast when no app can open it.
     */
    public static void pingjiaMyApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AlertUtil.showLong(activity, activity.getString(R.string.platform_no_market));
        }
    }
}
