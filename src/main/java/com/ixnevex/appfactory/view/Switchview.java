/*
 * Draws an on/off switch as a rounded track with a round thumb, keeping the state in opened.
 * onClick routes a tap to the listener. toggleSwitch alone changes opened and redraws, and it
 * never calls the listener, so the listener can call it from toggleToOn or toggleToOff without
 * looping.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * On/off switch. A tap does not change the state by itself: it asks the listener (toggleToOn when
 * off, toggleToOff when on), and the listener sets the state with toggleSwitch, so it may refuse.
 * The track is drawn in the app's main colour when on.
 */
public class Switchview extends View implements View.OnClickListener {

    public interface OnStateChangedListener {
        void toggleToOn(Switchview switchview);

        void toggleToOff(Switchview switchview);
    }

    protected boolean opened;
    protected OnStateChangedListener listener;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF rect = new RectF();

    public Switchview(Context context) {
        this(context, null);
    }

    public Switchview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the switch on (true) or off (false).
     */
    public void toggleSwitch(boolean open) {
        opened = open;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            toggleSwitch(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // For a 100 by 40 view the radius is 20, so the track's ends are half circles. The thumb
        // has radius 18, leaving a 2 pixel rim, and sits at x 80 when on and x 20 when off.
        float radius = height / 2;
        rect.set(0, 0, width, height);
        // The main colour is read from the config on every draw, so a new config shows at the next
        // invalidate.
        paint.setColor(opened ? AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor() : 0xFFDDDDDD);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = opened ? width - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
