package sm.suming.sdk.share;

/**
 * 分享结果回调
 */
public interface ShareListener {
    /**
     * @param result 0:成功 -1:取消 3:未安装微信 其他:失败
     * @param method 1:微信
     */
    void onResult(int result, int method);
}
