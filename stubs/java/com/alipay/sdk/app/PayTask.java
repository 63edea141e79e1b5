// Stand-in for the Alipay SDK's PayTask: no payment is made; payV2 answers resultStatus "6001"
// (not paid) unless a test calls setPaidForTest(true), which makes it answer "9000".
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest = false;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i("PayTask", "Alipay stand-in, no payment made for: " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        return result;
    }
}
