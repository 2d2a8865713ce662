/*
 * Shows one ad material in an AdWebView, with a translucent mask above it that holds a confirm
 * image. bindMaterial sets the MRAID and transparency flags, loads HTML or image content and
 * installs a touch handler. Both load paths resize the web view through the base class's
 * adjustSize and getScale, lay out the mask to match, load the content, add the label and register
 * with AdViewManager. For an image with a positive touch area, a down-touch inside the area is
 * tracked and forwarded; one outside shows the mask, whose next down-touch tracks confirm or
 * cancel and hides it. Track events carry the pod's index in the entity and the material's index
 * in the pod.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import cn.com.qualezo.sdk.common.LogUtils;
import cn.com.qualezo.sdk.common.SystemUtils;
import cn.com.qualezo.sdk.core.constant.TrackEventType;
import cn.com.qualezo.sdk.core.model.AdMaterial;
import cn.com.qualezo.sdk.core.model.AdPod;
import cn.com.qualezo.sdk.core.util.CollectionUtils;
import cn.com.qualezo.sdk.show.callback.AdWebOldSdkListener;
import cn.com.qualezo.sdk.show.message.MessageHandler;
import cn.com.qualezo.sdk.show.listener.AdTouchListener;
import cn.com.qualezo.sdk.show.listener.AdWebLoadedListener;
import cn.com.qualezo.sdk.show.manager.AdViewManager;
import cn.com.qualezo.sdk.show.record.BrowserRecorder;
import cn.com.qualezo.sdk.show.util.DeviceActions;
import cn.com.qualezo.sdk.show.util.MraidHelper;
import cn.com.qualezo.sdk.show.util.ResourceLoader;

public final class AdWebContainerView extends AdBaseView {
    /**
     * Created on the first startBrowser call, reused after that, and cleared by stopBrowser.
     */
    private BrowserRecorder browserHelper;
    /**
     * Looked up only when SystemUtils asks for a software layer on API 11 or newer; null means the
     * layer type is never changed.
     */
    private Method setLayerTypeMethod;
    private AdTouchListener touchListener;
    private AdWebView webView;
    private RelativeLayout maskLayout;
    private ImageView closeButton;
    /**
     * The close button's height as a fraction of adHeight; its width is twice that height.
     */
    private float scaleRatio = 0.7f;

    public AdWebContainerView(Context context, MessageHandler handler) {
        super(context, handler);

        // The web view is added before the mask, so the FrameLayout draws the mask on top of it.
        initWebView();
        initMaskLayer();
        initAdLabel();
    }

    // 计算touch区域的绝对像素坐标
    private Rect computeTouchRect(int x, int y, int width, int height) {
        // x, y, width and height are percentages of the web view's size, and the result is in
        // screen coordinates to match getRawX/getRawY; a web view at (0,200) sized 1000x300 with
        // 10,20,50,40 gives Rect(100,260,600,380).
        float ratioX = Float.valueOf(x) / 100;
        float ratioY = Float.valueOf(y) / 100;
        float ratioW = Float.valueOf(width) / 100;
        float ratioH = Float.valueOf(height) / 100;
        int webWidth = webView.getWidth();
        int webHeight = webView.getHeight();
        int[] location = new int[2];
        webView.getLocationOnScreen(location);

        int cx = location[0] + Math.round(ratioX * webWidth);
        int cy = location[1] + Math.round(ratioY * webHeight);
        int cw = Math.round(ratioW * webWidth);
        int ch = Math.round(ratioH * webHeight);

        return new Rect(cx, cy, cx + cw, cy + ch);
    }

    // 加载HTML内容
    private void loadHtmlContent(String htmlContent, String url) {
        // The web view and mask are sized before loading, and the label is added afterwards, so it
        // is sized from the fitted dimensions.
        updateWebViewLayout();
        updateCloseButtonLayout();
        webView.setcUrl(url);
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        addAdLabel();
        registerView();
    }

    // 处理touch区域事件
    private boolean handleAreaTouch(View v, MotionEvent event,
            Rect touchRect) {
        // Stays true when adEntity is null, so such touches are consumed without being forwarded
        // or tracked.
        boolean consumed = true;

        if (touchRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            if (adEntity != null) {
                if (!CollectionUtils.isEmpty(this.adEntity.getPods())) {
                    // Sent only when the entity has pods; indexOf yields -1 for a pod or material
                    // that is not in its list.
                    MessageHandler.sendTrack(this.listener,
                            TrackEventType.InAreaClick.getCode(),
                            this.adEntity.getPods().indexOf(this.adPod),
                            this.adPod.getMaterials().indexOf(this.adMaterial));
                }
                // The touch listener decides consumption; a null listener yields false.
                consumed = this.dispatchTouch(
                        this.touchListener, v, event);
            }
        } else {
            // Shows the confirm mask whether or not an entity is set; the mask's own listener
            // hides it again.
            this.maskLayout.setVisibility(View.VISIBLE);
            if (adEntity != null) {
                if (!CollectionUtils.isEmpty(this.adEntity.getPods())) {
                    MessageHandler.sendTrack(this.listener,
                            TrackEventType.OutAreaClick.getCode(),
                            this.adEntity.getPods().indexOf(this.adPod),
                            this.adPod.getMaterials().indexOf(this.adMaterial));
                }
                // Returning false lets the web view handle the outside touch as well.
                consumed = false;
            }
        }

        return consumed;
    }

    // 创建WebView并设置层级模式
    private void initWebView() {
        this.webView = new AdWebView(this.context, this.listener);

        // 初始化要插入的webview
        FrameLayout.LayoutParams webParam = new FrameLayout.LayoutParams(0, 0);
        // Stays 0x0 until updateWebViewLayout assigns the fitted size.
        this.webView.setLayoutParams(webParam);

        // 如果版本支持，则获取setLayerType方法
        try {
            if (SystemUtils.useSoftwareLayer() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                this.setLayerTypeMethod = this.webView.getClass().getMethod("setLayerType", int.class,
                        Paint.class);
            }
        } catch (NoSuchMethodException e) {
        }

        // 将webview添加到视图
        this.addView(this.webView);

    }

    // 创建全屏遮罩层
    private void initMaskLayer() {
        this.maskLayout = new RelativeLayout(this.context);
        this.maskLayout.setBackgroundColor(Color.BLACK);
        // Alpha 80 of 255 on black dims the ad behind the mask; getBackground is the drawable
        // created by setBackgroundColor.
        this.maskLayout.getBackground().setAlpha(80);

        this.closeButton = new ImageView(this.context);

        Bitmap bitmap = ResourceLoader.loadBitmap(this.context, "mplus_btnconfirm.png");
        this.closeButton.setImageBitmap(bitmap);
        this.closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Not clickable, so touches fall through to the mask's listener, which hit-tests the
        // button's screen rectangle itself.
        this.closeButton.setClickable(false);

        this.maskLayout.addView(this.closeButton);
        // Hidden until a touch lands outside the area in handleAreaTouch.
        this.maskLayout.setVisibility(View.GONE);

        // 添加遮罩层上的按钮事件处理
        this.maskLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN acts, but every event returns true, so a visible mask blocks
                // all touches to the web view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 确认按钮区域
                    int[] location = new int[2];
                    AdWebContainerView.this.closeButton
                            .getLocationOnScreen(location);

                    int x = location[0];
                    int y = location[1];

                    int width = AdWebContainerView.this.closeButton
                            .getWidth();
                    int height = AdWebContainerView.this.closeButton
                            .getHeight();

                    Rect c = new Rect(x, y, x + width, y + height);

                    if (c.contains((int) event.getRawX(),
                            (int) event.getRawY())) {

                        // Returning here skips the hide below, so with no entity the mask stays
                        // visible.
                        if (adEntity == null)
                            return true;
                        if (!CollectionUtils.isEmpty(adEntity
                                .getPods())) {
                            MessageHandler.sendTrack(
                                    AdWebContainerView.this.listener,
                                    TrackEventType.AreaClickConfirm
                                            .getCode(),
                                    adEntity.getPods().indexOf(
                                            AdWebContainerView.this.adPod),
                                    adPod.getMaterials().indexOf(
                                            AdWebContainerView.this.adMaterial));

                            // Forwarded only when pods exist, and the mask, not the web view, is
                            // passed as the touched view.
                            AdWebContainerView.this.dispatchTouch(
                                    AdWebContainerView.this.touchListener, v, event);
                        }

                    } else {

                        if (adEntity == null)
                            return true;
                        if (!CollectionUtils.isEmpty(adEntity
                                .getPods())) {
                            MessageHandler.sendTrack(
                                    AdWebContainerView.this.listener,
                                    TrackEventType.AreaClickCancle
                                            .getCode(),
                                    adEntity.getPods().indexOf(
                                            AdWebContainerView.this.adPod),
                                    adPod.getMaterials().indexOf(
                                            AdWebContainerView.this.adMaterial));
                        }
                    }

                    // Hides the mask after either confirm or cancel.
                    AdWebContainerView.this.maskLayout
                            .setVisibility(View.GONE);
                    AdWebContainerView.this.requestLayout();

                }

                return true;
            }
        });

        this.addView(this.maskLayout);
    }

    // 更新WebView的大小和位置
    private void updateWebViewLayout() {
        // Resets the web view's loaded flag before each load.
        this.webView.setLoaded(false);
        // Without a ViewGroup parent nothing is recalculated, and the web view keeps its previous
        // layout params (0x0 at first).
        if (getParent() instanceof ViewGroup) {
            final int pWidth = ((ViewGroup) getParent()).getWidth();
            final int pHeight = ((ViewGroup) getParent()).getHeight();

            this.setScreenWH(SystemUtils.isLandscape());
            this.adjustSize(pWidth, pHeight);
            int scale = this.getScale();
            // The initial scale is applied only below API 19, using getScale's percentage (for
            // example, 160).
            if (android.os.Build.VERSION.SDK_INT < 19) {
                try {
                    LogUtils.debug("scale = " + scale);
                    this.webView.setInitialScale(scale);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.webView
                    .getLayoutParams();
            // Fitted size from adjustSize; the web view is centered in this view.
            layoutParams.width = this.adWidth;
            layoutParams.height = this.adHeight;
            layoutParams.gravity = android.view.Gravity.CENTER;

            this.webView.setLayoutParams(layoutParams);
        }

        // 执行webview层级
        if (this.setLayerTypeMethod != null) {
            try {
                this.setLayerTypeMethod.invoke(this.webView, View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
            }
        }
    }

    private void updateCloseButtonLayout() {
        // 刷新遮罩层布局
        LayoutParams layoutParams = (LayoutParams) this.webView
                .getLayoutParams();
        // Each load starts with the mask hidden.
        this.maskLayout.setVisibility(View.GONE);
        this.maskLayout.setLayoutParams(layoutParams);

        // 刷新按钮位置
        int y = (int) (this.adHeight * this.scaleRatio);
        int x = y * 2;
        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
                x, y);
        buttonParam.setMargins(0, 0, 5, 0);
        buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.closeButton.setLayoutParams(buttonParam);
    }

    // 加载图片html内容
    private void setContent_image(String content) {
        // 刷新webview布局
        this.updateWebViewLayout();

        // 刷新遮罩层及按钮布局
        this.updateCloseButtonLayout();

        // Same steps as loadHtmlContent except that no click URL is passed to the web view.
        String htmlContent = content;
        this.webView.loadDataWithBaseURL(null, htmlContent, "text/html",
                "utf-8", null);
        addAdLabel();
        registerView();
    }

    protected void registerView() {
        // Runs at the end of both load paths, once per content load.
        AdViewManager.register(this);
    }

    /**
     * x, y, w and h are the touch area as percentages for computeTouchRect; any type other than
     * "html" takes the image path.
     */
    public void bindMaterial(final AdMaterial material, int mWidth, int mHeight,
            final int x, final int y, final int w, final int h)
    {
        // 设定是否支持Mraid，及是否透明
        this.webView.setIssupportMraid(material.isSupportMraid());
        this.webView.setIsTransparent(material.isTransparent());
        this.webView.setPlacementType(MraidHelper.PlacementType.inline);
        // 加载内容
        if (material.getType().equalsIgnoreCase("html"))
        {
            this.loadHtmlContent(material.getContent(), material.getClickUrl());
        } else
        {
            this.setContent_image(material.getContent());
        }

        // 添加touch事件处理
        this.webView.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Every path returns false except the area check, so the web view keeps its own
                // touch handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if (material.getType().equalsIgnoreCase("html"))
                    {
                        // HTML ads take focus and forward every down-touch; the listener's result
                        // is ignored.
                        AdWebContainerView.this.webView.requestFocus();
                        AdWebContainerView.this.dispatchTouch(AdWebContainerView.this.touchListener, v,
                                event);
                    } else
                    {
                        // The area check needs both w and h positive; otherwise the whole view
                        // forwards touches directly.
                        if (0 < w && 0 < h)
                        {
                            Rect touchRect = AdWebContainerView.this
                                    .computeTouchRect(x, y, w, h);
                            LogUtils.debug("webview onTouch down");
                            return AdWebContainerView.this.handleAreaTouch(v, event,
                                    touchRect);
                        } else
                        {
                            AdWebContainerView.this.dispatchTouch(AdWebContainerView.this.touchListener, v,
                                    event);
                        }
                    }

                }

                return false;
            }
        });
    }

    // 暂停Webview
    public void pauseWebView() {
        // Lifecycle calls are passed straight to the web view.
        if (this.webView != null) {
            this.webView.pauseAd();
        }
    }

    // 恢复Webview
    public void resumeWebView() {
        if (this.webView != null) {
            this.webView.resumeAd();
        }
    }

    // 停止Webview
    public void stopWebView() {
        if (this.webView != null) {
            this.webView.stopAd();
        }
    }

    // 启动Webview
    public void startWebView() {
        if (this.webView != null) {
            this.webView.startAd();
        }
    }

    public void startBrowser() {
        LogUtils.debug("browserView startblow");
        // The recorder is built once against this web view; createRecorder's result may be null,
        // hence the second check.
        if (this.browserHelper == null) {
            this.browserHelper = DeviceActions.createRecorder(this.context,
                    this.webView);
        }

        if (this.browserHelper != null) {
            this.browserHelper.start();
        }
    }

    public void stopBrowser() {
        if (this.browserHelper != null) {
            this.browserHelper.stop();
            // Clearing the field makes the next startBrowser build a new recorder.
            this.browserHelper = null;
        }
    }

    // 释放展示资源
    public void releaseWebView() {
        if (this.webView != null) {
            this.webView.releaseAd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setAdOnTouchListener(AdTouchListener listener) {
        this.touchListener = listener;
    }

    public void setAdWebOldSdkListener(AdWebOldSdkListener adWebOldSdkListener) {
        if (this.webView != null) {
            // Listeners are stored on the web view, not on this container.
            this.webView.setAdWebOldSdkListener(adWebOldSdkListener);
        }
    }

    public void setAdWebViewLoadedListener(AdWebLoadedListener adWebLoadedListener) {
        if (this.webView != null) {
            this.webView.setAdWebLoadedListener(adWebLoadedListener);
        }
    }

    public void setMdata(AdPod mdata) {
        if (this.webView != null) {
            // Only the web view receives this pod; the base class's adPod used for tracking is
            // unchanged.
            this.webView.setmAdPod(mdata);
        }
    }
}
