/*
 * Billing stand-in for the payment SDK's PayTask: no payment can be made here, so payV2 answers
 * resultStatus "6001" (not paid); only a test's own call to setResultStatusForTest may change that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that payV2 answers from now on ("9000" paid). */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    /**
     * orderInfo and showLoading are ignored, whereas the SDK's payV2 pays that order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        return result;
    }
}
