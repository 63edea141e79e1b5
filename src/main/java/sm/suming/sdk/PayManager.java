/*
 * Runs in-app payment, WeChat sharing and WeChat login from one process-wide instance, and reports
 * integer results to the stored listeners. init must run first, because most static entry points
 * dereference getInstance(). pay fetches an order from AppConfig.serverUrl and hands the returned
 * parameters to the WeChat or Alipay SDK. WeChat results return through onPayResponse or
 * queryPending, and Alipay results return from a worker thread. A pay outcome reported through
 * these paths is followed by reset, which clears the listener and pay type so later callbacks for
 * the same payment are ignored.
 */
package sm.suming.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import sm.suming.sdk.config.AppConfig;
import sm.suming.sdk.login.LoginListener;
import sm.suming.sdk.callback.PayCallback;
import sm.suming.sdk.callback.PayListener;
import sm.suming.sdk.wechat.WxApiManager;
import sm.suming.sdk.dialog.PayDialog;
import sm.suming.sdk.share.ShareData;
import sm.suming.sdk.share.ShareListener;
import sm.suming.sdk.util.AuthParser;
import sm.suming.sdk.util.HttpUtil;
import sm.suming.sdk.util.ImageUtil;
import sm.suming.sdk.util.JsonUtil;
import sm.suming.sdk.util.ListUtil;
import sm.suming.sdk.util.Logger;
import sm.suming.sdk.util.NonceUtil;
import sm.suming.sdk.util.UserStore;
import sm.suming.sdk.util.alipay.AliPayResult;
import sm.suming.sdk.f.wxpay.HttpPoster;
import sm.suming.sdk.f.wxpay.PayRequestUtil;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.json.Order;
import sm.suming.sdk.json.Result;

/**
 * 支付管理类
 */
public class PayManager {
    /**
     * Assigned only by init, which builds a new instance on every call, so it stays null until
     * init runs.
     */
    private static PayManager instance;
    /**
     * Bound to the main looper so the WeChat PayReq can be built and sent on the UI thread from
     * inside the HTTP callback.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These codes are the payType argument of pay and the second argument passed to
     * PayListener.onResult; payType 0 means no payment is in progress.
     */
    private static final int PAY_WECHAT = 1;
    private static final int PAY_ALI = 4;

    /**
     * Holding the context weakly keeps the manager from retaining it; aliPay casts it to Activity
     * for PayTask, so Alipay needs init to have been given an Activity.
     */
    private WeakReference<Context> contextRef;

    /**
     * Nulled by reset after a pay outcome is reported, and onPayResult relies on that null check
     * to drop repeated results.
     */
    private PayListener payListener;
    private ShareListener shareListener;
    private LoginListener loginListener;
    private PayDialog payDialog;

    /**
     * pay first sets a locally generated number, and wxPay then replaces it with the server order
     * ID that queryWxOrder later looks up.
     */
    private String orderNo;
    private boolean paying = false;
    //0: 未支付
    //1: 微信支付
    //4: 支付宝支付
    private int payType = 0;

    /**
     * Private, so instances come only from init.
     */
    private PayManager() {
        Logger.log("支付初始化");
    }

    /**
     * Returns null before init; share, pay, onWechatResponse and onPayResponse dereference it
     * without a check.
     */
    public static PayManager getInstance() {
        return instance;
    }



    public static void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (getInstance() == null) return;
    }


    //shareType:1为微信
    public static void share(int shareType, ShareData data, ShareListener listener) {
        // The listener is stored before dispatch so onWxResult can report the share outcome; for a
        // shareType other than 1 the listener is stored but nothing is sent.
        getInstance().shareListener = listener;
        switch (shareType) {
            case 1:
                getInstance().shareContent(data);
                break;
        }
    }


    /**
     * 启动支付
     *
     * @param payType  1:微信支付 4:支付宝支付
     * @param good 商品信息
     * @param payListener 支付结果回调
     */
    public static void pay(int payType, Good good, PayListener payListener) {
        // A payType other than 1 or 4 stores the listener, order number and type but starts no
        // request.
        getInstance().payListener = payListener;
        getInstance().orderNo = NonceUtil.newOrderNo();
        getInstance().payType = payType;

        switch (payType) {
            case PAY_WECHAT:
                getInstance().wxPay(good);
                break;
            case PAY_ALI:
                getInstance().aliPay(good);
                break;
        }
    }

    /**
     * 展示支付窗口
     */
    public static void showPayDialog(Context context, String payType, Good good, PayCallback callback) {
        // init replaces the singleton, so listeners and state from any earlier instance are
        // discarded before the dialog is attached to the new one, where wxPay, aliPay and reset
        // can dismiss it.
        init(context);
        getInstance().payDialog = new PayDialog(context, payType, good, callback);
        getInstance().payDialog.show();
    }

    /**
     * Any PayManager reference obtained before this call becomes stale; WxApiManager is
     * initialized with the same context, read back through the weak reference.
     */
    public static void init(Context context) {
        instance = new PayManager();
        getInstance().setContext(context);
        WxApiManager.init(getInstance().getContext());
    }


    /**
     * 微信登录等的回调
     */
    public static void onWechatResponse(BaseResp baseResp) {
        // Requires init to have run; it forwards login and share responses to onWxResult.
        getInstance().onWxResult(baseResp);
    }




    /**
     * 微信支付的回调
     */
    public static void onPayResponse(BaseResp baseResp) {

        // Requires init to have run; it forwards pay responses to onPayResult.
        getInstance().onPayResult(baseResp);
    }



    /**
     * 微信分享
     */
    private void shareContent(ShareData data) {
        // A missing WeChat app is reported as 3 only when a share listener is set; without a
        // listener the request is still built and sent.
        if (!WxApiManager.getInstance().getApi().isWXAppInstalled() && shareListener != null) {
            //未安装微信
            shareListener.onResult(3, 1);
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // onWxResult matches this exact transaction string to route the response to shareListener,
        // so the two must stay identical.
        req.transaction = "Share";
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        //网页分享
        if (data.getType() == 1) {
            String url = data.getUrl();
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = data.getTitle();
            msg.description = data.getDescription();
            // The thumbnail keeps the aspect ratio at a height of 100 px; for example an 800x400
            // bitmap gives ratio 2.0 and a 200x100 thumbnail.
            float aspectRatio = (float) data.getBitmap().getWidth()
                    / data.getBitmap().getHeight();
            Bitmap bitmap = Bitmap.createScaledBitmap(
                    data.getBitmap(), (int) (100 * aspectRatio), 100, true);
            msg.thumbData = ImageUtil.compressThumb(bitmap, false);
            req.message = msg;
        } else if (data.getType() == 3) {
            //图片分享
            WXImageObject imageObject = new WXImageObject(data.getBitmap());
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            float aspectRatio = (float) data.getBitmap().getWidth()
                    / data.getBitmap().getHeight();
            Bitmap bitmap = Bitmap.createScaledBitmap(
                    data.getBitmap(), (int) (100 * aspectRatio), 100, true);
            msg.thumbData = ImageUtil.compressThumb(bitmap, true);
            req.message = msg;
        }
        WxApiManager.getInstance().getApi().sendReq(req);

    }

    /**
     * 微信支付：异步获取订单后拉起支付
     */
    private void wxPay(Good good) {
        // nickname and deviceInfo are URI-encoded and left out when null, while uid and payId are
        // appended as they are; for example uid 7, payId 3 and no nickname give
        // "?payType=wxpay&uid=7&payId=3".
        String fields = "?payType=wxpay" +
                "&uid=" + good.getUid() +
                "&payId=" + good.getPayId() +
                (good.getNickName() == null ? "" : ("&nickname=" + Uri.encode(good.getNickName()))) +
                (good.getDeviceInfo() == null ? "" : ("&deviceInfo=" + Uri.encode(good.getDeviceInfo().toString())));
        HttpUtil.get(AppConfig.serverUrl + "/avatar/getOrder" + fields, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {

                // The target type is built as Result parameterized with Order, so getResults()
                // yields Order objects.
                Result<Order> result = JsonUtil.getInstance().fromJson(data, JsonUtil.parameterized(Result.class, Order.class));

                // Success needs a non-null result, at least one order and a non-empty wx_params on
                // the first order; only that first order is used.
                if (result != null && ListUtil.size(result.getResults()) > 0 && !TextUtils.isEmpty(result.getResults().get(0).getWx_params())) {
                    //获取订单成功，关闭dialog
                    Logger.log("呵呵哈哈哈，获取订单成功了" + result.toString());
                    // The server order ID replaces the local number so that queryWxOrder asks
                    // about the order the server created.
                    orderNo = result.getResults().get(0).getOrderId();
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }

                    // This check runs after the dialog is dismissed; a missing app is reported as
                    // 3 and the state is cleared.
                    if (!WxApiManager.getInstance().getApi().isWXAppInstalled()) {
                        if (payListener != null) {
                            payListener.onResult(3, PAY_WECHAT);
                        }
                        reset();
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PayReq payReq = new PayReq();


                            StringBuffer sb = new StringBuffer();

                            payReq.appId =AppConfig.appId;
                            Log.i("微信支付配置的appID",AppConfig.appId);
                            //商户号
                            payReq.partnerId = AppConfig.partnerId;
                            //预支付id
                            payReq.prepayId = result.getResults().get(0).getWx_params();

                            Log.i("-----123456789----", result.getResults().get(0).getWx_params());
                            payReq.packageValue = "Sign=WXPay";
                            payReq.nonceStr = NonceUtil.randomNonce();
                            payReq.timeStamp = String.valueOf(NonceUtil.currentTimestamp());
                            // The six signed fields are listed in ascending key order and copy the
                            // PayReq values set above, so changing any of those fields after
                            // signing makes the signature stale.
                            List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                            params.add(new BasicNameValuePair("appid", payReq.appId));
                            params.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
                            params.add(new BasicNameValuePair("package", payReq.packageValue));
                            params.add(new BasicNameValuePair("partnerid", payReq.partnerId));
                            params.add(new BasicNameValuePair("prepayid", payReq.prepayId));
                            params.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
                            payReq.sign = PayRequestUtil.signAndLog(params, sb);
                            sb.append("sign\n" + payReq.sign + "\n\n");
                            Logger.log("微信支付签名参数" + params.toString());



                            // The app is registered with AppConfig.appId just before sending; the
                            // "Pay" transaction response arrives through onPayResponse, not
                            // onWxResult.
                            WxApiManager.getInstance().getApi().registerApp(AppConfig.appId);
                            payReq.transaction = "Pay";


                            WxApiManager.getInstance().getApi().sendReq(payReq);
                        }
                    });
                } else {
                    // A missing order or missing wx_params is reported as 1.
                    if (payListener != null) {
                        payListener.onResult(1, PAY_WECHAT);
                    }
                    reset();
                }
            }

            @Override
            public void onFailure(String reason) {
                    // A failed order request is reported as 4.
                    Log.i("-------微信支付失败：" , reason);
                    if (payListener != null) {
                        payListener.onResult(4, PAY_WECHAT);
                    }
                    reset();
            }
        });
    }

    /**
     * 查询未返回的订单（只支持微信）
     */
    public static void queryPending() {
        // Does nothing before init; queryWxOrder itself acts only while a WeChat payment is
        // pending.
        if (getInstance() != null) {
            getInstance().queryWxOrder();
        }
    }


    /**
     * 支付宝支付功能
     */

    private void aliPay(final Good good) {

        // Builds the same query as wxPay, except with payType=alipay.
        String fields = "?payType=alipay" +
                "&uid=" + good.getUid() +
                "&payId=" + good.getPayId() +
                (good.getNickName() == null ? "" : ("&nickname=" + Uri.encode(good.getNickName()))) +
                (good.getDeviceInfo() == null ? "" : ("&deviceInfo=" + Uri.encode(good.getDeviceInfo().toString())));
        Log.i("---------AliPay", fields);
        HttpUtil.get(AppConfig.serverUrl + "/avatar/getOrder" + fields, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(final String data) {
                Log.i("---------AliPayResult", data);
                Result<Order> result = JsonUtil.getInstance().fromJson(data, JsonUtil.parameterized(Result.class, Order.class));
                // Success needs ali_params on the first order, the string that is later handed to
                // PayTask.
                if (result != null && ListUtil.size(result.getResults()) > 0 && !TextUtils.isEmpty(result.getResults().get(0).getAli_params())) {
                    //获取订单成功，关闭dialog
                    Logger.log("呵呵哈哈哈，获取订单成功了" + result.toString());
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }

                // payV2 is run on a new thread, so the listener is called on that worker thread
                // rather than the main thread.
                Runnable payRunnable = new Runnable() {  //在子线程中执行支付

                    @Override
                    public void run() {
                        Context context = PayManager.getInstance().getContext();
                        try {
                            PayTask alipay = new PayTask((Activity) context);
                            Logger.log("呵呵哈哈哈，"+result.getResults().get(0).getAli_params());
                            Map<String, String> values = alipay.payV2(result.getResults().get(0).getAli_params(), true);
                            Logger.log("支付宝订单信息" + values.toString());

                            AliPayResult aliPayResult = new AliPayResult(values);
                            aliPayResult.parse();
                            // Only a result status of "9000" is reported as 0; every other status
                            // is reported as 1.
                            if (TextUtils.equals(aliPayResult.getResultStatus(), "9000")) {
                                payListener.onResult(0, PAY_ALI);
                            } else {
                                payListener.onResult(1, PAY_ALI);
                            }
                        } finally {
                            // The finally block runs reset even if PayTask or the parsing throws.
                            reset();
                        }
                    }
                };
                new Thread(payRunnable).start();
            } else {
                    // A missing order or missing ali_params is reported as 1.
                    payListener.onResult(1, PAY_ALI);
                    reset();
            }
            }
             @Override
                public void onFailure(String reason) {
                    Log.i("-------支付宝支付失败：" , reason);
                    // A failed order request is reported as 4.
                    payListener.onResult(4, PAY_ALI);
                    reset();
            }
        });
    }

    /**
     * Returns null if setContext was never called or the referenced context has been collected.
     */
    private Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    /**
     * 查询微信支付订单状态
     */
    private void queryWxOrder() {
        // Acts only while a WeChat payment is outstanding; after reset clears the listener or
        // type, the call does nothing.
        if (payListener != null && payType == PAY_WECHAT) {
            // The listener is copied because reset, run at the end of the thread, nulls the field.
            final PayListener listener = payListener;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //查询订单
                    byte[] buf = HttpPoster.post("https://api.mch.weixin.qq.com/pay/orderquery", PayRequestUtil.genProductArgs(orderNo));
                    if (buf != null && buf.length != 0) {
                        String content = new String(buf);
                        Logger.log("查询订单返回结果" + content);
                        Map<String, String> reply = PayRequestUtil.parseXml(content);
                        // A trade_state of SUCCESS maps to 0 and NOTPAY to -1, while any other or
                        // missing state maps to 1; an empty or null body maps to 4.
                        if (reply != null && reply.get("trade_state") != null) {
                            if (reply.get("trade_state").equals("SUCCESS")) {
                                //支付成功
                                listener.onResult(0, PAY_WECHAT);
                            } else if (reply.get("trade_state").equals("NOTPAY")) {
                                //支付取消
                                listener.onResult(-1, PAY_WECHAT);
                            } else {
                                //支付失败
                                listener.onResult(1, PAY_WECHAT);
                            }
                        } else {
                            //支付失败
                            listener.onResult(1, PAY_WECHAT);
                        }

                    } else {
                        //网络请求失败
                        Logger.log("网络请求失败");
                        listener.onResult(4, PAY_WECHAT);
                    }
                    // Runs after every branch, so the pending WeChat payment is cleared once it
                    // has been reported.
                    reset();
                }
            }).start();
        }
    }

    /**
     * Clears only the dialog, payType and payListener; orderNo, shareListener and loginListener
     * keep their values.
     */
    private void reset() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payType = 0;
        payListener = null;
    }

    public void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    //微信登录或分享等的回调
    public void onWxResult(BaseResp baseResp) {

        // The response is routed by its transaction string; "Share" is the value set in
        // shareContent.
        if (baseResp.transaction.equals("Share")) {
            //为分享
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Logger.log("分享成功");
                    shareListener.onResult(0, 1);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    Logger.log("分享取消");
                    shareListener.onResult(-1, 1);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝
                    Logger.log("分享错误-4");
                    shareListener.onResult(1, 1);
                    break;
            }
        } else if (baseResp.transaction.equals("Login")) {
            // A SendMessageToWX.Resp arriving under "Login" is reported as -1 before the cast to
            // SendAuth.Resp.
            if (baseResp instanceof SendMessageToWX.Resp) {
                loginListener.onResult(-1, 1, null, "");
                return;
            }
            final SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    AppConfig.code = authResp.code;
                    AppConfig.state = authResp.state;
                    // The token and user-info requests run on a new thread through the synchronous
                    // HttpUtil.get overload, and loginListener is called on that thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AppConfig.accessToken = AuthParser.parseAccessToken(
                                    HttpUtil.get("https://api.weixin.qq.com/sns/oauth2/access_token?" +
                                            "appid=" + AppConfig.appId + "&" +
                                            "secret=" + AppConfig.appSecret + "&" +
                                            "code=" + authResp.code + "&" +
                                            "grant_type=authorization_code")
                            );
                            // The token is saved before user info is fetched, so it stays stored
                            // even when the user-info request fails.
                            if (AppConfig.accessToken != null) {
                                //保存至本地
                                UserStore.save(getContext(), AppConfig.accessToken);
                                AppConfig.userInfo = AuthParser.parseUserInfo(
                                        HttpUtil.get("https://api.weixin.qq.com/sns/userinfo?" +
                                                "access_token=" + AppConfig.accessToken.getAccess_token() + "&" +
                                                "openid=" + AppConfig.accessToken.getOpenid())
                                );
                                if (AppConfig.userInfo != null) {
                                    loginListener.onResult(0, 1, AppConfig.userInfo, null);
                                    return;
                                }
                            }
                            // Reached when either the token or the user info came back null, and
                            // reported as 1.
                            loginListener.onResult(1, 1, null, null);
                        }
                    }).start();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: //用户取消
                    loginListener.onResult(-1, 1, null, null);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                    loginListener.onResult(1, 1, null, null);
                    break;
            }
        }
    }

    //微信支付的回调
    public void onPayResult(BaseResp baseResp) {
        // Ignores responses when no payment is pending, for example after queryWxOrder has already
        // reported and reset.
        if (payListener == null) return;
        // ERR_OK maps to 0 and ERR_USER_CANCEL to -1, while any other error code maps to 1.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            //支付成功
            payListener.onResult(0, PAY_WECHAT);
        }else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            //支付取消
            payListener.onResult(-1, PAY_WECHAT);
        }else{
            //支付失败
            payListener.onResult(1, PAY_WECHAT);
        }
        reset();
    }
}
