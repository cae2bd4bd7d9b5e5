/*
 * Declares the payment model. Three pay calls each take an order id and a payClient value: one
 * emits WeChat parameters as JSON, one an APay, and one an untyped result. A fourth call reloads a
 * RentOrder by id.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.contract;

import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentOrder;

import org.json.JSONObject;

import rx.Observable;

/**
 * Contract of the rental payment screen.
 */
public interface PayContract {
    interface PayModel {
        Observable<JSONObject> wxPay(long orderId, double payClient);

        Observable<APay> alipay(long orderId, double payClient);

        Observable<Object> payment(long orderId, double payClient);

        Observable<RentOrder> queryRentOrderById(long orderId);
    }
}
