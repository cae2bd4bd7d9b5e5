package com.taltanix.daijia.consumer.yunniaoclient.zuche.entry;

/**
 * The values of a rental booking, sent as they are to create the order.
 */
public class RentParameter {
    /**
     * takeCarWay and backCarWay are int codes; their fees and distances come further down.
     */
    public int takeCarWay;
    public int backCarWay;
    /** Rental length in days. */
    public int rentTime;
    public long shopId;
    public String shopName;
    public long category;
    public String bookTime;
    public long passengerId;
    public String passengerName;
    public String passengerPhone;
    /** Phone of the person who will drive. */
    public String passengerPhoneUse;
    public long companyId;
    public String companyName;
    public double gasFee;
    public double noDeductible;
    public double driverFee;
    public double safetySeatFee;
    public double insurance;
    public double remoteBackFee;
    public double gpsFee;
    public double peccancyFee;
    public String memo;
    public double rentFee;
    /**
     * Sent as set: nothing here derives totalFee from the other fees.
     */
    public double totalFee;
    /**
     * Longitude comes before latitude here, the reverse of RentStore.
     */
    public double startLng;
    public double startLat;
    public double endLng;
    public double endLat;
    public String startAddress;
    public String endAddress;
    /** The rented car's id. */
    public long vehicle;
    public double takeCarFee;
    public double backCarFee;
    public double takeCarDis;
    public double backCarDis;
    public double counterFee;
    public int payType;
}
