package com.welneto.commom;

import java.util.Map;

/**
 * Alipay's pay result map; its resultStatus is "9000" when the payment succeeded.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
