/*
 * Pay backend built on the pay SDK. init passes the activity to PayManager. pay packs device
 * details and the purchase into a Good and opens the SDK dialog. runAfterPay fetches this device's
 * record from the server and merges it. Outcomes reach the user through BasePay's showPaySuccess,
 * showPayFail, showSyncSuccess and showResumeFail. Activity results are forwarded to the SDK, and
 * onPause, onResume and release do nothing.
 */
package com.pridelio.avatas.flavor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;

import com.pridelio.avatas.db.json.PayGood;
import com.pridelio.avatas.db.json.PridelioUser;
import com.pridelio.avatas.flavor.billing.BasePay;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.AppUtils;

import sm.suming.sdk.PayManager;
import sm.suming.sdk.callback.PayCallback;
import sm.suming.sdk.config.AppConfig;
import sm.suming.sdk.json.DeviceInfo;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.json.Result;
import sm.suming.sdk.util.HttpUtil;
import sm.suming.sdk.util.JsonUtil;
import sm.suming.sdk.util.ListUtil;

/**
 * Pay provider that Flavor.initPay installs: purchases go through the pay SDK's dialog and order
 * server, restores read this device's record from that server.
 */
public class DefaultPay extends BasePay {

    @Override
    public void init(Activity context) {
        PayManager.init(context);
    }

    @Override
    public boolean isLoading() {
        // Tied to the model-guise flag inherited from BasePay.
        return isModelGuise();
    }

    @Override
    public boolean isForce() {
        return false;
    }

    @Override
    public int flag() {
        return 0;
    }

    @Override
    public void pay(final Activity activity, PayGood payGood, @Nullable String index) {
        // The sku is captured here so that the async success callback can report which item was
        // bought.
        final String item = payGood.getSku();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setImei(AppUtils.getImei());
        deviceInfo.setMac(AppUtils.getMacAddress2());
        // Version code of this app's own package, looked up through the activity.
        deviceInfo.setVersionCode(AppUtils.getPackageVersionCode(activity, activity.getPackageName()));
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setSdk(Build.VERSION.SDK_INT);
        Good good = new Good();
        // The channel becomes the SDK uid, and the same getter names the record that runAfterPay
        // later fetches.
        good.setUid(payGood.getChannel());
        good.setPayId(item);
        good.setDeviceInfo(deviceInfo);
        // A cancel is silent. Only success and failure give feedback.
        PayManager.showPayDialog(activity, "all", good, new PayCallback() {
            @Override
            public void onSuccess(Good good) {
                showPaySuccess(activity, item);
            }

            @Override
            public void onCancel(Good good) {
            }

            @Override
            public void onFailure(Good good) {
                showPayFail(activity);
            }
        });
    }

    /**
     * 恢复购买：从服务器取本设备的购买记录并合并到本地
     */
    @Override
    public void runAfterPay(final Activity activity, String number, final Runnable callback) {
        // Both outcomes post their UI work through UiUtils.postToMain. Each path shows one message
        // and then runs callback exactly once, if it is not null.
        HttpUtil.get(AppConfig.serverUrl + "/avatar/getUser?deviceId=" + getChannel(), new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // A parameterized type is used so that getResults yields PridelioUser items rather
                // than raw maps.
                final Result<PridelioUser> result = JsonUtil.getInstance().fromJson(data,
                        JsonUtil.parameterized(Result.class, PridelioUser.class));
                UiUtils.postToMain(() -> {
                    // Success needs a parsed result, at least one record and a non-null return
                    // from mergeUser. A null parse, an empty list or a null merge each show the
                    // resume-fail message.
                    if (result != null && ListUtil.size(result.getResults()) > 0
                            && mergeUser(result.getResults().get(0)) != null) {
                        showSyncSuccess(activity);
                    } else {
                        showResumeFail(activity);
                    }
                    if (callback != null) callback.run();
                });
            }

            @Override
            public void onFailure(String reason) {
                UiUtils.postToMain(() -> {
                    showResumeFail(activity);
                    if (callback != null) callback.run();
                });
            }
        });
    }

    @Override
    public void startOrder(Activity activity, String orderNo) {
        // The order number is ignored. Pending orders are queried through the SDK instead.
        PayManager.queryPending();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so that the SDK can finish flows that return through an activity result.
        PayManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void release() {
    }
}
