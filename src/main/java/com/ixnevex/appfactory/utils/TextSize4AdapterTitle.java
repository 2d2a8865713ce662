/*
 * Sets TextView text sizes scaled by the user's font setting from ImgTxtNewsFontControl. The base
 * size comes from a referenced dimension resource if there is one, else from the attribute value,
 * else from the view's current size. The first nonzero base is cached, so later updates scale from
 * that original size and do not compound earlier scaling.
 */
package com.ixnevex.appfactory.utils;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.factory2.model.TextSize;
import com.google.android.factory2.utils.FactoryTools;

/**
 * 按字号设置缩放标题文字大小
 */
public class TextSize4AdapterTitle extends TextSize {

    /**
     * A value of 0 means no base size has been captured yet.
     */
    float orginTextSize = 0f;

    @Override
    public void updateAttribute(View view) {
        if (view instanceof TextView) {
            TextView tx = (TextView) view;
            float textSize = 0.0f;
            // A resource reference takes priority over a literal value, and both give pixels.
            if (getAttributeRefResId() > 0) {
                // 如果存在依赖父项属性，则通过父项属性获取对应值,返回像素
                textSize = view.getResources().getDimensionPixelSize(getAttributeRefResId());
            } else if (!TextUtils.isEmpty(getAttributeValue())) {
                // 如果存在属性值，则通过属性值计算出取对应像素值
                textSize = FactoryTools.getDimenType2PxValue(view.getContext(),
                        getAttributeValue());
            } else {
                // Used only when no reference or value is given; once a base is cached, the size
                // read here is ignored.
                textSize = tx.getTextSize();
            }

            // If the resolved size is 0, nothing is cached, and the next update tries again.
            if (orginTextSize == 0f) {
                orginTextSize = textSize;
            }
            if (orginTextSize > 0) {
                ImgTxtNewsFontControl.TYPE type = ImgTxtNewsFontControl.getWebViewFontSize(view.getContext());
                // For example, a base of 40px at a zoom of 125 gives 40 × 1.25 = 50px; dividing by
                // 100f keeps the fraction.
                textSize = orginTextSize * (type.getZoomPercent() / 100f);
                // The unit is pixels because every source above already gave pixel values.
                tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }
}
