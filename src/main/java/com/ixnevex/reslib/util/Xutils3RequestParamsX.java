/*
 * Extends xUtils RequestParams so that every URI is rewritten through Utility.replaceUrl. Each
 * time the query string is read, it gains the missing common fields plus a sign. Only query-string
 * parameters are signed; body parameters are not part of the signature.
 */
package com.ixnevex.reslib.util;

import com.ixnevex.assembly.util.StringSort;
import com.ixnevex.assembly.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

/***
 * xUtils3 的应用服务端请求参数：地址经过 Utility.replaceUrl，查询串补上调用方没有给出的公共参数
 * 并附加 sign，签名方式同 XUtilsRequestParams（只覆盖查询串参数）。
 */
public class Xutils3RequestParamsX extends RequestParams {

    public Xutils3RequestParamsX() {
        super();
    }

    @Override
    public void setUri(String uri) {
        super.setUri(Utility.replaceUrl(uri));
    }

    /**
     * super 每次返回新的列表，所以每次读取都补一次，不会累加。已有 sign 时不再计算。
     */
    @Override
    public List<KeyValue> getQueryStringParams() {
        List<KeyValue> paramsList = super.getQueryStringParams();
        Map<String, String> maps = new HashMap<String, String>();
        for (KeyValue keyValue : paramsList) {
            maps.put(keyValue.key, keyValue.getValueStrOrNull());
        }
        // A sign set by the caller turns signing off, so the list comes back exactly as super
        // built it.
        if (maps.containsKey(DataInvokeUtil.SIGN)) {
            return paramsList;
        }

        addIfAbsent(maps, paramsList, DataInvokeUtil.TENANTID, DataInvokeUtil.TenantId);
        addIfAbsent(maps, paramsList, DataInvokeUtil.API_VERSION, DataInvokeUtil.HTTPInterfaceVersion);
        addIfAbsent(maps, paramsList, DataInvokeUtil.APP_VERSION, DataInvokeUtil.APP_VERSION_CODE);
        addIfAbsent(maps, paramsList, DataInvokeUtil.CLIENT, DataInvokeUtil.ClientFlag);
        if (DataInvokeUtil.IsBirdLanguage) {
            addIfAbsent(maps, paramsList, DataInvokeUtil.LANGUAGE, DataInvokeUtil.API_LANGUAGE);
        }

        String mapKeyValue = StringSort.getMapSortKeyValue(StringSort.sortMap(maps));
        // The sign goes last. It is computed from the map, which already holds the added defaults,
        // so the defaults are covered by it.
        paramsList.add(new KeyValue(DataInvokeUtil.SIGN, Md5Encryption.md5(mapKeyValue + DataInvokeUtil.Sign)));
        return paramsList;
    }

    private static void addIfAbsent(Map<String, String> maps, List<KeyValue> paramsList, String key, String value) {
        if (!maps.containsKey(key)) {
            // A caller value is never replaced; a default is added only for a key the caller left
            // out.
            maps.put(key, value);
            paramsList.add(new KeyValue(key, value));
        }
    }
}
