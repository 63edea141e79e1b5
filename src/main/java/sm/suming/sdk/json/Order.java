/*
 * Carries an order id plus separate parameter strings for the wx and ali channels, exposed through
 * plain getters and setters with the field names used as they stand.
 */
package sm.suming.sdk.json;

public class Order {
    String orderId;

    String wx_params;
    String ali_params;

    public String getAli_params() {
        return ali_params;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getWx_params() {
        return wx_params;
    }

    public void setAli_params(String ali_params) {
        this.ali_params = ali_params;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setWx_params(String wx_params) {
        this.wx_params = wx_params;
    }
}
