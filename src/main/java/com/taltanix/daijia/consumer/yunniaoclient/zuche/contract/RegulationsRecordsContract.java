/*
 * Declares the violation records model: one call that takes a passenger id and emits that
 * passenger's RentRecord entries as a list.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.contract;

import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;

/**
 * Contract of the violation records screen.
 */
public interface RegulationsRecordsContract {
    interface RegulationRecordsModel {
        Observable<List<RentRecord>> queryRentRecords(long passengerId);
    }
}
