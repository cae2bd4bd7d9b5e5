/*
 * Declares the model side of the car list: a paged car search by filters and position, and a
 * real-name lookup by phone, both as Observables of the data itself, with no envelope.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.contract;

import com.taltanix.daijia.consumer.yunniaoclient.http.Page;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentCar;

import rx.Observable;

/**
 * Contract of the rental car list: the model's car and real-name lookups.
 */
public interface CarContract {
    interface CarModel {
        Observable<Page<RentCar>> queryRentCar(Long typeId, Long brandId, Long displacementId,
                                               Long transmissionId, Long price, Long seat, int page,
                                               int rows, Long shopId, Double targetLat, Double targetLng);

        Observable<RealNameResult> queryRealName(String phone);
    }
}
