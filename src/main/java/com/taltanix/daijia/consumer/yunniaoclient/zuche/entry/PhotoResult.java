package com.taltanix.daijia.consumer.yunniaoclient.zuche.entry;

/**
 * The photo upload reply: code 0 and the photo's stored name as data, or a code and message.
 */
public class PhotoResult {
    public int code;
    public String message;
    /**
     * Only meaningful when code is 0; otherwise read message.
     */
    public String data;
}
