/*
 * Builds request maps for account, binding, gift, login and payment calls, and hands each map to
 * the HttpSender singleton along with the caller's LoadListener, so every result arrives
 * asynchronously through that listener. Many requests add the device's getPiciNo value under pos.
 * The two payment flows chain requests. wxPay creates a server order and passes the returned
 * fields to the WeChat API. AliPay creates an order, has the server sign the string from
 * getOrderInfo, then runs Alipay's PayTask off the calling thread through alipaySdk. Both payment
 * methods write static IndentConstants fields, a group of Intent builders pack bundles that all
 * launch SDKActivity, and a static MessageView backs the quit confirmation.
 */
package com.jalvero.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.andbase.tractor.listener.LoadListener;
import com.andbase.tractor.listener.impl.LoadListenerImpl;
import com.andbase.tractor.task.Task;
import com.andbase.tractor.task.TaskPool;
import com.andbase.tractor.utils.LogUtils;
import com.jalvero.gamesdk.alipay.PayResult;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.constants.IndentConstants;
import com.jalvero.gamesdk.dao.UserDao;
import com.jalvero.gamesdk.http.HttpSender;
import com.jalvero.gamesdk.http.response.HttpResponse;
import com.jalvero.gamesdk.util.BIHelper;
import com.jalvero.gamesdk.util.DeviceHelper;
import com.jalvero.gamesdk.util.SpUtil;
import com.jalvero.gamesdk.view.MessageView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * All methods are static. The only state held in this class is messageView, although the payment
 * methods also write the static IndentConstants fields.
 */
public class GYSdkUtil {

    /**
     * Holds the quit dialog that is currently attached, kept across SdkQuit calls so that a second
     * call toggles it instead of stacking another one. Either button sets it back to null, so the
     * next call builds a new dialog. Because the field is static, it keeps its Activity reachable
     * until it is replaced or cleared.
     */
    private static MessageView messageView = null;
    private Context context;

    /**
     * 更新密码
     *
     * @param mContext
     * @param info
     * @param loadListener
     * @param userTag
     */
    public static void updatePass(Context mContext, UserInfo info, LoadListener loadListener, Object userTag) {
        // LinkedHashMap iterates in insertion order, so the parameters are handed to HttpSender in
        // the order they are put here, as in every method below.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        String url = "";
        String usertoken = info.getUsertoken();
        String username = info.getUsername();
        String newpass = info.getNewpass();
        // A null or empty usertoken selects the password-reset endpoint, which is sent username
        // and the old password. A present token selects the mobile-activation endpoint instead,
        // where username goes out as newusername together with uid. Both paths then add
        // newpassword and pos after the branch.
        if (TextUtils.isEmpty(usertoken)) {
            url = "https://api.gamesdk.example/retrieve/updatepwd";
            map.put("username", username);
            map.put("password", info.getUserpass());
        } else {
            url = "https://api.gamesdk.example/sms/mobileactive";
            map.put("usertoken", usertoken);
            map.put("newusername", username);
            map.put("uid", info.getUid());
        }
        map.put("newpassword", newpass);
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());
        HttpSender.instance().post(url, null, map, loadListener, userTag);
    }

    /**
     * 试玩转正
     *
     * @param mContext
     * @param username
     * @param passwprd
     * @param trueName
     * @param idCard
     * @param loadListener
     * @param userTag
     */
    protected static void activies(Context mContext, String username, String passwprd, String trueName, String idCard,
                                   LoadListener loadListener, Object userTag) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Uses the stored guest record from UserDao when one exists. When getShiWan returns null,
        // both uid and token come from SpUtil instead, so the pair always comes from a single
        // source.
        UserDao dao = new UserDao(mContext);
        UserInfo info = dao.getShiWan();
        String uid = info == null ? SpUtil.getInstance(mContext).getUid()
                : info.getUid();
        String token = info == null ? SpUtil.getInstance(mContext).getToken()
                : info.getUsertoken();
        map.put("uid", uid);
        map.put("usertoken", token);
        map.put("newusername", username);
        map.put("newpassword", passwprd);
        // real_name and id_card are sent only as a pair, and the choice depends on trueName alone.
        // A non-null name with a null idCard still puts id_card, with a null value.
        if (trueName != null) {
            map.put("real_name", trueName);
            map.put("id_card", idCard);
        }
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());
        HttpSender.instance().post("https://api.gamesdk.example/guest/active", null, map,
                loadListener, userTag);
    }

    /**
     * 输入测试账号或者邮箱检测绑定状态
     *
     * @param mContext
     * @param username
     * @param bindListener
     * @param userTag
     */
    public static void getBindstatus(Context mContext, String username, LoadListener bindListener, Object... userTag) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());
        // A null username is left out of the body rather than sent as a null value, which leaves
        // pos as the only parameter.
        if (username != null) {
            map.put("username", username);
        }
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/bindstatus",
                null, map, bindListener, userTag);
    }

    /**
     * 根据uid检测绑定状态
     *
     * @param mContext
     * @param uid
     * @param bindListener
     * @param userTag
     */
    public static void getCenterBindstatus(Context mContext, String uid, LoadListener bindListener, Object... userTag) {
        // Same query as getBindstatus but keyed by uid. uid is put unconditionally, even when it
        // is null.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());
        map.put("uid", uid);
        String url = "https://api.gamesdk.example/retrieve/uidgetbindstatus";
        HttpSender.instance().post(url, null, map, bindListener, userTag);
    }

    /**
     * 发送手机验证码
     *
     * @param mContext
     * @param username
     * @param bindListener
     * @param userTag
     */
    protected static void getFoundMsg(Context mContext, String username,
                                      LoadListener bindListener, Object userTag) {
        // The body follows the same rule as getBindstatus, and only the endpoint differs. A null
        // username therefore sends pos alone.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());
        if (username != null) {
            map.put("username", username);
        }
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/sendmsg",
                null, map, bindListener, userTag);
    }

    /**
     * 校验绑定手机返回的验证码
     *
     * @param mContext
     * @param uid
     * @param token
     * @param code
     * @param listener
     * @param userTag
     */
    protected static void VerifyMessage(Context mContext, String uid, String token, String code, LoadListener listener,
                                        Object userTag) {
        // The uid and token pair travels with the code under vcode. The code is sent as given,
        // with no local check of its length or format.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());
        map.put("uid", uid);
        map.put("token", token);
        map.put("vcode", code);
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/verifymsg", null, map,
                listener, userTag);
    }

    /**
     * 重置密码
     *
     * @param mContext
     * @param uid
     * @param token
     * @param pass
     * @param listener
     * @param userTag
     */
    protected static void changePass(Context mContext, String uid,
                                     String token, String pass, LoadListener listener, Object userTag) {
        // Takes the same uid and token parameters as VerifyMessage and adds the new password under
        // password.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());
        map.put("uid", uid);
        map.put("token", token);
        map.put("password", pass);
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/modifypwd",
                null, map, listener, userTag);
    }

    /**
     * 获取邮箱
     *
     * @param mContext
     * @param username
     * @param email
     * @param listener
     */
    protected static void getEmail(Context mContext, String username,
                                   String email, LoadListener listener) {
        // Unlike its neighbours, this call passes no userTag and uses the four-argument post
        // overload.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());
        map.put("username", username);
        map.put("email", email);
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/sendemail",
                null, map, listener);
    }

    //变更绑定手机I

    /**
     * 解绑手机发送验证码
     *
     * @param context
     * @param uid
     * @param mobile
     * @param listener
     */
    public static void removePhoneMessage1(Context context, String uid, String mobile, LoadListener listener) {
        // First step of changing the bound phone: asks the server to send a code to mobile for
        // uid. None of the phone-change, send-code or bind calls in this block add pos.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("mobile", mobile);
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/sendcodeone", null, map, listener);
    }

    /**
     * 解绑手机验证码
     *
     * @param context
     * @param uid
     * @param usertoken
     * @param mobile
     * @param vcodestr
     * @param smstoken
     * @param listener
     */
    public static void verifyPhoneMessage1(Context context, String uid, String usertoken, String mobile, String vcodestr, String smstoken, LoadListener listener) {
        // Submits the code the user typed, sent as vcode, together with the smstoken and usertoken
        // the caller holds, to the verifycodetwo endpoint.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("vcode", vcodestr);
        map.put("mobile", mobile);
        map.put("smstoken", smstoken);
        map.put("usertoken", usertoken);
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/verifycodetwo", null, map, listener);
    }

    // -----------------变更绑定手机II-------------------
    public static void removePhoneMessage2(Context context, String uid, String mobile, LoadListener listener) {
        // Second round of the change. It repeats the send-then-verify pair against sendcodethree
        // and then rebindmobilefour, with the same body shapes as the first round.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("mobile", mobile);
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/sendcodethree", null, map, listener);
    }

    /**
     * The body is identical to verifyPhoneMessage1 and only the endpoint differs, so a change to
     * the field names has to be made in both places.
     */
    public static void verifyPhoneMessage2(Context context, String uid, String usertoken, String mobile, String vcodestr, String smstoken, LoadListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("vcode", vcodestr);
        map.put("mobile", mobile);
        map.put("smstoken", smstoken);
        map.put("usertoken", usertoken);
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/rebindmobilefour", null, map, listener);
    }


    /**
     * 发送验证码
     *
     * @param url
     * @param uid
     * @param mobile
     * @param listener
     * @param userTag
     */
    public static void sendPhoneMessage(String url, String uid, String mobile, LoadListener listener, Object userTag) {
        // The caller chooses the endpoint, so this single body of uid and mobile can serve any
        // send-code URL.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("mobile", mobile);
        HttpSender.instance().post(url, null, map, listener, userTag);
    }

    /**
     * 发送验证码
     *
     * @param uid
     * @param email
     * @param listener
     * @param userTag
     */
    public static void sendChangeEmailMsg(String uid, String email, LoadListener listener, Object userTag) {
        // The email code requests carry appkey from Constants instead of pos.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("email", email);
        map.put("appkey", Constants.APP_KEY);
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/sendemailvcode", null, map, listener, userTag);
    }

    /**
     * 绑定邮箱
     *
     * @param uid
     * @param vcodestr
     * @param smstoken
     * @param listener
     * @param userTag
     */
    public static void bindEmail(String uid, String vcodestr, String smstoken, LoadListener listener, Object userTag) {
        // The smstoken argument is sent under the key emailtoken, and appkey is added as in
        // sendChangeEmailMsg.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("vcode", vcodestr);
        map.put("emailtoken", smstoken);
        map.put("appkey", Constants.APP_KEY);
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/verifyemailcode", null, map, listener, userTag);
    }

    // -----------------绑定手机-------------------
    public static void bindPhoneMessage(String url, String uid, String usertoken, String mobile, String vcodestr, String smstoken, LoadListener listener, Object userTag) {
        // Bind counterpart of sendPhoneMessage. The caller supplies the URL, and the body has the
        // same five fields as the verify calls above.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("vcode", vcodestr);
        map.put("mobile", mobile);
        map.put("smstoken", smstoken);
        map.put("usertoken", usertoken);
        HttpSender.instance().post(url, null, map, listener,
                userTag);
    }

    /**
     * 普通账号注册
     *
     * @param mContext
     * @param username
     * @param passwprd
     * @param trueName
     * @param idCard
     * @param loadListener
     * @param userTag
     */
    public static void userRegister(Context mContext, String username,
                                    String passwprd, String trueName, String idCard,
                                    LoadListener loadListener, Object userTag) {
        // Puts username, password and pos first, then the optional real-name pair on the same rule
        // as activies: both keys go in only when trueName is non-null.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("username", username);
        map.put("password", passwprd);
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());
        if (trueName != null) {
            map.put("real_name", trueName);
            map.put("id_card", idCard);
        }
        HttpSender.instance().post("https://api.gamesdk.example/user/register", null, map,
                loadListener, userTag);

    }

    /**
     * 构建支付请求参数
     *
     * @param orderid
     * @param price
     * @return
     */

    public static String getOrderInfo(String orderid, float price) {
        // Builds the order string as key="value" pairs joined by &, with each value wrapped in
        // double quotes and nothing URL-encoded. The returned text is both the body sent for
        // signing and the prefix of the final pay string, so the two stay identical. For example,
        // orderid A1 and price 6.0f give out_trade_no="A1" and total_fee="6.0".
        String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID"
                + "\"";
        orderInfo += "&";
        orderInfo += "seller_id=" + "\""
                + "seller@gamesdk.example" + "\"";
        orderInfo += "&";
        orderInfo += "out_trade_no=" + "\"" + orderid + "\"";

        orderInfo += "&";
        orderInfo += "subject=" + "\"" + Constants.GAME_NAME + "\"";

        orderInfo += "&";
        // 商品的描述信息
        orderInfo += "body=\"supergame\"";

        orderInfo += "&";
        // The float is appended in its Java string form, so 6 becomes 6.0 and 0.1f becomes 0.1.
        // This field uses the same money value that AliPay sends to the order-create request as an
        // integer number of hundredths.
        orderInfo += "total_fee=" + "\"" + price + "\"";

        orderInfo += "&";
        orderInfo += "notify_url="
                + "\""
                + "https://api.gamesdk.example/trade/notify/alipay"
                + "\"";
        // The remaining fields are constants, so between calls only out_trade_no and total_fee
        // change. subject always comes from Constants.GAME_NAME.
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";

        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&show_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * 发送注册短信
     *
     * @param mContext
     * @param username
     * @param listener
     */
    public static void SMSRegister(Context mContext, String type, String mobile, String username,
                                   LoadListener listener) {
        // mobile and username are each put only when non-null, so the body can be pos alone.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());// 批次
        if (mobile != null) {
            map.put("mobile", mobile);
        }
        if (username != null) {
            map.put("username", username);
        }
        HttpSender.instance().post("https://api.gamesdk.example/sms/send", null, map,
                listener);
    }

    /**
     * 短信验证,包括找回密码和注册的短信校验
     *
     * @param mContext
     * @param token
     * @param mobile
     * @param username
     * @param vcode
     * @param listener
     */
    public static void smsVerfy(Context mContext, String type, String token,
                                String mobile, String username, String vcode, String pwd,
                                LoadListener listener) {
        // token is always put, even when it is null. Each of mobile, username, vcode and pwd is
        // added only when non-null, so callers leave a field out by passing null.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("token", token);
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());// 批次
        if (mobile != null) {
            map.put("mobile", mobile);
        }
        if (username != null) {
            map.put("username", username);
        }
        if (vcode != null) {
            map.put("vcode", vcode);
        }
        if (pwd != null) {
            map.put("pwd", pwd);
        }
        HttpSender.instance().post("https://api.gamesdk.example/sms/verify", null, map,
                listener);
    }

    /**
     * 获取礼包
     *
     * @param uid
     * @param mContext
     * @param listener
     * @param userTag
     */
    public static void getGifts(String uid, Context mContext, LoadListener listener, Object userTag) {
        // The uid travels under the key uuid, and the category, game and type ids come from
        // Constants. postGifts, unlike post, also takes the Context.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uuid", uid);
        map.put("category_id", Constants.CATEGORY_ID);
        map.put("game_id", Constants.GAME_ID);
        map.put("type_id", Constants.TYPE_ID);
        HttpSender.instance().postGifts("http://gifts.gamesdk.example/sdk/categorylist", mContext, null, map,
                listener, userTag);
    }

    /**
     * 获取用户礼包
     *
     * @param uid
     * @param mContext
     * @param listener
     * @param userTag
     */
    public static void getUserGifts(String uid, Context mContext, LoadListener listener, Object userTag) {
        // Same body as getGifts. Only the endpoint differs: uuidlist instead of categorylist.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uuid", uid);
        map.put("category_id", Constants.CATEGORY_ID);
        map.put("game_id", Constants.GAME_ID);
        map.put("type_id", Constants.TYPE_ID);
        HttpSender.instance().postGifts("http://gifts.gamesdk.example/sdk/uuidlist", mContext, null, map,
                listener, userTag);
    }

    /**
     * 获取banner
     *
     * @param listener
     * @param userTag
     */
    public static void getBanner(LoadListener listener, Object userTag) {
        // Needs no user data: the body is only appkey and slug from Constants.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("appkey", Constants.APP_KEY);
        map.put("slug", Constants.SLUG);
        HttpSender.instance().post("https://api.gamesdk.example/ball/index", null, map, listener, userTag);
    }

    /**
     * 领取礼包
     *
     * @param uid
     * @param key
     * @param pos_id
     * @param listener
     * @param userTag
     */
    public static void receiveGift(String uid, String key, String pos_id, LoadListener listener, Object userTag) {
        // pos_id is sent under the key secret, and the request goes through HttpSender.receiveGift
        // rather than post.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uuid", uid);
        map.put("key", key);
        map.put("secret", pos_id);
        HttpSender.instance().receiveGift("http://gifts.gamesdk.example/general/get", null, map, listener, userTag);
    }

    /**
     * 验证身份证1
     *
     * @param uid
     * @param listener
     * @param userTag
     */
    public static void checkoutIDVerify(String uid, LoadListener listener, Object userTag) {
        // Shares its endpoint with verifyID. This call sends type 1 and no name or number, while
        // verifyID sends real_name and id_card and no type, so the two requests differ only in
        // their fields.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("appkey", Constants.APP_KEY);
        map.put("type", 1);
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/bindidcard", null, map, listener, userTag);
    }

    /**
     * 验证身份证2
     *
     * @param uid
     * @param name
     * @param idCard
     * @param listener
     * @param userTag
     */
    public static void verifyID(String uid, String name, String idCard, LoadListener listener, Object userTag) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("appkey", Constants.APP_KEY);
        map.put("real_name", name);
        map.put("id_card", idCard);
        HttpSender.instance().post("https://api.gamesdk.example/retrieve/bindidcard", null, map, listener, userTag);
    }

    /**
     * @param mContext
     * @param callback
     */
    // guest/register 注册

    protected static void  guestLogin(Context mContext, LoadListener callback) {
        // Guest registration sends pos alone and passes no userTag.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());// 批次
        HttpSender.instance().post("https://api.gamesdk.example/guest/register", null, map, callback);
    }

    /**
     * @param mContext
     * @param username
     * @param password
     * @param callback
     */
    // user/login 登录
    public static void userLogin(Context mContext,  String username,
                                 String password, LoadListener callback) {
        // username and password are put exactly as given. Nothing in this method transforms them
        // before the post.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("username", username);
        map.put("password", password);
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());// 批次
        HttpSender.instance().post("https://api.gamesdk.example/user/login", null, map, callback);
    }

    /**
     * @param mContext
     * @param uid
     * @param usertoken
     * @param callback
     */
    // user/autologin 登录(初始化)
    protected static void autoLogin(Context mContext,String uid, String usertoken, LoadListener callback, Object userTag) {
        // Re-login from a stored uid and usertoken pair plus pos. No password is needed.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("usertoken", usertoken);
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());// 批次
        HttpSender.instance().post("https://api.gamesdk.example/user/autologin", null, map, callback, userTag);
    }

    /**
     * 微信登录自动登录
     *
     * @param uid
     * @param callback
     * @param userTag
     */
    protected static void wxAutoLogin(Context mContext,String uid, LoadListener callback, Object userTag) {
        // Checks a WeChat-linked session by uid and Constants.APP_ID against the login host, not
        // by usertoken.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("appid", Constants.APP_ID);
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());
        HttpSender.instance().post("https://login.gamesdk.example/bindwx/checkexpire", null, map, callback, userTag);
    }

    /**
     * 微信支付
     *
     * @param money
     * @param uid
     * @param extString
     * @param wxapi
     * @param sb
     * @param req
     */
    public static void wxPay(final SDKActivity context, float money, String extString,
                             final IWXAPI wxapi, final StringBuffer sb, final PayReq req, final JalveRoPayCallBack callBack, String uid) {
        // Shared payment state is reset before any request. indentNum is cleared, so a failed
        // order leaves it empty rather than holding the previous order number, and money and uid
        // are recorded alongside it.
        IndentConstants.indentNum = "";
        IndentConstants.money = money;
        IndentConstants.userId = uid;
        BIHelper.onSetEvent(context, 1, "start_weixin_pay", uid);
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("appid", Constants.APP_ID);
        // The amount goes out as an integer number of hundredths. A money of 12.5 becomes 1250,
        // and the int cast drops any fraction left after the multiply, so 0.999 becomes 99.
        map.put("money", "" + (int) (money * 100));
        map.put("paytype", "wxpay");
        map.put("body", Constants.GAME_NAME);
        map.put("pos", DeviceHelper.getInstance(context).getPiciNo());
        // pass_param is omitted when extString is null or empty.
        if (!TextUtils.isEmpty(extString))
            map.put("pass_param", extString);
        HttpSender.instance().post("https://api.gamesdk.example/trade/order/create", null, map,
                new LoadListenerImpl(context, "正在请求") {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        HttpResponse httpResponse = (HttpResponse) result;
                        String response = httpResponse.string();
                        try {
                            JSONObject json = new JSONObject(response);
                            // status must be the string success. If the key is missing, getString
                            // throws and the outer catch reports PAY_FAIL.
                            if (json.getString("status").equals("success")) {
                                // Each PayReq field comes from a response key, and getString
                                // throws on any missing key, so a partial response also ends in
                                // PAY_FAIL. sb collects prepay_id and sign as a readable trace.
                                req.appId = json.getString("appid");
                                req.partnerId = json.getString("partnerid");
                                req.prepayId = json.getString("prepayid");
                                req.packageValue = json.getString("package");
                                req.nonceStr = json.getString("noncestr");
                                req.timeStamp = json.getString("timestamp");
                                sb.append("prepay_id\n" + req.prepayId + "\n\n");
                                // indentNum takes the server's sn before the request is handed to
                                // WeChat, so IndentConstants holds this order number while the
                                // payment is in progress.
                                IndentConstants.indentNum = json.getString("sn");
                                if (req.prepayId == null) {
                                    callBack.onFinished(Constants.PAY_FAIL);
                                } else {
                                    req.sign = json.getString("sign");
                                    sb.append("sign\n" + req.sign + "\n\n");
                                    LogUtils.d("支付参数 req.appId = " + req.appId);
                                    // registerApp uses the appId from this response, then sendReq
                                    // hands the filled PayReq to the WeChat app. The payment
                                    // outcome does not come back through callBack in this method.
                                    wxapi.registerApp(req.appId);
                                    wxapi.sendReq(req);
                                }
                            } else {
                                // The failure message is read from the key "0" and shown, and
                                // errorno -1 additionally calls TOActive on the activity.
                                // callBack.onException fires, carrying that same message, only
                                // when reading errorno throws.
                                String msg = json.getString("0");
                                context.toast(msg);
                                try {
                                    if (json.getInt("errorno") == -1) {
                                        context.TOActive();
                                    }
                                } catch (Exception e) {
                                    callBack.onException(new Exception(msg));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onFinished(Constants.PAY_FAIL);
                        }
                    }

                    @Override
                    public void onFail(Object result) {
                        // A network failure shows a toast and reports through
                        // callBack.onException, both with the same text.
                        super.onFail(result);
                        context.toast("网络连接失败，请重试");
                        callBack.onException(new Exception("网络连接失败，请重试"));
                    }
                });

    }

    /**
     * 支付宝支付
     *
     * @param context
     * @param money
     * @param productname
     * @param uid
     * @param extString
     * @param paycallback
     * @param userTag
     */
    protected static void AliPay(final Activity context, final float money, String productname,
                                 String uid, String extString, final JalveRoPayCallBack paycallback,
                                 Object userTag) {
        // Resets IndentConstants the same way as wxPay. Unlike wxPay, the order request carries no
        // appid or body, and the BI event is logged after the map is built.
        IndentConstants.indentNum = "";
        IndentConstants.money = money;
        IndentConstants.userId = uid;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("money", "" + (int) (money * 100));
        map.put("paytype", "alipay");
        map.put("pos", DeviceHelper.getInstance(context).getPiciNo());
        if (!TextUtils.isEmpty(extString))
            map.put("pass_param", extString);
        BIHelper.onSetEvent(context, 1, "start_alipay", uid);
        // Three stages run in nested callbacks: order creation here, signing of the order string
        // by the rsasign endpoint, then the PayTask in alipaySdk. Each stage starts only from the
        // previous stage's onSuccess, so a failure at any stage stops the chain there.
        HttpSender.instance().post("https://api.gamesdk.example/trade/order/create", null, map, new LoadListenerImpl() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                HttpResponse httpResponse = (HttpResponse) result;
                String response = httpResponse.string();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("status")) {
                        if (json.getString("status").equals("success")) {
                            final String orderid = json.getString("sn");
                            IndentConstants.indentNum = orderid;
                            LogUtils.d("------------########atest sn is:" + orderid);
                            // getOrderInfo is called with the server's sn, so out_trade_no matches
                            // the order that was just created. The same params string is posted
                            // for signing and later extended into the pay string.
                            final String params = getOrderInfo(orderid, money);
                            // This post passes the order string itself rather than a map.
                            HttpSender.instance().post("https://api.gamesdk.example/trade/notify/rsasign", null,
                                    params, new LoadListenerImpl() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            super.onSuccess(result);
                                            HttpResponse httpResponse = (HttpResponse) result;
                                            String response = httpResponse.string();
                                            try {
                                                JSONObject js = new JSONObject(response);
                                                if (js.getString("status").equals("success")) {
                                                    String sign = js.getString("sign");
                                                    String info = params;
                                                    try {
                                                        // The signature is URL-encoded before it is quoted
                                                        // into the pay string, so a+b/= becomes a%2Bb%2F%3D.
                                                        // If UTF-8 were unsupported, the raw sign would be
                                                        // used unchanged.
                                                        sign = URLEncoder.encode(sign, "UTF-8");
                                                    } catch (UnsupportedEncodingException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // For that sign the tail added is
                                                    // &sign="a%2Bb%2F%3D"&sign_type="RSA", with
                                                    // getSignType supplying the last pair.
                                                    info += "&sign=\"" + sign + "\"&" + getSignType();
                                                    LogUtils.e("ali start pay");
                                                    alipaySdk(context, info, new LoadListenerImpl() {
                                                        @Override
                                                        public void onLoading(Object result) {
                                                            super.onLoading(result);
                                                            LogUtils.d("alipay onLoading");
                                                        }

                                                        @Override
                                                        public void onSuccess(Object result) {
                                                            // Success is passed on as PAY_SUCCESS, with no
                                                            // further server check in this method.
                                                            super.onSuccess(result);
                                                            LogUtils.d("alipay onSuccess");
                                                            paycallback.onFinished(Constants.PAY_SUCCESS);
                                                        }

                                                        @Override
                                                        public void onFail(Object result) {
                                                            super.onFail(result);
                                                            // The result here is the PayResult that alipaySdk
                                                            // hands to notifyFail, and its status string chooses
                                                            // between cancel and fail.
                                                            PayResult payResult = (PayResult) result;
                                                            String resultStatus = payResult.getResultStatus();
                                                            // "6001"代表用户取消支付，其余视为支付失败
                                                            if (resultStatus.equals("6001")) {
                                                                paycallback.onFinished(Constants.PAY_CANCEL);
                                                            } else {
                                                                paycallback.onFinished(Constants.PAY_FAIL);
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    paycallback.onFinished(Constants.PAY_FAIL);
                                                }

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                // A parse error in the sign response shows a toast
                                                // and reports PAY_FAIL.
                                                Toast.makeText(context, "Failure calling remote service", Toast.LENGTH_SHORT)
                                                        .show();
                                                paycallback.onFinished(Constants.PAY_FAIL);
                                            }
                                        }

                                        @Override
                                        public void onFail(Object result) {
                                            super.onFail(result);
                                            // A failure of the signing request passes the
                                            // listener's result, cast to Exception, to
                                            // onException.
                                            paycallback.onException((Exception) result);
                                        }


                                    }, userTag);

                        } else {
                            // If an order-create failure carries errorno, the server's message
                            // from the key "0" is shown, and errorno -1 first calls TOActive,
                            // which requires context to be an SDKActivity. Without errorno, the
                            // status value is shown and the activity is finished.
                            if (json.has("errorno")) {
                                try {
                                    if (json.getInt("errorno") == -1) {
                                        ((SDKActivity) context).TOActive();
                                    }
                                    Toast.makeText(context, json.getString("0"), Toast.LENGTH_LONG).show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, "获取支付订单失败--status=" + json.getString("status"),
                                        Toast.LENGTH_LONG).show();
                                context.finish();
                            }
                        }
                    }
                } catch (Exception e1) {
                    // Any exception while reading the order response, including a missing sn,
                    // reports PAY_FAIL.
                    paycallback.onFinished(Constants.PAY_FAIL);
                }
            }

            @Override
            public void onFail(Object result) {
                super.onFail(result);
                paycallback.onException((Exception) result);
            }
        }, userTag);
    }

    /**
     * 支付宝第三方
     *
     * @param activity
     * @param payInfo
     * @param listener
     */
    public static void alipaySdk(final Activity activity, final String payInfo, LoadListener listener) {
        LogUtils.e("------param is:" + payInfo);
        // PayTask.pay blocks until the Alipay flow ends, so it runs inside a TaskPool Task. The
        // Task's notify methods hand the PayResult to listener.
        TaskPool.getInstance().execute(new Task(activity, listener) {

            @Override
            public void onRun() {
                final PayTask payTask = new PayTask(activity);
                String result = payTask.pay(payInfo);
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                LogUtils.d("result code = " + resultStatus);
                // TextUtils.equals accepts a null status, which fails both comparisons and falls
                // through to notifyFail.
                if (TextUtils.equals(resultStatus, "9000")) {
                    notifySuccess(payResult);
                } else {
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        notifyLoading(payResult);
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        notifyFail(payResult);
                    }
                }
            }

            @Override
            public void cancelTask() {

            }
        });
    }

    /**
     * 检查支付宝账户是否存在
     *
     * @param activity
     * @param listener
     */
    public static void checkAccount(final Activity activity, LoadListener listener) {
        // Runs Alipay's account check off the calling thread. The listener gets notifySuccess or
        // notifyFail with a null result, so callers learn the outcome from which method fires, not
        // from the result value.
        TaskPool.getInstance().execute(new Task(activity, listener) {

            @Override
            public void onRun() {
                final PayTask payTask = new PayTask(activity);
                boolean isExist = payTask.checkAccountIfExist();
                if (isExist) {
                    notifySuccess(null);
                } else {
                    notifyFail(null);
                }


            }

            @Override
            public void cancelTask() {

            }
        });
    }

    private static String getSignType() {
        // This fixed pair is appended last to the pay string in AliPay, after the sign pair.
        return "sign_type=\"RSA\"";
    }

    /**
     * 微信登录
     *
     * @param code
     * @param mContext
     */
    public static void wxLogin(String code, Context mContext, LoadListener listener) {
        // Sends the WeChat authorization code with time and appid from Constants. getWXLogin,
        // unlike post, also takes the Context.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("time", Constants.TIME);
        map.put("appid", Constants.APP_ID);
        map.put("code", code);
        HttpSender.instance().getWXLogin("https://login.gamesdk.example/bindwx/sdk", mContext, null, map, listener);
    }

    /**
     * 登录跳转意图
     *
     * @param context
     * @param isLandScape
     * @param isBgTransparent
     */
    protected static Intent getLoginIntent(Context context, boolean isLandScape,
                                           boolean isBgTransparent) {
        // Each Intent builder below targets SDKActivity and sets a functioncode extra from
        // Constants, the only extra that all of them share. Key spellings such as screenorietion
        // must stay exactly as written for the receiving side to find them.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screenorietion", isLandScape);
        bundle.putBoolean("logintransparent", isBgTransparent);

        bundle.putInt("functioncode", Constants.FUNC_CODE_LOGIN);

        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 登录跳转意图，带微信appid、appsecret
     *
     * @param context
     * @param isLandScape
     * @param isBgTransparent
     * @param appId
     * @param appSecret
     * @return
     */
    protected static Intent getLoginIntent(Context context, boolean isLandScape,
                                           boolean isBgTransparent, String appId, String appSecret) {
        // Same as the three-argument version plus WX_APPID and WX_APPSECRET, which are put even
        // when they are null.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screenorietion", isLandScape);
        bundle.putBoolean("logintransparent", isBgTransparent);
        bundle.putInt("functioncode", Constants.FUNC_CODE_LOGIN);
        bundle.putString("WX_APPID", appId);
        bundle.putString("WX_APPSECRET", appSecret);
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 支付跳转意图
     *
     * @param context
     * @param money
     * @param productname
     * @param uid
     * @param extString
     * @param isLandScape
     * @param isBgTransparent
     * @return
     */
    protected static Intent getPayIntent(Context context, float money, String productname,
                                         String uid, String extString, boolean isLandScape, boolean isBgTransparent) {
        // money is stored as a float extra, and extstring is stored as an empty string when
        // extString is null or empty, so that extra is never null. productname and uid are stored
        // as given.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screenorietion", isLandScape);
        bundle.putBoolean("logintransparent", isBgTransparent);
        bundle.putInt("functioncode", Constants.FUNC_CODE_PAY);
        bundle.putFloat("payprice", money);
        bundle.putString("payproductname", productname);
        bundle.putString("uid", uid);
        bundle.putString("extstring", TextUtils.isEmpty(extString) ? "" : extString);
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 切换账号跳转意图
     *
     * @param context
     * @return
     */
    protected static Intent getChangeAccountIntent(Context context) {
        // Carries only functioncode, with no orientation, transparency or user extras.
        Bundle bundle = new Bundle();
        bundle.putInt("functioncode",
                Constants.FUNC_CODE_CHANGEACCOUNT);
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * 个人中心跳转意图，带微信appid、appsecret
     *
     * @param context
     * @param userinfo
     * @param appId
     * @param appSecret
     * @return
     */
    protected static Intent getCenterIntent(Context context, UserInfo userinfo, String appId, String appSecret) {
        // userinfo must be non-null, because all four user fields are read from it. usertype goes
        // in as an int, and the other three go in as strings under Constants keys.
        Bundle bundle = new Bundle();
        bundle.putInt("functioncode", Constants.FUNC_CODE_CENTER);
        bundle.putString(Constants.USERID, userinfo.getUid());
        bundle.putString(Constants.USERTOKEN, userinfo.getUsertoken());
        bundle.putString(Constants.USERNAME, userinfo.getUsername());
        bundle.putInt(Constants.USERTYPE, userinfo.getUsertype());
        bundle.putString("WX_APPID", appId);
        bundle.putString("WX_APPSECRET", appSecret);
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 个人中心跳转意图
     *
     * @param context
     * @param userinfo
     * @return
     */
    protected static Intent getCenterIntent(Context context, UserInfo userinfo) {
        // Same four user extras as the overload above, without the two WX keys.
        Bundle bundle = new Bundle();
        bundle.putInt("functioncode", Constants.FUNC_CODE_CENTER);
        bundle.putString(Constants.USERID, userinfo.getUid());
        bundle.putString(Constants.USERTOKEN, userinfo.getUsertoken());
        bundle.putString(Constants.USERNAME, userinfo.getUsername());
        bundle.putInt(Constants.USERTYPE, userinfo.getUsertype());
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 礼包跳转意图
     *
     * @param context
     * @param userinfo
     * @return
     */
    protected static Intent getGiftsIntent(Context context, UserInfo userinfo) {
        // Same four user extras as getCenterIntent, with FUNC_CODE_GIFTS as the function code
        // instead.
        Bundle bundle = new Bundle();
        bundle.putInt("functioncode", Constants.FUNC_CODE_GIFTS);
        bundle.putString(Constants.USERID, userinfo.getUid());
        bundle.putString(Constants.USERTOKEN, userinfo.getUsertoken());
        bundle.putString(Constants.USERNAME, userinfo.getUsername());
        bundle.putInt(Constants.USERTYPE, userinfo.getUsertype());
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 获取订单列表
     *
     * @param mContext
     * @param uid
     * @param userTag
     */
    public static void userIndentInfo(Context mContext, String uid, LoadListener callBack, Object userTag) {
        // The order list is fetched with get rather than post, with uid and pos as its parameters.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("uid", uid);
        map.put("pos", DeviceHelper.getInstance(mContext).getPiciNo());
        HttpSender.instance().get("https://api.gamesdk.example/user/orderlist", null,
                map, callBack, userTag);
    }

    protected static void SdkQuit(final Activity context, Boolean isLandScape) {
        // MATCH_PARENT in both directions makes the dialog cover the whole content area.
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A new dialog is built when none exists or when the saved one belongs to a different
        // Activity. Otherwise the existing one flips between VISIBLE and GONE, so a second call on
        // the same Activity hides it again.
        if (messageView == null || messageView.getContext() != context) {
            messageView = new MessageView(context, new MessageView.OnMessageClickListener() {

                @Override
                public void onCancleClick() {
                    // Cancel hides the view and drops the reference, so the next call builds and
                    // adds a fresh dialog instead of showing this one again.
                    messageView.setVisibility(View.GONE);
                    messageView = null;

                }

                @Override
                public void OnOkClick() {
                    // OK clears the reference before finishing the Activity, so no later call
                    // toggles a dialog that belongs to a finished Activity.
                    messageView = null;
                    context.finish();

                }
            });
            messageView.paytag.setText("友情提示！");
            messageView.resoult.setText("您确定要退出游戏吗？");
            // addContentView layers the dialog above the Activity's existing content instead of
            // replacing it.
            context.addContentView(messageView, par);
        } else {
            if (messageView.getVisibility() == View.GONE) {
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }
        }

    }

}
