/*
 * Receives calls from JavaScript running in a WebView and turns them into Android work. Simple
 * notifications go straight to an optional JsBridgeListener. Expand, resize, orientation,
 * calendar, open, video, close and picture requests are parsed from JSON into Bundles and posted
 * as numbered messages to the Handler given at construction. Expand, resize and orientation
 * properties are stored as raw JSON strings by their setters and parsed only when expand() or
 * resize() runs, so a page must set them before triggering those actions. Parse failures are
 * reported by posting message 1010 with error.Message and error.Action strings instead of throwing
 * back into JavaScript.
 */
package cn.com.qualezo.sdk.show.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import cn.com.qualezo.sdk.ad.action.ActionEvent;
import cn.com.qualezo.sdk.common.BitmapUtil;
import cn.com.qualezo.sdk.common.LogUtil;
import cn.com.qualezo.sdk.show.util.DeviceActions;
import cn.com.qualezo.sdk.show.util.HttpFetcher;
import cn.com.qualezo.sdk.show.util.MraidProperties;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {

	/**
	 * Used for display metrics, the audio permission check and saving pictures.
	 */
	private Context context = null;
	/**
	 * Every numbered message goes through this handler, so it must be non-null before any
	 * JavaScript call arrives.
	 */
	private Handler handler = null;

	public JsBridge(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * Copies the two orientation keys from the JSON text as strings, each empty when absent;
	 * malformed JSON throws to the caller.
	 */
	private Bundle orientationBundle(String s) throws JSONException {
		Bundle bundle = new Bundle();
		JSONObject jsonobject = new JSONObject(s);
		if (jsonobject != null) {
			String s1 = MraidBridge
					.nameOf(MraidProperties.OrientationProperty.allowOrientationChange);
			bundle.putString(s1, getStringOrEmpty(jsonobject, s1));
			String s2 = MraidBridge
					.nameOf(MraidProperties.OrientationProperty.forceOrientation);
			bundle.putString(s2, getStringOrEmpty(jsonobject, s2));
		}

		return bundle;
	}

	/**
	 * Always writes all five calendar keys, each empty when absent, so the receiver never has to
	 * test for missing keys; a null object yields an empty Bundle.
	 */
	private Bundle calendarBundle(JSONObject jsonobject) {
		Bundle bundle = new Bundle();
		if (jsonobject != null) {
			String s1 = MraidBridge
					.nameOf(MraidProperties.CalendarProperty.description);
			bundle.putString(s1, getStringOrEmpty(jsonobject, s1));
			String s2 = MraidBridge.nameOf(MraidProperties.CalendarProperty.summary);
			bundle.putString(s2, getStringOrEmpty(jsonobject, s2));
			String s3 = MraidBridge
					.nameOf(MraidProperties.CalendarProperty.location);
			bundle.putString(s3, getStringOrEmpty(jsonobject, s3));
			String s4 = MraidBridge.nameOf(MraidProperties.CalendarProperty.start);
			bundle.putString(s4, getStringOrEmpty(jsonobject, s4));
			String s5 = MraidBridge.nameOf(MraidProperties.CalendarProperty.end);
			bundle.putString(s5, getStringOrEmpty(jsonobject, s5));
		}
		return bundle;
	}

	/**
	 * With no stored properties (null or empty), falls back to the full display size in pixels,
	 * useCustomClose "false" and isModal "true". Otherwise width and height must be integer
	 * strings: "320" round-trips to "320", but a missing key gives "" and Integer.valueOf then
	 * throws NumberFormatException, as does "320.5". The two boolean keys are copied as text
	 * without checking.
	 */
	private Bundle sizeBundle(String s) throws JSONException {
		String s1 = MraidBridge.nameOf(MraidProperties.ExpandProperty.height);
		String s2 = MraidBridge.nameOf(MraidProperties.ExpandProperty.width);
		String s3 = MraidBridge
				.nameOf(MraidProperties.ExpandProperty.useCustomClose);
		String s4 = MraidBridge.nameOf(MraidProperties.ExpandProperty.isModal);
		Bundle bundle = new Bundle();
		if (TextUtils.isEmpty(s)) {
			DisplayMetrics displaymetrics = context.getResources()
					.getDisplayMetrics();
			bundle.putString(s2, String.valueOf(displaymetrics.widthPixels));
			bundle.putString(s1, String.valueOf(displaymetrics.heightPixels));
			bundle.putString(s3, "false");
			bundle.putString(s4, "true");
		} else {
			JSONObject jsonobject = new JSONObject(s);
			if (jsonobject != null) {
				// The parse-and-reformat step rejects non-integer sizes here rather than in the
				// receiver.
				bundle.putString(
						s1,
						String.valueOf(Integer.valueOf(
								getStringOrEmpty(jsonobject, s1)).intValue()));
				bundle.putString(
						s2,
						String.valueOf(Integer.valueOf(
								getStringOrEmpty(jsonobject, s2)).intValue()));
				bundle.putString(s3, getStringOrEmpty(jsonobject, s3));
				bundle.putString(s4, getStringOrEmpty(jsonobject, s4));
			}
		}
		return bundle;
	}

	/**
	 * Returns an empty string when the key is missing instead of throwing; JSONObject.getString
	 * also converts numbers and booleans to text, so {"width":320} gives "320".
	 */
	private static String getStringOrEmpty(JSONObject jsonobject, String s) {
		String value = "";
		try {
			value = jsonobject.getString(s);
		} catch (JSONException jsonexception) {
		}
		return value;
	}

	/**
	 * All four of width, height, offsetX and offsetY must parse as integers, or the whole resize
	 * fails with NumberFormatException. customClosePosition and allowOffscreen are passed through
	 * as text. For example, {"width":300,"height":250,"offsetX":0,"offsetY":10} yields four
	 * numeric strings plus two empty ones.
	 */
	private Bundle resizeBundle(String s) throws JSONException {
		Bundle bundle = new Bundle();
		JSONObject jsonobject = new JSONObject(s);
		if (jsonobject != null) {
			String s1 = MraidBridge
					.nameOf(MraidProperties.ResizeProperty.width);
			bundle.putString(
					s1,
					String.valueOf(Integer.valueOf(
							getStringOrEmpty(jsonobject, s1)).intValue()));
			String s2 = MraidBridge
					.nameOf(MraidProperties.ResizeProperty.height);
			bundle.putString(
					s2,
					String.valueOf(Integer.valueOf(
							getStringOrEmpty(jsonobject, s2)).intValue()));
			String s3 = MraidBridge
					.nameOf(MraidProperties.ResizeProperty.offsetX);
			bundle.putString(
					s3,
					String.valueOf(Integer.valueOf(
							getStringOrEmpty(jsonobject, s3)).intValue()));
			String s4 = MraidBridge
					.nameOf(MraidProperties.ResizeProperty.offsetY);
			bundle.putString(
					s4,
					String.valueOf(Integer.valueOf(
							getStringOrEmpty(jsonobject, s4)).intValue()));
			String s5 = MraidBridge
					.nameOf(MraidProperties.ResizeProperty.customClosePosition);
			bundle.putString(s5, getStringOrEmpty(jsonobject, s5));
			String s6 = MraidBridge
					.nameOf(MraidProperties.ResizeProperty.allowOffscreen);
			bundle.putString(s6, getStringOrEmpty(jsonobject, s6));
		}
		return bundle;
	}

	/**
	 * Raw JSON last set by the page. Each string is read and written under its paired lock, so a
	 * setter cannot replace it while expand() or resize() is parsing it.
	 */
	private String orientationProperties = null;
	private final Object orientationLock = new Object();
	private String expandProperties = null;
	private final Object expandLock = new Object();
	private String resizeProperties = null;
	private final Object resizeLock = new Object();

	/**
	 * Builds the expand size from the stored properties for callers outside JavaScript. On failure
	 * it posts message 1010 tagged itst and returns null, so callers must handle null.
	 */
	public Bundle getExpandSizeBundle() {
		Bundle bundle = null;
		try {
			bundle = sizeBundle(expandProperties);
		} catch (Exception exception) {
			String s = "Exception getItst event javascript: "
					+ exception.getMessage();
			Message message = handler.obtainMessage(1010);
			Bundle bundle1 = new Bundle();
			bundle1.putString("error.Message", s);
			bundle1.putString("error.Action", "itst");
			message.setData(bundle1);
			handler.sendMessage(message);
			LogUtil.error((new StringBuilder()).append("itst error ").append(s)
					.toString());
		}
		return bundle;
	}

	/**
	 * Optional; every method that forwards to the listener does nothing while it is null.
	 */
	private JsBridgeListener listener;

	public void setListener(JsBridgeListener jsBridgeListener) {
		listener = jsBridgeListener;
	}

	@JavascriptInterface
	public void actevt(ActionEvent act) {
		LogUtil.debug("js actevt");
		if (listener != null) {
			listener.onActionEvent(act);
		}
	}

	/**
	 * Unlike addbookmark and the other decoding methods, the argument is passed on undecoded.
	 */
	@JavascriptInterface
	public void adclick(String s) {
		LogUtil.debug("js adclick");
		if (listener != null) {
			listener.onAdClick(s);
		}
	}

	/**
	 * URL-decodes the argument as UTF-8 before forwarding, so "a%20b" reaches the listener as "a
	 * b". A malformed escape or a null argument makes decode throw; the exception is only printed
	 * and the listener is not called.
	 */
	@JavascriptInterface
	public void addbookmark(String s) {
		LogUtil.debug((new StringBuilder()).append("addbookmark rs=").append(s)
				.toString());
		try {
			String ss = URLDecoder.decode(s,
					"UTF-8");
			if (listener != null)
				listener.onAddBookmark(ss);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@JavascriptInterface
	public void addcalendar(String s) {
		LogUtil.debug((new StringBuilder()).append("addcalendar rs=").append(s)
				.toString());
		try {
			String ss = URLDecoder.decode(s,
					"UTF-8");
			if (listener != null)
				listener.onAddCalendar(ss);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@JavascriptInterface
	public void addpicture(String s) {
		LogUtil.debug((new StringBuilder()).append("addpicture rs=").append(s)
				.toString());
		try {
			String ss = URLDecoder.decode(s,
					"UTF-8");
			if (listener != null)
				listener.onAddPicture(ss);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Posts the empty message 1001; no argument or stored state is involved.
	 */
	@JavascriptInterface
	public void close() {
		synchronized (this) {
			handler.sendEmptyMessage(1001);
		}
	}

	/**
	 * The argument is ignored; only the notification is forwarded.
	 */
	@JavascriptInterface
	public void closesensor(String s) {
		LogUtil.debug("js closesensor");
		if (listener != null) {
			listener.onCloseSensor();
		}
	}

	@JavascriptInterface
	public void closeweb(String s) {
		LogUtil.debug("js closeweb");
		if (listener != null) {
			listener.onCloseWeb(s);
		}
	}

	/**
	 * Posts message 1008 with the five calendar strings. If the JSON is malformed, it posts 1010
	 * instead, and the error text includes the raw input so the bad payload can be traced.
	 */
	@JavascriptInterface
	public void createCalendarEvent(String rawJSON) {
		synchronized (this) {
			try {
				JSONObject jsonobject = new JSONObject(rawJSON);
				Bundle bundle = calendarBundle(jsonobject);
				Message message = handler
						.obtainMessage(1008);
				message.setData(bundle);
				handler.sendMessage(message);
			} catch (Exception exception) {
				String s = (new StringBuilder())
						.append("Exception creating calendar event javascript: ")
						.append(exception.getMessage()).append(" using: ")
						.append(rawJSON).toString();
				Message message1 = handler.obtainMessage(1010);
				Bundle bundle1 = new Bundle();
				bundle1.putString("error.Message", s);
				bundle1.putString("error.Action", "createCalendarEvent");
				message1.setData(bundle1);
				handler.sendMessage(message1);
				LogUtil.error((new StringBuilder())
						.append("createCalendarEvent error ").append(s)
						.toString());
			}
			return;
		}
	}

	@JavascriptInterface
	public void endblow(String s) {
		LogUtil.debug("js endblow");
		if (listener != null) {
			listener.onEndBlow();
		}
	}

	/**
	 * Holds expandLock for the whole call so setExpandProperties cannot change the size mid-read,
	 * then briefly takes orientationLock inside it. Any code that takes both locks must take them
	 * in this same order to avoid deadlock.
	 */
	@JavascriptInterface
	public void expand(String s) {
		synchronized (expandLock) {
			try {
				JSONObject jsonobject = new JSONObject(s);
				String s1 = URLDecoder.decode(
						getStringOrEmpty(jsonobject, "url"), "utf-8");
				Message message = handler.obtainMessage(1004);
				// The size comes from the stored properties, not from this argument; when none are
				// stored, the full screen size is used.
				Bundle bundle = sizeBundle(expandProperties);
				synchronized (orientationLock) {
					// Orientation keys are merged in only when orientation properties have been
					// set. A failure in this block is swallowed, so bad orientation JSON never
					// blocks the expand.
					try {
						if (orientationProperties != null) {
							JSONObject jsonobject1 = new JSONObject(
									orientationProperties);
							if (jsonobject != null) {
								String s2 = MraidBridge
										.nameOf(MraidProperties.OrientationProperty.allowOrientationChange);
								bundle.putString(s2, getStringOrEmpty(jsonobject1,
										s2));
								String s3 = MraidBridge
										.nameOf(MraidProperties.OrientationProperty.forceOrientation);
								bundle.putString(s3, getStringOrEmpty(jsonobject1,
										s3));
							}

						}

					} catch (Exception exception1) {
					}

				}
				// An empty or absent url leaves expand.Url out of the bundle rather than sending
				// an empty value.
				if (s1 != null && s1.length() > 0) {
					bundle.putString("expand.Url", s1);
				}
				message.setData(bundle);
				handler.sendMessage(message);
			} catch (Exception exception) {
				String s4 = (new StringBuilder())
						.append("Exception creating expand event javascript: ")
						.append(exception.getMessage()).toString();
				Message message2 = handler.obtainMessage(1010);
				Bundle bundle2 = new Bundle();
				bundle2.putString("error.Message", s4);
				bundle2.putString("error.Action", "expand");
				message2.setData(bundle2);
				handler.sendMessage(message2);
				LogUtil.error((new StringBuilder()).append("expand error ").append(s4)
						.toString());
			}

		}

	}

	/**
	 * Returns the raw stored text, which is null until set; it is read without taking expandLock.
	 */
	@JavascriptInterface
	public String getExpandProperties() {
		return expandProperties;
	}

	@JavascriptInterface
	public void loadsdkinfo(String s) {
		LogUtil.debug((new StringBuilder()).append("loadsdkinfo rs=").append(s)
				.toString());
		try {
			String ss = URLDecoder.decode(s,
					"UTF-8");
			if (listener != null)
				listener.onLoadSdkInfo(ss);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * A null argument is ignored entirely. A missing url key posts an empty open.Url, and issystem
	 * is passed through as text under open.Type. Only JSON or decoding errors reach the catch, and
	 * those are logged without posting 1010.
	 */
	@JavascriptInterface
	public void open(String s) {
		LogUtil.debug((new StringBuilder()).append("open url = ").append(s).toString());
		synchronized (this) {
			if (s != null) {
				try {
					JSONObject jsonobject = new JSONObject(s);
					String s1 = URLDecoder.decode(
							getStringOrEmpty(jsonobject, "url"), "utf-8");
					String s2 = getStringOrEmpty(jsonobject, "issystem");
					Message message = handler.obtainMessage(1006);
					Bundle bundle = new Bundle();
					bundle.putString("open.Url", s1);
					bundle.putString("open.Type", s2);
					message.setData(bundle);
					handler.sendMessage(message);
				} catch (Exception e1) {
					LogUtil.error("open arg url is not json or has no url key");
				}
			}
		}
	}

	@JavascriptInterface
	public void openbysystem(String s) {
		LogUtil.debug((new StringBuilder()).append("openbysystem rs=").append(s)
				.toString());
		try {
			String ss = URLDecoder.decode(s,
					"UTF-8");
			if (listener != null)
				listener.onOpenBySystem(ss);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@JavascriptInterface
	public void opensensor(String s) {
		LogUtil.debug("js opensensor");
		if (listener != null) {
			listener.onOpenSensor();
		}
	}

	@JavascriptInterface
	public void openvideo(String s) {
		LogUtil.debug("js openvideo");
		if (listener != null) {
			listener.onOpenVideo(s);
		}
	}

	@JavascriptInterface
	public void openweb(String s) {
		LogUtil.debug("js openweb");
		if (listener != null) {
			listener.onOpenWeb(s);
		}
	}

	/**
	 * Posts 1007 with the decoded url under playback.Url. Unlike the other error paths, a failure
	 * here posts 1010 without logging.
	 */
	@JavascriptInterface
	public void playVideo(String rawJSON) {
		synchronized (this) {
			try {
				JSONObject jsonobject = new JSONObject(rawJSON);
				String s = URLDecoder
						.decode(getStringOrEmpty(jsonobject, "url"), "utf-8");
				Message message = handler.obtainMessage(1007);
				Bundle bundle = new Bundle();
				bundle.putString("playback.Url", s);
				message.setData(bundle);
				handler.sendMessage(message);
			} catch (Exception exception) {
				String s1 = (new StringBuilder())
						.append("Exception playVideo event javascript: ")
						.append(exception.getMessage()).toString();
				Message message1 = handler.obtainMessage(1010);
				Bundle bundle1 = new Bundle();
				bundle1.putString("error.Message", s1);
				bundle1.putString("error.Action", "playVideo");
				message1.setData(bundle1);
				handler.sendMessage(message1);
			}
			return;
		}
	}

	/**
	 * Reads the properties stored by setResizeProperties. With nothing stored, it posts the 1010
	 * error "Resize parameters not set" instead of building a bundle; a parse error in
	 * resizeBundle also ends in 1010.
	 */
	@JavascriptInterface
	public void resize() {
		LogUtil.debug("resize");
		synchronized (resizeLock) {
			if (resizeProperties == null || resizeProperties.length() == 0) {
				Message message3 = handler.obtainMessage(1010);
				Bundle bundle2 = new Bundle();
				bundle2.putString("error.Message", "Resize parameters not set");
				bundle2.putString("error.Action", "resize");
				message3.setData(bundle2);
				handler.sendMessage(message3);
			} else {
				try {
					Message message = handler.obtainMessage(1000);
					Bundle bundle = resizeBundle(resizeProperties);
					message.setData(bundle);
					handler.sendMessage(message);
				} catch (Exception exception) {
					String s = (new StringBuilder())
							.append("Exception creating resize event javascript: ")
							.append(exception.getMessage()).toString();
					Message message1 = handler.obtainMessage(1010);
					Bundle bundle1 = new Bundle();
					bundle1.putString("error.Message", s);
					bundle1.putString("error.Action", "resize");
					message1.setData(bundle1);
					handler.sendMessage(message1);
					LogUtil.error((new StringBuilder()).append("resize error ")
							.append(s).toString());
				}
			}
		}
	}

	/**
	 * Only stores the text. It is parsed later by expand() or getExpandSizeBundle(), so invalid
	 * JSON surfaces there, not here.
	 */
	@JavascriptInterface
	public void setExpandProperties(String expandProperties) {
		LogUtil.debug((new StringBuilder()).append("setExpandProperties = ")
				.append(expandProperties).toString());
		synchronized (expandLock) {
			this.expandProperties = expandProperties;
		}
	}

	/**
	 * Only stores the text for a later resize(); nothing is parsed or posted here.
	 */
	@JavascriptInterface
	public void setResizeProperties(String resizeProperties) {
		synchronized (resizeLock) {
			this.resizeProperties = resizeProperties;
		}
	}

	/**
	 * Stores the text and immediately posts 1011 with the parsed orientation keys. The text is
	 * stored before it is parsed, so invalid JSON is kept and later skipped silently by expand().
	 */
	@JavascriptInterface
	public void setOrientationProperties(String rawJSON) {
		LogUtil.debug((new StringBuilder())
				.append("setOrientationProperties = ").append(rawJSON)
				.toString());
		synchronized (orientationLock) {
			try {
				orientationProperties = rawJSON;
				Message message = handler.obtainMessage(1011);
				Bundle bundle = orientationBundle(orientationProperties);
				message.setData(bundle);
				handler.sendMessage(message);
			} catch (Exception exception) {
				String s = (new StringBuilder())
						.append("Exception creating setOrientationProperties event javascript: ")
						.append(exception.getMessage()).toString();
				Message message1 = handler.obtainMessage(1010);
				Bundle bundle1 = new Bundle();
				bundle1.putString("error.Message", s);
				bundle1.putString("error.Action", "setOrientationProperties");
				message1.setData(bundle1);
				handler.sendMessage(message1);
				LogUtil.error((new StringBuilder())
						.append("setOrientationProperties error ").append(s)
						.toString());
			}
		}
	}

	/**
	 * Forwards only when RECORD_AUDIO is granted to this process or its caller (0 is
	 * PackageManager.PERMISSION_GRANTED); without the permission the call is dropped silently.
	 */
	@JavascriptInterface
	public void startblow(String s) {
		LogUtil.debug("js startblow");
		boolean pm = context
				.checkCallingOrSelfPermission("android.permission.RECORD_AUDIO") == 0 ? true
				: false;
		if (listener != null && pm) {
			listener.onStartBlow();
		}
	}

	/**
	 * Returns true as soon as the worker thread starts; the real outcome arrives later as message
	 * 1009 with a storePicture boolean. The lock covers only thread creation, so several downloads
	 * can run at once.
	 */
	@JavascriptInterface
	public boolean storePicture(final String rawJSON) {
		synchronized (this) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						JSONObject jsonobject = new JSONObject(rawJSON);
						String s = URLDecoder.decode(
								JsBridge.getStringOrEmpty(jsonobject, "url"),
								"utf-8");
						// The download runs off the JavaScript thread. A null result posts a 1009
						// failure with no error text, while an exception posts both a 1009 failure
						// and a 1010 error.
						byte imageBytes[] = HttpFetcher.fetchBytes(s);
						if (imageBytes != null) {
							Bitmap bitmap = BitmapUtil.fromBytes(imageBytes);
							// The file name is built from the current milliseconds, so two saves
							// in the same millisecond get the same name.
							String s1 = (new StringBuilder()).append("picture-")
									.append(System.currentTimeMillis())
									.append(".jpg").toString();
							DeviceActions.saveBitmap(context, bitmap, s1);
							Message message = handler.obtainMessage(1009);
							Bundle bundle = new Bundle();
							bundle.putBoolean("storePicture", true);
							message.setData(bundle);
							handler.sendMessage(message);
						} else {
							Message message1 = handler.obtainMessage(1009);
							Bundle bundle1 = new Bundle();
							bundle1.putBoolean("storePicture", false);
							message1.setData(bundle1);
							handler.sendMessage(message1);
						}
					} catch (Exception exception) {
						Message message2 = handler.obtainMessage(1009);
						Bundle bundle2 = new Bundle();
						bundle2.putBoolean("storePicture", false);
						message2.setData(bundle2);
						handler.sendMessage(message2);
						String s2 = (new StringBuilder())
								.append("Exception storePicture event javascript: ")
								.append(exception.getMessage()).toString();
						Message message3 = handler.obtainMessage(1010);
						Bundle bundle3 = new Bundle();
						bundle3.putString("error.Message", s2);
						bundle3.putString("error.Action", "storePicture");
						message3.setData(bundle3);
						handler.sendMessage(message3);
						LogUtil.error(s2);
					}
				}
			};
			thread.setName("[JavascriptInterface] storePicture");
			thread.start();
			return true;
		}
	}

	@JavascriptInterface
	public void supports(String s) {
		LogUtil.debug("js supports");
		if (listener != null) {
			listener.onSupports();
		}
	}
	
	/**
	 * If decoding fails, the exception is printed and the listener is not called.
	 */
	@JavascriptInterface
	public void vibrate(String s) {
		LogUtil.debug((new StringBuilder()).append("vibrate rs=  ")
				.append(s).toString());
		try {
			// 对链接地址进行解码，可能涉及中文
			String ss = URLDecoder.decode(s,
					"UTF-8");
			if (listener != null)
				listener.onVibrate(ss);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
