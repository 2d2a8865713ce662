/*
 * Subclasses the support ViewPager only to guard onInterceptTouchEvent; both constructors pass
 * straight through, so it can be built in code or from XML.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图集的 ViewPager：缩放中的图片在多指手势时会让 ViewPager 拦截触摸抛出 IllegalArgumentException
 * （pointerIndex out of range），这里吞掉该异常，手势交给图片自己处理。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not intercept this event, so it goes on to the
            // child view.
            return false;
        }
    }
}
