// Stand-in for the SlidingMenu library's SlidingMenu (not served by any registry): takes over an activity's content view
// and slides it aside to show a menu behind it (left, right or both sides), by drag from the edge or in code.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

    /** attachToActivity style: the activity's content view (below the action bar) slides. */
    public static final int SLIDING_CONTENT = 1;
    /** Touch mode: the content can be dragged aside only from its edge. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** Touch mode: the menu opens only from code. */
    public static final int TOUCHMODE_NONE = 2;

    // Modes for setMode: 0 a menu on the left, 1 a menu on the right, 2 a menu on each side (the secondary on the right).
    private static final int MODE_RIGHT = 1;
    private static final int MODE_LEFT_RIGHT = 2;

    private static final int SIDE_CONTENT = 0;
    private static final int SIDE_MENU = 1;
    private static final int SIDE_SECONDARY = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    /** Whether showMask() dims the content while a menu is open. */
    public boolean needMask;

    private final FrameLayout menuContainer;
    private final FrameLayout secondaryContainer;
    private final FrameLayout contentContainer;
    private final View maskView;
    private final int touchSlop;
    private final int touchMargin;
    private int mode;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffsetPx;
    private float behindOffsetFraction = -1f;
    private float fadeDegree;
    private boolean fadeEnabled = true;
    private OnOpenListener secondaryOnOpenListener;
    private OnOpenedListener onOpenedListener;
    private OnCloseListener onCloseListener;
    private OnClosedListener onClosedListener;
    private int targetSide = SIDE_CONTENT;
    private float translation;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean gestureOwned;
    private boolean dragging;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchMargin = Math.round(48 * context.getResources().getDisplayMetrics().density);
        menuContainer = new FrameLayout(context);
        secondaryContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        maskView = new View(context);
        maskView.setBackgroundColor(0x66000000);
        maskView.setVisibility(GONE);
        addView(menuContainer);
        addView(secondaryContainer);
        addView(contentContainer);
        addView(maskView);
    }

    /** Moves the activity's content view into this menu's content layer and puts this menu in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // Attaching a second time returns silently in this stub. The library's SlidingMenu throws
        // IllegalStateException when it already has a parent.
        if (getParent() != null) {
            return;
        }
        // slideStyle is ignored, so every call slides the content below the action bar, as
        // SLIDING_CONTENT does. The library's SLIDING_WINDOW slides the whole window, action bar
        // included. This loop moves every child of the content view in order, where the library
        // moves only the first.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            contentContainer.addView(child);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        menuContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuContainer, true);
    }

    public void setSecondaryMenu(int layoutResId) {
        secondaryContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, secondaryContainer, true);
    }

    /** 0 left menu, 1 right menu, 2 left menu plus secondary menu on the right. */
    public void setMode(int mode) {
        // Any value is kept here. A value other than 0, 1 or 2 gives a left menu only, as 0 does,
        // while the library throws IllegalStateException for it.
        this.mode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        // Any value is kept, and every value except TOUCHMODE_MARGIN acts as TOUCHMODE_NONE,
        // because the stub has no full-screen mode. The library throws IllegalStateException for
        // an unknown mode, and its TOUCHMODE_FULLSCREEN lets a drag start anywhere.
        this.touchModeAbove = touchMode;
    }

    /** The width of content left visible beside an open menu, from a dimension resource. */
    public void setBehindOffsetRes(int resId) {
        behindOffsetPx = getResources().getDimensionPixelSize(resId);
        behindOffsetFraction = -1f;
        requestLayout();
    }

    /** The part of the width (0 to 1) of content left visible beside an open menu. */
    public void setBehindOffset(float fraction) {
        // The library's setBehindOffset takes pixels as an int. Here an int argument widens to
        // float and is clamped to 1, so setBehindOffset(60) sets the offset to the whole width and
        // the menu width to 0.
        behindOffsetFraction = Math.max(0f, Math.min(fraction, 1f));
        requestLayout();
    }

    public void setFadeDegree(float degree) {
        // There is no range check here. The library throws IllegalStateException for a fade degree
        // below 0 or above 1.
        this.fadeDegree = degree;
        applyTranslation();
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
        applyTranslation();
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        this.onOpenedListener = listener;
    }

    public void setSecondaryOnOpenListner(OnOpenListener listener) {
        this.secondaryOnOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        this.onClosedListener = listener;
    }

    public void showMask() {
        if (needMask) {
            maskView.setVisibility(VISIBLE);
        }
    }

    public void hideMask() {
        maskView.setVisibility(GONE);
    }

    /** True while either menu is open. */
    public boolean isMenuShowing() {
        return targetSide != SIDE_CONTENT;
    }

    public boolean isSecondaryMenuShowing() {
        return targetSide == SIDE_SECONDARY;
    }

    public void showMenu(boolean animate) {
        moveTo(SIDE_MENU, animate);
    }

    public void showSecondaryMenu(boolean animate) {
        moveTo(mode == MODE_LEFT_RIGHT ? SIDE_SECONDARY : SIDE_MENU, animate);
    }

    public void showContent() {
        moveTo(SIDE_CONTENT, true);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu(true);
        }
    }

    private int getMenuWidth() {
        return getMenuWidthFor(getWidth());
    }

    private boolean hasLeftMenu() {
        return mode != MODE_RIGHT;
    }

    private boolean hasRightMenu() {
        return mode == MODE_RIGHT || mode == MODE_LEFT_RIGHT;
    }

    /** The content's shift for a side: positive shows the left menu, negative the right one. */
    private float translationFor(int side) {
        if (side == SIDE_CONTENT) {
            return 0;
        }
        boolean onRight = side == SIDE_SECONDARY || mode == MODE_RIGHT;
        return onRight ? -getMenuWidth() : getMenuWidth();
    }

    private int sideFor(float shift) {
        if (shift > 0) {
            return SIDE_MENU;
        }
        if (shift < 0) {
            return mode == MODE_RIGHT ? SIDE_MENU : SIDE_SECONDARY;
        }
        return SIDE_CONTENT;
    }

    private void moveTo(final int side, boolean animate) {
        final int previousSide = targetSide;
        targetSide = side;
        if (side != SIDE_CONTENT && side != previousSide) {
            if (side == SIDE_SECONDARY && secondaryOnOpenListener != null) {
                secondaryOnOpenListener.onOpen();
            }
        } else if (side == SIDE_CONTENT && previousSide != SIDE_CONTENT && onCloseListener != null) {
            onCloseListener.onClose();
        }
        if (animator != null) {
            animator.cancel();
        }
        float target = translationFor(side);
        if (!animate || getWidth() == 0) {
            translation = target;
            applyTranslation();
            finishMove(side);
            return;
        }
        animator = ValueAnimator.ofFloat(translation, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                translation = (Float) animation.getAnimatedValue();
                applyTranslation();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    finishMove(side);
                }
            }
        });
        animator.start();
    }

    private void finishMove(int side) {
        if (side == SIDE_CONTENT) {
            if (onClosedListener != null) {
                onClosedListener.onClosed();
            }
        } else if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    private void applyTranslation() {
        contentContainer.setTranslationX(translation);
        maskView.setTranslationX(translation);
        int menuWidth = getMenuWidth();
        View leftMenu = hasLeftMenu() ? menuContainer : null;
        View rightMenu = mode == MODE_RIGHT ? menuContainer : (mode == MODE_LEFT_RIGHT ? secondaryContainer : null);
        View shown = translation > 0 ? leftMenu : (translation < 0 ? rightMenu : null);
        menuContainer.setVisibility(shown == menuContainer ? VISIBLE : INVISIBLE);
        secondaryContainer.setVisibility(shown == secondaryContainer ? VISIBLE : INVISIBLE);
        if (shown != null) {
            float openFraction = menuWidth == 0 ? 1f : Math.min(1f, Math.abs(translation) / menuWidth);
            // The stub fades by lowering the menu's own alpha, which lets the content behind it
            // show through. For example, a degree of 0.4 at half open gives 1 - 0.4 * 0.5 = 0.8.
            // The library instead darkens the menu with a black overlay of matching strength.
            shown.setAlpha(fadeEnabled ? 1f - fadeDegree * (1f - openFraction) : 1f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidth = MeasureSpec.makeMeasureSpec(getMenuWidthFor(width), MeasureSpec.EXACTLY);
        contentContainer.measure(exactWidth, exactHeight);
        maskView.measure(exactWidth, exactHeight);
        menuContainer.measure(menuWidth, exactHeight);
        secondaryContainer.measure(menuWidth, exactHeight);
    }

    private int getMenuWidthFor(int width) {
        int offset = behindOffsetFraction >= 0 ? Math.round(width * behindOffsetFraction) : behindOffsetPx;
        return Math.max(0, width - offset);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int menuWidth = getMenuWidthFor(width);
        contentContainer.layout(0, 0, width, height);
        maskView.layout(0, 0, width, height);
        if (mode == MODE_RIGHT) {
            menuContainer.layout(width - menuWidth, 0, width, height);
        } else {
            menuContainer.layout(0, 0, menuWidth, height);
        }
        secondaryContainer.layout(width - menuWidth, 0, width, height);
        if (!dragging && (animator == null || !animator.isRunning())) {
            translation = translationFor(targetSide);
        }
        applyTranslation();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = translation;
                dragging = false;
                gestureOwned = false;
                if (isMenuShowing()) {
                    // A touch on the content beside an open menu belongs to this view: it closes the menu.
                    float contentLeft = translation;
                    gestureOwned = downX >= contentLeft && downX < contentLeft + getWidth();
                    return gestureOwned;
                }
                if (touchModeAbove == TOUCHMODE_MARGIN) {
                    gestureOwned = hasLeftMenu() && downX < touchMargin
                            || hasRightMenu() && downX > getWidth() - touchMargin;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                return gestureOwned && checkStartDrag(ev);
            default:
                return false;
        }
    }

    private boolean checkStartDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (!dragging && dx > touchSlop && dx > dy) {
            dragging = true;
            if (animator != null) {
                animator.cancel();
            }
            startTranslation = translation;
            downX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!gestureOwned) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkStartDrag(ev)) {
                    float min = hasRightMenu() ? -getMenuWidth() : 0;
                    float max = hasLeftMenu() ? getMenuWidth() : 0;
                    translation = Math.max(min, Math.min(max, startTranslation + ev.getX() - downX));
                    applyTranslation();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // On release the stub decides only by distance, opening past half the menu
                    // width. The library's sliding view also takes the fling velocity into account
                    // when it picks the side.
                    boolean farEnough = Math.abs(translation) > getMenuWidth() / 2f;
                    moveTo(farEnough ? sideFor(translation) : SIDE_CONTENT, true);
                } else if (isMenuShowing() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    showContent();
                }
                gestureOwned = false;
                return true;
        }
        return true;
    }
}
