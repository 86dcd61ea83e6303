package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask (alipaysdk-android): the real payV2 opens Alipay or its H5
 * pay page and blocks until that screen reports, which cannot happen under Robolectric. This one answers at
 * once, unpaid: resultStatus "6001" (the user left the payment), as the SDK does when the payment is cancelled.
 * Only a test's own call to setResultStatusForTest may make it answer otherwise.
 */
public class PayTask {

    private static volatile String resultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户取消" : "");
        return result;
    }

    /** For tests only: the resultStatus the next payV2 calls answer with ("6001", unpaid, by default). */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }
}
