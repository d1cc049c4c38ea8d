/*
 * Reads the two keys out of the map payV2 returns. A missing key leaves its field null, and other
 * keys such as memo are dropped.
 */
package com.lorsalio.game.mahjong.define;

import java.util.Map;

/**
 * Alipay's answer to payV2.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
