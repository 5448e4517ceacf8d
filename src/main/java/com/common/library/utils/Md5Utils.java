package com.common.library.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要.
 */
public class Md5Utils {

    private Md5Utils() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s.
     */
    public static String Md5(String s) {
        try {
            return BytesUtils.byte2Hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
