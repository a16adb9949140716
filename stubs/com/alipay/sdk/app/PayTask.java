/*
 * Stand-in for Alipay's PayTask (billing service, not rebuilt): answers unpaid (6001, user
 * cancelled) unless a test sets answerStatus; records the last order string in lastOrderInfo.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static volatile String answerStatus;
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        String status = answerStatus;
        if (status == null) {
            return "resultStatus={6001};memo={用户取消};result={}";
        }
        if ("9000".equals(status)) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
