/*
 * Request params that add the platform defaults and an MD5 sign whenever the query list is read,
 * which is why XUtilsHTTPClient skips its own signing for this type.
 */
package com.ixnevex.reslib.util;

import com.lidroid.xutils.http.RequestParams;
import com.ixnevex.assembly.util.StringSort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 自定义持有一个参数定义
 * 
 */
public class XUtilsRequestParams extends RequestParams {

	public XUtilsRequestParams() {
		super();
	}

	public XUtilsRequestParams(String charset) {
		super(charset);
	}

	/**
	 * Copies the list from super into a map, where a repeated name keeps its last value. It
	 * appends each missing tenantid, api_version, app_version and client, plus language when
	 * IsBirdLanguage is set. It then appends sign as the MD5 of the StringSort-joined map plus
	 * DataInvokeUtil.Sign. The sign comes from the map, so the order of entries in the list does
	 * not affect it. When sign is already present, none is computed.
	 */
	@Override
	public List<NameValuePair> getQueryStringParams() {

		List<NameValuePair> paramsList = super.getQueryStringParams();
		
		HashMap<String, String> maps=new HashMap<>();
        for (NameValuePair nameValuePair : paramsList) {
            maps.put(nameValuePair.getName(),nameValuePair.getValue());
        }

		if (!maps.containsKey("tenantid")) {
            maps.put("tenantid",DataInvokeUtil.TenantId);
            paramsList.add(new BasicNameValuePair("tenantid",
					DataInvokeUtil.TenantId));

		}

        if (!maps.containsKey("api_version")) {
            maps.put("api_version",DataInvokeUtil.HTTPInterfaceVersion);
            paramsList.add(new BasicNameValuePair("api_version",
					DataInvokeUtil.HTTPInterfaceVersion));
		}
        if (!maps.containsKey("app_version")) {
            maps.put("app_version",DataInvokeUtil.APP_VERSION_CODE);
            paramsList.add(new BasicNameValuePair("app_version",
					DataInvokeUtil.APP_VERSION_CODE));
		}
        if (!maps.containsKey("client")) {
            maps.put("client","android");
            paramsList.add(new BasicNameValuePair("client", "android"));
		}
		if (!maps.containsKey("language") && DataInvokeUtil.IsBirdLanguage) {
            maps.put("language",DataInvokeUtil.API_LANGUAGE);
            paramsList.add(new BasicNameValuePair("language",
					DataInvokeUtil.API_LANGUAGE));
		}

		if (maps.containsKey("sign"))
            maps.clear();
		else {

			Map<String, String> result = StringSort.sortMap(maps);
			
			String mapKeyValue = StringSort.getMapSortKeyValue(result);

			String md5Value =Md5Encryption.md5(mapKeyValue+DataInvokeUtil.Sign);

			paramsList.add(new BasicNameValuePair("sign", md5Value));
		}

		return paramsList;
	}

}
