package cn.ixvanor.guangyubi.constants;

public class Constants {

    /**
     * Replaced by JalveRoAgent.init. Uploads sent before init carry and are signed with these
     * defaults.
     */
    public static String APPKEY = "YOUR_APP_KEY";// 手游中心的APPKEY
    public static String APPSECRET = "YOUR_APP_SECRET";// 手游中心的SECRET

	public final static String NORMALDATA = "normaldata";

	public static final int LOAD_START = 0;
	public static final int LOAD_SUCCESS = 1;
	public static final int LOAD_ING = 4;
	public static final int LOAD_CANCEL = 5;
	public static final int LOAD_FAIL = -1;
	public static final int LOAD_TIMEOUT = 6;

	// URL
	public static final String UPLOADURI = "http://trace.example/__beacon_sdk.gif?";
}
