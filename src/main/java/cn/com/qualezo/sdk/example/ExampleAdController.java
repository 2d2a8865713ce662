package cn.com.qualezo.sdk.example;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.qualezo.sdk.base.entity.AdSlot;
import cn.com.qualezo.sdk.base.types.TrackType;
import cn.com.qualezo.sdk.core.model.AdMaterial;
import cn.com.qualezo.sdk.core.model.AdPod;
import cn.com.qualezo.sdk.show.api.MplusBanner;
import cn.com.qualezo.sdk.show.controller.BaseAdController;
import cn.com.qualezo.sdk.show.listener.AdTouchListener;
import cn.com.qualezo.sdk.show.message.MessageHandler;
import cn.com.qualezo.sdk.show.views.AdWebContainerView;
import cn.com.qualezo.sdk.utils.LogUtils;

/**
 * Example controller: requests one ad slot and shows the first creative of the first ad in a
 * banner; a tap opens the ad's click URL. Build it and call start() on the main thread, stop()
 * when the screen goes away:
 * <pre>
 * new ExampleAdController(activity, appKey, token, "slot-1", banner).start();
 * </pre>
 */
public class ExampleAdController extends BaseAdController implements AdTouchListener {

    private final AdWebContainerView adView;

    public ExampleAdController(Context context, String appKey, String token, String slotId, MplusBanner banner) {
        super(context, appKey, token, new AdSlot(slotId, "banner"));
        adView = new AdWebContainerView(context, messageHandler);
        adView.setAdOnTouchListener(this);
        banner.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        refreshThread.setTask(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        });
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == initialState) {
                    showAd();
                } else {
                    LogUtils.debug("no ad to show");
                }
            }
        };
    }

    private void showAd() {
        adMaterial = adPod.getMaterials().get(0);
        bindToView(adView);
        adView.setMdata(adPod);
        adView.bindMaterial(adMaterial, adMaterial.getWidth(), adMaterial.getHeight(), 0, 0, 0, 0);
        MessageHandler.sendTrack(messageHandler, TrackType.Show.getCode(), 0, 0);
        MessageHandler.sendParse(messageHandler, true, "example");
    }

    @Override
    public boolean onAdTouch(View v, MotionEvent event, AdPod pod, AdMaterial material) {
        touchInfo.setStart((int) event.getX(), (int) event.getY());
        touchInfo.setEnd((int) event.getX(), (int) event.getY());
        return handleClick(adPod, adMaterial);
    }

    @Override
    protected void onAdsReady() {
        LogUtils.debug("ad shown");
    }

    @Override
    protected void onAdsIdle() {
        LogUtils.debug("ads used up");
    }
}
