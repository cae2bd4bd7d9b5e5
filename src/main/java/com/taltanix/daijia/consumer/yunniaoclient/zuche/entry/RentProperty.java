package com.taltanix.daijia.consumer.yunniaoclient.zuche.entry;

/**
 * A car property the list can be filtered by (type such as brand or transmission, its id and name).
 */
public class RentProperty {
    public long id;
    /**
     * type tells which RentCar id field an entry's id matches.
     */
    public String type;
    public String name;
}
