package com.taltanix.daijia.consumer.yunniaoclient.params;

/**
 * The backend's reply envelope: code 0 means success, any other code comes with a message; data
 * holds the result.
 */
public class ApiResult<T> {
    /**
     * A reply without a code field leaves this 0, which reads as success.
     */
    public int code;
    public String message;
    public T data;
}
