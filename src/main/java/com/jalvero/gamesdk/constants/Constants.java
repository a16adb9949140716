/*
 * Gathers the values shared across the SDK: server addresses built by appending paths to BASEURI,
 * response and error codes, key names for intents and callbacks, and function codes that pick a
 * page entry. It also keeps non-final static fields that other code sets at run time and reads in
 * place. The parsers compare the response "status" against RESPONSE_OK, and ConfigBean carries
 * server values for the same features as the switches, IDs and SDK_VERSION kept here. Because
 * these mutable fields are static, every part of the process sees one shared copy.
 */
package com.jalvero.gamesdk.constants;

import android.graphics.Color;

import com.jalvero.gamesdk.SDKActivity;

public class Constants {
	/**
	 * Ends with a slash, so endpoints append a bare path: BASEURI+"hook/start" gives the base
	 * followed directly by hook/start.
	 */
	public static final String BASEURI = "https://mapi.platform.example/"; 
	public static final String UID = "uid";
	public static final String FUNCTION_CODE = "functioncode";//页面入口标记
	public static final String GETTIMEURI = BASEURI+"hook/gettime";
	public static final String GUEST_LOGIN_URI = BASEURI+"guest/register";
	public static final String GLOALURI = BASEURI+"hook/start";//初始化接口
	public static final String AUTO_LOGIN_URI = BASEURI+"user/autologin";//自动登录
	public static final String USER_LOGIN_URI = BASEURI+"user/login";//用户登录
	public static final String USER_REGISTER_URI = BASEURI+"user/register";//用户注册
	public static final String USER_ACTIVE_URI = BASEURI+"guest/active";//用户送激活
	public static final String USER_REGISTER_SMS_URI = BASEURI+"sms/send";//用户注册短信验证
	public static final String USER_CHANGE_PASSWORD = BASEURI+"/user/setNewPwd";//用户修改密码
	//界面回调
	public static final String ACTIVITY_CALLBACK = "callback";
	//支付宝回调
	public static final String ALISIGN = BASEURI+"trade/notify/rsasign";//支付后台返回
	public static final String GET_ORDER_ID = BASEURI+"trade/order/create";//获取订单号
	public static final String GET_UPP_ORDER_ID = BASEURI+"trade/unionpay";//获取银联待签名订单号
	public static final String PAY_PRICE = "payprice";
	public static final String PAY_PRODUCTNAME = "payproductname";
	public static final String PAY_EXT_STRING = "extstring";
	/**
	 * Non-final flag that starts at false and is shared by whichever code sets and reads it.
	 */
	public static boolean WX_CALLBACK_RESULT = false;
	/**
	 * Payment result codes are 0 for success, 1 for failure, -1 for cancel and -2 for in progress;
	 * TransactionInfo.parseJson marks every listed order with PAY_SUCCESS.
	 */
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_FAIL = 1;//支付失败
	public static final int PAY_CANCEL = -1;//支付取消
	public static final int PAY_RUNING =-2;

	/**
	 * User type codes run from 1 to 7 and are all distinct.
	 */
	public static final int USER_TYPE_NORMAL = 1;//普通用户
	public static final int USER_TYPE_SHIWAN = 2;//试玩用户
	public static final int USER_TYPE_PHONELOGIN = 3;//手机登录

	public static final int USER_TYPE_SHIWAN2NORMAL = 4;//试玩转普通
	public static final int USER_TYPE_PINGTAI = 5;//平台登录

	public static final int USER_TYPE_PHONE2NORMAL = 6;//手机转普通

	public static final int USER_TYPE_WX = 7; //微信

	public static final String REQUEST_PHONE_URI = BASEURI+"retrieve/sendcode";//获取验证码绝对地址
	public static final String VERIFY_DOUND__MESSAGE_URI = BASEURI+"retrieve/verifymsg";//验证短信地址
	public static final String VERIFY_MESSAGE_URI1 = BASEURI+"retrieve/verifycodetwo";//验证码申请密码
	public static final String DOUND_SEND_MESSAGE_URI =BASEURI+"retrieve/sendmsg";//发送短信地址
	public static final String REQUEST_PHONE_ONE_URI = BASEURI+"retrieve/sendcodeone";//获取激活码绝对地址
	public static final String PHONE_ACTIVE = BASEURI+"sms/mobileactive";//手机激活地址

	/**
	 * Resolves to the same path as REQUEST_PHONE_ONE_URI, so editing only one of the two makes
	 * them point to different addresses.
	 */
	public static final String REQUEST_MESSAGE_URI1 = BASEURI+"retrieve/sendcodeone";
	public static final String REQUEST_MESSAGE_URI2 = BASEURI+"retrieve/sendcodethree";
	public static final String VERIFY_MESSAGE_URI2 = BASEURI+"retrieve/rebindmobilefour";
	public static final String GET_BIND_STATUS_URI = BASEURI+"retrieve/bindstatus";//获取当前登录用户名绑定手机和邮箱的状态
	public static final String GET_UID_BIND_STATUS_URI = BASEURI+"retrieve/uidgetbindstatus";//获取当前登录用户名绑定手机和邮箱的状态
	public static final String SEND_EMAIL_URI = BASEURI+"retrieve/sendemail";//手机解绑以后通过邮箱找回的时候发送邮件
	public static final String SEND_BINDEMAIL_URL = BASEURI+"retrieve/sendemailvcode";//手机解绑以后绑定邮箱的时候发的验证码
	public static final String CUSTOMER_INFO = BASEURI+"info/ResetPasswordInfo";//联系客服，获取客服地址
	public static final String BIND_PHONE_URI = BASEURI+"retrieve/bindmobile";//重新绑定手机的接口
	public static final String BIND_EMAIL_URL = BASEURI+"retrieve/verifyemailcode"; //绑定邮箱
	public static final String BINDIDCARD_URL = BASEURI+"retrieve/bindidcard";//绑定证件号
	public static final String UPDATE_PASS = BASEURI+"retrieve/updatepwd";//手机解绑以后重新设置密码接口
	//邮箱找回密码修改密码

	public static final String CHANGE_PASS_URI = BASEURI+"retrieve/modifypwd";

	//获取充值订单
	public static final String USER_INDENT_INFO = BASEURI+"user/orderlist";
	public static final String APP_ACTIVE_NOTIFY = BASEURI+"user/active";
	public static final String APP_ACTIVE_OUT_NOTIFY = BASEURI + "user/end";
	/**
	 * This address and those through USER_HELP, plus GIFTBANNER_URL, the three gift-center
	 * addresses and SERVICE_URL, are full literals rather than BASEURI paths, so changing BASEURI
	 * does not move them.
	 */
	public static final String WXLOGIN_URL = "https://ptlogin.platform.example/bindwx/sdk";//微信登陆接口地址
	public static final String WXAUTOLOGIN_URL = "https://ptlogin.platform.example/bindwx/checkexpire";//微信自动登录接口地址
	public static final String USER_HELP = "http://static.platform.example/sj/mobile2/msic/faq/";
	public static final String USER_SMS_VERIFY = BASEURI+"sms/verify";//短信验证接口

	public static final String GIFTBANNER_URL="http://mapi.platform.example/ball/index"; //礼包广告条
	public static final String GIFTS_URL="http://rest.giftcenter.example/sdk/categorylist"; //礼包列表
	public static final String USER_GIFTS_URL="http://rest.giftcenter.example/sdk/uuidlist";//领取礼包列表
	public static final String RECEIVE_GIFTS_URL="http://rest.giftcenter.example/general/get";//获取礼包

	public static final String SERVICE_URL = "http://kf.platform.example/m";//客服地址
	public static final String SERVICE_URL2000 = BASEURI+"misc/kf/listquestion";//客服地址




	//**********服务器返回错误类型
	public static final int RESPONSE_USERUNEXIST = 4000000;//用户名不存在
	/**
	 * Server error codes form one consecutive block, from 4000000 on the line above up to 4000019.
	 */
	public static final int RESPONSE_USERWITHOUTPHONE = 4000001;//用户名没有绑定手机号码
	public static final int RESPONSE_SMSSENDFAIL = 4000002;//短信发送失败
	public static final int RESPONSE_PWDERROR = 4000003;//密码错误
	public static final int RESPONSE_PHONEUSERD = 4000004;//手机号已注册
	public static final int RESPONSE_USEREXIST = 4000005; //手机号对应的用户不存在
	public static final int RESPONSE_OLDPWDWRONG = 4000006;//原密码错误
	public static final int RESPONSE_VCODEUSED = 4000007;//验证码已使用
	public static final int RESPONSE_VCODEFAIL = 4000008;//验证码错误
	public static final int RESPONSE_PWDCHANGEFAIL = 4000009;//密码修改失败
	public static final int RESPONSE_PHONENUMWRONG= 4000010;//手机号错误
	public static final int RESPONSE_USERFORMATWRONG= 4000011;//用户名格式错误
	public static final int RESPONSE_VALIDATEFAIL= 4000012;//验证失败
	public static final int RESPONSE_PHONEUNEXIST = 4000013;//手机号码不存在
	public static final int RESPONSE_AUTOLOGINFAIL = 4000014;//自动登录失败

	public static final int RESPONSE_EMAILUSED = 4000015;//邮箱号码已经使用 （绑定邮箱的时候）
	public static final int RESPONSE_EMAILDENIED= 4000016;//邮箱格式不支持
	public static final int RESPONSE_EMAILWRONG = 4000017;//邮箱地址非法
	public static final int RESPONSE_TYPEFAIL = 4000018;//游戏的类型不能匹配

	public static final int RESPONSE_SYNCUCENTERFAIL = 4000019;//用该简单密码登录被拦截
	//**********服务器返回错误类型
	//**********服务器返回ALISIGN状态标识
	public static final String RESPONSE_ERROR = "errorno";//错误的返回
	/**
	 * Matched with case-sensitive equals against the trimmed "status" value when ConfigBean and
	 * TransactionInfo parse a response; any other text takes their non-success branch.
	 */
	public static final String RESPONSE_OK = "success";//正确的返回
	/**
	 * These three are message texts rather than codes.
	 */
	public static final String RESPONSE_NETWORKEXCEPTION = "网络访问出现异常";//网络访问异常
	public static final String RESPONSE_SERVERDATAEXCEPTION = "服务器返回数据格式有问题";//数据格式错误
	public static final String RESPONSE_WITHOUTSERCERDATA = "服务器没有返回任何数据";//服务器没有返回数据
	//**********服务器返回ALISIGN状态标识
	//**********自定义错误标识
	public static final int RESPONSE_ALISIGN_SUCCESS = 0;//成功
	/**
	 * SDK-side codes use separate ranges: 0 and 100001 to 100013 here and below, then 200000 to
	 * 200002, apart from the 4000000 server block.
	 */
	public static final int RESPONSE_ALISIGN_WITHOUTACCESSTOKEN= 100001;//AccessToken错误或过期
	public static final int RESPONSE_ALISIGN_WITHOUTAPPKEY =100002;//缺少APPkey或APPkeysercret
	public static final int RESPONSE_ALISIGN_NOPOST = 100003;//未使用post提交
	public static final int RESPONSE_ALISIGN_ACCESSTOKENERROR = 100004;//ACCESSTOKEN不正确
	public static final int RESPONSE_ALISIGN_INTERFACEERROR  = 100005;//该接口未开放

	public static final int RESPONSE_LOGINEXCEPTION = 100006;//登录接口返回错误
	public static final int RESPONSE_GETORDERIDEXCEPTION =100007;//获取订单号失败


	/**
	 * Non-final and true by default, so other code can switch it at run time.
	 */
	public static boolean ENVIRONMENT = true;//环境变量值
	public static final int RESPONSE_SMS_SENDEXCEPTION =100008;//验证码接口获取失败
	public static final int RESPONSE_SMS_VALIDAATEERROR = 100009;//验证码短信验证失败
	public static final int RESPONSE_PWD_FINDERROR = 100010;//重置密码失败
	public static final int RESPONSE_ORDER_QUERY = 100011;//查询充值记录失败
	public static final int RESPONSE_SMS_LOGIN = 100012;//免密码登陆
	public static final int RESPONSE_AUTO_LOGIN = 100013;//自动登录
	public static final int RESPONSE_INITEXCEPTION =200000;//Hook异常
	public static final int RESPONSE_INITFINISHEXCEPTION = 200001;//OpenActivity异常
	public static final int RESPONSE_USERUPDATEEXCEPTION = 200002;//用户界面部分更新id为升级提示




	//**********自定义错误标识
	//切换回调
	public static final String GYSDK_CALLBACK_ACTION = "com.jalvero.gamesdk.callback";//SDK回调的value
	//登录回调(提供开发者使用)
	public static final String GYSDK_CALLBACK_STR_RESULT = "GYSDK_CALLBACK_STR_RESULT";
	//回调的code
	public static final String GYSDK_CALLBACK_PAY_CODE = "GYSDK_CALLBACK_PAY_CODE";
	//回调状态的信息
	public static final String GYSDK_CALLBACK_STR_MSG = "GYSDK_CALLBACK_STR_MSG";
	//回调登录相关信息
	public static final String GYSDK_CALLBACK_STR_TYPE = "GYSDK_CALLBACK_STR_TYPE";
	//标记回调状态为登录还是支付
	public static final int GYSDK_CALLBACK_TYPE_LOGIN = 0;
	/**
	 * The callback type values 0 and 1 tell a login callback from a pay callback; LOGIN_FAIL below
	 * uses 0 with a separate meaning.
	 */
	public static final int GYSDK_CALLBACK_TYPE_PAY = 1;
	//回调登录成功时返回的用户相关信息
	public static final String GYSDK_CALLBACK_STR_USERINFO = "GYSDK_CALLBACK_STR_USERINFO";

	public static final int LOGIN_FAIL = 0;

	/**
	 * Page-entry function codes: the last three derive from FUNC_CODE_LOGIN, giving 2002, 2003 and
	 * 2004, so they shift together if 2000 changes, while FUNC_CODE_PAY stays a literal 2001.
	 */
	public static final int FUNC_CODE_LOGIN = 2000; //登录
	public static final int FUNC_CODE_PAY = 2001; //支付
	public static final int FUNC_CODE_CENTER = FUNC_CODE_LOGIN + 2;// 用户
	public static final int FUNC_CODE_GIFTS=FUNC_CODE_LOGIN + 3;//礼包
	public static final int FUNC_CODE_CHANGEACCOUNT = FUNC_CODE_LOGIN + 4;// ac

	/**
	 * Single static reference to an SDKActivity, null until other code assigns it, and every
	 * reader sees the same one.
	 */
	public static SDKActivity sdkActivity = null;

	//**********登陆相关
	public static final String IS_LOGIN_BG_TRANSPARENT = "logintransparent";
	public static final String IS_SCREEN_ORIENTATION_LANDSCAPE = "screenorietion";// 横屏
	/**
	 * Starts at 0 until other code assigns it.
	 */
	public static long TIME;//服务器返回的客户端时间
	/**
	 * These are defaults that hold until other code overwrites them: the two pay switches and the
	 * login switch start on, while the float-ball, gift-center and id-verify switches start off.
	 * ConfigBean fields aliStatus, wxStatus, wxLoginStatus, ball, welfare and idVerify carry
	 * comments naming the same features.
	 */
	public static boolean ALIPAYENABLE = true;//支付宝支付开关
	public static boolean WXPAYENABLE = true;//微信支付开关
	public static boolean WXLOGINENABLE = true;//微信登陆开关
	public static boolean FLOATBALL_ENABLE = false;//悬浮球开关
	public static boolean GIFTS_ENABLE = false;//礼包中心开关
	public static boolean IDVERIFY_ENABLE = false;//防沉迷开关

	/**
	 * Non-final and starts equal to SDK_VERSION_3; the two finals below give the same texts as
	 * named constants, and ConfigBean passes the SDK_VERSION_2 text as the third argument when
	 * reading user_center_default.
	 */
	public static String SDK_VERSION = "3.0.0";
	public static final String SDK_VERSION_3 = "3.0.0";
	public static final String SDK_VERSION_2 = "2.0.0";

	public static String APP_ID = "WX_APP_ID_PLACEHOLDER";
	/**
	 * WX_APPID and WX_APPSECRET hold key names equal to their own constant names, not an id or
	 * secret value.
	 */
	public static final String WX_APPID= "WX_APPID";
	public static final String WX_APPSECRET= "WX_APPSECRET";
	//*********标记GameID
	public static int GAME_ID;
	/**
	 * GAME_ID, CATEGORY_ID and TYPE_ID start at 0; ConfigBean reads game_id, welfare_category_id
	 * and welfare_type_id from the server into int fields of the same kind.
	 */
	public static int CATEGORY_ID;
	public static int TYPE_ID;
	public static final int SELECT_ALL = 88888888;
	public static String SLUG;
	/**
	 * Format string with one %s for the uid: String.format(CENTER_AVATAR, "42") puts 42 right
	 * after uid= and keeps size=small.
	 */
	public static final String CENTER_AVATAR = "http://uc.platform.example/avatar.php?uid=%s&size=small";
	/**
	 * Both colors are parsed once, when the class is first loaded, into opaque ARGB ints as
	 * Color.parseColor returns them for six-digit hex.
	 */
	public static final int DefaultTextColor = Color.parseColor("#999999");
	public static final int DefaultHintColor = Color.parseColor("#cccccc");
	//**********登陆相关
	//**********注册激活相关
	public static final int TYPE_ACTIVE = 1;
	/**
	 * Registration and activation type codes: TYPE_ACTIVE is 1 and TYPE_DESTORY is 2.
	 */
	public static final int TYPE_DESTORY = 2;
	//**********注册激活相关
	//中高级API
	public static String APP_KEY = "";
	public static String APPSECRET = "";

	public static String GAME_NAME = "";

	//保存跟用户有关的数据
	public static String USERPICTUREDIR = "";
	/**
	 * These hold key names, not user data, yet they are non-final, so assigning one changes the
	 * key that every reader uses.
	 */
	public static String USERID = "userID";
	public static String USERNAME = "userName";
	public static String USERTOKEN = "userToken";
	public static String USERTYPE = "userType";
	public static String DEVICEID = "";
	public static String ACTIVE_ID = "";
	/**
	 * POS starts at 0 and is shared process-wide.
	 */
	public static int POS = 0;
	// 客服
	public static String customerQQ = "800000000";
}
