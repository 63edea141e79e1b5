package sm.suming.sdk.json;

public class UserInfo {
    String openid;
    String nickname;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }
}
