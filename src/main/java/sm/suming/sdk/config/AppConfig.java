package sm.suming.sdk.config;

import sm.suming.sdk.json.AccessToken;
import sm.suming.sdk.json.UserInfo;

/**
 * 支付SDK配置
 */
public class AppConfig {
    //订单服务器地址
    public static String serverUrl = "http://203.0.113.10:3000";

    //微信配置
    public static String appId = "";
    public static String appKey = "";
    public static String mchId = "";
    public static String partnerId = "";
    public static String appSecret = "";

    //微信登录
    public static String code;
    public static String state;
    public static AccessToken accessToken;
    public static UserInfo userInfo;
}
