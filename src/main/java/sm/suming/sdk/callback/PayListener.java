package sm.suming.sdk.callback;

/**
 * 支付结果回调
 */
public interface PayListener {
    /**
     * @param result 0:成功 -1:取消 其他:失败
     * @param method 1:微信支付 4:支付宝支付
     */
    void onResult(int result, int method);
}
