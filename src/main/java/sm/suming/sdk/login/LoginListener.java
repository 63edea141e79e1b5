package sm.suming.sdk.login;

import sm.suming.sdk.json.UserInfo;

/**
 * 登录结果回调
 */
public interface LoginListener {
    /**
     * @param result 0:成功 -1:取消 1:失败
     * @param method 1:微信
     */
    void onResult(int result, int method, UserInfo userInfo, String message);
}
