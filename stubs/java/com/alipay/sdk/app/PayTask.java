// Stand-in for the Alipay SDK: a payment that is never made, unless a test says so.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 answers "6001" (cancelled by the user) and takes no money. Only tests call
 * setPaidForTest(true), which makes it answer "9000" (paid) instead.
 */
public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: whether payV2 answers paid ("9000"); false by default.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Runs off the main thread, as the real call blocks while the user pays.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "paid");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "payment cancelled by the user");
        }
        return result;
    }
}
