/*
 * Manages a draggable floating window, a DesktopLayout added directly to the WindowManager, that
 * opens the current album or article when tapped. The constructor builds the layout params and a
 * touch listener that moves the window during a drag. On a release at the press point, the
 * listener opens catalogItem as an album or opens articleItem. showFloatWin adds the view once,
 * hides it and calls resetPosition, which shows it near the bottom edge after 500 ms. showImg
 * defers image loading until the icon is attached, and closeDesk removes the view. Callers set
 * articleItem, catalogItem, isAlbum and top before taps arrive.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.view.DesktopLayout;

public class AudioFloatWinUtils {
    protected WindowManager mWindowManager;
    protected WindowManager.LayoutParams alertWinLayout;
    public final DesktopLayout topFloatWin;
    Context context;
    AppConfig appConfig;
    public ArticleItem articleItem;
    public CatalogItem catalogItem;

    /**
     * When the window type is TYPE_SYSTEM_ALERT, this value is subtracted from each touch's raw y
     * so the window's y is measured below that offset.
     */
    public int top;
    public boolean isAlbum = false;

    /**
     * Last raw touch position, written on every event by the touch listener.
     */
    float x;
    float y;

    public AudioFloatWinUtils(Context context) {
        this.context = context;
        appConfig = new AppConfig(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        alertWinLayout = new WindowManager.LayoutParams();
        alertWinLayout.type = 1999;
        // The window is not focusable, so key input stays with the window beneath while touches
        // still reach this view.
        alertWinLayout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        alertWinLayout.format = PixelFormat.RGBA_8888;
        // With START and TOP gravity, x and y are offsets of the window's top-left corner from the
        // screen's top-left, which the drag and resetPosition arithmetic rely on.
        alertWinLayout.gravity = Gravity.START | Gravity.TOP;
        alertWinLayout.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        alertWinLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;

        topFloatWin = new DesktopLayout(context);

        topFloatWin.setOnTouchListener(new View.OnTouchListener() {
            float mTouchStartX;
            float mTouchStartY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = event.getRawX();
                y = event.getRawY();

                if (alertWinLayout.type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
                    y = y - top;
                }
                float upX;
                float upY;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX and getY are relative to the view, so they record where inside the
                        // window the finger took hold.
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Subtracting the grab offset keeps the same point of the window under the
                        // finger. Example: grabbed 20 px from the left at raw x 300, the window x
                        // becomes 280.
                        alertWinLayout.x = (int) (x - mTouchStartX);
                        alertWinLayout.y = (int) (y - mTouchStartY);
                        mWindowManager.updateViewLayout(topFloatWin, alertWinLayout);
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        // This uses exact float equality, so any movement between press and
                        // release counts as a drag rather than a tap.
                        if (upX == mTouchStartX && upY == mTouchStartY) {
                            if (isAlbum) {
                                // Album mode passes 10011 as the type and passes catalogItem as
                                // both item arguments.
                                NewsItemClickUtils.OpenItemNewsHandle(context, 10011, catalogItem,catalogItem);
                            } else {
                                // articleItem must be set when isAlbum is false, otherwise getType
                                // throws NullPointerException.
                                NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem,catalogItem);
                            }
                        }

                        alertWinLayout.x = (int) (x - mTouchStartX);
                        alertWinLayout.y = (int) (y - mTouchStartY);
                        mWindowManager.updateViewLayout(topFloatWin, alertWinLayout);

                        // Clears the grab offset so the next gesture starts from a fresh
                        // ACTION_DOWN.
                        mTouchStartX = mTouchStartY = 0;

                        break;
                }
                return true;
            }
        });
    }

    public void showFloatWin() {
        // A non-null parent means the view is already added, so calling this again does not add it
        // twice.
        if (topFloatWin.getParent() == null) {
            topFloatWin.setDefaultDrawable(context);

            mWindowManager.addView(topFloatWin, alertWinLayout);
            mWindowManager.updateViewLayout(topFloatWin, alertWinLayout);

            // Stays invisible until resetPosition has measured and placed it.
            topFloatWin.setVisibility(View.INVISIBLE);
            resetPosition();
        }
    }

    public void showImg(String imgUrl) {
        final String url = imgUrl;
        // The listener removes itself after its first attach or detach, so the URL loads at most
        // once per call. If the icon is already attached, nothing loads until it is attached
        // again.
        topFloatWin.controlFloatImg.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                topFloatWin.controlFloatImg.setDefaultRes();
                topFloatWin.controlFloatImg.load(url);
                topFloatWin.controlFloatImg.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                topFloatWin.controlFloatImg.removeOnAttachStateChangeListener(this);
            }
        });
    }

    public void closeDesk() {
        if (topFloatWin.getParent() != null)//删除topFloatWin
            mWindowManager.removeView(topFloatWin);
    }

    public void resetPosition() {
        if (topFloatWin != null)
            topFloatWin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (topFloatWin.getParent() != null) {

                        topFloatWin.setVisibility(View.VISIBLE);
                        int margin = context.getResources().getDimensionPixelSize(R.dimen.dime_twenty);
                        String is_bird_language = context.getResources().getString(R.string.is_bird_language);
                        // The window sits at the left margin only when is_bird_language is "1" and
                        // Utility.isBirdLanguageConfig agrees; otherwise it sits against the right
                        // edge.
                        if ("1".equals(is_bird_language) && Utility.isBirdLanguageConfig(context))
                            alertWinLayout.x = margin;
                        else
                            alertWinLayout.x = context.getResources().getDisplayMetrics().widthPixels -
                                    topFloatWin.getMeasuredWidth() - margin;


                        int titleHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen40);
                        int tabHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen50);
                        // Leaves room for a tab bar, a title bar, two margins and 2.5 window
                        // heights. Example: screen 1920, tab 150, margin 60, title 120 and window
                        // height 100 give y = 1920-150-120-120-250 = 1280.
                        float controlHeight = 2.5f * topFloatWin.getMeasuredHeight();

                        alertWinLayout.y = (int) (context.getResources().getDisplayMetrics().heightPixels
                                - tabHeight - margin * 2 - titleHeight - controlHeight);

                        mWindowManager.updateViewLayout(topFloatWin, alertWinLayout);
                    }
                }
            }, 500);
    }
}
