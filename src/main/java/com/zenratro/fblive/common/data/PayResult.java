/*
 * Parses the Alipay SDK result string, a ;-separated list of key={value} parts, into status,
 * result and memo fields. A null or empty string leaves all three null.
 */
package com.zenratro.fblive.common.data;

import android.text.TextUtils;

public class PayResult {

    /**
     * Status code that AlipayPayTask treats as a successful payment.
     */
    public static final String RESULT_STATUS_SUCCESS = "9000";

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            // Each part is matched by its leading key, so parts may come in any order.
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = extractValue(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = extractValue(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = extractValue(resultParam, "memo");
                }
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * Takes the text between "tag={" and the last "}" of the part; for example, "memo={ok}" with
     * tag memo gives "ok".
     */
    private String extractValue(String pairValue, String tag) {
        String key = tag + "={";
        int startIndex = pairValue.indexOf(key);
        startIndex += key.length();
        int endIndex = pairValue.lastIndexOf("}");
        return pairValue.substring(startIndex, endIndex);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
