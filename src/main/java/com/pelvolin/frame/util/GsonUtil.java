/*
 * Turns a JSON array into a typed List through one shared Gson.
 */
package com.pelvolin.frame.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 转换
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * JSON 数组转 List，内容不是合法的 JSON 数组时抛出 JsonSyntaxException
     */
    public static <T> List<T> stringToList(String json, Class<T> cls) {
        // getParameterized builds List<cls> at runtime; without it, erasure would make Gson
        // produce untyped maps as elements.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
