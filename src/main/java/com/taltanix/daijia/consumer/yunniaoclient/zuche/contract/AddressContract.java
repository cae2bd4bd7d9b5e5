package com.taltanix.daijia.consumer.yunniaoclient.zuche.contract;

/**
 * Contract of the rental address screen; its model has no calls.
 */
public interface AddressContract {
    /**
     * No methods; implementing it adds no obligations.
     */
    interface CSCModel {
    }
}
