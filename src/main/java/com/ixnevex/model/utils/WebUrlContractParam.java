/*
 * Signs web page links. appendParams splits off any fragment, decodes the link's existing query
 * values, drops an old mfSign, and merges in the caller's parameters and the app's common ones. It
 * then signs the sorted, decoded pairs with a resource key and rebuilds the link with encoded
 * values. getContract and getContractUserInfoUrl only choose which extra parameters go in, and
 * WebViewUtils.getUrlParms does the query parsing.
 */
package com.ixnevex.model.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.StringSort;
import com.ixnevex.model.R;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.util.Md5Encryption;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 打开网页时给链接附加的约定参数：租户、客户端、版本等公共参数和 mfSign 签名；
 * 已登录时另带用户信息（分享链接时由 ShareGridClickUtil 去掉这些参数）
 */
public class WebUrlContractParam {

    static final String SIGN = "mfSign";

    /**
     * 附加公共参数和 mfSign = md5(按键排序的 key=value 串 + 签名密钥)，签名按解码后的参数值计算
     */
    public static String getContract(String url, Context context) {
        // An empty map means only the common parameters are added.
        return appendParams(url, new LinkedHashMap<String, String>(), context);
    }

    /**
     * 附加用户信息和 appfactoryHaveUser=true，再同 getContract
     */
    public static String getContractUserInfoUrl(UserInfo userInfo, String url, Context context) {
        Map<String, String> userParams = new LinkedHashMap<String, String>();
        // The same user id is sent under both uid and userid.
        userParams.put("uid", userInfo.getUserid());
        userParams.put("userid", userInfo.getUserid());
        userParams.put("token", userInfo.getToken());
        userParams.put("userName", userInfo.getUsername());
        userParams.put("nickname", userInfo.getNickname());
        userParams.put("avatar", userInfo.getAvatar());
        userParams.put("mobile", userInfo.getMobile());
        userParams.put("appfactoryHaveUser", "true");
        return appendParams(url, userParams, context);
    }

    /**
     * 拼成 key1=value1&key2=value2，值原样写入，空键跳过
     */
    public static String parseMap2HTTPParam(Map<String, String> paramMap) {
        // A null map gives empty text, and pairs follow the map's iteration order; keys are not
        // escaped, so callers encode values first, as appendParams does.
        StringBuilder params = new StringBuilder();
        if (paramMap != null) {
            Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (!TextUtils.isEmpty(entry.getKey())) {
                    if (params.length() > 0) {
                        params.append("&");
                    }
                    params.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        return params.toString();
    }

    static String appendParams(String url, Map<String, String> extra, Context context) {
        // Null or empty links come back unchanged, with no parameters or signature.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String fragment = "";
        // The fragment is cut off first and added back last, so it never ends up inside a
        // parameter value: 'a.html?x=1#top' gives base 'a.html', params {x=1}, and a result ending
        // in '#top'.
        int fragmentIndex = url.indexOf("#");
        if (fragmentIndex >= 0) {
            fragment = url.substring(fragmentIndex);
            url = url.substring(0, fragmentIndex);
        }
        // Everything after the first '?' is rebuilt from the map, so a key repeated in the link
        // collapses to its last value.
        String base = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;

        // 解码后的参数值，签名按它计算
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : WebViewUtils.getUrlParms(url).entrySet()) {
            params.put(entry.getKey(), decode(entry.getValue()));
        }
        // Removing the old signature keeps it out of the signed text and keeps it from being
        // written twice when an already signed link is signed again.
        params.remove(SIGN);
        // Caller parameters, then the common ones, replace link values of the same name; null
        // caller values become empty text.
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        params.put("tenantid", context.getResources().getString(R.string.tenantid));
        params.put("client", "android");
        params.put("api_version", context.getResources().getString(R.string.http_api_version));
        params.put("app_version", DeviceInfo.getDeviceInfo(context).getAppVersionName());
        // language is added only when the is_bird_language resource reads '1'.
        if ("1".equals(context.getResources().getString(R.string.is_bird_language))) {
            params.put("language", context.getResources().getString(R.string.api_language));
        }
        // The signed text is built from decoded values in key-sorted order by StringSort, with the
        // key resource appended, so any change to ordering, decoding or the parameter set changes
        // the signature.
        String sign = Md5Encryption.md5(StringSort.getMapSortKeyValue(StringSort.sortMap(params))
                + context.getResources().getString(R.string.httprequest_encrypt_key));

        // Values are encoded only after signing, and the signature itself is appended last without
        // encoding.
        Map<String, String> encoded = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            encoded.put(entry.getKey(), encode(entry.getValue()));
        }
        encoded.put(SIGN, sign);
        // For example, 'a.html?x=a%20b' becomes
        // 'a.html?x=a+b&tenantid=…&client=android&…&mfSign=…', because the value is decoded to 'a
        // b' for signing and URLEncoder writes the space as '+'.
        return base + "?" + parseMap2HTTPParam(encoded) + fragment;
    }

    static String decode(String value) {
        try {
            // A malformed escape such as a lone '%' makes decode throw, and the raw value is kept.
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    static String encode(String value) {
        try {
            // Null becomes empty text; UTF-8 is always supported, so the fallback does not run in
            // practice.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
