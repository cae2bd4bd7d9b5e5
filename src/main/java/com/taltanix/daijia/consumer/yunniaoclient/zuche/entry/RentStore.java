package com.taltanix.daijia.consumer.yunniaoclient.zuche.entry;

/**
 * A rental shop; distance is set by the backend from the point the app asked about.
 */
public class RentStore {
    public long id;
    public String name;
    public String cityName;
    public double lat;
    public double lng;
    public String phone;
    /**
     * Set only by the backend, relative to the lat and lng that were queried.
     */
    public double distance;
}
