/*
 * Builds request params that are signed with a secret supplied by the caller instead of the
 * app-wide common fields and sign.
 */
package com.ixnevex.reslib.util;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.util.StringSort;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 弹幕服务请求参数：不带应用的公共参数，以弹幕服务密钥签名，签名放在 authorization 请求头里
 */
public class RequestParamsSecretOfBarrage extends RequestParams {

    public RequestParamsSecretOfBarrage() {
        super();
    }

    /**
     * 用密钥对当前全部参数签名：md5(按键排序的 key=value 串 + secret)，返回值作 authorization 头。
     * 应在所有参数 put 完成后调用。
     */
    public String putSecret(String secret) {
        Map<String, String> maps = new HashMap<String, String>();
        // When a name repeats, the map keeps only the last value, so only one value per key enters
        // the signature.
        for (BasicNameValuePair pair : getParamsList()) {
            maps.put(pair.getName(), pair.getValue());
        }
        return Md5Encryption.md5(StringSort.getMapSortKeyValue(StringSort.sortMap(maps)) + secret);
    }
}
