package com.taltanix.daijia.consumer.yunniaoclient.zuche.entry;

/**
 * A price filter option of a city's car list.
 */
public class RentScreen {
    public long id;
    public long cityId;
    public String name;
    /**
     * price is a whole number, unlike RentCar's daily price, which is a double.
     */
    public long price;
}
