/*
 * Wraps the xUtils HttpUtils client so that each request first passes its URL through
 * Utility.replaceUrl, is logged under the tag xutils, and carries the shared platform parameters
 * plus an MD5 sign. XUtilsRequestParams adds these itself, so the client signs only other params,
 * and it creates an empty RequestParams when none is given. The GET overloads without params call
 * the params overloads with null, so GETs are signed too. Other methods without params go straight
 * to the library unsigned.
 */
package com.ixnevex.reslib.util;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnevex.assembly.util.StringSort;
import com.ixnevex.assembly.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 
 * 自定义请求
 * 
 */
public class XUtilsHTTPClient extends HttpUtils {
	static final String TAG = "xutils";
	/**
	 * Only this constructor sets the cache size and both cache expiries to zero; the other
	 * constructors keep the library's cache settings.
	 */
	public XUtilsHTTPClient() {
		super();
		
		this.configHttpCacheSize(0);
		this.configDefaultHttpCacheExpiry(0);
		this.configCurrentHttpCacheExpiry(0);
	}

	public XUtilsHTTPClient(int connTimeout) {
		super(connTimeout);
	}

	public XUtilsHTTPClient(String userAgent) {
		super(userAgent);
	}

	public XUtilsHTTPClient(int connTimeout, String userAgent) {
		super(connTimeout, userAgent);
	}

	@Override
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url,
			RequestParams params) throws HttpException {

		url = Utility.replaceUrl(url);
		boolean isPlatformRequest = false;
		// XUtilsRequestParams 自行补充签名参数，其余参数需在此补充
		if (params instanceof XUtilsRequestParams) {

			isPlatformRequest = true;
		}

		if (!isPlatformRequest) {

			// Needed before signing and before the log line below, which reads params and would
			// throw on null.
			if (null == params)
				params = new RequestParams();

			this.addSignParam(params);
		}

		Log.w(TAG, url + " param:" + params.getQueryStringParams());

		return super.sendSync(method, url, params);
	}

	/**
	 * Builds a map from the query parameters, in which a repeated name keeps its last value. It
	 * then adds any missing tenantid, client, api_version and app_version, plus language when
	 * IsBirdLanguage is set. To sign, StringSort sorts and joins the map, DataInvokeUtil.Sign is
	 * appended, and the MD5 of that string is added as sign. If sign is already present, nothing
	 * is computed and the caller's value stands.
	 */
	public final void addSignParam(RequestParams params) {

		Map<String, String> paramsMap = new HashMap<String, String>();

		List<NameValuePair> reqParams = params.getQueryStringParams();

		for (NameValuePair pair : reqParams) {

			paramsMap.put(pair.getName(), pair.getValue());
		}

		if (!paramsMap.containsKey("tenantid")) {
			paramsMap.put("tenantid",
					DataInvokeUtil.TenantId);
			params.addQueryStringParameter("tenantid",
					DataInvokeUtil.TenantId);
		}

		if (!paramsMap.containsKey("client")) {
			paramsMap.put("client", "android");
			reqParams.add(new BasicNameValuePair("client", "android"));
		}

		if (!paramsMap.containsKey("api_version")) {
			paramsMap.put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
			params.addQueryStringParameter("api_version",
					DataInvokeUtil.HTTPInterfaceVersion);
		}

		if (!paramsMap.containsKey("app_version")) {
			paramsMap.put("app_version", DataInvokeUtil.APP_VERSION_CODE);
			params.addQueryStringParameter("app_version",
					DataInvokeUtil.APP_VERSION_CODE);
		}
		
		if (!paramsMap.containsKey("language")&&DataInvokeUtil.IsBirdLanguage) {
			paramsMap.put("language", DataInvokeUtil.API_LANGUAGE);
			params.addQueryStringParameter("language",
					DataInvokeUtil.API_LANGUAGE);
		}

		if (paramsMap.containsKey("sign"))
			paramsMap.clear();
						
		else {

			Map<String, String> result = StringSort.sortMap(paramsMap);
			
			String mapKeyValue = StringSort.getMapSortKeyValue(result);

			String md5Value = Md5Encryption.md5(mapKeyValue
					+ DataInvokeUtil.Sign);
			

			params.addQueryStringParameter("sign", md5Value);

			
		}

	}

	@Override
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url)
			throws HttpException {

		url = Utility.replaceUrl(url);
		
		if (method == HttpRequest.HttpMethod.GET) {
			// Calls the params overload with null params so that GET requests are signed; that
			// overload applies replaceUrl to the URL again.
			return this.sendSync(method, url, null);

		} else {

			Log.w(TAG, url);
			return super.sendSync(method, url);
		}

	}

	@Override
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<T> callBack) {

		url = Utility.replaceUrl(url);
		
		boolean isPlatformRequest = false;
		// XUtilsRequestParams 自行补充签名参数，其余参数需在此补充
		if (params instanceof XUtilsRequestParams) {

			isPlatformRequest = true;
		}
		if(!isPlatformRequest){

            if (null == params)
                params = new RequestParams();

            this.addSignParam(params);
        }
		
		Log.w(TAG, url + " param:" + params.getQueryStringParams());

		return super.send(method, url, params, callBack);
	}

	@Override
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
			RequestCallBack<T> callBack) {

		url = Utility.replaceUrl(url);
		
		Log.w(TAG, url);
		
		if (method == HttpRequest.HttpMethod.GET) {
			return this.send(method, url, null, callBack);
		} else {

			return super.send(method, url, callBack);
		}

	}

}
