package com.taltanix.daijia.consumer.yunniaoclient.zuche.entry;

/**
 * Alipay payment parameters for an order: the signed order string handed to the Alipay SDK.
 */
public class APay {
    public long orderId;
    public double amount;
    /**
     * Handed to the Alipay SDK as it is; any change voids its signature.
     */
    public String orderInfo;
}
