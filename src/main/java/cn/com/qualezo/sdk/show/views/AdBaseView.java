/*
 * Holds the ad entity, pod and material currently shown and fits the ad inside the screen and the
 * view's own bounds. adjustSize reads the material's width and height and keeps that aspect ratio
 * inside the smallest positive bound it finds. getScale turns the fitted width into a percentage
 * of the material width. Touches go to an AdTouchListener through dispatchTouch, together with the
 * current pod and material. initAdLabel must run before addAdLabel, because addAdLabel reads the
 * label it creates.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import cn.com.qualezo.sdk.common.LogUtils;
import cn.com.qualezo.sdk.common.SystemUtils;
import cn.com.qualezo.sdk.core.model.AdEntity;
import cn.com.qualezo.sdk.core.model.AdMaterial;
import cn.com.qualezo.sdk.core.model.AdPod;
import cn.com.qualezo.sdk.show.callback.AdPlayQueueListener;
import cn.com.qualezo.sdk.show.message.MessageHandler;
import cn.com.qualezo.sdk.show.listener.AdTouchListener;
import cn.com.qualezo.sdk.show.util.SizeUtils;

public class AdBaseView extends FrameLayout
{
    protected boolean sized=false;
    protected TextView adLabel;
    protected int maxScale = 100;
    /**
     * Fitted ad size written by adjustSize; starts as WRAP_CONTENT (a negative value) and keeps
     * its last value when no material with both dimensions non-zero is set.
     */
    protected int adWidth = LayoutParams.WRAP_CONTENT;
    protected int adHeight = LayoutParams.WRAP_CONTENT;
    /**
     * Read from the default display in the constructor and re-read by adjustSize and setScreenWH.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected Context context;
    protected MessageHandler listener;
    protected AdPlayQueueListener playQueueListener;
    protected int spareValue;

    protected Display display;

    protected AdEntity adEntity;
    protected AdPod adPod;
    protected AdMaterial adMaterial;

    protected FrameLayout container;

    public AdBaseView(Context context, MessageHandler handler)
    {
        super(context);
        // The context is kept as given: the ad WebView's MRAID expand, resize and video need an
        // Activity.
        this.context = context;
        this.listener = handler;
        this.initDisplay();
    }

    private void initDisplay()
    {
        // The given context must supply the window service; display is kept so later size
        // refreshes can re-read it.
        WindowManager wm = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        this.display = wm.getDefaultDisplay();
        this.screenWidth = this.display.getWidth();
        this.screenHeight = this.display.getHeight();
    }

    // 调整自身尺寸
    protected void adjustSize(int pw, int ph)
    {
        // 刷新屏幕尺寸
        this.screenWidth = this.display.getWidth();
        this.screenHeight = this.display.getHeight();

        // Stay 0 when the material or one of its dimensions is missing, and then no fitting
        // happens.
        int mw = 0;
        int mh = 0;

        if(adMaterial!=null){
            if (0 != this.adMaterial.getWidth())
                mw = this.adMaterial.getWidth();
            if (0 != this.adMaterial.getHeight())
                mh = this.adMaterial.getHeight();

            // Both dimensions are needed because the ratio below divides by mw and by mh.
            if (0 != mw && 0 != mh)
            {
                int tw = this.screenWidth;
                int th = this.screenHeight;

                // Only positive values narrow the bound; MATCH_PARENT and WRAP_CONTENT are
                // negative and are skipped. getLayoutParams() must be non-null here.
                int ow = this.getLayoutParams().width;
                int oh = this.getLayoutParams().height;

                if (0 < ow)
                    tw = Math.min(ow, tw);

                if (0 < oh)
                    th = Math.min(oh, th);

                // pw and ph are the parent's size; zero or negative means there is no parent
                // bound.
                if (0 < pw)
                    tw = Math.min(pw, tw);

                if (0 < ph)
                    th = Math.min(ph, th);

                this.adWidth = tw;
                this.adHeight = th;

                // Example with bounds 1080x400 and material 640x100: 1080*100/640 = 168 < 400, so
                // the height becomes 168 and the width stays 1080; with material 300x250: 900 is
                // not < 400, so the width becomes 300*400/250 = 480 and the height stays 400.
                if (tw * mh / mw < th)
                {
                    this.adHeight = (tw * mh / mw);
                }else
                {
                    this.adWidth = mw * th / mh;
                }
            }
        }
    }

    protected void removeFromParent(View c)
    {
        // Does nothing when the view has no parent.
        if (c.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) c.getParent()).removeView(c);
        }
    }

    // 核心事件触发
    protected boolean dispatchTouch(AdTouchListener listener, View v,
            MotionEvent event)
    {
        // Returns false (not consumed) if any argument is null; otherwise it returns the
        // listener's result for the current pod and material.
        if (v != null && event != null && listener != null)
        {
            return listener.onAdTouch(v, event,
                    this.adPod, this.adMaterial);
        }
        return false;
    }

    // 获得页面的缩放比例
    protected int getScale()
    {
        // Stays 100 when there is no material, when its width is 0, or when adWidth is not
        // positive (for example, still WRAP_CONTENT).
        int scale = 100;
        try
        {
            if (null != this.adMaterial)
            {
                if (0 == this.adMaterial.getWidth())
                {
                    return scale;
                } else
                {
                    int mw = this.adMaterial.getWidth();

                    if (0 < this.adWidth && 0 < mw)
                    {

                        // Rounds to two decimals through a US-locale string so the separator is a
                        // dot that Double.valueOf can parse; adWidth 480 and material width 300
                        // give 1.60, so the scale is 160.
                        double d = Double.valueOf( String.format(Locale.US, "%.2f", ((double) this.adWidth) / mw) );

                        scale = (int) (d * 100);
                    }
                }
            }

        } catch (NumberFormatException e)
        {

            LogUtils.error("scale error ="+e.getMessage());
        }

        return scale;
    }

    protected void initAdLabel()
    {
        // Only builds the label; addAdLabel attaches it.
        this.adLabel = new TextView(this.context);

        // 设置位置在左下角
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Bottom-left corner with 4 px margins inside the FrameLayout.
        param.gravity = Gravity.BOTTOM | Gravity.LEFT;
        param.leftMargin = 4;
        param.bottomMargin = 4;
        this.adLabel.setLayoutParams(param);

        int borderColor = Color.parseColor("#7EC0EE");
        int backgroundColor = Color.parseColor("#80FFFFFF");
        int textColor = Color.parseColor("#7EC0EE");

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(backgroundColor);
        // Radius and stroke width are in pixels.
        bgDrawable.setCornerRadius(16);
        bgDrawable.setStroke(1, borderColor);

        this.adLabel.setTextColor(textColor);
        this.adLabel.setBackgroundDrawable(bgDrawable);
        this.adLabel.setText("广告");
    }

    protected void addAdLabel() {
        // Keeps the label from being added twice; a label that already has a parent is left where
        // it is.
        if (this.adLabel.getParent() == null) {
            // Padding and text size come from the smaller fitted dimension, so adjustSize should
            // have run first.
            int dpWidth = Math.min(this.adWidth, this.adHeight);

            this.adLabel.setPadding(SizeUtils.getLabelPadding(dpWidth),
                    SizeUtils.getLabelPadding(dpWidth) / 2, SizeUtils.getLabelPadding(dpWidth),
                    SizeUtils.getLabelPadding(dpWidth) / 2);

            this.adLabel.setTextSize(SizeUtils.getLabelTextSize(dpWidth));

            // Goes into container when one is set, otherwise into this view.
            if (this.container != null) {
                this.container.addView(this.adLabel);
            } else {
                this.addView(this.adLabel);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    public void setMplusAdPlayQueueListener(
            AdPlayQueueListener playQueueListener)
    {
        this.playQueueListener = playQueueListener;
    }

    protected void setScreenWH(boolean fullScreen)
    {
        // In portrait, the values are swapped if the display reports width >= height, so
        // screenWidth is the shorter side; in landscape the display values are used unchanged.
        if (SystemUtils.isLandscape())
        {
            this.screenWidth = this.display.getWidth();
            this.screenHeight = this.display.getHeight();
        } else
        {
            if (this.display.getWidth() >= this.display.getHeight())
            {
                this.screenWidth = this.display.getHeight();
                this.screenHeight = this.display.getWidth();
            } else
            {
                this.screenWidth = this.display.getWidth();
                this.screenHeight = this.display.getHeight();
            }
        }
    }

    public void setmAdEntity(AdEntity adEntity)
    {
        this.adEntity=adEntity;
    }

    public void setmAdMaterial(AdMaterial adMaterial)
    {
        this.adMaterial=adMaterial;
    }

    public void setmAdPod(AdPod adPod)
    {
        this.adPod=adPod;
    }
}
