/*
 * Runs one ad slot's fetch-and-display cycle. When start finds no refresh thread, as after stop,
 * it builds one whose task runs requestAd. requestAd gets an init entity from memory, the shared
 * adCache or the server, posts an ad request and parses the reply. prepareAdPods and fillMaterial
 * then filter pods and load their materials, and the outcome code goes to handler. messageHandler
 * routes Track and Parse messages into sendTrack and the loadCount-driven onAdsReady/onAdsIdle
 * callbacks. Clicks go through handleClick, which resolves URL and action, launches a browser and
 * queues a click track; stop ends the thread and clears per-request state.
 */
package cn.com.qualezo.sdk.show.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.com.qualezo.sdk.base.entity.AdMaterial;
import cn.com.qualezo.sdk.base.entity.TouchInfo;
import cn.com.qualezo.sdk.utils.StringUtils;
import cn.com.qualezo.sdk.utils.SdkConfig;
import cn.com.qualezo.sdk.show.views.MplusBrowserView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 广告控制器基类，处理广告的加载、判断、跟踪以及点击与广告数据的绑定关系。
 */
public abstract class BaseAdController {
	
	/**
	 * Static, so every controller in the process shares these init entities keyed by app key;
	 * requestAd reads, evicts and stores them inside synchronized blocks on lock.
	 */
	protected static HashMap<String, cn.com.qualezo.sdk.base.entity.InitEntity> adCache = new HashMap<String, cn.com.qualezo.sdk.base.entity.InitEntity>();
	
	protected final Object lock = new Object();

	protected Context context;
	
	protected String appKey;
	protected String token;
	
	protected cn.com.qualezo.sdk.base.entity.AdSlot adSlot;
	
	/**
	 * True between start and stop; both check it, so a repeated call only logs, except the "itst"
	 * refresh branch in start.
	 */
	protected boolean running = false;
	
	/**
	 * Net count of Parse messages: +1 for each parsed batch, -1 for each used-up batch; onAdsIdle
	 * fires once it reaches zero or below.
	 */
	protected int loadCount = 0;

	/**
	 * Reused by requestAd until isExpired reports true; resetState clears it, so the next request
	 * re-reads adCache.
	 */
	protected cn.com.qualezo.sdk.base.entity.InitEntity initEntity = null;
	protected cn.com.qualezo.sdk.base.entity.AdEntity adEntity = null;
	
	protected cn.com.qualezo.sdk.base.entity.AdPod adPod = null;
	/**
	 * Used as the fallback material in sendTrack and copied to views in bindToView.
	 */
	protected AdMaterial adMaterial = null;
	
	/**
	 * Screen size sent with the ad request; requestAd refills it from display metrics whenever
	 * sizeKnown is false.
	 */
	protected int screenWidth;
	protected int screenHeight;
	protected boolean sizeKnown = false;

	protected int timeout;
	
	/**
	 * Passed unchanged to RequestBuilder.buildAdRequest.
	 */
	protected String extraParams = "";
	
	protected cn.com.qualezo.sdk.base.types.AdSpec[] adSpecs;
	
	/**
	 * Stays 0 until setRetryCount is called, which maps non-positive counts to 3.
	 */
	protected int retryCount;
	
	/**
	 * what codes posted to handler: initialState means adPod holds a ready pod, loadingState means
	 * the request produced no usable ad.
	 */
	protected final int initialState = 1;
	protected final int loadingState = 2;
	
	protected cn.com.qualezo.sdk.show.listener.AdListener listener;
	
	protected cn.com.qualezo.sdk.show.task.RefreshThread refreshThread;
	
	protected cn.com.qualezo.sdk.show.task.RefreshTimer timer;
	
	protected final int defaultTimeout = 30;
	protected final int defaultInterval = 15;
	
	protected cn.com.qualezo.sdk.tracking.sender.TrackSender tracker;
	
    public cn.com.qualezo.sdk.show.message.MessageHandler messageHandler;
    
	protected cn.com.qualezo.sdk.loader.MaterialLoader materialLoader;
	/**
	 * Touch coordinates substituted into click URL macros and passed with every track request.
	 */
	protected TouchInfo touchInfo = new TouchInfo();
	protected long showStartTime = 0;
    
	public static MplusBrowserView browserView ;
	
	protected BaseAdController(Context cxt, String key ,cn.com.qualezo.sdk.base.entity.AdSlot adSlot) {
		// The application context is kept so the controller never holds an Activity; the same
		// context is used for startActivity calls later.
		this.context = cxt.getApplicationContext();
		this.appKey = key;
		this.adSlot = adSlot;
		refreshThread = new cn.com.qualezo.sdk.show.task.RefreshThread();
		tracker = cn.com.qualezo.sdk.tracking.sender.TrackSender.getInstance(cxt.getApplicationContext());
		materialLoader = new cn.com.qualezo.sdk.loader.MaterialLoader(context);
		// messageHandler is an instance field and still null here, so this anonymous handler is
		// always installed; it does the base handling, then forwards each message to
		// dispatchMessage.
		if (messageHandler == null) {
			messageHandler = new cn.com.qualezo.sdk.show.message.MessageHandler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					BaseAdController.this.dispatchMessage(msg);
				}
			};
		}
	}
	protected BaseAdController(Context cxt, String key ,String token, cn.com.qualezo.sdk.base.entity.AdSlot adSlot) {
		this.context = cxt.getApplicationContext();
		this.appKey = key;
		// The token is appended to both the init and the ad request URLs.
		this.token = token;
		this.adSlot = adSlot;
		refreshThread = new cn.com.qualezo.sdk.show.task.RefreshThread();
		tracker = cn.com.qualezo.sdk.tracking.sender.TrackSender.getInstance(cxt.getApplicationContext());
		materialLoader = new cn.com.qualezo.sdk.loader.MaterialLoader(context);
		if (messageHandler == null) {
			messageHandler = new cn.com.qualezo.sdk.show.message.MessageHandler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					BaseAdController.this.dispatchMessage(msg);
				}
			};
		}
	}
	
	/**
	 * 消息统一处理入口方法
	 * 
	 * @param msg 接收消息对象
	 */
	private void dispatchMessage(Message msg) {
		// msg.obj carries the MessageType code as an Integer; for Track messages what is the track
		// type, arg1 the pod index and arg2 the material index.
		cn.com.qualezo.sdk.show.message.MessageType type = cn.com.qualezo.sdk.show.message.MessageType.fromCode((Integer) msg.obj);
		switch (type) {
			case Track:
				int trackType = msg.what;
				int index = msg.arg1;
				int materialIdx = msg.arg2;
				
				if (trackType == cn.com.qualezo.sdk.base.types.TrackType.Show.getCode()) {
					// Show events record their start time before the track goes out.
					showStartTime = System.currentTimeMillis();
				}
				sendTrack(trackType, index, materialIdx);
				break;
			case Parse:
				int msgType = msg.what;
				// Example: two parse successes then one used-up message leave loadCount at 1, so
				// onAdsIdle is not called; a second used-up message drops it to 0 and fires
				// onAdsIdle.
				if (msgType == 1) { // 接收广告解析成功消息
					this.loadCount++;
					if (loadCount > 0) {
						onAdsReady();
					}
				} else if (msgType == -1) { // 接收广告用完消息
					this.loadCount--;
					if (this.loadCount <= 0) {
						onAdsIdle();
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 超过4K的log
	 */
	public static void logLong(String logMsg) {
		// Splits the trimmed text into 4000-character chunks, one logcat line each: a
		// 9000-character message logs chunks 0–4000, 4000–8000 and 8000–9000. Each chunk is
		// trimmed again, so whitespace at chunk edges is dropped.
		logMsg = logMsg.trim();
		int index = 0;
		int maxLength = 4000; // logcat中最大打印长度
		String sub;
		while (index < logMsg.length()) {
			// java的字符不允许指定超过总的长度end
			if (logMsg.length() <= index + maxLength) {
				sub = logMsg.substring(index);
			} else {
				sub = logMsg.substring(index, index + maxLength);
			}
			index += maxLength;
			Log.i("sdk_debug", sub.trim());
		}
	}
	
	/**
	 * 填充广告素材，移除无效素材；没有可用素材时返回false
	 */
	private boolean fillMaterial(cn.com.qualezo.sdk.base.entity.AdPod adPod) {

		cn.com.qualezo.sdk.utils.LogUtils.debug("begin fillMaterial");
		// A pod with no materials is rejected at once; otherwise the iterator below removes bad
		// materials from the pod's own list in place.
		if (cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(adPod.getMaterials())) {
			return false;
		}
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		
		// These locals shadow the screen fields and only feed the screen ratio.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		try {
            Iterator<AdMaterial> it = adPod.getMaterials().iterator();
			while (it.hasNext()) {
                AdMaterial adMaterial = it.next();
				// Image, media, "ado" and "html" materials are fetched by materialLoader first. A
				// failed result removes the material and reports onMaterialFailed. A null result
				// keeps the material without a local path.
				if (MaterialTypes.IMAGE_TYPES
						.contains(adMaterial.getType())
						|| MaterialTypes.MEDIA_TYPES
								.contains(adMaterial
										.getType())
						|| "ado".equalsIgnoreCase(adMaterial.getType())
						|| "html".equalsIgnoreCase(adMaterial.getType())) {

                    cn.com.qualezo.sdk.base.entity.MaterialLoadResult typeOfMate = materialLoader
							.load(adMaterial.getSourceUrl());

					if (typeOfMate != null) {
                        if (!typeOfMate.isSuccess()) {
							cn.com.qualezo.sdk.utils.LogUtils.error("material type is error");
							if (listener != null)
								listener.onMaterialFailed();
							it.remove();
							continue;
                        } else {
							adMaterial.setLocalPath(typeOfMate.getLocalPath());
							if (listener != null)
								listener.onMaterialLoaded();
							// Ratio is width over height, e.g. 1080×1920 gives 0.5625.
							adMaterial
									.setScreenRatio((screenWidth * 1.0) / (screenHeight * 1.0));
                        }
					}
				}

                String type = adMaterial.getType();

				// 处理静态图
				if (MaterialTypes.IMAGE_TYPES.contains(type)) {

					String path = "file://" + adMaterial.getLocalPath();

                    String content = (Build.VERSION.SDK_INT < 19) ?
									String.format(
													"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><head><meta charset='UTF-8'/><meta name=\"viewport\" content=\"width=%s,target-densitydpi=device-dpi,minimum-scale=0.1,maximum-scale=10,user-scalable=yes\"/><style type=\"text/css\">html,body{width:100%%;height:100%%}html{display:table}body{display:table-cell;vertical-align:middle;text-align:center}*{margin:0;padding:0}</style></head><body bgcolor='black'><img id='img' width='%s' height='%s' src=\"%s\"/><script language=\"javascript\">function resizeImg(w,h){var aImg=document.getElementsByTagName('img'); aImg[0].width=w; aImg[0].height=h;}</script></body></html>",
											adMaterial.getWidth(),adMaterial.getWidth(),adMaterial.getHeight(), path)
							:
									String.format(
													MaterialTypes.IMAGE_HTML_TEMPLATE,
											adMaterial.getWidth(), adMaterial.getHeight(), path);

                    adMaterial.setContent(content);

					// Images and media default to a 5-second duration when theirs is zero or
					// negative.
					if (adMaterial.getDuration() <= 0)
						adMaterial.setDuration(5);
				} else if ("html".equalsIgnoreCase(type)) {
					String content = cn.com.qualezo.sdk.show.store.AdStorage
							.buildHtml(context, adMaterial);

                    adMaterial.setContent(content);
                    // Content that references mraid.js marks the material as MRAID.
                    if (content
							.contains("mraid.js")) {
                        adMaterial.setMraid(true);
					}
				} else if ("txt".equalsIgnoreCase(type)) {
                    // Text materials are kept only if they have text.
                    if (cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(adMaterial
							.getText())) {
						it.remove();
					}
				} else if ("rating".equalsIgnoreCase(type)) {
					// 评分素材无需处理
				} else if (MaterialTypes.MEDIA_TYPES.contains(type)) {

                    if (adMaterial.getDuration() <= 0)
                        adMaterial.setDuration(5);
				} else {
					// Any type not handled above is removed.
					cn.com.qualezo.sdk.utils.LogUtils.error("material type is error");
					it.remove();
				}
			}
		} catch (Exception e) {
			// An exception stops the loop early; materials already processed stay, and unvisited
			// ones stay unprocessed.
			cn.com.qualezo.sdk.utils.LogUtils.error(StringUtils.concat(new Object[]{"Failed to get ad material, err = ",
							e.toString()}));
		} finally {
			cn.com.qualezo.sdk.utils.LogUtils.debug("fill onGetImgMaterial");
		}

		// True when at least one material survived.
		return cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(adPod.getMaterials()) ? false : true;
	}

	private void resetState() {
		// Clearing initEntity makes the next requestAd fetch it again from adCache or the server.
		this.initEntity = null;
		this.adEntity = null;
		this.adPod = null;
	}

	/**
	 * 同步远程拉取初始化数据
	 * 
	 * @return 出错返回null
	 */
	private cn.com.qualezo.sdk.base.entity.InitEntity fetchInitEntity() {
		// Returns null when the init request cannot be built or the response is empty, which also
		// calls onAdFailed. Any exception is caught without logging, so it also yields null.
		cn.com.qualezo.sdk.base.entity.InitEntity result = null;
		try {
			String initReq = cn.com.qualezo.sdk.request.params.RequestBuilder.buildInitRequest(this.context, this.appKey);
			if(cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(initReq)){
				cn.com.qualezo.sdk.utils.LogUtils.error("设置初始化参数出错");
			}else{
				String initRespData = cn.com.qualezo.sdk.net.HttpHelper.post("https://playersdk.adserver.example/advertising/init?token=" + this.token + "&multi_adv=1", initReq);
				Log.e("videoviewshell", "init data:" + initRespData);
				if(cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(initRespData)){
					if (listener != null)
						listener.onAdFailed();
					cn.com.qualezo.sdk.utils.LogUtils.error("初始化Server返回内容为空");
				}else{
					result = cn.com.qualezo.sdk.parser.ResponseParser.parseInitEntity(initRespData);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 过滤无效广告并填充素材，广告全部被过滤时返回false
	 */
	private boolean prepareAdPods() {
		
		// A null entity or empty pod list returns true; requestAd re-checks the list before using
		// it.
		if (this.adEntity != null && !cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(this.adEntity.getAdPods())) {
			Iterator<cn.com.qualezo.sdk.base.entity.AdPod> iterator = this.adEntity.getAdPods().iterator();
            while (iterator.hasNext()) {
                cn.com.qualezo.sdk.base.entity.AdPod item = iterator.next();

                // Pods with an empty type or the type "unkown" are dropped; kept pods get the app
                // key and device id before their materials load.
                if (!cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(item.getAdType()) && !item.getAdType().equalsIgnoreCase("unkown")) {
                    item.setAppKey(this.appKey);
					item.setDeviceId(cn.com.qualezo.sdk.utils.DeviceUtils.getDeviceId(context));
                    if (item.getMarkFlag() != null && item.getMarkFlag().equalsIgnoreCase("1")) {
						// initEntity is non-null here because requestAd throws before reaching
						// this when it is missing.
						initEntity.setMarked(true);
                    }
                    if (!fillMaterial(item)) {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            }
            // False only when every pod was removed.
            return this.adEntity != null && cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(this.adEntity.getAdPods()) ? false : true;
        } else
			return true;
	}

	public void stop() {
		// stop() ends the refresh thread and drops its reference; a later start() creates a new
		// one.
		if (running) {
			cn.com.qualezo.sdk.utils.LogUtils.debug("baseController stop");
			if (refreshThread != null) {
				refreshThread.quit();
				refreshThread = null;
			}
			// Clears init, entity and pod so the next start fetches everything again.
			resetState();
			running = false;
		} else
			cn.com.qualezo.sdk.utils.LogUtils.debug("Adview cannot stop,it is already stop");
	}
	
	
	/**
	 * 回调广告素材加载成功
	 */
	protected abstract void onAdsReady();

	/**
	 * 广告用完回调通知
	 */
	protected abstract void onAdsIdle();
	
	
	/**
	 * 播出统计
	 * 
	 * @param type 统计类型
	 * @param index 对应监播的广告下标
	 * @param materialIndex 广告对应的素材下标
	 */
	protected void sendTrack(int type, int index, int materialIndex) {

        cn.com.qualezo.sdk.base.entity.AdPod adPod = null;
        AdMaterial material = null;

        // Nothing is tracked for a non-positive type or when there are no pods.
        if (this.adEntity != null && type > 0 && !cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(this.adEntity.getAdPods())) {
			// A negative index falls back to the current adPod; a negative material index falls
			// back to adMaterial.
			if (index >= 0) {
				adPod = this.adEntity.getAdPods().get(index);
			}
			if (adPod == null) {
				adPod = this.adPod;
			}
			if (materialIndex >= 0 && adPod != null && !cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(adPod.getMaterials())) {
				material = adPod.getMaterials().get(materialIndex);
			}
			if (material == null) {
				material = this.adMaterial;
            }
			// Example: index 0 and materialIndex -1 with adMaterial null still track pod 0 with a
			// null material as a pod-level event; materialIndex 2 with no material found sends
			// nothing.
			if (adPod != null && (material != null || materialIndex == -1)) {
				// The log numbers pods from 1.
				cn.com.qualezo.sdk.utils.LogUtils.debug("第 " + (index + 1) + " 条广告 SendTrack type==" + type);
				this.tracker.sendTrack(context, type, adPod, material, this.touchInfo);
            }
        }
    }
	
	public void setAdListener(cn.com.qualezo.sdk.show.listener.AdListener listener) {
		this.listener = listener;
    }
	
	protected void bindToView(cn.com.qualezo.sdk.show.views.AdBaseView view) {
		if(this.adEntity != null)
			view.setmAdEntity(this.adEntity);
		if(this.adPod != null)
			view.setmAdPod(this.adPod);
		if(this.adMaterial != null)
			view.setmAdMaterial(this.adMaterial);
	}
	
	public void setTimeout(int seconds) {
		// Non-positive values fall back to defaultTimeout, 30 seconds.
		if(seconds > 0)
			this.timeout = seconds;
		else
			this.timeout = this.defaultTimeout;
	}
	
	public void setExtraParams(String extra) {
		this.extraParams = extra;
	}
	
	public void setRetryCount(int count) {
		if(count > 0)
			this.retryCount = count;
		else
			this.retryCount = 3;
    }

	/**
	 * 操作广告点击相关动作
	 * 
	 * @param adPod 广告对象
	 * @param adMaterial 广告素材对象
	 * @return 成功打开第三方应用或浏览器就返回true，否则false
	 */
    protected boolean handleClick(cn.com.qualezo.sdk.base.entity.AdPod adPod, AdMaterial adMaterial) {

        // result becomes true only when the URL is non-empty and an activity launch succeeds.
        // Download and LandingPage open the in-app browser; JumpToApp and SystemBrowser send a
        // VIEW intent.
        boolean result = false;
		String url = resolveUrl(adPod, adMaterial);
		cn.com.qualezo.sdk.base.types.ClickAction clickAction = resolveClickAction(adPod, adMaterial);
		
		if(!cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(url) && context != null) {
			if(clickAction == cn.com.qualezo.sdk.base.types.ClickAction.Download) {
				result = openInMplusBrowser(url, adMaterial != null && adMaterial.isTransparent());
			} else if(clickAction == cn.com.qualezo.sdk.base.types.ClickAction.JumpToApp){
				result = openInSystemBrowser(url);
			} else if(clickAction == cn.com.qualezo.sdk.base.types.ClickAction.SystemBrowser) {
				result = openInSystemBrowser(url);
			} else if(clickAction == cn.com.qualezo.sdk.base.types.ClickAction.LandingPage) {
				result = openInMplusBrowser(url, adMaterial != null && adMaterial.isTransparent());
			}
		}
		// The click is queued through messageHandler, so dispatchMessage sends it with the pod's
		// index and the material's index. indexOf gives -1 when an item is not found, and
		// sendTrack then uses the current pod or material instead.
		if(result && adEntity != null) {
            List<cn.com.qualezo.sdk.base.entity.AdPod> adPods = adEntity.getAdPods();
			if(!cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(adPods)) {
				int idx = adPods.indexOf(adPod);
				cn.com.qualezo.sdk.show.message.MessageHandler.sendTrack(this.messageHandler, cn.com.qualezo.sdk.base.types.TrackType.Click.getCode(), idx, adPod.getMaterials().indexOf(adMaterial));
			}
		}
		return result;
    }
	
	/**
	 * 根据点击URL打开第三方应用
	 * 
	 * @param urlStr 点击后的URL
	 */
    protected boolean openInSystemBrowser(String urlStr) {
        boolean result = false;
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// NEW_TASK is required because context is the application context, not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri jumpUri = Uri.parse(urlStr);
			intent.setData(jumpUri);
			// Any exception, such as no app handling the URI, is logged and leaves result false.
			context.startActivity(intent);
            result = true;
		} catch (Exception e) {
			cn.com.qualezo.sdk.utils.LogUtils.error("openUrlBySystem is error ：" + e.getMessage());
		}
        
        return result;
    }
	
	/**
	 * 使用内置浏览器打开点击后的URL
	 * 
	 * @param urlStr 点击后的URL
	 * @param isTransparent 是否透明的浏览器
	 * @return true 成功 false 失败
	 */
	protected boolean openInMplusBrowser(String urlStr,
            boolean isTransparent) {
		// Starts true and turns false only if the launch throws.
		boolean result = true;
		try {
			// The current pod and message handler go to MplusBrowserView through static setters
			// before the activity starts.
			if(this.adEntity != null)
				MplusBrowserView.setAdPod(this.adPod);
			if(this.messageHandler != null)
				MplusBrowserView.setMessageHandler(this.messageHandler);
			
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
			// The browser activity reads the URL and transparency from the "browserurl" and
			// "istransparent" extras.
			bundle.putString("browserurl", urlStr);
			bundle.putBoolean("istransparent", isTransparent);
            intent.putExtras(bundle);
            intent.setClass(context,
					MplusBrowserView.class);
            context.startActivity(intent);
		} catch (Exception e) {
			result = false;
			cn.com.qualezo.sdk.utils.LogUtils.error(
							"openUrlByMplusBrowserView is error ：" +
							e.getMessage());
		}
        return result;
    }
	
	/**
	 * 替换URL中的宏
	 * 
	 * @param urlStr 原始URL
	 * @return 替换后的URL
	 */
	protected String replaceTouchMacros(String urlStr) {
		// A null or empty URL becomes "". Example: "x=${TOUCH_START_X}" with startX 120 becomes
		// "x=120".
		if(cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(urlStr))
			return "";
		else
			return urlStr.replace("${TOUCH_START_X}", String.valueOf(touchInfo.getStartX()))
					.replace("${TOUCH_START_Y}", String.valueOf(touchInfo.getStartY()))
					.replace("${TOUCH_END_X}", String.valueOf(touchInfo.getEndX()))
					.replace("${TOUCH_END_Y}", String.valueOf(touchInfo.getEndY()));
	}
	
	/**
	 * 解析广告点击打开的URL地址，这里涉及到URL的覆写
	 * 
	 * @param adPod 广告对象
	 * @param adMaterial 广告素材对象
	 * @return 处理后的点击URL
	 */
    protected String resolveUrl(cn.com.qualezo.sdk.base.entity.AdPod adPod, AdMaterial adMaterial) {
		String clickurl = "";
		// The material's click URL wins; the pod's is used only when the material has none.
		if (adMaterial != null) {
			clickurl = adMaterial.getClickUrl();
        }
        if (cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(clickurl) && adPod != null) {
			clickurl = adPod.getClickUrl();
        }
		clickurl = replaceTouchMacros(clickurl);
        return clickurl;
    }
	
	/**
	 * 解析点击意图，决定启动那个组件，
	 * 素材未指定时使用广告的设置，都未指定时默认为落地页
	 * 
	 * @param adPod 广告对象
	 * @param adMaterial 广告素材对象
	 * @return 点击后的行为类型
	 */
	protected cn.com.qualezo.sdk.base.types.ClickAction resolveClickAction(cn.com.qualezo.sdk.base.entity.AdPod adPod,
            AdMaterial adMaterial) {
		cn.com.qualezo.sdk.base.types.ClickAction action = null;

		if (adMaterial != null) {
			// fromCode's null result for the material falls through to the pod's setting, then to
			// LandingPage.
			action = cn.com.qualezo.sdk.base.types.ClickAction.fromCode(adMaterial.getClickAction());
        }
        if (action == null) {
            if (adPod != null) {
				action = cn.com.qualezo.sdk.base.types.ClickAction.fromCode(adPod.getClickAction());
			}
        }
        if (action == null) {
            action = cn.com.qualezo.sdk.base.types.ClickAction.LandingPage;
        }
        return action;
	}

	public void start () {
		if(!this.running) {
			this.running = true;
			// Drops every pending Track and Parse message left from a previous run.
			messageHandler.removeCallbacksAndMessages(null);
			if(refreshThread == null) {
				refreshThread = new cn.com.qualezo.sdk.show.task.RefreshThread();
				refreshThread.setTask(new Runnable() {
					@Override
					public void run() {
						requestAd();
					}
				});
			}
			if(refreshThread != null) {
				// A running or no-longer-startable thread is refreshed after a state reset; a
				// fresh thread is started.
				if (refreshThread.isAlive() || !refreshThread.isStartable()) {
					this.resetState();
					refreshThread.refresh();
				} else {
					refreshThread.start();
				}
			}

			// The report uploader starts at most once per process, and only when reporting is
			// enabled and the network is connected.
			if(SdkConfig.isReportEnabled() && cn.com.qualezo.sdk.utils.NetworkUtils.isConnected(context) && !cn.com.qualezo.sdk.report.upload.ReportUploader.started) {
				cn.com.qualezo.sdk.report.upload.ReportUploader.start(context);
			}

			// 初始化UA
			WebView uaView = new WebView(context);
			cn.com.qualezo.sdk.utils.DeviceUtils.setUserAgent(uaView.getSettings().getUserAgentString());
			uaView.destroy();
		} else {
			// When already running, only slot type "itst" re-requests, and only if the thread is
			// alive.
			if(adSlot.getSlotType().equals("itst")) {
				if(refreshThread != null && refreshThread.isAlive()){
					resetState();
					refreshThread.refresh();
				}
			} else
				cn.com.qualezo.sdk.utils.LogUtils.error("adview is already start!");
		}
	}
	
	/**
	 * 根据初始化返回对象来构造请求广告请求对象
	 */
	protected void requestAd() {
		
		try {
			// 优先使用缓存的初始化对象
			if(initEntity == null) { // 优先使用内存中的
				synchronized (this.lock) {
					initEntity = adCache.get(appKey);
				}
				if(initEntity == null) { // 缓存中没有则远程拉取
					initEntity = fetchInitEntity();
				}
			} else if (initEntity.isExpired()) { // 已过期则重新拉取
				synchronized (this.lock) {
					adCache.remove(appKey);
                }
				initEntity = fetchInitEntity();
			}
			
			if(initEntity == null) {
				// A missing init entity goes through the catch block, which posts loadingState.
				throw new Exception("No ads meet the needs of targeting condition");
            } else {
				synchronized (this.lock) {
					// Stores the entity for other controllers with the same app key and persists
					// it through AdStorage.
					adCache.put(appKey, initEntity);
				}
			}
			
			// 初始化对象持久化
			cn.com.qualezo.sdk.show.store.AdStorage.saveInitEntity(context, initEntity);
			
			// 获取屏幕分辨率
			if(!this.sizeKnown) {
                DisplayMetrics displayMetrics =
								context
										.getResources()
                                        .getDisplayMetrics();
                screenWidth = displayMetrics.widthPixels;
				screenHeight = displayMetrics.heightPixels;
            }

			// An empty request body posts loadingState without a network call.
			String requestData = cn.com.qualezo.sdk.request.params.RequestBuilder.buildAdRequest(context, adSlot, initEntity.getConfig(), screenWidth, screenHeight, extraParams, this.timeout, this.retryCount, adSpecs);

			if(cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(requestData)){
				cn.com.qualezo.sdk.utils.LogUtils.error("设置请求广告参数出错");
				handler.sendEmptyMessage(loadingState);
			} else {
				// The init entity's request URL is passed to the server as the rqsturl query
				// parameter.
				String requestUrl = "https://playersdk.adserver.example/advertising/request_ad?token=" + this.token + "&multi_adv=1&rqsturl=" + initEntity.getRequestUrl();
				String jsonData = cn.com.qualezo.sdk.net.HttpHelper.post(requestUrl, requestData);

				System.out.println("SdkAds requestad data: " + jsonData);

				Log.e("SdkAds", "requestad data:" + jsonData);
				logLong(jsonData);
				this.adEntity = cn.com.qualezo.sdk.parser.ResponseParser.parseAdEntity(jsonData);
				
				// An empty reply reports onAdFailed and posts loadingState; a reply with pods
				// reports onAdReceived before materials load.
				if (this.adEntity == null || cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(adEntity.getAdPods())) {
					if (listener != null)
						listener.onAdFailed();
					handler.sendEmptyMessage(loadingState);
				} else {
					if (listener != null)
						listener.onAdReceived();
					if (this.prepareAdPods()) {
						// Re-checked because prepareAdPods also returns true for an empty list.
						if (this.adEntity != null && !cn.com.qualezo.sdk.base.util.EmptyUtils.isEmpty(adEntity.getAdPods())) {
							// The first surviving pod becomes the current one, and initialState
							// tells handler it is ready.
							this.adPod = this.adEntity.getAdPods().get(0);
							Message msg = handler.obtainMessage();
							msg.what = initialState;
							handler.sendMessage(msg);
                        }
					} else {
						handler.sendEmptyMessage(loadingState);
					}
				}
			}
		} catch (Exception e) {
			cn.com.qualezo.sdk.utils.LogUtils.error(e.toString());
			// Any failure clears the parsed entity so sendTrack and bindToView ignore it.
			this.adEntity = null;
			if (handler != null) {
				handler.sendEmptyMessage(loadingState);
			}
		}
	}
	
	/**
	 * Receives requestAd's outcome codes, initialState or loadingState; requestAd checks it for
	 * null only in the catch block.
	 */
	protected Handler handler;

}
