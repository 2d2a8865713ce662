/*
 * Adds common parameters and a sign value to each outgoing request before passing it on. For a
 * form body, the existing fields are copied into a new form and into a map, addParam appends any
 * missing common fields to both, and getSign hashes the map. For a request with no body, the
 * parameters are parsed from the URL, completed and signed, and the URL is rebuilt. Any other body
 * type goes through unchanged. The common values and the signing key come from HqyUserSDK's static
 * fields, so HqyUserSDK.init must set them before the first request.
 */
package com.pelrelia.app.user.net;

import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.assembly.util.StringSort;
import com.ixnevex.reslib.util.Md5Encryption;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 拦截器，为请求补充公共参数并附加sign签名
 */

public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        // The original body is read into a buffer to build the signing string. It is decoded with
        // the content type's charset, falling back to UTF-8 when the type or its charset is
        // absent.
        RequestBody requestBody = chain.request().body();
        if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            String paramsStr = requestBuffer.readString(charset);
            Log.w("SignInterceptor", "request body length: " + paramsStr.length());

            Map<String, String> paramMap = new LinkedHashMap<>();
            //build request
            if (requestBody instanceof FormBody) {
                // OkHttp request bodies cannot be changed in place, so a new FormBody is assembled
                // here and swapped in with method() below.
                FormBody.Builder newFormBody = new FormBody.Builder();
                FormBody oidFormBody = (FormBody) requestBody;
                for (int i = 0; i < oidFormBody.size(); i++) {
                    // Names and values are taken in their encoded form for both the new body and
                    // the map, so the signature covers the encoded text.
                    newFormBody.addEncoded(oidFormBody.encodedName(i), oidFormBody.encodedValue(i));
                    paramMap.put(oidFormBody.encodedName(i), oidFormBody.encodedValue(i));
                }
                // addParam appends the missing common fields to both newFormBody and the map, so
                // the form that is sent and the set that is signed match.
                paramMap = addParam(paramMap, newFormBody);

                // sign is added after hashing and never enters paramMap, so it is not part of its
                // own input.
                newFormBody.add(HqyUserSDK.SIGN, getSign(paramMap));
                builder.method(chain.request().method(), newFormBody.build());
            }
        } else {
            Map<String, String> paramMap = getUrlParams(chain.request().url().toString());
            paramMap = addParam(paramMap, null);
            String mfsign = getSign(paramMap);

            String baseURL = chain.request().url().toString();
            String queryParam = parseMap2HTTPParam(paramMap);
            // getQuery returns null when the URL has no query; that becomes an empty string, so
            // the replace below then leaves the URL as it is.
            String query = new URL(baseURL).getQuery();
            if(TextUtils.isEmpty(query)){
                query = "";
            }
            baseURL = baseURL.replace(query, "").replace("?","");
            baseURL = baseURL+"?"+queryParam;
            baseURL = baseURL+"&"+ HqyUserSDK.SIGN+"="+mfsign;

            // Keeps the original method and the null body; only the URL changes.
            builder.method(chain.request().method(), chain.request().body());
            builder.url(baseURL);
        }

        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }

    /**
     * Joins entries as key=value pairs separated by & in the map's iteration order, with no
     * further encoding. Entries with an empty key are left out, and a null or empty map gives an
     * empty string.
     */
    public String parseMap2HTTPParam(Map<String, String> paramMap) {
        String params = "";
        if (paramMap != null && !paramMap.isEmpty()) {
            Iterator<Map.Entry<String, String>> paramKeyValue = paramMap.entrySet()
                    .iterator();
            while (paramKeyValue.hasNext()) {
                Map.Entry<String, String> entry = paramKeyValue.next();
                if (!TextUtils.isEmpty(entry.getKey())) {
                    params += entry.getKey() + "=" + entry.getValue();
                    if (paramKeyValue.hasNext()) {
                        params += "&";
                    }
                }
            }
        }

        return params;
    }

    //将公共尾参写入请求参数
    Map<String, String> addParam(Map<String, String> paramMap, FormBody.Builder newFormBody) {
        // Each common field is added only when it is absent, so a value the caller already
        // supplied wins and is not duplicated in the form. newFormBody is null on the URL path,
        // where only the map is filled.
        if (!paramMap.containsKey(HqyUserSDK.TENANTID)) {
            paramMap.put(HqyUserSDK.TENANTID, HqyUserSDK.TenantId);
            if(newFormBody!=null){
                newFormBody.add(HqyUserSDK.TENANTID, HqyUserSDK.TenantId);
            }
        }
        if (!paramMap.containsKey(HqyUserSDK.API_VERSION)) {
            paramMap.put(HqyUserSDK.API_VERSION, HqyUserSDK.HTTPInterfaceVersion);
            if(newFormBody!=null){
                newFormBody.add(HqyUserSDK.API_VERSION, HqyUserSDK.HTTPInterfaceVersion);
            }
        }

        if (!paramMap.containsKey(HqyUserSDK.APP_VERSION)) {
            paramMap.put(HqyUserSDK.APP_VERSION, HqyUserSDK.APP_VERSION_CODE);
            if(newFormBody!=null){
                newFormBody.add(HqyUserSDK.APP_VERSION, HqyUserSDK.APP_VERSION_CODE);
            }
        }

        if (!paramMap.containsKey(HqyUserSDK.CLIENT)) {
            paramMap.put(HqyUserSDK.CLIENT, HqyUserSDK.ClientFlag);
            if(newFormBody!=null){
                newFormBody.add(HqyUserSDK.CLIENT, HqyUserSDK.ClientFlag);
            }
        }

        // language is added only when init has set IsBirdLanguage.
        if(HqyUserSDK.IsBirdLanguage ) {
            if (!paramMap.containsKey(HqyUserSDK.LANGUAGE)) {
                paramMap.put(HqyUserSDK.LANGUAGE, HqyUserSDK.API_LANGUAGE);
                if(newFormBody!=null){
                    // Added with addEncoded, so API_LANGUAGE goes into the form as it is, while
                    // the other fields are encoded by add.
                    newFormBody.addEncoded(HqyUserSDK.LANGUAGE, HqyUserSDK.API_LANGUAGE);
                }
            }
        }

        // Entries registered in HqyUserSDK.OtherMfsignArgs are merged last, in insertion order,
        // under the same add-only-if-absent rule.
        Iterator<Map.Entry<String,String>> mfsignIterator = HqyUserSDK.OtherMfsignArgs.entrySet().iterator();
        while(mfsignIterator!=null&&mfsignIterator.hasNext()){
            Map.Entry<String,String> entry = mfsignIterator.next();
            if (!paramMap.containsKey(entry.getKey())) {
                paramMap.put(entry.getKey(),entry.getValue());
                if(newFormBody!=null){
                    newFormBody.add(entry.getKey(), entry.getValue());
                }
            }
        }

        return paramMap;
    }

    //计算请求签名
    String getSign(Map<String, String> paramMap) {
        // Builds one string from the map through StringSort, appends the HqyUserSDK.Sign key, and
        // returns the Md5Encryption.md5 hash of the result. The key goes only into the hashed
        // text, never into the request.
        String sortValue = StringSort.getMapSortKeyValue(StringSort.sortMap(paramMap));
        String signParsed = Md5Encryption.md5(sortValue + HqyUserSDK.Sign);
        return signParsed;
    }


    /**
     * Splits the part after the first '?' on '&', and each item at its first '='. An item without
     * '=' maps to an empty value, empty items are skipped, and a repeated key keeps its last
     * value. For example, ?a=1&b&a=3 gives {a=3, b=}, with a still first because LinkedHashMap
     * keeps a key's first insertion position. Values stay percent-encoded as they appear in the
     * URL.
     */
    HashMap<String, String> getUrlParams(String url) {
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        // A null or empty URL, or one without '?', gives an empty map.
        if (url == null || url.equals("") || !url.contains("?") ) {
            return map;
        }

        String params = url.substring(url.indexOf("?") + 1);
        // A single parameter is handled without split under the same rules; a bare '?' leaves
        // params empty and yields an empty map.
        if (!params.contains("&")) {
            int index = params.indexOf("=");
            if (!TextUtils.isEmpty(params)){
                if (index!=-1){
                    String key = params.substring(0,index);
                    String value = params.substring(index+1);
                    map.put(key, value);
                }else{
                    map.put(params,"");
                }
            }
            return map;
        }
        String[] param = params.split("&");
        if (param != null) {
            for (int i = 0; i < param.length; i++) {
                String paramItem = param[i];
                int index = paramItem.indexOf("=");
                if (!TextUtils.isEmpty(paramItem)){
                    if (index!=-1){
                        String key = paramItem.substring(0,index);
                        String value = paramItem.substring(index+1);
                        map.put(key, value);
                    }else{
                        map.put(paramItem,"");
                    }
                }
            }
        }

        return map;
    }
}
