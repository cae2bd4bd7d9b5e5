/*
 * Declares the order details model. One call cancels a rental order by id. The other fetches the
 * RentStore of an order, whose phone field carries the shop's number.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.contract;

import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentStore;

import rx.Observable;

/**
 * Contract of the rental order details screen.
 */
public interface ZuOrderDetailsContract {
    interface OrderDetailsModel {
        Observable<Object> cancelRentOrder(long orderId);

        Observable<RentStore> queryPhone(long orderId);
    }
}
