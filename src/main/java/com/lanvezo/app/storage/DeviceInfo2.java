/*
 * Gathers device, app, network and location attributes as strings and bundles them in
 * getDeviceInfo under short keys such as "bn", "mn" and "lct". Most values come from Build fields
 * or system services, with util helpers supplying app name, package, screen size and identifiers.
 * Lookups that can fail catch their own exceptions and fall back to an empty string or a fixed
 * default. The MAC address and IMEI are kept in static fields between calls.
 */
package com.lanvezo.app.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lanvezo.app.util.AndroidTool;
import com.lanvezo.app.util.ScreenUtil;

import java.net.URLEncoder;
import java.util.HashMap;

public class DeviceInfo2 {
	// 设备的MAC地址
	private static String macAddress = "";
	// 设备的IMEI
	private static String imei = "";

	// //////////////////////////////////////////////////////////////////////////
	// 设备属性 - 设备属性信息
	// //////////////////////////////////////////////////////////////////////////
	// 获取品牌
	public static String getBrand() {
		// The brand is URL-encoded, while getModel returns the model unencoded.
		return urlEncode(android.os.Build.BRAND);
	}

	// URL编码
	public static String urlEncode(String str) {
		String result = "";
		try {
			// A null input throws here and, like an encoding failure, yields an empty string.
			result = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
		}
		return result;
	}

	// //////////////////////////////////////////////////////////////////////////
	// 设备属性 - 自定义包含设备基本信息的HashMap
	// //////////////////////////////////////////////////////////////////////////
	/**
	 * 获取设备信息
	 * 
	 */
	public static HashMap<String, String> getDeviceInfo(Context context) {
		// Created before the try and filled only after every getter has run, so an exception from
		// any getter returns an empty map.
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			String bn = getBrand(); // 品牌
			String mn = getModel(); // 设备型号
			String os = getOsName(); // 操作系统
			String osv = getOsVersion(); // 操作系统版本
			String sdktype = getSdkInt(); // SDK版本号
			String cpu_bits = getCpuBits(context); // CPU位数
			String mac = getMacAddress(context); // MAC地址
			// This local shadows the static field; getImei still fills the static cache.
			String imei = getImei(context); // IMEI
			String rs = getScreenSize(context); // 屏幕分辨率
			String anm = getAppName(context); // 应用名称
			String pnm = getPkgName(context); // 包名
			String avn = getAppVersion(context); // 应用版本
			String net = getNetworkType(context); // 网络
			String mnc = getNetworkOperator2(context); // 电信运营商
			String lct = getLocation(context); // 位置
			params.put("bn", bn);
			params.put("mn", mn);
			params.put("os", os);
			params.put("osv", osv);
			params.put("sdk_int", sdktype);
			params.put("cpu_bits", cpu_bits);
			params.put("mac", mac);
			params.put("imei", imei);
			params.put("rs", rs);
			params.put("anm", anm);
			params.put("pnm", pnm);
			params.put("avn", avn);
			params.put("net", net);
			params.put("mnc", mnc);
			params.put("lct", lct);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	// //////////////////////////////////////////////////////////////////////////
	// 设备属性 - 设备属性信息
	// //////////////////////////////////////////////////////////////////////////

	// 获取设备型号
	public static String getModel() {
		return android.os.Build.MODEL;
	}

	// 获取应用名称
	public static String getAppName(Context context) {
		return AndroidTool.getAppName(context);
	}

	// 获取操作系统
	public static String getOsName() {
		return "Android";
	}

	// 获取应用包名
	public static String getPkgName(Context context) {
		return AndroidTool.getPkgName(context);
	}

	// 获取操作系统版本
	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	// 获取CPU位数
	public static String getCpuBits(Context context) {
		return CpuInfo.getCpuBits(context);
	}

	// SDK版本号
	public static String getSdkInt() {
		return String.valueOf(android.os.Build.VERSION.SDK_INT);
	}

	// 获取当前网络类型
	public static String getNetworkType(Context context) {
		String ret = "";
		try {
			String strNetworkType = "";
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			strNetworkType = networkInfo.getTypeName();
			ret = strNetworkType;
		} catch (Exception ex) {
		}
		// With no active network getActiveNetworkInfo returns null, the getTypeName call throws
		// inside the try, ret stays empty and the result becomes "WIFI".
		if (ret == null || ret.equals(""))
			ret = "WIFI";
		return ret;

	}

	// 获取网络运营商编号
	public static String getNetworkOperator2(Context context) {
		String ret = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getNetworkOperator gives the MCC+MNC string; a failed service lookup leaves an empty
			// result.
			String operator = telephonyManager.getNetworkOperator();
			ret = operator;
		} catch (Exception ex) {
		}
		return ret;
	}

	// 获取MAC地址
	public static String getMacAddress(Context context) {
		// Read again on every call, unlike getImei, and a null result is replaced by a hyphenated
		// placeholder before separators are stripped.
		macAddress = com.lanvezo.app.util.DeviceInfo2.getMacAddress(context);
		if (macAddress == null) {
			macAddress = "00-00-00-00-00-00";
		}
		// 去掉分隔符
		macAddress = macAddress.replace(":", "");
		macAddress = macAddress.replace("-", "");

		return macAddress;
	}

	// 获取IMEI
	public static String getImei(Context context) {
		// Cached after the first non-empty value; an empty result is looked up again on the next
		// call.
		if (imei.length() == 0) {
			imei = com.lanvezo.app.util.DeviceInfo2.getDeviceId(context);
		}
		return imei;
	}

	// 获取屏幕分辩率
	public static String getScreenSize(Context context) {
		int height = ScreenUtil.getScreenHeight(context);
		// Width comes first: a screen 1080 wide and 1920 tall gives "1080x1920".
		return ScreenUtil.getScreenWidth(context) + "x" + height;
	}

	// 获取应用版本
	public static String getAppVersion(Context context) {
		String version = "";
		try {
			// Without a context, or when the package lookup throws, the version stays empty.
			if (context != null) {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				version = pInfo.versionName;
			}
		} catch (Exception e) {
		}
		return version;
	}

	// 获取位置
	public static String getLocation(Context context) {
		// Defaults to "," when no fix has been saved yet, the same shape as the stored "lat,lng"
		// text with both parts empty.
		return PrefsHelper.getPref(context, "location", ",");
	}
}
