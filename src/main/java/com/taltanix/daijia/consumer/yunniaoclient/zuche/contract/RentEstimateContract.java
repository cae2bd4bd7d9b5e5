package com.taltanix.daijia.consumer.yunniaoclient.zuche.contract;

import rx.Observable;

/**
 * Contract of the rental rating screen.
 */
public interface RentEstimateContract {
    interface RentEstimateModel {
        /**
         * remark is the rating score, as RentOrder.remark stores it.
         */
        Observable<Object> rate(long orderId, double remark, String message);
    }
}
