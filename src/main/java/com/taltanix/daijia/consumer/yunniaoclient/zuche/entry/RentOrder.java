package com.taltanix.daijia.consumer.yunniaoclient.zuche.entry;

/**
 * A rental order as stored by the backend, with its payment and rating.
 */
public class RentOrder {
    public long id;
    /**
     * status is text, the same value that getOrders of OrderManageContract takes.
     */
    public String status;
    public long passengerId;
    public String passengerName;
    public String passengerPhone;
    public long shopId;
    public String shopName;
    /** The rented car's id. */
    public long vehicle;
    public double rentFee;
    public double totalFee;
    /**
     * payType is an int code, as in RentParameter.
     */
    public int payType;
    /** The amount paid in advance. */
    public double prePay;
    /** The rating score. */
    public double remark;
    public String message;
}
