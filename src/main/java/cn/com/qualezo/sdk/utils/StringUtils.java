/*
 * Joins any objects into one string using their string forms, in the given order; a null part
 * appears as "null".
 */
package cn.com.qualezo.sdk.utils;

public class StringUtils {

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
