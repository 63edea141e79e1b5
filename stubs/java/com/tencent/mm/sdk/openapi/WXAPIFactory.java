// Stand-in for the WeChat SDK's WXAPIFactory: its API object reports whether the WeChat app
// (com.tencent.mm) is installed and keeps the registered app id. With WeChat installed, sendReq
// plays WeChat: it answers by starting the calling app's wxapi.WXPayEntryActivity (pay) or
// wxapi.WXEntryActivity (the rest) with the request's transaction and an answer code, which
// handleIntent reads back into the response. WeChat is billing here: the answer is the user's
// cancel unless a test calls setAnswerForTest.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_TRANSACTION = "wechat.transaction";
    private static final String EXTRA_ERR_CODE = "wechat.errCode";
    private static final String EXTRA_PAY = "wechat.pay";

    private static volatile int answerForTest = BaseResp.ErrCode.ERR_USER_CANCEL;

    /**
     * For tests only.
     */
    public static void setAnswerForTest(int errCode) {
        answerForTest = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    Log.i("WXAPI", "WeChat stand-in, WeChat not installed: " + req.transaction);
                    return false;
                }
                boolean pay = req instanceof PayReq;
                Log.i("WXAPI", "WeChat stand-in answers " + answerForTest + " to " + req.transaction
                        + " (app id " + registeredAppId + ")");
                Intent answer = new Intent()
                        .setClassName(context, context.getPackageName()
                                + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TRANSACTION, req.transaction)
                        .putExtra(EXTRA_ERR_CODE, answerForTest)
                        .putExtra(EXTRA_PAY, pay);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = intent.getBooleanExtra(EXTRA_PAY, false) ? new PayResp() : new SendMessageToWX.Resp();
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
