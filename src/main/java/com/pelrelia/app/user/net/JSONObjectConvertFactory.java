/*
 * Lets Retrofit return org.json JSONObject bodies by reading the whole response body as text and
 * parsing it.
 */
package com.pelrelia.app.user.net;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把返回体解析为 org.json.JSONObject 的 Retrofit 转换器
 */
public class JSONObjectConvertFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact JSONObject class matches. Returning null tells Retrofit to ask the next
        // registered factory.
        if (type != JSONObject.class) {
            return null;
        }
        return new Converter<ResponseBody, JSONObject>() {
            @Override
            public JSONObject convert(ResponseBody value) throws IOException {
                try {
                    return new JSONObject(value.string());
                } catch (JSONException e) {
                    // Wrapping the error as an IOException lets malformed JSON reach the call's
                    // normal error path.
                    throw new IOException(e);
                } finally {
                    // The body is closed whether parsing succeeds or fails.
                    value.close();
                }
            }
        };
    }
}
