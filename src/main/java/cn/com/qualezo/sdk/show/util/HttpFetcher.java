/*
 * Downloads the body of a URL as bytes with HttpURLConnection and shares cookies with the
 * WebView's CookieManager. Both fetch methods store the Set-Cookie headers of a 200 response under
 * the requested location. Later WebView loads and fetchBytesWithCookies calls therefore send those
 * cookies back. Any status other than 200 yields null instead of an error.
 */
package cn.com.qualezo.sdk.show.util;

import android.webkit.CookieManager;

import cn.com.qualezo.sdk.common.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpFetcher {

	/**
	 * Each cookie is stored against the location that was requested, not the final URL after
	 * redirects. Enabling accept-cookies affects the whole WebView cookie store.
	 */
	private static void setCookies(String location, Map<String, List<String>> headers) {
		if (headers != null) {
			List<String> cookies = headers.get("Set-Cookie");
			if (cookies != null) {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				for (String cookie : cookies) {
					cookieManager.setCookie(location, cookie);
				}
			}
		}
	}

	public static byte[] fetchBytes(String location) throws Exception {

		byte[] buffer = null;
		HttpURLConnection connection = null;

		// A malformed location throws MalformedURLException before the try block, so it reaches
		// the caller unwrapped.
		URL url = new URL(location);

		InputStream input = null;
		try {
			connection = (HttpURLConnection) url.openConnection();

			connection.setRequestProperty("Connection", "close");
			connection.setInstanceFollowRedirects(true);
			connection.connect();

			if (connection.getResponseCode() == 200) {
				setCookies(location, connection.getHeaderFields());
				input = connection.getInputStream();
				buffer = Utils.readBytes(input);
			}
		} catch (Exception e) {
			// Rethrows as a plain Exception that keeps only the message, so the caller loses the
			// original type and stack trace.
			throw new Exception(e.getMessage());
		} finally {
			Utils.closeQuietly(input);
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Stays null for any status other than 200.
		return buffer;
	}

	public static byte[] fetchBytesWithCookies(String location) throws Exception {
		byte[] buffer = null;
		HttpURLConnection connection = null;
		InputStream input = null;
		URL url = new URL(location);

		try {
			connection = (HttpURLConnection) url.openConnection();

			connection.setRequestProperty("Connection", "close");
			connection.setInstanceFollowRedirects(true);

			String cookieForLocation = cookieFor(location);
			// Sends the cookies the WebView already holds for this location, so the request shares
			// the WebView's session.
			connection.setRequestProperty("Cookie", cookieForLocation);

			connection.connect();
			if (connection.getResponseCode() == 200) {
				setCookies(location, connection.getHeaderFields());
				input = connection.getInputStream();
				buffer = Utils.readBytes(input);
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			Utils.closeQuietly(input);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return buffer;
	}

	private static String cookieFor(String location) {
		CookieManager cookieManager = CookieManager.getInstance();
		return cookieManager.getCookie(location);
	}
}
