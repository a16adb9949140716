/*
 * Stand-in for Alipay's PayTask (billing service, not rebuilt): answers unpaid (6001, user
 * cancelled) unless a test sets answerStatus; records the last order string in lastOrderInfo.
 * When it answers paid (9000) it first posts, as Alipay's service does, the asynchronous notice
 * (the order's fields, out_trade_no and total_fee among them, and trade_status) to its notify_url.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
            notifyPaid(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }

    private static void notifyPaid(String orderInfo) {
        try {
            int at = orderInfo.indexOf("notify_url=\"") + 12;
            URL notifyUrl = new URL(orderInfo.substring(at, orderInfo.indexOf('"', at)));
            HttpURLConnection c = (HttpURLConnection) notifyUrl.openConnection();
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write((orderInfo.replace("\"", "") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            out.close();
            c.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
