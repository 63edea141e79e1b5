package sm.suming.sdk.util;

import android.text.TextUtils;

import sm.suming.sdk.json.AccessToken;
import sm.suming.sdk.json.UserInfo;

/**
 * 解析微信登录接口的返回
 */
public class AuthParser {

    public static AccessToken parseAccessToken(String json) {
        try {
            AccessToken token = JsonUtil.getGson().fromJson(json, AccessToken.class);
            return token == null || TextUtils.isEmpty(token.getAccess_token()) ? null : token;
        } catch (Exception e) {
            Logger.log("parseAccessToken fail: " + e);
            return null;
        }
    }

    public static UserInfo parseUserInfo(String json) {
        try {
            UserInfo info = JsonUtil.getGson().fromJson(json, UserInfo.class);
            return info == null || TextUtils.isEmpty(info.getOpenid()) ? null : info;
        } catch (Exception e) {
            Logger.log("parseUserInfo fail: " + e);
            return null;
        }
    }
}
