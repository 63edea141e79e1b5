package sm.suming.sdk.util;

import android.content.Context;

import sm.suming.sdk.json.AccessToken;

/**
 * 微信登录凭证的本地保存
 */
public class UserStore {
    private static final String PREFS = "sm_suming_sdk_user";

    public static void save(Context context, AccessToken token) {
        if (context == null) return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("access_token", JsonUtil.getGson().toJson(token))
                .apply();
    }
}
