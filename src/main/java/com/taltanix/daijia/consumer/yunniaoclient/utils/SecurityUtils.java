/*
 * Builds a request token by hashing the sorted parameters with MD5.
 */
package com.taltanix.daijia.consumer.yunniaoclient.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signatures.
 */
public class SecurityUtils {
    /** MD5, as lower-case hex, of the entries sorted by key and joined as k1=v1&amp;k2=v2. */
    public static String getToken(Map<String, String> params) {
        StringBuilder joined = new StringBuilder();
        // A TreeMap sorts keys in natural String order, so the token does not depend on the
        // caller's map order; e.g. {b=2, a=1} joins as "a=1&b=2".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (joined.length() > 0) {
                joined.append('&');
            }
            joined.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number, and %032x pads it with leading zeros
            // to 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
