package sm.suming.sdk.callback;

import sm.suming.sdk.json.Good;

/**
 * 支付窗口的结果回调
 */
public interface PayCallback {
    void onSuccess(Good good);

    void onCancel(Good good);

    void onFailure(Good good);
}
