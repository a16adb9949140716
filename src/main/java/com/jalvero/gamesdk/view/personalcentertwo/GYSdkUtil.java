/*
 * Builds form parameters for account-security requests and posts them through the shared
 * HttpSender singleton. The outcome goes to the supplied LoadListener rather than being returned.
 * Each static method fills a fresh LinkedHashMap, so parameters keep the order they were put in,
 * then makes one post to a fixed endpoint. The phone methods come in pairs: one posts uid and
 * mobile to a send-code endpoint, and its partner posts the vcode and smstoken the caller
 * supplies, together with uid, mobile and usertoken. No state is kept between calls, so any
 * ordering of these pairs is left to the caller.
 */
package com.jalvero.gamesdk.view.personalcentertwo;

import android.content.Context;
import android.text.TextUtils;

import com.andbase.tractor.listener.LoadListener;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.http.HttpSender;
import com.jalvero.gamesdk.util.DeviceHelper;

import java.util.LinkedHashMap;

public class GYSdkUtil {

    /**
     * Picks the endpoint from the user token, and TextUtils.isEmpty treats both null and "" as
     * empty. A user without a token goes to updatepwd with username and the old password. A user
     * with a token goes to mobileactive with the token, the uid and the username sent as
     * newusername.
     */
    public static void updatePass(Context context, UserInfo userInfo, LoadListener loadL, Object tag){
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>();
        String url = "https://mapi.sdk.example/retrieve/updatepwd";
        String usertoken = userInfo.getUsertoken();
        String username = userInfo.getUsername();
        String newpass = userInfo.getNewpass();
        if (!TextUtils.isEmpty(usertoken)) {
            url = "https://mapi.sdk.example/sms/mobileactive";
            mParams.put("usertoken", usertoken);
            mParams.put("newusername", username);
            mParams.put("uid", userInfo.getUid());
        } else {
            mParams.put("username", username);
            mParams.put("password", userInfo.getUserpass());
        }
        // Sent in both branches, together with the device's getPiciNo value under "pos".
        mParams.put("newpassword", newpass);
        mParams.put("pos", DeviceHelper.getInstance(context).getPiciNo());
        HttpSender.instance().post(url, null, mParams, loadL, tag);
    }

    /**
     * A null username is left out, so the request then carries only "pos"; the varargs tag is
     * forwarded to post as given.
     */
    public static void getBindstatus(Context context, String username, LoadListener loadL, Object... tag) {
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>();
        mParams.put("pos", DeviceHelper.getInstance(context).getPiciNo());
        if(username != null) {
            mParams.put("username", username);
        }
        HttpSender.instance().post("https://mapi.sdk.example/retrieve/bindstatus", null, mParams, loadL, tag);
    }

    //旧手机号
    public static void removePhoneMessage1(Context context, String uid, String mobile,
                                          LoadListener listener) {
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>();
        mParams.put("uid", uid);
        mParams.put("mobile", mobile);
        // Unlike updatePass and getBindstatus, the phone methods send no "pos" value and no tag,
        // and they do not read the context argument.
        HttpSender.instance().post("https://mapi.sdk.example/retrieve/sendcodeone", null, mParams, listener);
    }

    /**
     * Posts the code entered for the old number; vcode and smstoken pass through unchanged, with
     * no check for null or empty values.
     */
    public static void verifyPhoneMessage1(Context context, String uid, String usertoken,
                                          String mobile, String vcode, String smstoken, LoadListener listener) {
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>();
        mParams.put("uid", uid);
        mParams.put("vcode", vcode);
        mParams.put("mobile", mobile);
        mParams.put("smstoken", smstoken);
        mParams.put("usertoken", usertoken);
        HttpSender.instance().post("https://mapi.sdk.example/retrieve/verifycodetwo", null, mParams, listener);
    }

    //新手机号
    public static void removePhoneMessage2(Context context, String uid, String mobile,
                                          LoadListener listener) {
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>();
        mParams.put("uid", uid);
        mParams.put("mobile", mobile);
        // Same parameters as removePhoneMessage1; only the send-code endpoint differs.
        HttpSender.instance().post("https://mapi.sdk.example/retrieve/sendcodethree", null, mParams, listener);
    }

    /**
     * Same five fields as verifyPhoneMessage1, posted to rebindmobilefour instead.
     */
    public static void verifyPhoneMessage2(Context context, String uid, String usertoken,
                                          String mobile, String vcode, String smstoken, LoadListener listener) {
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>();
        mParams.put("uid", uid);
        mParams.put("vcode", vcode);
        mParams.put("mobile", mobile);
        mParams.put("smstoken", smstoken);
        mParams.put("usertoken", usertoken);
        HttpSender.instance().post("https://mapi.sdk.example/retrieve/rebindmobilefour", null, mParams, listener);
    }

    //手机号绑定
    public static void sendPhoneMessage(Context context, String uid, String mobile,
                                          LoadListener listener) {
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>();
        mParams.put("uid", uid);
        mParams.put("mobile", mobile);
        HttpSender.instance().post("https://mapi.sdk.example/retrieve/sendcode", null, mParams, listener);
    }

    /**
     * Completes a first-time binding at bindmobile with the same five fields as the verify
     * methods.
     */
    public static void bindPhoneMessage(Context context, String uid, String usertoken,
                                          String mobile, String vcode, String smstoken, LoadListener listener) {
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>();
        mParams.put("uid", uid);
        mParams.put("vcode", vcode);
        mParams.put("mobile", mobile);
        mParams.put("smstoken", smstoken);
        mParams.put("usertoken", usertoken);
        HttpSender.instance().post("https://mapi.sdk.example/retrieve/bindmobile", null, mParams, listener);
    }

}
