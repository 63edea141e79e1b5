package sm.suming.sdk.json;

public class AccessToken {
    String access_token;
    String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
