/*
 * Declares the shop list model: one call that takes a city name, a latitude and a longitude, and
 * emits a Page of RentStore entries.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.contract;

import com.taltanix.daijia.consumer.yunniaoclient.http.Page;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentStore;

import rx.Observable;

/**
 * Contract of the rental shop list screen.
 */
public interface StoreContract {
    interface SCModel {
        Observable<Page<RentStore>> queryStore(String cityName, double lat, double lng);
    }
}
