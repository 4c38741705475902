/*
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), which can't be used here (there is no
 * Alipay app to sign in with). Every authorisation succeeds (resultStatus "9000", result_code 200)
 * with a new one-time auth_code and a random numeric user_id.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static final SecureRandom RANDOM = new SecureRandom();

    public AuthTask(Activity activity) {
    }

    /** Answers the keys resultStatus and result. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        StringBuilder userId = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            userId.append(RANDOM.nextInt(10));
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code="
                + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + "&user_id=" + userId);
        return result;
    }
}
