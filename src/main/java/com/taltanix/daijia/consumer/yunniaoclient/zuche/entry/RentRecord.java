package com.taltanix.daijia.consumer.yunniaoclient.zuche.entry;

/**
 * A traffic violation recorded against a passenger's rental.
 */
public class RentRecord {
    public long id;
    public long passengerId;
    public String content;
    public String address;
    public double fine;
    /**
     * time is a string, kept as the backend formats it.
     */
    public String time;
}
