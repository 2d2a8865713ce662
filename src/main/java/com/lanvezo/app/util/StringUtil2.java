/*
 * A single null-tolerant emptiness check for strings.
 */
package com.lanvezo.app.util;

public class StringUtil2 {

    /** True for null and "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
