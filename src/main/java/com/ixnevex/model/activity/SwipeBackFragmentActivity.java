/*
 * After onPostCreate, the window's content is wrapped in a SwipeBackLayout, so the whole page
 * moves under an edge drag. The layout uses onInterceptTouchEvent and onTouchEvent to decide
 * whether a gesture is a drag from the start edge, and moves the content along with it. On
 * release, a Scroller animates the content either back to 0 or out to the full width.
 * computeScroll steps that animation and calls onSwipeBackFinished once the page is fully out.
 * When transparentBackground is set, each drag first makes the window translucent by reflection,
 * so the activity below can be drawn.
 */
package com.ixnevex.model.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.ixnevex.assembly.util.AppfactoryPermissionUtils;

import java.lang.reflect.Method;

/**
 * Activity that closes when its page is dragged off to the right from the left edge (the other
 * way round for right-to-left layouts). With transparentBackground the previous screen shows
 * through while dragging. Both must be set before super.onCreate.
 */
public abstract class SwipeBackFragmentActivity extends FragmentActivity4ChangeTheme {

    /**
     * The window has no background of its own, so the screen below can show while dragging.
     */
    protected boolean transparentBackground = true;

    /**
     * Stored so the value can be applied when the layout is attached later.
     */
    private boolean supportSwipe = true;
    private SwipeBackLayout swipeBackLayout;

    /**
     * Turns closing by drag on or off.
     */
    public void setSupportSwipe(boolean supportSwipe) {
        this.supportSwipe = supportSwipe;
        // The layout exists only after onPostCreate; before that, the flag is only stored and
        // attachSwipeBackLayout applies it.
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnabled(supportSwipe);
        }
    }

    public boolean isSupportSwipe() {
        return supportSwipe;
    }

    /**
     * The permissions a screen may use but can do without (location, phone state, storage), as
     * far as the manifest asks for them.
     */
    public String[] getNormalPermissons() {
        return AppfactoryPermissionUtils.getSplashNormalPermissions(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is replaced before super.onCreate runs, so it is in place before
        // the subclass builds its content.
        if (transparentBackground) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate has set its content, so the decor's first child
        // already holds the page.
        attachSwipeBackLayout();
    }

    /**
     * Puts the decor view's content inside the drag layout.
     */
    private void attachSwipeBackLayout() {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // With an empty decor there is nothing to wrap. If a SwipeBackLayout is already the first
        // child, the content is wrapped already, so repeated calls never nest layouts.
        if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof SwipeBackLayout) return;
        // The decor's first child is moved as a whole into the drag layout, which then takes its
        // place with full size.
        View content = decor.getChildAt(0);
        decor.removeView(content);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.addView(content);
        decor.addView(swipeBackLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeBackLayout.setEnabled(supportSwipe);
    }

    /**
     * Closes the page once it has been dragged out; the drag already played the exit.
     */
    protected void onSwipeBackFinished() {
        finish();
        // Turns off the exit animation, because the content has already slid off screen.
        overridePendingTransition(0, 0);
    }

    /**
     * Makes the window translucent so the previous activity is drawn below it during a drag.
     * This uses the hidden Activity.convertToTranslucent; where it is missing the area behind
     * the page stays dark.
     */
    private void convertToTranslucent() {
        try {
            Class<?> listenerClass = null;
            // The listener interface is matched by part of its simple name. If nothing matches,
            // listenerClass stays null, and the outer catch takes any failure that follows.
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = c;
                }
            }
            Method method;
            try {
                // The two-parameter form with ActivityOptions is tried first; a
                // NoSuchMethodException falls back to the one-parameter form.
                method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, Class.forName("android.app.ActivityOptions"));
                method.setAccessible(true);
                method.invoke(this, null, null);
            } catch (NoSuchMethodException e) {
                method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass);
                method.setAccessible(true);
                // The explicit Object array passes one null argument; a bare null would be taken
                // as a null argument array instead.
                method.invoke(this, new Object[]{null});
            }
        } catch (Throwable e) {
            // Every failure is only printed. The drag still goes on, with the area behind the page
            // left dark.
            e.printStackTrace();
        }
    }

    /**
     * Frame that moves its content sideways with an edge drag and closes the activity when the
     * content is dragged past a third of the width or flung.
     */
    class SwipeBackLayout extends FrameLayout {
        /**
         * Width of the touch zone at the start edge. Example: at density 3 it is 72 px.
         */
        static final int EDGE_DP = 24;
        static final float SCRIM_ALPHA = 0.4f;

        private final int edgeSize;
        private final int touchSlop;
        private final int minFlingVelocity;
        private final Scroller scroller;
        private android.view.VelocityTracker velocityTracker;
        private float downX, downY;
        private boolean dragging = false;
        private boolean fromEdge = false;
        private boolean finishing = false;

        SwipeBackLayout(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            edgeSize = (int) (EDGE_DP * density);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            // A fling must be four times the platform's minimum fling velocity to close the page.
            minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 4;
            scroller = new Scroller(context);
            setWillNotDraw(false);
        }

        private boolean isRtl() {
            return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        }

        private View content() {
            return getChildAt(0);
        }

        /**
         * Drag distance of the content towards the closing side, positive.
         */
        private float offset() {
            View c = content();
            return c == null ? 0 : Math.abs(c.getTranslationX());
        }

        private void setOffset(float value) {
            View c = content();
            if (c == null) return;
            // Right-to-left pages move left, so the sign is flipped there.
            c.setTranslationX(isRtl() ? -value : value);
            invalidate();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // While disabled, or during the closing animation, no touches are taken, and the
            // children get every event.
            if (!isEnabled() || finishing) return false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Example: width 1080 and edge 72 px. A left-to-right gesture counts if it
                    // goes down at x < 72; a right-to-left gesture counts if it goes down at x >
                    // 1008.
                    fromEdge = isRtl() ? downX > getWidth() - edgeSize : downX < edgeSize;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The sign is flipped for right-to-left, so a positive dx always means
                    // movement towards the closing side.
                    float dx = (ev.getX() - downX) * (isRtl() ? -1 : 1);
                    float dy = Math.abs(ev.getY() - downY);
                    // A drag needs an edge start, more than the touch slop, and more horizontal
                    // than vertical movement. Example: slop 8, dx 20, dy 10 starts a drag; dx 20,
                    // dy 30 does not.
                    if (fromEdge && dx > touchSlop && dx > dy) {
                        dragging = true;
                        // The window is made translucent at the start of every drag, not when the
                        // screen opens.
                        if (transparentBackground) convertToTranslucent();
                    }
                    break;
                default:
                    dragging = false;
                    break;
            }
            // Returning true takes the rest of the gesture away from the children, so onTouchEvent
            // gets the following moves.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!isEnabled() || finishing) return false;
            // Obtained lazily on the first event and recycled on release, so each gesture starts
            // with a fresh tracker.
            if (velocityTracker == null) velocityTracker = android.view.VelocityTracker.obtain();
            velocityTracker.addMovement(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A down that reaches here was not taken by any child. It is claimed only at
                    // the edge; other downs pass on.
                    return fromEdge;
                case MotionEvent.ACTION_MOVE:
                    float dx = (ev.getX() - downX) * (isRtl() ? -1 : 1);
                    if (!dragging) {
                        // The gesture stays claimed, but the content does not move until the drag
                        // test passes.
                        if (!(fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY))) return true;
                        dragging = true;
                        if (transparentBackground) convertToTranslucent();
                    }
                    // Clamped at 0, so moving the finger back past the down point never drags the
                    // content off the other side.
                    setOffset(Math.max(0, dx));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity() * (isRtl() ? -1 : 1);
                    velocityTracker.recycle();
                    velocityTracker = null;
                    // A cancel always springs back. Example: width 1080, so the limit is 360; an
                    // offset of 400 closes, and an offset of 300 closes only with a fling faster
                    // than minFlingVelocity.
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (offset() > getWidth() / 3f || velocity > minFlingVelocity);
                    int from = (int) offset();
                    // Animates over 250 ms to the full width when closing, or back to 0 otherwise.
                    int to = close ? getWidth() : 0;
                    // While finishing is true, touches are refused until computeScroll closes the
                    // activity.
                    finishing = close;
                    scroller.startScroll(from, 0, to - from, 0, 250);
                    invalidate();
                    dragging = false;
                    return true;
                default:
                    return true;
            }
        }

        @Override
        public void computeScroll() {
            // Each frame moves the content to the scroller's current x, and postInvalidate asks
            // for the next frame.
            if (scroller.computeScrollOffset()) {
                setOffset(scroller.getCurrX());
                postInvalidate();
            } else if (finishing && offset() >= getWidth()) {
                finishing = false;
                onSwipeBackFinished();
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // A shade over the uncovered area fades out as the page moves away.
            float offset = offset();
            if (offset > 0 && getWidth() > 0) {
                // The shade starts at 40% black and fades in proportion to the drag. Example:
                // width 1080 and offset 540 give 255 × 0.4 × 0.5 = 51.
                int alpha = (int) (255 * SCRIM_ALPHA * (1 - offset / getWidth()));
                if (isRtl()) {
                    canvas.save();
                    // The shade is clipped to the strip the content has left uncovered, on
                    // whichever side the page moves away from.
                    canvas.clipRect(getWidth() - offset, 0, getWidth(), getHeight());
                } else {
                    canvas.save();
                    canvas.clipRect(0, 0, offset, getHeight());
                }
                canvas.drawColor(Color.argb(alpha, 0, 0, 0));
                canvas.restore();
            }
            // Children are drawn after the restore, without the clip, so the page is drawn as
            // usual next to the shaded strip.
            super.dispatchDraw(canvas);
        }
    }
}
