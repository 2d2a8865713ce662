/*
 * Checks for a newer build and, on Wi‑Fi, downloads it and announces it locally. onStartCommand
 * stores the incoming JSON in mJson and compares data.versionCode with the installed version read
 * through StringUtils. It calls downLoad only when the server value is larger. downLoad starts an
 * xUtils GET that saves into the appfactory/download folder on external storage. Its success
 * callback moves the file to the fixed name jntv.apk, broadcasts the stored JSON through
 * LocalBroadcastManager and stops the service.
 */
package com.ixnevex.newsmodule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixnevex.assembly.util.StringUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateService extends Service
{
	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	/**
	 * The download callback reads this field and puts it into its broadcast. Each start command
	 * overwrites it, so the broadcast carries the JSON from the latest start.
	 */
	String mJson;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		try
		{
			String json = intent.getStringExtra("json");
			Log.i("test", "update json:" + json);
			mJson = json;
			// Both checks must pass: some network is connected and the active network is Wi‑Fi.
			if (isNetConnected() && isWifiConnected())
			{
				Log.i("test", "update wifi connect");
				try
				{
					JSONObject jsonObject = new JSONObject(json);
					JSONObject data = jsonObject.getJSONObject("data");
					int ServerCode = data.optInt("versionCode");
					// A value that is not an int throws NumberFormatException, which reaches the
					// outer catch and stops the service. Example: a server versionCode of 12
					// against an installed 11 starts a download, while 11 against 11 stops the
					// service.
					int currt = Integer.parseInt(StringUtils.getAppInfo(this, 2));
					if (ServerCode > currt)
					{
						downLoad(data.optString("downloadURL"));
					}else stopSelf();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		} catch (Exception e)
		{
			stopSelf();
			e.printStackTrace();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private boolean isNetConnected()
	{
		boolean rtn_result = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
		{
			// Any connected network of any type makes this true.
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null)
			{
				for (NetworkInfo ni : infos)
				{
					if (ni.isConnected())
					{
						rtn_result = true;
						break;
					}
				}

			}

		}
		return rtn_result;
	}

	private boolean isWifiConnected()
	{
		boolean rtn_result = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
		{
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// A null active network counts as not Wi‑Fi.
			if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
			{ // WiFi network

			} else
			{
				rtn_result = false;
			}
		} else
		{
			rtn_result = false;
		}
		return rtn_result;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Holds the Cancelable of the most recent download request.
	 */
	public Callback.Cancelable handler;

	private void downLoad(String url)
	{
		Log.i("test", "update down url::" + url);
		RequestParams params = new RequestParams(url);
		params.setAutoRename(true);
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/download/";
		Log.i("test", "update down sdPath:" + sdPath);
		params.setSaveFilePath(sdPath);
		// The request runs on its own executor with a pool size of 2.
		params.setExecutor(new PriorityExecutor(2, false));
		params.setCancelFast(true);// 是否可以被立即停止.
		handler = x.http().get(params,
				new Callback.ProgressCallback<File>()
		{
			@Override
			public void onWaiting()
			{
				Log.i("test", "update down onWaiting::");
			}

			@Override
			public void onStarted()
			{
				Log.i("test", "update down onStarted");
			}

			@Override
			public void onLoading(long l, long l1, boolean b)
			{
				Log.i("test", "update down onLoading:l?" + l + "    l1" + l1);
			}

			@Override
			public void onSuccess(File result)
			{
				// Any earlier jntv.apk is deleted first so that the rename can take the fixed
				// name.
				File newFile = new File(Environment.getExternalStorageDirectory()
											.getAbsolutePath() + "/appfactory/download/jntv.apk");
				if (newFile.exists())
					newFile.delete();
				result.renameTo(newFile);
				Intent intent = new Intent("com.ixnevex.chinalmcloud.updateapps");
				intent.putExtra("json", mJson);
				LocalBroadcastManager.getInstance(UpdateService.this).sendBroadcast(intent);
				Log.i("test", "update down onSuccess");
				// After a successful rename the original path is gone, so this delete only removes
				// the download when the rename did not happen.
				if(result.exists())result.delete();
				UpdateService.this.stopSelf();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				Log.i("test", "update down onError");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex)
			{
				Log.i("test", "update down onCancelled::");
			}

			@Override
			public void onFinished()
			{
				Log.i("test", "update down onFinished::");
			}
		});

	}
}
