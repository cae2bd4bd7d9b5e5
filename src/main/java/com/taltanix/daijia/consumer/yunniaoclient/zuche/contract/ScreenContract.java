/*
 * Declares the car filter model. One call emits the car properties the list can be filtered by.
 * The other takes a city id and emits that city's price options.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.contract;

import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;

/**
 * Contract of the car list filter screen.
 */
public interface ScreenContract {
    interface ScreenModel {
        Observable<List<RentProperty>> queryAllProperty();

        Observable<List<RentScreen>> queryRentScreen(long city_id);
    }
}
