/*
 * Turns MRAID commands from an ad's web view into Android UI actions. Each command arrives as a
 * Message whose what code picks the action and whose Bundle carries the parameters; handleMessage
 * calls the matching command method and then reports the outcome through the bridge's
 * fireErrorEvent or through MessageHandler tracking. Expand either moves the ad into a dialog or
 * downloads a second creative on a worker thread. Resize moves the ad into a layer inside the
 * activity's decor view, and close undoes both. The first resize or expand saves the ad's original
 * parent, layout params and touch listener, and close depends on that saved state to put the ad
 * back. The no-argument Handler constructor binds to the constructing thread's Looper, so the view
 * work runs on that thread.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.qualezo.sdk.common.track.TrackType;
import cn.com.qualezo.sdk.show.api.MplusBanner;
import cn.com.qualezo.sdk.show.bridge.MraidBridge;
import cn.com.qualezo.sdk.show.listener.AdOtherWebLoadedListener;
import cn.com.qualezo.sdk.show.util.DeviceActions;
import cn.com.qualezo.sdk.show.mraid.MraidConstants.CalendarKey;
import cn.com.qualezo.sdk.show.mraid.MraidConstants.ClosePosition;
import cn.com.qualezo.sdk.show.mraid.MraidConstants.ExpandProperty;
import cn.com.qualezo.sdk.show.mraid.MraidConstants.ForceOrientation;
import cn.com.qualezo.sdk.show.mraid.MraidConstants.MraidState;
import cn.com.qualezo.sdk.show.mraid.MraidConstants.OrientationProperty;
import cn.com.qualezo.sdk.show.mraid.MraidConstants.PlacementType;
import cn.com.qualezo.sdk.show.mraid.MraidConstants.ResizeProperty;
import cn.com.qualezo.sdk.show.mraid.MraidUtil;
import cn.com.qualezo.sdk.show.message.MessageHandler;
import cn.com.qualezo.sdk.util.LogUtil;
import cn.com.qualezo.sdk.util.StreamUtil;
import cn.com.qualezo.sdk.util.UserAgentUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Handles commands for one ad view, adView. The synchronized methods lock on this handler, so
 * handleMessage and the public expand, resize and cleanup methods never overlap.
 */
public final class MraidCommandHandler extends Handler {

    /**
     * An invisible close control placed over the resized ad. Each resize replaces it so its
     * position follows the new customClosePosition, and close removes it from resizeLayout.
     */
    private Button closeButton;

    /**
     * Set only on the first handleMessage call, from adView.getMraidInterface(). Code paths that
     * use it, such as resize or the expand callbacks, assume a message has already been handled.
     */
    private MraidBridge mraidBridge = null;

    /**
     * Builds a square box closeSize units wide, converted to pixels with the ad view's scale. The
     * box is pinned inside a RelativeLayout by the parsed close position. top_right and any
     * position the switch does not list both place it in the top-right corner.
     */
    private RelativeLayout.LayoutParams createCloseLayoutParams(String closePositionName) {
        int dimension = MraidUtil.toPixels(closeSize, adView.getScale());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dimension, dimension);

        switch (MraidBridge.parsePosition(closePositionName)) {
            case bottom_center:
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;

            case bottom_left:
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;

            case bottom_right:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;

            case center:
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                break;

            case top_center:
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;

            case top_left:
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;

            case top_right:
            default:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
        }

        return lp;
    }

    /**
     * Returns null when the size is allowed, and otherwise returns the message that the caller
     * sends back as the resize error. Both dimensions are in pixels. Example: on a 1080-pixel-wide
     * screen, a width of 1200 fails the first test. A width or height smaller than the pixel size
     * of the close control fails the second test.
     */
    private String validateResize(int width, int height, String customClosePositionName, int offsetX, int offsetY,
                                  boolean allowOffscreen) {
        int minSize = MraidUtil.toPixels(closeSize, adView.getScale());

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        if ((width > screenWidth) || (height > screenHeight)) {
            return "Resize to larger than screen size not allowed";
        }

        if ((width < minSize) || (height < minSize)) {
            return "Resize must be large enough for close control.";
        }

        return null;
    }

    /**
     * Two-part expand. The creative is downloaded on a new thread, and the method returns null at
     * once, so expandWithProperties always reports success. A download failure is reported later,
     * by the error event and close posted to the ad view's handler.
     */
    private String loadExpandUrl(final ExpandProperties properties, final String url, final Integer width,
                                 final Integer height, final Boolean useCustomClose) {
        // Kept as a final local so the anonymous thread can append the downloaded body to it.
        final StringBuffer content = new StringBuffer();

        Thread thread = new Thread() {
            @Override
            public void run() {
                boolean isAbsolute = false;
                String finalUrl = "";
                String finalCont = "";

                finalUrl = url;

                try {
                    // A string that URI cannot parse is treated as relative and goes through the
                    // resolution step below.
                    isAbsolute = new URI(finalUrl).isAbsolute();
                } catch (Exception e) {
                    isAbsolute = false;
                }

                if (!isAbsolute) {
                    String tmpUrl = adView.getcUrl();
                    if (tmpUrl != null) {
                        try {
                            tmpUrl = tmpUrl.substring(0, tmpUrl.lastIndexOf("/") + 1);
                            finalUrl = tmpUrl + finalUrl;
                        } catch (Exception e) {
                        }
                    }
                }

                HttpURLConnection httpUrlConnection = null;
                try {
                    URL url2 = new URL(finalUrl);
                    httpUrlConnection = (HttpURLConnection) url2.openConnection();
                    httpUrlConnection.setRequestMethod("GET");
                    httpUrlConnection.setRequestProperty("Connection", "close");
                    httpUrlConnection.setRequestProperty("User-Agent", UserAgentUtil.getUserAgent());
                    httpUrlConnection.setInstanceFollowRedirects(true);
                    httpUrlConnection.setDoOutput(false);
                    httpUrlConnection.setDoInput(true);
                    httpUrlConnection.connect();
                    // Only an HTTP 200 body is read; any other status leaves finalCont empty and
                    // takes the error branch below. Because redirects are followed, finalUrl is
                    // replaced with the URL the connection ended on, so buildHtml gets the address
                    // the page actually came from.
                    if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        finalUrl = httpUrlConnection.getURL().toString();
                        InputStream in = httpUrlConnection.getInputStream();
                        finalCont = StreamUtil.readString(in);
                    }
                } catch (Exception e) {
                    e.printStackTrace(); // just log the error, no need to crash the app
                    LogUtil.error("download expand url error " + e.getMessage());
                    finalCont = "";
                } finally {
                    if (httpUrlConnection != null) {
                        httpUrlConnection.disconnect();
                    }
                }
                content.append(finalCont);
                // An empty body means either a failed download or an empty page. Either way,
                // expand fails with an error event and the bridge closes the ad.
                if (content.length() > 0) {
                    final String content2 = MraidUtil.buildHtml(context, content.toString(), finalUrl, properties.width,
                            adView.getmAdPod());

                    // The WebView and the dialog must be created on the ad view's UI thread, so
                    // this thread posts all view work to it.
                    adView.getHandler().post(new Runnable() {
                        public void run() {
                            try {
                                expandedWebView = new AdWebView(context, adInfo);
                                expandedWebView.setIssupportMraid(true);
                                int sdkVer = android.os.Build.VERSION.SDK_INT;
                                // Wide viewport stays off before API 19 and is on from API 19.
                                if (sdkVer < 19) {
                                    expandedWebView.getSettings().setUseWideViewPort(false);
                                } else {
                                    expandedWebView.getSettings().setUseWideViewPort(true);
                                }

                                expandedWebView.getSettings().setLoadWithOverviewMode(true);
                                expandedWebView.setExpandProperties(width.toString(), height.toString(),
                                        useCustomClose.toString());
                                expandedWebView.setVisibility(View.VISIBLE);
                                if (adView.isTransparent()) {
                                    expandedWebView.setBackgroundColor(Color.TRANSPARENT);
                                }
                                expandedWebView.loadDataWithBaseURL(null, content2, "text/html", "UTF-8", null);
                                // The dialog is shown only after the second creative reports that
                                // it has loaded. That way its own bridge is told it is expanded
                                // before it becomes visible.
                                expandedWebView.setAdOtherWebLoadedListener(new AdOtherWebLoadedListener() {

                                    public void onLoaded() {
                                        try {

                                            // Exceptions thrown here are caught below and only
                                            // printed. No error event reaches the creative, and no
                                            // dialog is shown.
                                            if (!(context instanceof Activity)) {
                                                String logMessage = "context must instanceof Activity";
                                                LogUtil.error(logMessage);
                                                throw new Exception(logMessage);
                                            }
                                            if (((Activity) context).isFinishing()) {
                                                String logMessage = "mcontext instanceof Activity is finishing";
                                                LogUtil.error(logMessage);
                                                throw new Exception(logMessage);
                                            }

                                            expandedWebView.getMraidInterface().updateState(MraidState.expanded);
                                            expandedWebView.getMraidInterface().fireStateChange(MraidState.expanded);

                                            // If a dialog is already showing from an earlier
                                            // expand, it takes the new properties instead of
                                            // opening a second dialog. In that case the old dialog
                                            // keeps its old content view.
                                            if (expandDialog != null && expandDialog.isShowing()) {
                                                expandDialog.applyProperties(properties);
                                            } else {
                                                expandDialog = new ExpandDialog(context, expandedWebView, properties, adInfo);
                                                expandDialog.applyProperties(properties);
                                                expandDialog.show();
                                            }
                                            updateOrientation();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });

                            } catch (Exception e) {
                                LogUtil.error("expandTwoCreative " + e.getMessage());
                                mraidBridge.fireErrorEvent(e.getMessage(), "expand");
                            }

                        }
                    });

                } else {
                    // On download failure, the creative receives an expand error and the ad is
                    // then closed through the bridge, which resets it from the expanded state set
                    // earlier.
                    adView.getHandler().post(new Runnable() {
                        public void run() {
                            mraidBridge.fireErrorEvent("download expand url error", "expand");
                            mraidBridge.close();
                        }
                    });
                }
            }
        };
        thread.setName("[AdSizeUtilities] expandTwoCreative");
        thread.start();

        return null;
    }

    /**
     * Changes orientation only when the activity's manifest orientation is unspecified or sensor;
     * any fixed manifest orientation makes it return without touching anything. If the activity
     * info cannot be found, it goes on as if rotation were allowed. Otherwise it applies
     * forceOrientation first. allowOrientationChange then either switches the request to the
     * sensor or, when nothing is forced, locks the request to the current configuration
     * orientation.
     */
    private void updateOrientation() {
        LogUtil.debug("updateOrientation");
        if (context instanceof Activity) {
            try {
                ComponentName cn = ((Activity) context).getComponentName();
                ActivityInfo info = ((Activity) context).getPackageManager().getActivityInfo(cn,
                        PackageManager.GET_META_DATA);
                LogUtil.debug("config orientation = " + info.screenOrientation);
                if (info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        || info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                    // 允许转屏
                } else {
                    // 禁止转屏
                    LogUtil.debug("开发者不允许转屏");
                    return;
                }
            } catch (PackageManager.NameNotFoundException e2) {
            }
            LogUtil.debug("expandForceOrientation == " + forceOrientation.toString());
            // These choices can be overridden by the block below. Example: with forceOrientation
            // landscape and allowOrientationChange true, landscape is requested and then replaced
            // right away by the sensor, so the last request wins.
            switch (forceOrientation) {
                case portrait:
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;

                case landscape:
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                default:

                    break;
            }
            if (allowOrientationChange) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                if (forceOrientation == ForceOrientation.none) {
                    // Orientation changes are not allowed and nothing is forced, so the request is
                    // locked to whatever the screen is showing now. An undefined or square
                    // configuration falls back to no sensor.
                    switch (((Activity) context).getResources().getConfiguration().orientation) {
                        case Configuration.ORIENTATION_LANDSCAPE:
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;

                        case Configuration.ORIENTATION_PORTRAIT:
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        default:
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                            break;
                    }
                }
            }
        }

    }

    /**
     * Parses orientation properties and applies them at once. allowOrientationChange is false only
     * for the literal "false", compared without case, and a missing key means true. A missing
     * forceOrientation means none. Any exception during parsing returns the expand error text and
     * leaves the fields possibly half updated.
     */
    public synchronized String applyOrientationProperties(Bundle orientationProperties) {
        String errMsgString = "Error: expand: Cannot expand an ad that is not in the current state.";

        try {
            String allowOrientationChangeString =
                    orientationProperties.getString(MraidBridge
                            .nameOf(OrientationProperty.allowOrientationChange));
            if ((allowOrientationChangeString != null)
                    && allowOrientationChangeString.equalsIgnoreCase("false")) {
                allowOrientationChange = false;
            } else {
                allowOrientationChange = true;
            }

            String forceOrientationString =
                    orientationProperties.getString(MraidBridge.nameOf(OrientationProperty.forceOrientation));
            if (forceOrientationString == null) {
                forceOrientation = ForceOrientation.none;
            } else {
                forceOrientation = MraidBridge.fromName(forceOrientationString);
            }

        } catch (Exception e) {
            return errMsgString;
        }

        updateOrientation();

        errMsgString = null;

        return errMsgString;
    }

    // Expand section
    public synchronized String expandWithProperties(Bundle expandProperties) {
        // This message is returned only when parsing throws, for example when
        // NumberFormatException comes from a non-numeric width or height.
        String errMsgString = "Error: expand: Cannot expand an ad that is not in the current state.";

        Integer width = null;
        Integer height = null;
        Boolean useCustomClose = null;

        ExpandProperties properties = null;
        String expandUrl = null;
        try {

            String widthString = expandProperties.getString(MraidBridge.nameOf(ExpandProperty.width));
            if (widthString != null) {
                width = Integer.parseInt(widthString);
            } else {
                // A missing width or height means the full screen size in pixels. Unlike resize,
                // values that are present are not converted by the ad view's scale.
                width = displayMetrics.widthPixels;
            }

            String heightString = expandProperties.getString(MraidBridge.nameOf(ExpandProperty.height));
            if (heightString != null) {
                height = Integer.parseInt(heightString);
            } else {
                height = displayMetrics.heightPixels;
            }

            String useCustomCloseString =
                    expandProperties.getString(MraidBridge.nameOf(ExpandProperty.useCustomClose));
            if ((useCustomCloseString != null) && useCustomCloseString.equalsIgnoreCase("true")) {
                useCustomClose = true;
            } else {
                useCustomClose = false;
            }
            // Expand properties may also carry orientation settings. They are parsed the same way
            // as in applyOrientationProperties and take effect when updateOrientation runs inside
            // showExpandDialog or after the second creative loads.
            String allowOrientationChangeString =
                    expandProperties.getString(MraidBridge.nameOf(OrientationProperty.allowOrientationChange));
            if ((allowOrientationChangeString != null)
                    && allowOrientationChangeString.equalsIgnoreCase("false")) {
                allowOrientationChange = false;
            } else {
                allowOrientationChange = true;
            }

            String forceOrientationString =
                    expandProperties.getString(MraidBridge.nameOf(OrientationProperty.forceOrientation));
            if (forceOrientationString == null) {
                forceOrientation = ForceOrientation.none;
            } else {
                forceOrientation = MraidBridge.fromName(forceOrientationString);
            }
            expandUrl = expandProperties.getString("expand.Url");
        } catch (Exception e) {
            return errMsgString;
        }

        // Out-of-range sizes are clamped to the screen. Example: on a 1080 by 1920 screen, a width
        // of 1200 or of -5 becomes 1080, and a height of 2000 becomes 1920.
        if (width < 0 || width > displayMetrics.widthPixels) {
            width = displayMetrics.widthPixels;
        }
        if (height < 0 || height > displayMetrics.heightPixels) {
            height = displayMetrics.heightPixels;
        }

        // The cast needs an Activity; expand checks for one before calling this method.
        // closeExpandDialog restores this saved value.
        originalOrientation =
                ((Activity) context).getRequestedOrientation();

        properties = new ExpandProperties();
        properties.backgroundColor = Color.BLACK;
        properties.useCustomClose = useCustomClose;
        properties.height = height;
        properties.width = width;
        // A close from the dialog goes through the bridge, so it follows the same path as a close
        // requested by the creative.
        properties.onClose = new Runnable() {
            public void run() {
                mraidBridge.close();
            }
        };

        if (adView.getParent().getParent() instanceof MplusBanner) {
            MplusBanner bannerContainer = (MplusBanner) adView.getParent().getParent();

        }

        // The ad's own bridge becomes expanded before the dialog exists. A later failure in the
        // one-part path still leaves this state set.
        mraidBridge.updateState(MraidState.expanded);
        mraidBridge.fireStateChange(MraidState.expanded);

        // A missing, empty or "undefined" URL means one-part expand, which moves the current ad
        // view into the dialog. Any other value loads a second creative.
        if ((expandUrl == null) || (expandUrl.length() < 1) ||
                expandUrl.equalsIgnoreCase("undefined")) {
            errMsgString = showExpandDialog(properties);
        } else {
            errMsgString = loadExpandUrl(properties, expandUrl, width, height, useCustomClose);
        }

        return errMsgString;
    }

    /**
     * One-part expand. A dialog that is already showing only gets the new properties. Otherwise
     * the ad's original placement is saved when it sits in its AdWebContainerView, so close can
     * put it back. The ad is then detached, because a View can have only one parent, before the
     * new dialog hosts it.
     */
    private String showExpandDialog(ExpandProperties properties) {
        if (expandDialog != null && expandDialog.isShowing()) {
            expandDialog.updateProperties(properties);
        } else {

            if (adView.getParent() instanceof AdWebContainerView) {
                saveOriginalLayout();
            }

            clearExpandedWebView();

            final AdWebView view = adView;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            // The touch listener is cleared while the ad is expanded; close restores
            // originalTouchListener.
            view.setOnTouchListener(null);

            if (!(context instanceof Activity)) {
                String logMessage = "context must instanceof Activity";
                LogUtil.error(logMessage);
                return logMessage;
            }
            if (((Activity) context).isFinishing()) {
                String logMessage = "mcontext instanceof Activity is finishing";
                LogUtil.error(logMessage);
                return logMessage;
            }

            expandDialog = new ExpandDialog(context, view, properties, adInfo);
            expandDialog.show();
        }

        updateOrientation();

        return null;
    }

    /**
     * Handles MRAID open. The URL is URL-decoded once, then routed by scheme: mailto starts a send
     * intent, sms opens the messaging app with the number, and tel opens the dialer. Any other
     * scheme goes to an external viewer when open.Type is "true", or to the in-app
     * MplusBrowserView otherwise. A null URL or a missing scheme throws, and the exception message
     * is returned as the error.
     */
    public String open(Bundle params) {
        String retString = null;
        String url = params.getString("open.Url");
        try {
            url = URLDecoder.decode(url, "UTF-8");
            Uri uri = Uri.parse(url);
            // b-.mailto:
            if (uri.getScheme().equalsIgnoreCase("mailto")) {
                MailTo mt = MailTo.parse(url);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // MailTo gives the recipient list as a single string, which is wrapped in a
                // one-element array for EXTRA_EMAIL.
                i.putExtra(Intent.EXTRA_EMAIL, new String[] {
                        mt.getTo()
                });
                i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                i.putExtra(Intent.EXTRA_CC, mt.getCc());
                i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
                context.startActivity(i);
                MessageHandler.sendTrack(adInfo, TrackType.Email.getCode(), -1, -1);
                return retString;
            }

            // c-.sms
            if (uri.getScheme().equalsIgnoreCase("sms")) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                // Drops the four-character "sms:" prefix, so "sms:555" gives the address "555".
                // Anything after the number, such as a query, stays part of the address.
                sendIntent.putExtra("address", url.substring(4));
                context.startActivity(sendIntent);
                MessageHandler.sendTrack(adInfo, TrackType.Sms.getCode(), -1, -1);
                return null;
            }
            // d-.tel
            if (uri.getScheme().equalsIgnoreCase("tel")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                context.startActivity(intent);
                MessageHandler.sendTrack(adInfo, TrackType.Call.getCode(), -1, -1);
                return null;
            }
            boolean externalBrowser = false;
            String typeString = params.getString("open.Type");

            try {
                // A missing open.Type makes equalsIgnoreCase throw on null. The exception is
                // swallowed, and the link opens in the in-app browser.
                externalBrowser = typeString.equalsIgnoreCase("true");
            } catch (Exception e) {

            }

            if (externalBrowser) {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setData(uri);
                context.startActivity(it);

            } else {
                if (adView.getmAdPod() != null) {
                    // The browser activity gets the pod and ad info through static setters. These
                    // must be called before startActivity, because the intent carries only the
                    // transparency flag and the URL.
                    MplusBrowserView.setAdPod(adView.getmAdPod());
                }
                // 1-.tracking
                if (adInfo != null) {
                    MplusBrowserView.setAdInfo(adInfo);
                }
                Intent intent = new Intent();
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle browserArgs = new Bundle();
                browserArgs.putBoolean("istransparent", adView.isTransparent());
                browserArgs.putString("browserurl", url);
                intent.putExtras(browserArgs);
                intent.setClass(context, MplusBrowserView.class);
                context.startActivity(intent);
            }
            // Click tracking is sent only for the browser paths; mailto, sms and tel return
            // earlier with their own track types.
            MessageHandler.sendTrack(adInfo, TrackType.Click.getCode(), -1, -1);
        } catch (Exception e) {
            retString = e.getMessage();
        }
        return retString;
    }

    /**
     * Only drops the reference; the web view is not destroyed or detached here.
     */
    public synchronized void clearExpandedWebView() {
        expandedWebView = null;
    }

    /**
     * Does nothing unless a dialog is showing. When it closes one, it puts back the orientation
     * request saved by expandWithProperties.
     */
    public synchronized void closeExpandDialog() {
        if (expandDialog != null && expandDialog.isShowing()) {
            expandDialog.dismiss();
            expandDialog = null;
            if (context instanceof Activity) {
                ((Activity) context).setRequestedOrientation(originalOrientation);
            }
        }
    }

    /**
     * Makes a clickable area with no text and a transparent background. Its layout size comes from
     * createCloseLayoutParams, and its minimum size is 50 pixels. A click closes the ad through
     * the bridge.
     */
    private Button createCloseButton(String position) {
        Button closeButton = new Button(context);

        closeButton.setMinimumHeight(50);
        closeButton.setMinimumWidth(50);
        closeButton.setText("");
        closeButton.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams lp = createCloseLayoutParams(position);
        closeButton.setLayoutParams(lp);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mraidBridge.close();
            }
        });

        return closeButton;
    }

    /**
     * The target box is the ad's current position on screen plus the offsets, sized in pixels. It
     * is clamped into the visible area below the top inset of the window and then shifted so it
     * stays fully on screen; allowOffscreen is not consulted. The first resize builds a layer in
     * the decor view. Later resizes, while the ad already sits in resizeLayout, only update that
     * layer's layout.
     */
    private String resizeAd(int width, int height, String customClosePositionName, int offsetX, int offsetY,
                            boolean allowOffscreen) {
        String errMsgString = null;

        LogUtil.debug(width + "," + height + "," + offsetX + ","
                + offsetY + "," + customClosePositionName);

        if (adView.getParent() instanceof AdWebContainerView) {
            // Saves the original placement only while the ad is still in its home container, so
            // repeated resizes keep the first saved placement.
            saveOriginalLayout();
        }

        int parentFrameScreenCoordinates[] = new int[2];
        parentFrameScreenCoordinates[0] = parentFrameScreenCoordinates[1] = 0;
        adView.getLocationOnScreen(parentFrameScreenCoordinates);

        int x = parentFrameScreenCoordinates[0] + offsetX;
        int y = parentFrameScreenCoordinates[1] + offsetY;

        // The returned metrics are discarded; the limits below use the displayMetrics field
        // captured by the constructor.
        context.getResources().getDisplayMetrics();
        Rect rect = new Rect();
        // For a non-Activity context the rect stays all zero, so ylimit is 0 and heiLimit is the
        // full screen height.
        if (context instanceof Activity) {
            View v = ((Activity) context).getWindow().getDecorView();
            v.getWindowVisibleDisplayFrame(rect);
        }

        int widLimit = displayMetrics.widthPixels;
        // Example: a 1920-pixel-high screen with a visible frame top of 75 gives heiLimit 1845 and
        // ylimit 75.
        int heiLimit = displayMetrics.heightPixels - rect.top;

        int xlimit = 0;
        int ylimit = rect.top;
        if (width > widLimit) {
            width = widLimit;
        }

        if (height > heiLimit) {
            height = heiLimit;
        }

        // Example: x 900 and width 400 on a 1080-wide limit give temp 900+400-0-1080 = 220, so x
        // becomes 680 and the right edge sits at 1080. A negative x snaps to 0.
        if (x >= 0) {
            xlimit = 0;
            if (x + width <= widLimit) {
                // do nothing
            } else {
                int temp = x + width - xlimit - widLimit;
                x = x - temp;
            }
        } else {
            x = 0;
        }

        // Example: with y 1700, height 300, ylimit 75 and heiLimit 1845, temp is 1700+300-75-1845
        // = 80, so y becomes 1620 and the bottom edge sits at 1920. A y above ylimit snaps down to
        // ylimit.
        if (y < ylimit) {
            y = ylimit;
        } else {
            if (y + height <= heiLimit) {
                // do nothing
            } else {
                int temp = y + height - ylimit - heiLimit;
                y = y - temp;
            }
        }

        // The creative is told the new size and the resized state before any view is moved.
        adView.getMraidInterface().setCurrentSize(width, height);
        adView.getMraidInterface().updateState(MraidState.resized);
        adView.getMraidInterface().fireStateChange(MraidState.resized);

        // When the ad is already resized, this parent is resizeLayout. On the first resize it is
        // the ad's original AdWebContainerView.
        ViewGroup placeHolder = (ViewGroup) adView.getParent();

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                        android.view.ViewGroup.LayoutParams.FILL_PARENT);
        lp.setMargins(x, y, Integer.MIN_VALUE, Integer.MIN_VALUE);

        lp.width = width;
        lp.height = height;

        if (adView.isTransparent()) {
            adView.setBackgroundColor(Color.TRANSPARENT);
        }

        // This is a later resize. The existing layer is moved to the new box, and the close button
        // is rebuilt so that a changed customClosePosition takes effect.
        if (placeHolder instanceof AdWebContainerView == false) {
            placeHolder.setLayoutParams(lp);
            placeHolder.requestLayout();
            adView.requestLayout();

            if (resizeLayout != null) {
                resizeLayout.removeView(closeButton);

                closeButton = createCloseButton(customClosePositionName);

                resizeLayout.addView(closeButton);
            }

        } else {
            // First resize. A full-size container will take the place of the activity's content.
            // Inside it, resizeLayout sits at (x, y) with the clamped size and holds the ad and
            // the close button.
            expandContainer = new RelativeLayout(context);
            ViewGroup.LayoutParams containerLp =
                    new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                            android.view.ViewGroup.LayoutParams.FILL_PARENT);
            expandContainer.setLayoutParams(containerLp);

            // get the current view information
            // remove ourselves from it
            placeHolder.removeView(adView);
            adView.setOnTouchListener(null);

            resizeLayout = new RelativeLayout(context);
            lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
            lp.setMargins(x, y, Integer.MIN_VALUE, Integer.MIN_VALUE);

            lp.width = width;
            lp.height = height;

            resizeLayout.setLayoutParams(lp);
            expandContainer.addView(resizeLayout);

            lp =
                    new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                            android.view.ViewGroup.LayoutParams.FILL_PARENT);
            adView.setLayoutParams(lp);
            resizeLayout.addView(adView);

            closeButton = createCloseButton(customClosePositionName);
            resizeLayout.addView(closeButton);
            // The cast assumes an Activity context, unlike the visible-frame lookup above, which
            // checks for one.
            decorView = (ViewGroup) (((Activity) context).getWindow().getDecorView());

            // The decor view's first child is moved into expandContainer, and expandContainer is
            // added back at the same index. The activity content therefore renders beneath the ad
            // layer, and restoreDisplacedView can later return it to displacedIndex.
            displacedIndex = 0;
            displacedView = decorView.getChildAt(displacedIndex);
            ViewGroup parent = (ViewGroup) displacedView.getParent();
            parent.removeView(displacedView);

            expandContainer.addView(displacedView);

            // Add our RelativeLayout to the decor view
            decorView.addView(expandContainer, displacedIndex);

            // Draws the ad layer above the displaced content, and the close button above the ad,
            // so the button stays clickable.
            expandContainer.bringChildToFront(resizeLayout);
            resizeLayout.bringChildToFront(closeButton);

            adView.requestLayout();
            expandContainer.requestLayout();
            adView.requestFocus();
        }
        return errMsgString;
    }

    /**
     * Puts the displaced decor child back at its saved index. Both references are then cleared, so
     * a second call, or a call when nothing was displaced, does nothing.
     */
    public synchronized void restoreDisplacedView() {
        if (decorView != null && displacedView != null) {
            ViewGroup parent = (ViewGroup) displacedView.getParent();
            parent.removeView(displacedView);
            decorView.addView(displacedView, displacedIndex);
            displacedView = null;
            decorView = null;
        }
    }

    /**
     * Resize is allowed only for inline placements in the DEFAULT or resized state. Otherwise it
     * returns an error, which handleMessage reports as a resize error.
     */
    public String resize(Bundle params) {
        LogUtil.debug(mraidBridge.getState().toString());
        String errMsgString = null;

        if (mraidBridge.getPlacementType() != PlacementType.inline) {
            errMsgString = "Error: resize: Cannot resize an ad that is not inline ad";
        } else if (mraidBridge.getState() != MraidState.DEFAULT && mraidBridge.getState() != MraidState.resized) {
            errMsgString = "Error: resize: Cannot resize an ad that is not in the current state.";
        } else {
            LogUtil.debug(mraidBridge.getState().toString());
            errMsgString = resizeWithProperties(params);
        }

        return errMsgString;
    }

    /**
     * Width and height are required, and a missing one returns the generic error. All lengths are
     * converted from the creative's units to pixels with the ad view's scale. The close position
     * defaults to top_right, offsets default to 0, and allowOffscreen is false only for the
     * literal "false". A number that fails to parse returns the same generic error.
     */
    public synchronized String resizeWithProperties(Bundle resizeProperties) {
        String errMsgString = "Error: resize: Cannot resize an ad that is not in the current state.";
        Integer width = null;
        Integer height = null;
        String customClosePositionName = null;
        Integer offsetX = null;
        Integer offsetY = null;
        Boolean allowOffscreen = null;

        try {
            String widthString = resizeProperties.getString(MraidBridge.nameOf(ResizeProperty.width));
            if (widthString == null) {
                return errMsgString;
            }
            int widthInt = Integer.parseInt(widthString);
            width = MraidUtil.toPixels(widthInt, adView.getScale());

            String heightString = resizeProperties.getString(MraidBridge.nameOf(ResizeProperty.height));
            if (heightString == null) {
                return errMsgString;
            }
            int heightInt = Integer.parseInt(heightString);
            height = MraidUtil.toPixels(heightInt, adView.getScale());

            customClosePositionName =
                    resizeProperties.getString(MraidBridge.nameOf(ResizeProperty.customClosePosition));
            if (customClosePositionName == null) {
                customClosePositionName = MraidBridge.nameOf(ClosePosition.top_right);
            }

            String offsetXString = resizeProperties.getString(MraidBridge.nameOf(ResizeProperty.offsetX));
            if (offsetXString != null) {
                int offsetXInt = Integer.parseInt(offsetXString);
                offsetX = MraidUtil.toPixels(offsetXInt, adView.getScale());
            } else {
                offsetX = 0;
            }

            String offsetYString = resizeProperties.getString(MraidBridge.nameOf(ResizeProperty.offsetY));
            if (offsetYString != null) {
                int offsetYInt = Integer.parseInt(offsetYString);
                offsetY = MraidUtil.toPixels(offsetYInt, adView.getScale());
            } else {
                offsetY = 0;
            }

            String allowOffscreenString =
                    resizeProperties.getString(MraidBridge.nameOf(ResizeProperty.allowOffscreen));
            if ((allowOffscreenString != null) && allowOffscreenString.equalsIgnoreCase("false")) {
                allowOffscreen = false;
            } else {
                allowOffscreen = true;
            }

        } catch (Exception e) {
            return errMsgString;
        }
        // The size is checked first, and views are moved only when the check returns null.
        errMsgString =
                validateResize(width, height, customClosePositionName, offsetX, offsetY, allowOffscreen);
        if (errMsgString == null) {
            errMsgString =
                    resizeAd(width, height, customClosePositionName, offsetX, offsetY, allowOffscreen);
        }

        return errMsgString;
    }

    /**
     * Saves the home placement only while nothing is saved yet; nothing in this class clears these
     * fields, so the first capture is kept for the handler's lifetime. The casts need the ad's
     * layout params to be FrameLayout.LayoutParams and its parent to be a FrameLayout, or
     * ClassCastException is thrown.
     */
    private void saveOriginalLayout() {

        if (originalLayoutParams == null || parentFrame == null) {
            originalLayoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
            parentFrame = (FrameLayout) adView.getParent();

            originalTouchListener = adView.getL();
            adView.getLocationOnScreen(screenLocation);
        }
    }

    /**
     * Interstitials are closed by closeInterstitial. An expanded ad has its dialog dismissed, any
     * resize layer removed and the displaced view restored; it is put back into its saved home
     * container, reset to DEFAULT and reported as collapsed. A resized ad gets the same teardown
     * and is reported as resize ended. In any other state nothing happens, and the method returns
     * null.
     */
    public String close(Bundle params) {
        String errMsgString = null;
        MraidState expandState = adView.getMraidInterface().getState();

        if (adView.getPlacementType() == PlacementType.interstitial) {
            closeInterstitial();
        } else {
            if (expandState == MraidState.expanded) {
                closeExpandDialog();

                // A non-null resizeLayout means the ad was resized before it expanded, so the
                // resize layer must be taken apart too.
                if (resizeLayout != null) {
                    resizeLayout.removeView(adView);
                    resizeLayout.removeView(closeButton);
                    if (expandContainer != null) {
                        // restore the displaced view
                        expandContainer.removeView(resizeLayout);

                    }
                    restoreDisplacedView();

                    resizeLayout = null;
                    expandContainer = null;
                    adView.notifyResizeEnd(adInfo);
                }
                // After a one-part expand, the ad's parent may be the dialog's container, so it is
                // detached from there. A parent that is already the home container is left alone.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    if (!(parent instanceof AdWebContainerView)) {
                        parent.removeView(adView);
                    }
                }
                if (parentFrame instanceof AdWebContainerView) {
                    // The ad is re-added only when it has no parent, because adding a child that
                    // already has one throws IllegalStateException.
                    if (adView.getParent() == null) {

                        ((AdWebContainerView) parentFrame).addView(adView, originalLayoutParams);
                        ((AdWebContainerView) parentFrame).requestLayout();
                        adView.setOnTouchListener(originalTouchListener);
                    }
                }

                adView.getMraidInterface().restoreDefault();
                adView.getMraidInterface().updateState(MraidState.DEFAULT);
                adView.getMraidInterface().fireStateChange(MraidState.DEFAULT);
                adView.notifyCollapsed(adInfo);
            } else {
                if (expandState == MraidState.resized) {
                    if (resizeLayout != null) {
                        resizeLayout.removeView(adView);
                        resizeLayout.removeView(closeButton);
                        if (expandContainer != null) {
                            // restore the displaced view
                            expandContainer.removeView(resizeLayout);

                        }
                        restoreDisplacedView();
                        resizeLayout = null;
                        expandContainer = null;
                    }
                    // Unlike the expanded branch, this re-adds without checking for an existing
                    // parent. It relies on the resize teardown above having detached the ad.
                    if (parentFrame instanceof AdWebContainerView) {

                        ((AdWebContainerView) parentFrame).addView(adView, originalLayoutParams);
                        adView.setOnTouchListener(originalTouchListener);
                    }

                    adView.getMraidInterface().restoreDefault();
                    adView.getMraidInterface().updateState(MraidState.DEFAULT);
                    adView.getMraidInterface().fireStateChange(MraidState.DEFAULT);
                    adView.notifyResizeEnd(adInfo);
                }
            }
        }

        return errMsgString;
    }

    /**
     * An interstitial closes only from DEFAULT or loading. The dialog is dismissed, the overlay is
     * detached, and the ad becomes hidden and not viewable. A wrong state or a non-interstitial
     * placement is only logged and never reported to the creative.
     */
    public void closeInterstitial() {
        String errMsgString = null;
        if (adView.getPlacementType() == PlacementType.interstitial) {
            MraidState expandState =
                    adView.getMraidInterface().getState();

            if ((expandState != MraidState.DEFAULT) && (expandState != MraidState.loading)) {
                errMsgString = "AdView Attempt to close interstitial with state not default, ignored";
                LogUtil.error(errMsgString);
            } else {
                if (interstitialDialog != null && interstitialDialog.isShowing()) {
                    interstitialDialog.dismiss();
                    interstitialDialog = null;
                }
                if (overlayView != null) {
                    if (overlayView.getParent() != null) {
                        if (overlayView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) (overlayView.getParent())).removeView(overlayView);
                        }
                    }
                }
                adView.getMraidInterface().updateState(MraidState.hidden);
                adView.getMraidInterface().fireStateChange(MraidState.hidden);
                adView.getMraidInterface().setViewable(false);
            }
        } else {
            errMsgString = "AdView Attempt to close interstitial with wrong placement";
            LogUtil.error(errMsgString);
        }
    }

    /**
     * Called by the code that shows the interstitial, so closeInterstitial can remove the overlay
     * later.
     */
    public void setOverlayView(OverlayView overlayView) {
        this.overlayView = overlayView;
    }

    public void setInterstitialDialog(InterstitialDialog interstitialDialog) {
        this.interstitialDialog = interstitialDialog;
    }

    /**
     * Only hides the view. The MRAID state is not changed, unlike closeInterstitial.
     */
    public String hide(Bundle params) {
        String errMsgString = null;

        if (adView.getPlacementType() == PlacementType.interstitial) {
            adView.setVisibility(View.GONE);
        } else {
            errMsgString = "Hide called for ad that is not interstitial";
        }

        return errMsgString;
    }

    /**
     * Start and end are required and are passed on as raw strings. A missing description, summary
     * or location becomes an empty string. Errors from DeviceActions and errors from reading
     * parameters get separate message prefixes.
     */
    public String createCalendarEvent(Bundle parameters) {
        String errMsgString = null;
        try {
            String description =
                    parameters.getString(MraidBridge.nameOf(CalendarKey.description));
            if (description == null) {
                description = "";
            }

            String summary = parameters.getString(MraidBridge.nameOf(CalendarKey.summary));
            if (summary == null) {
                summary = "";
            }

            String location = parameters.getString(MraidBridge.nameOf(CalendarKey.location));
            if (location == null) {
                location = "";
            }

            String startString =
                    parameters.getString(MraidBridge.nameOf(CalendarKey.start));
            if (startString == null) {
                return "Missing calendar event start date/time, cannot continue";
            }

            String endString =
                    parameters.getString(MraidBridge.nameOf(CalendarKey.end));
            if (endString == null) {
                return "Missing calendar event end date/time, cannot continue";
            }

            try {
                DeviceActions.addCalendarEvent(context, summary, description, location,
                        startString, endString, "", "");
            } catch (Exception e) {
                errMsgString = "Error creating calendar: " + e.getMessage();
                LogUtil.error(errMsgString);
            }

        } catch (Exception e) {
            errMsgString = "Error getting parameters for calendar event: " + e.getMessage();
        }

        return errMsgString;
    }

    /**
     * Needs an Activity context, because expandWithProperties casts to one. Expand is allowed from
     * DEFAULT, expanded or resized; from any other state, such as loading or hidden, it returns an
     * error.
     */
    public String expand(Bundle params) {
        String errMsgString = null;

        if (!(context instanceof Activity)) {
            String logMessage = "context must instanceof Activity";
            LogUtil.error(logMessage);
            return logMessage;
        }
        MraidState expandState =
                adView.getMraidInterface().getState();

        if (expandState == MraidState.DEFAULT || expandState == MraidState.expanded
                || expandState == MraidState.resized) { // Can expand from default, expanded or
            // resized states
            errMsgString = expandWithProperties(params);
        } else { // Otherwise, we can NOT expand - return an error message.
            errMsgString = "Error: expand: Cannot expand an ad that is not in the current state.";
        }

        return errMsgString;
    }

    /**
     * Properties are applied only while the ad is expanded. In any other state the call is ignored
     * and returns null, so no error event is fired.
     */
    public String setOrientationProperties(Bundle params) {
        String errMsgString = null;
        MraidState expandState =
                mraidBridge.getState();

        if (expandState == MraidState.expanded) { // Can setOrientationProperties from
            // expand states
            errMsgString = applyOrientationProperties(params);
        }

        return errMsgString;
    }

    /**
     * playback.Url is decoded once into videoURL, which the dialog plays. It is decoded a second
     * time only to build videoURI, so "%2520" plays as "%20" but is checked as a space. A missing
     * key gives an empty URL rather than an error.
     */
    public String playVideo(Bundle params) {
        String errMsgString = null;
        String videoURL = "";
        Uri videoURI = null;

        try {
            String videoURLEncoded = params.getString("playback.Url");
            if (videoURLEncoded != null) {
                videoURL = URLDecoder.decode(videoURLEncoded, "utf-8");
            } else {
                videoURL = "";
            }
            videoURI = Uri.parse(URLDecoder.decode(videoURL, "utf-8"));
        } catch (Exception e) {
            errMsgString = "Error getting playback uri for video: " + e.getMessage();
            return errMsgString;
        }

        if (videoURI == null) {
            errMsgString = "No playback uri for video found, skipping...";
        } else {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    errMsgString = "context instanceof Activity is finishing";
                    LogUtil.error(errMsgString);
                } else {
                    VideoDialog videoDialog = new VideoDialog(context, videoURL);
                    videoDialog.show();
                    adView.notifyVideoStart(adInfo);
                    // Pairs the video end notification with the start notification sent just
                    // before, whenever the dialog is dismissed.
                    videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        public void onDismiss(DialogInterface dialog) {
                            adView.notifyVideoEnd(adInfo);
                        }

                    });
                }
            } else {
                errMsgString = "context must instanceof Activity";
                LogUtil.error(errMsgString);
            }
        }

        return errMsgString;
    }

    /**
     * Command entry point, keyed by msg.what, with parameters in msg.getData(). It is
     * synchronized, so commands and the other synchronized methods run one at a time. A what code
     * with no case falls through to the base handler.
     */
    @Override
    public synchronized void handleMessage(Message msg) {
        String errMsgString = null;
        Bundle params = msg.getData();

        if (mraidBridge == null) {
            mraidBridge = adView.getMraidInterface();
        }

        switch (msg.what) {
            case 1004:

                // 1. create tracking
                // 2. report error
                // 3. handle 3-part or 2-part expand
                // 4. set state according to expand dialog lif-cycle
                errMsgString = expand(params);

                // A failed expand is reported as collapsed, so host listeners never see an
                // expansion that did not happen.
                if (errMsgString != null) {
                    adView.notifyCollapsed(adInfo);
                    mraidBridge.fireErrorEvent(errMsgString, "expand");
                    LogUtil.error(errMsgString);
                } else {
                    MessageHandler.sendTrack(adInfo, TrackType.Expand.getCode(), -1, -1);
                    adView.notifyExpanded(adInfo);
                }

                break;


            case 1001:
                errMsgString = close(params);
                if (errMsgString != null) {
                    mraidBridge.fireErrorEvent(errMsgString, "close");
                }

                break;

            case 1006:
                errMsgString = open(params);
                if (errMsgString != null) {
                    mraidBridge.fireErrorEvent(errMsgString, "open");
                    LogUtil.error(errMsgString);
                }
                break;

            case 1000:
                // Resize start is announced before the attempt, and a failure is paired with
                // resize end. A successful resize ends through close, which calls notifyResizeEnd.
                adView.notifyResizeStart(adInfo);
                errMsgString = resize(params);
                if (errMsgString != null) {
                    adView.notifyResizeEnd(adInfo);
                    mraidBridge.fireErrorEvent(errMsgString, "resize");
                } else {
                    MessageHandler.sendTrack(adInfo, TrackType.Resize.getCode(), -1, -1);
                }

                break;


            case 1007:
                errMsgString = playVideo(params);
                if (errMsgString != null) {
                    mraidBridge.fireErrorEvent(errMsgString, "playVideo");
                    LogUtil.error(errMsgString);
                } else {
                    MessageHandler.sendTrack(adInfo, TrackType.OpenVideo.getCode(), -1, -1);
                }

                break;

            case 1008:
                // On failure the creative gets both an error event and a calendar result of false;
                // on success it gets true together with tracking.
                boolean isCalendarCreate = true;
                errMsgString = createCalendarEvent(params);
                if (errMsgString != null) {
                    isCalendarCreate = false;
                    mraidBridge.fireErrorEvent(errMsgString, "createCalendarEvent");
                    mraidBridge.fireCalendarAdded(isCalendarCreate);
                    LogUtil.error(errMsgString);
                } else {
                    mraidBridge.fireCalendarAdded(true);
                    MessageHandler.sendTrack(adInfo, TrackType.CreatCalendar.getCode(), -1, -1);
                }
                break;

            case 1009:
                boolean isPictureStored = true;
                // The picture is not stored here. The flag comes from the message, and a missing
                // key counts as stored, which sends tracking and reports success.
                isPictureStored = params.getBoolean("storePicture", true);
                if (isPictureStored) {
                    MessageHandler.sendTrack(adInfo, TrackType.StorePicture.getCode(), -1, -1);
                }
                mraidBridge.firePictureAdded(isPictureStored);
                break;

            case 1010:

                // Passes on an error raised elsewhere. The message and action come from the
                // bundle, and null is passed as is.
                String message = params.getString("error.Message");
                String action = params.getString("error.Action");
                mraidBridge.fireErrorEvent(message, action);
                LogUtil.error(message);

                break;

            case 1011:
                errMsgString = setOrientationProperties(params);
                if (errMsgString != null) {
                    mraidBridge.fireErrorEvent(errMsgString, "setOrientationProperties");
                    LogUtil.error(errMsgString);
                }
                break;

            case 1002:
                errMsgString = hide(params);
                if (errMsgString != null) {
                    mraidBridge.fireErrorEvent(errMsgString, "hide");
                    LogUtil.error(errMsgString);
                }
                break;

        }

        // Handler's own handleMessage does nothing, so this call has no effect on the commands
        // above.
        super.handleMessage(msg);
    }

    /**
     * The web view for a two-part expand's second creative. It is created on the UI thread once
     * the download finishes, and clearExpandedWebView drops it before a one-part expand.
     */
    private AdWebView expandedWebView = null;
    private AdWebView adView;
    /**
     * The decor view's child that a resize moved into expandContainer, together with its decor
     * view and original index. restoreDisplacedView uses all three to put it back.
     */
    private View displacedView = null;
    private ViewGroup decorView = null;
    private Context context;
    private int displacedIndex = 0;
    /**
     * The dialog that hosts an expanded ad. It is reused while showing and set to null when
     * closeExpandDialog dismisses it.
     */
    private ExpandDialog expandDialog = null;
    private InterstitialDialog interstitialDialog = null;
    private OverlayView overlayView;

    /**
     * Full-screen layer that a resize inserts into the decor view. A non-null resizeLayout marks
     * an ad currently hosted in the resize layer; close sets both to null.
     */
    private RelativeLayout expandContainer = null;
    private RelativeLayout resizeLayout;
    /**
     * The ad's home container with its original params and touch listener, captured once by
     * saveOriginalLayout. Close uses them to put the ad back.
     */
    private FrameLayout parentFrame;

    private FrameLayout.LayoutParams originalLayoutParams;
    private View.OnTouchListener originalTouchListener;

    /**
     * Filled with the ad's screen coordinates when the original layout is saved.
     */
    private int[] screenLocation;
    private DisplayMetrics displayMetrics;

    /**
     * Set by expand or orientation properties and read by updateOrientation. none means the
     * creative forces no orientation.
     */
    private cn.com.qualezo.sdk.show.util.MraidTypes.ForceOrientation forceOrientation = ForceOrientation.none;
    /**
     * The activity's requested orientation recorded at expand time. closeExpandDialog reapplies it
     * when the dialog closes.
     */
    private int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    private boolean allowOrientationChange = true;
    /**
     * Size of the close control in creative units before scaling. It sets both the close button's
     * box and the smallest size a resize may request.
     */
    private final int closeSize = 50;

    /**
     * Stores the context, the ad view and the ad info, and captures the display metrics once.
     * mraidBridge stays null until the first message is handled.
     */
    public MraidCommandHandler(Context context, AdWebView view, MessageHandler adInfo) {
        super();
        screenLocation = new int[2];

        this.context = context;
        adView = view;

        this.adInfo = adInfo;

        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Ad info passed to every tracking call and to the ad view's expand, collapse, resize and
     * video notifications.
     */
    private MessageHandler adInfo;

}
