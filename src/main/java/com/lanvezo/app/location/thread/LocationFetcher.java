/*
 * Runs on its own thread to obtain a device position and store it as "latitude,longitude" text
 * through LocationHelper. run() picks the network provider when it is enabled, or else, if GPS is
 * on, the best enabled provider for low-power fine criteria. It then prepares a Looper and blocks
 * in Looper.loop() while updates arrive. The first non-null fix reaching handleLocation saves the
 * text, removes the listener and quits that Looper, which returns control to run() so it can
 * release the reference count and end.
 */
package com.lanvezo.app.location.thread;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.lanvezo.app.location.LocationHelper;

/**
 * 获取设备位置并保存的线程
 */
public class LocationFetcher extends Thread 
{
	// 位置管理器
	private LocationManager locationManager = null;
	// GPS是否可用
	private boolean gpsEnabled = false;
	// 网络定位是否可用
	private boolean networkEnabled = false;
	// 位置监听对象
	private LocationUpdateListener listener = null;
	// 上下文对象
	private Context context = null;

	/**
	 * 构造方法
	 * @param context
	 */
	public LocationFetcher(Context context) {
		this.context = context;
	}

	/**
	 * 产生定位的定位条件对象
	 * @return
	 */
	private Criteria buildCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(false);
		return criteria;
	}

	/**
	 * 处理位置信息
	 * @param location 位置
	 */
	private void handleLocation(Location location) {
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			if (context != null) {
				// Concatenation gives text such as "31.2,121.5" for latitude 31.2 and longitude
				// 121.5, which DeviceInfo2.getLocation later reads back.
				LocationHelper.saveLocation(context, latitude + "," + longitude);
			}
			// 停止位置更新
			if (locationManager != null) {
				// Callbacks are delivered on this thread's own Looper, so the myLooper() quit that
				// follows stops the loop started in run().
				locationManager.removeUpdates(listener);
			}
			// 结束线程
			Looper.myLooper().quit();
		}
	}

	@Override
	public void run() {
		super.run();

		// 判断环境数据有效性
		if (context == null) return;
	
		// 获取位置管理器
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		// 位置管理器不可用，直接退出
		if (locationManager == null) return;
		
		// 请求位置定位
		try {
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			
			// 优先使用网络定位
			String providerName = null;
			if (networkEnabled) {
				providerName = LocationManager.NETWORK_PROVIDER;
			} else if (gpsEnabled) {
				// Only reached with network off and GPS on; getBestProvider with enabledOnly true
				// can still return null, which skips the request.
				Criteria criteria = buildCriteria();
				providerName = locationManager.getBestProvider(criteria, true);
			}

			// 选择可用的定位来源
			if (providerName != null) {
				// Checks again, because the provider from getBestProvider may differ from the two
				// checked above.
				if (locationManager.isProviderEnabled(providerName)) {
					// 修改引用计数
					LocationHelper.acquire();
					// 创建位置监听对象
					if (listener == null) {
						listener = new LocationUpdateListener();
					}
					// 调用定位
					Looper.prepare();
					// Asks for updates at most every 10 s or 500 m on this thread's Looper; loop()
					// blocks until handleLocation quits it, so release() runs only after a fix has
					// been saved.
					locationManager.requestLocationUpdates(providerName, 10000L, 500.0F, listener,
							Looper.myLooper());
					Looper.loop();
					LocationHelper.release();
				}
			}
		} catch (Exception e) {
			// Any exception from the provider queries or the update request ends run() here after
			// printing the trace.
			e.printStackTrace();
		}
	}
	
	/**
	 * 位置更新消息处理器
	 */
	class LocationUpdateListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			handleLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			// A null location makes handleLocation do nothing, so disabling the provider does not
			// end the loop.
			handleLocation(null);
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
