/*
 * Hashes text to the usual lowercase hexadecimal MD5 string.
 */
package com.ixnevex.reslib.util;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class Md5Encryption {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String md5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two hex digits, high nibble first. Masking with 0x0f drops the
                // sign-extended bits, so byte -1 (0xff) yields ff rather than a negative digit.
                builder.append(Character.forDigit((b >> 4) & 0x0f, 16));
                builder.append(Character.forDigit(b & 0x0f, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
