package com.taltanix.daijia.consumer.yunniaoclient.http;

import java.util.List;

/**
 * One page of a paged backend list: the number of all matching records and the rows of the page
 * asked for.
 */
public class Page<T> {
    /**
     * Counts all matches, e.g. 45 total with only 10 rows here.
     */
    public long total;
    public List<T> rows;
}
