package com.taltanix.daijia.consumer.yunniaoclient.data;

/**
 * An order of one of the services, as the backend sends it.
 */
public class ShenBuOrder {
    /**
     * Gson fills these by field name; a renamed field is no longer read.
     */
    public long id;
    public String serviceType;
    public String status;
    private int type;

    /** The order type code: 0 daijia, 1 zhuanche, 2 freight, 3 errand, 4 zhuanxian. */
    public void setType(int type) {
        this.type = type;
    }
}
