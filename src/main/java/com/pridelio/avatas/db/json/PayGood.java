/*
 * Immutable pair. DefaultPay sends channel to the pay SDK as the uid and sku as the payId.
 */
package com.pridelio.avatas.db.json;

/**
 * 待购买的商品：设备标识与购买项
 */
public class PayGood {
    private String channel;
    private String sku;

    public PayGood(String channel, String sku) {
        this.channel = channel;
        this.sku = sku;
    }

    public String getChannel() {
        return channel;
    }

    public String getSku() {
        return sku;
    }
}
