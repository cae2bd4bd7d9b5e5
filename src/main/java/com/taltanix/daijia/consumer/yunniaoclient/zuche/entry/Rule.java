package com.taltanix.daijia.consumer.yunniaoclient.zuche.entry;

/**
 * A rental rule text in a category (pid).
 */
public class Rule {
    public long id;
    /**
     * pid is the category id that the rules of one group share.
     */
    public long pid;
    public String title;
    public String content;
}
