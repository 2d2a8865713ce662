/*
 * Builds the canonical parameter string used for request signing: sortMap copies the parameters
 * into key order, and getMapSortKeyValue joins them in that order. For example, {b=2, a=1, c=null}
 * sorts to a, b, c and joins to "a=1&b=2&c=".
 */
package com.ixnevex.assembly.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名用的参数排序
 */
public class StringSort {

    /**
     * 按键的字典序（String 自然顺序）排序后的新 Map
     */
    public static Map<String, String> sortMap(Map<String, String> map) {
        // TreeMap with natural ordering throws NullPointerException on a null key, so the input
        // map must not contain one.
        return new TreeMap<String, String>(map);
    }

    /**
     * 按 Map 的迭代顺序拼成 key1=value1&key2=value2，null 值写为空串
     */
    public static String getMapSortKeyValue(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Keys and values are appended as is, without URL encoding, so the output depends only
            // on the map's iteration order and contents.
            builder.append(entry.getKey()).append('=');
            if (entry.getValue() != null) {
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
