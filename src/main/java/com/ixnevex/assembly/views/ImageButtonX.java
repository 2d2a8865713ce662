/*
 * Works on the image rather than the background: the public normalImg and pressImg take effect
 * only once updateEffDrawable builds a state list from them. That list shows pressImg while
 * pressed and normalImg otherwise. setTint wraps whatever image is set at call time through
 * Utility.tintDrawable, with pressColor for the pressed state and normalColor for all others.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.ixnevex.assembly.util.Utility;

/**
 * Image button whose image switches between normalImg and pressImg when pressed; the image can be
 * tinted.
 */
public class ImageButtonX extends AppCompatImageButton {

    static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    /**
     * Matches every state, so it is added last; state lists use the first match.
     */
    static final int[] STATE_NORMAL = {};

    public Drawable normalImg;
    public Drawable pressImg;

    public ImageButtonX(Context context) {
        super(context);
        initDrawable();
    }

    public ImageButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public ImageButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    /**
     * The image from XML serves as both states until others are set.
     */
    protected void initDrawable() {
        normalImg = getDrawable();
        pressImg = normalImg;
    }

    /**
     * Builds the pressed/normal image from the two drawables.
     */
    public void updateEffDrawable() {
        if (normalImg == null) return;
        StateListDrawable stateListDrawable = new StateListDrawable();
        // A null pressImg falls back to the normal image, so pressing then shows no change.
        Drawable press = pressImg != null ? pressImg : normalImg;
        stateListDrawable.addState(STATE_PRESSED, copy(press));
        stateListDrawable.addState(STATE_NORMAL, copy(normalImg));
        setImageDrawable(stateListDrawable);
    }

    /**
     * Colours the image: pressColor while pressed, normalColor otherwise.
     */
    public void setTint(int pressColor, int normalColor) {
        if (getDrawable() == null) return;
        ColorStateList colors = new ColorStateList(
                new int[][]{STATE_PRESSED, STATE_NORMAL},
                new int[]{pressColor, normalColor});
        setImageDrawable(Utility.tintDrawable(colors, getDrawable()));
    }

    private Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        // Each state gets its own mutated copy so tinting one leaves the other alone; a drawable
        // without constant state is shared as is.
        return state != null ? state.newDrawable(getResources()).mutate() : drawable;
    }
}
