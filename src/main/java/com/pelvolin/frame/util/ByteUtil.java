/*
 * Converts bytes to lowercase hex, two characters per byte.
 */
package com.pelvolin.frame.util;

/**
 * 字节处理
 */
public class ByteUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字节数组转小写十六进制字符串
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0x0F removes sign extension: byte -91 yields nibbles 10 and 5, which
            // gives "a5".
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
