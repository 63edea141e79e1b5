package sm.suming.sdk.wechat;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import sm.suming.sdk.config.AppConfig;

/**
 * 持有微信API对象
 */
public class WxApiManager {
    private static WxApiManager instance;
    private final IWXAPI api;

    private WxApiManager(Context context) {
        api = WXAPIFactory.createWXAPI(context, AppConfig.appId);
        api.registerApp(AppConfig.appId);
    }

    public static void init(Context context) {
        instance = new WxApiManager(context.getApplicationContext());
    }

    public static WxApiManager getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }
}
