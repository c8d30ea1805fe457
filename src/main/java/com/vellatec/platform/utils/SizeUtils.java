package com.vellatec.platform.utils;

import android.content.Context;
import android.content.res.Resources;

public class SizeUtils {

    /**
     * Status bar height in px from the system dimen "status_bar_height", 0 when it is absent.
     */
    public static int getBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * dp to px by the context's density, rounded: 10 dp at density 2.75 gives 28 px.
     */
    public static int dp2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }
}
