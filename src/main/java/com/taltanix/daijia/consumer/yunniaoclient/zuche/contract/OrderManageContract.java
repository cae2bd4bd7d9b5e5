/*
 * Declares the model of the rental order list: one call that takes a status, a passenger id, a
 * page number and a row count, and emits one Page of RentOrder entries.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.contract;

import com.taltanix.daijia.consumer.yunniaoclient.http.Page;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentOrder;

import rx.Observable;

/**
 * Contract of the rental order list screen.
 */
public interface OrderManageContract {
    interface OrderMangeModel {
        Observable<Page<RentOrder>> getOrders(String status, long passengerId, int page, int rows);
    }
}
