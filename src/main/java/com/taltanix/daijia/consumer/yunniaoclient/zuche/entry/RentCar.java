package com.taltanix.daijia.consumer.yunniaoclient.zuche.entry;

/**
 * A rental car as listed by the backend, with the ids the car list filters by and its daily price.
 */
public class RentCar {
    public long id;
    public String name;
    /**
     * These four ids are RentProperty ids, which the car list filters match against.
     */
    public long typeId;
    public long brandId;
    public long displacementId;
    public long transmissionId;
    public double price;
    public int seat;
    public long shopId;
}
