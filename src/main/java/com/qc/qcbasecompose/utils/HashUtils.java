/*
 * Builds the request signature over a parameter map plus a secret, hashing with MD5 into lowercase
 * hex.
 */
package com.qc.qcbasecompose.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class HashUtils {

    /**
     * Request signature the server checks: every key but "sign", ascending, joined as k=v with "&",
     * the secret appended directly, MD5 in lowercase hex.
     */
    public static String getSign(Map<String, Object> params, String secret) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts keys in String order, so the map order does not matter; e.g. {b=2,
        // a=1, sign=x} with secret s hashes "a=1&b=2s". A null value is written as "null".
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(String.valueOf(e.getValue()));
        }
        return md5(sb.append(secret).toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Masking with 0xff turns a negative byte into 0–255, so each byte gives exactly two
            // hex digits (-1 becomes "ff").
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this wraps an exception that is not
            // expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
