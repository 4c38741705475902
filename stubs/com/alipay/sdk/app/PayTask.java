/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which can't be used here (there is no
 * Alipay app to pay in). Every payment comes back cancelled by the user (resultStatus "6001"), so
 * nothing is paid through Alipay.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
