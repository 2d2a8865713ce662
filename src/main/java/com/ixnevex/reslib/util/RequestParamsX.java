/*
 * Extends RequestParams so that whenever the parameter list is read, the common fields the caller
 * left out are appended, followed by a sign over all of them. getSignParams does the work for both
 * paths. getParamsList appends its result to the list it hands out, while
 * addSign4ContainUnStringParams puts the result into the stored params for multipart uploads.
 * Values the caller sets always win over the defaults, and a sign the caller sets turns signing
 * off.
 */
package com.ixnevex.reslib.util;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.interfaces.HTTPSignInterface;
import com.ixnevex.assembly.util.StringSort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/***
 * 应用服务端请求参数：读取参数时补上调用方没有给出的公共参数
 * （tenantid、api_version、app_version、client、is_bird_language 为 "1" 时的 language），
 * 再附加 sign = md5(按键排序的 key=value 串 + DataInvokeUtil.Sign)。
 * 与 XUtilsRequestParams、XUtilsHTTPClient.addSignParam 使用同一签名方式。
 */
public class RequestParamsX extends RequestParams implements HTTPSignInterface {

    public RequestParamsX() {
        super();
    }

    /**
     * GET 的查询串和 POST 的表单都从这里取参数。已有 sign 时不再计算。
     */
    @Override
    protected List<BasicNameValuePair> getParamsList() {
        List<BasicNameValuePair> paramsList = super.getParamsList();
        paramsList.addAll(getSignParams(paramsList));
        return paramsList;
    }

    /**
     * 含文件、流等参数时以 multipart 发送，不经过 getParamsList，所以把公共参数和 sign 直接写入参数
     */
    @Override
    public void addSign4ContainUnStringParams() {
        for (BasicNameValuePair pair : getSignParams(super.getParamsList())) {
            put(pair.getName(), pair.getValue());
        }
    }

    /**
     * 计算需要追加的公共参数和 sign；签名覆盖已有参数和追加的公共参数
     */
    protected List<BasicNameValuePair> getSignParams(List<BasicNameValuePair> paramsList) {
        List<BasicNameValuePair> added = new ArrayList<BasicNameValuePair>();
        Map<String, String> maps = new HashMap<String, String>();
        for (BasicNameValuePair pair : paramsList) {
            maps.put(pair.getName(), pair.getValue());
        }
        // A present sign means the params are already signed, for example after
        // addSign4ContainUnStringParams stored one, so nothing is added a second time.
        if (maps.containsKey(DataInvokeUtil.SIGN)) {
            return added;
        }

        addIfAbsent(maps, added, DataInvokeUtil.TENANTID, DataInvokeUtil.TenantId);
        addIfAbsent(maps, added, DataInvokeUtil.API_VERSION, DataInvokeUtil.HTTPInterfaceVersion);
        addIfAbsent(maps, added, DataInvokeUtil.APP_VERSION, DataInvokeUtil.APP_VERSION_CODE);
        addIfAbsent(maps, added, DataInvokeUtil.CLIENT, DataInvokeUtil.ClientFlag);
        if (DataInvokeUtil.IsBirdLanguage) {
            addIfAbsent(maps, added, DataInvokeUtil.LANGUAGE, DataInvokeUtil.API_LANGUAGE);
        }

        // The input is the key-sorted key=value text built by StringSort plus the Sign constant.
        // sign never appears in its own input, because the map only reaches this point without
        // one.
        String mapKeyValue = StringSort.getMapSortKeyValue(StringSort.sortMap(maps));
        added.add(new BasicNameValuePair(DataInvokeUtil.SIGN, Md5Encryption.md5(mapKeyValue + DataInvokeUtil.Sign)));
        return added;
    }

    private static void addIfAbsent(Map<String, String> maps, List<BasicNameValuePair> added, String key, String value) {
        // A caller value for one of these keys is kept in both the list and the signature, and its
        // default is skipped.
        if (!maps.containsKey(key)) {
            maps.put(key, value);
            added.add(new BasicNameValuePair(key, value));
        }
    }
}
