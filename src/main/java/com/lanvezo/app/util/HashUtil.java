/*
 * Hashes the text's UTF-8 bytes with MD5 and prints each byte as two hex digits.
 */
package com.lanvezo.app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lower-case hex digits (the device id SdkLogic.generateDeviceId makes).
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The "& 0xff" keeps negative bytes at two digits; for example, -1 gives "ff". The
                // text "abc" hashes to 900150983cd24fb0d6963f7d28e17f72.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Null text, or a failure of the MD5 digest, returns the input unchanged.
            return text;
        }
    }
}
