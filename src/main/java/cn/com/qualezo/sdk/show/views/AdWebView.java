/*
 * Hosts one ad creative in a WebView and wires both directions of MRAID. The page calls into the
 * SDK through the JavaScript interface named mraidview, and the SDK calls into the page through
 * MraidBridge, which runs JavaScript via injectJavaScript. The host sets placement, expand
 * properties and MRAID support before loading. When the first page finish arrives, onLoaded pushes
 * the initial MRAID state once, guarded by the loaded flag; a host resets that flag with
 * setLoaded(false) before loading another page. Lifecycle helpers wrap WebView pause, resume and
 * destroy.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.qualezo.sdk.common.LogUtil;
import cn.com.qualezo.sdk.core.model.AdPod;
import cn.com.qualezo.sdk.show.bridge.JsBridge;
import cn.com.qualezo.sdk.show.bridge.MraidBridge;
import cn.com.qualezo.sdk.show.callback.AdWebOldSdkListener;
import cn.com.qualezo.sdk.show.listener.AdOtherWebLoadedListener;
import cn.com.qualezo.sdk.show.listener.AdWebLoadedListener;
import cn.com.qualezo.sdk.show.message.MessageHandler;
import cn.com.qualezo.sdk.show.util.MraidTypes;

/**
 * The WebView that shows a creative. The page reaches the SDK through the JavaScript object
 * "mraidview" (JsBridge; MRAID commands go to a MraidCommandHandler) and the SDK reaches the page
 * through mraid.* calls (MraidBridge). An MRAID creative gets its placement, supports, sizes,
 * state "default", viewable and ready once its page has loaded.
 */
public class AdWebView extends WebView {

    private final MraidBridge mraidBridge;
    private String cUrl;
    /**
     * Set by the first onPageFinished; later finishes are ignored until setLoaded(false).
     */
    private boolean loaded;
    private boolean supportMraid;
    private boolean transparent;
    /**
     * Sent to the page at load, so a change made after the page has finished does not reach it.
     */
    private MraidTypes.PlacementType placementType = MraidTypes.PlacementType.inline;
    /**
     * Holds width, height and useCustomClose as strings. onLoaded parses the first two with
     * Integer.parseInt, so they must be decimal integers or a NumberFormatException is thrown
     * there.
     */
    private String[] expandProperties;
    private AdPod adPod;
    private OnTouchListener touchListener;
    private AdWebOldSdkListener oldSdkListener;
    private AdWebLoadedListener loadedListener;
    private AdOtherWebLoadedListener otherLoadedListener;

    public AdWebView(Context context, MessageHandler handler) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        mraidBridge = new MraidBridge(context, this);
        // Registered before any page loads, so the first page's scripts already find mraidview;
        // the MessageHandler reaches the SDK through the MraidCommandHandler.
        addJavascriptInterface(new JsBridge(new MraidCommandHandler(context, this, handler), context), "mraidview");
        // onLoaded depends on this client, so another setWebViewClient call replaces it and stops
        // the MRAID setup from running.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onLoaded();
            }
        });
    }

    private void onLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (supportMraid) {
            // Screen size and max size are both the full display in pixels. Positions are the
            // view's on-screen location and size, which are 0 by 0 if it has not been laid out
            // yet.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int[] xy = new int[2];
            getLocationOnScreen(xy);
            mraidBridge.setPlacementType(placementType);
            mraidBridge.injectSupports();
            mraidBridge.setScreenSize(dm.widthPixels, dm.heightPixels);
            mraidBridge.setMaxSize(dm.widthPixels, dm.heightPixels);
            mraidBridge.setDefaultPosition(xy[0], xy[1], getWidth(), getHeight());
            mraidBridge.setCurrentPosition(xy[0], xy[1], getWidth(), getHeight());
            if (expandProperties != null) {
                mraidBridge.setDefaultExpandProperties(Integer.parseInt(expandProperties[0]),
                        Integer.parseInt(expandProperties[1]), expandProperties[2]);
            }
            // Order matters: state, then viewable, then ready last, so a ready handler in the page
            // already finds placement, sizes and the default state.
            mraidBridge.updateState(MraidTypes.State.DEFAULT);
            mraidBridge.setViewable(true);
            mraidBridge.fireReady();
        }
        // Called on every first finish, whether or not the creative speaks MRAID.
        if (otherLoadedListener != null) {
            otherLoadedListener.onLoaded();
        }
    }

    public void injectJavaScript(String js) {
        // evaluateJavascript exists from API 19, and older versions run the script as a
        // javascript: URL; the result is ignored either way.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(js, null);
        } else {
            loadUrl("javascript:" + js);
        }
    }

    /** Microphone loudness (dB) while the creative listens for a blow. */
    public void onRecorderMessage(String level) {
        // level is placed inside a double-quoted string unchanged, so 42 gives
        // mraid.fireBlowEvent("42");.
        injectJavaScript("mraid.fireBlowEvent(\"" + level + "\");");
    }

    public MraidBridge getMraidInterface() {
        return mraidBridge;
    }

    /** The URL the page came from; relative expand URLs resolve against it. */
    public String getcUrl() {
        return cUrl;
    }

    public void setcUrl(String cUrl) {
        this.cUrl = cUrl;
    }

    /** false before a new page is loaded, so its MRAID setup runs once. */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setIssupportMraid(boolean supportMraid) {
        this.supportMraid = supportMraid;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setIsTransparent(boolean transparent) {
        this.transparent = transparent;
        // Passing false only records the flag; the background stays as it is.
        if (transparent) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public MraidTypes.PlacementType getPlacementType() {
        return placementType;
    }

    public void setPlacementType(MraidTypes.PlacementType placementType) {
        this.placementType = placementType;
    }

    /** The page's default expand properties: width and height in pixels, useCustomClose. */
    public void setExpandProperties(String width, String height, String useCustomClose) {
        expandProperties = new String[] {width, height, useCustomClose};
    }

    public AdPod getmAdPod() {
        return adPod;
    }

    public void setmAdPod(AdPod adPod) {
        this.adPod = adPod;
    }

    /**
     * Remembered here because View has no public getter for its touch listener; getL returns it.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
        super.setOnTouchListener(l);
    }

    /** The touch listener set last. */
    public OnTouchListener getL() {
        return touchListener;
    }

    public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
        oldSdkListener = listener;
    }

    public void setAdWebLoadedListener(AdWebLoadedListener listener) {
        loadedListener = listener;
    }

    public void setAdOtherWebLoadedListener(AdOtherWebLoadedListener listener) {
        otherLoadedListener = listener;
    }

    public void pauseAd() {
        onPause();
    }

    public void resumeAd() {
        onResume();
    }

    public void stopAd() {
        stopLoading();
        onPause();
    }

    public void startAd() {
        onResume();
    }

    /**
     * After destroy the view cannot be used again, so another ad needs a new AdWebView.
     */
    public void releaseAd() {
        stopLoading();
        removeAllViews();
        destroy();
    }

    public void notifyResizeStart(MessageHandler handler) {
        LogUtil.debug("ad resize start");
    }

    public void notifyResizeEnd(MessageHandler handler) {
        LogUtil.debug("ad resize end");
    }

    public void notifyExpanded(MessageHandler handler) {
        LogUtil.debug("ad expanded");
    }

    public void notifyCollapsed(MessageHandler handler) {
        LogUtil.debug("ad collapsed");
    }

    public void notifyVideoStart(MessageHandler handler) {
        LogUtil.debug("ad video start");
    }

    public void notifyVideoEnd(MessageHandler handler) {
        LogUtil.debug("ad video end");
    }
}
