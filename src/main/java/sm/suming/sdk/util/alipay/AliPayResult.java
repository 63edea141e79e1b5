package sm.suming.sdk.util.alipay;

import java.util.Map;

/**
 * 支付宝支付结果，resultStatus为9000时支付成功
 */
public class AliPayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
