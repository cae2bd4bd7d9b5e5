package com.taltanix.daijia.consumer.yunniaoclient.zuche.entry;

/**
 * The rental settings: the optional fees offered when booking.
 */
public class RentConfig {
    /**
     * The same fee names recur in RentParameter, which a booking sends as it is.
     */
    public double gasFee;
    public double noDeductible;
    public double driverFee;
    public double safetySeatFee;
    public double insurance;
    public double remoteBackFee;
    public double gpsFee;
    public double peccancyFee;
    public double counterFee;
}
