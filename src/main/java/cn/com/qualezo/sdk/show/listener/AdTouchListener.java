package cn.com.qualezo.sdk.show.listener;

import android.view.MotionEvent;
import android.view.View;

import cn.com.qualezo.sdk.core.model.AdMaterial;
import cn.com.qualezo.sdk.core.model.AdPod;

/** A tap on the shown ad. */
public interface AdTouchListener {

    boolean onAdTouch(View v, MotionEvent event, AdPod adPod, AdMaterial adMaterial);
}
