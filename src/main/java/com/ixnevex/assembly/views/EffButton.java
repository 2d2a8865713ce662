/*
 * Keeps two background drawables in public fields. After changing them, updateEffDrawable must be
 * called to build a state list showing pressDrawable while pressed and normalDrawable otherwise.
 * setTint colours whatever background is set at call time through Utility.tintDrawable, so calling
 * it after updateEffDrawable tints the state list.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.ixnevex.assembly.util.Utility;

/**
 * Button whose background switches between normalDrawable and pressDrawable when pressed; both
 * can be tinted. A disabled button shows the normal colour at half strength.
 */
public class EffButton extends AppCompatButton {

    static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    /**
     * A negative attribute matches the state being absent, here a disabled button.
     */
    static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    /**
     * The empty set matches every state, so it must come last; state lists use the first match.
     */
    static final int[] STATE_NORMAL = {};

    public Drawable normalDrawable;
    public Drawable pressDrawable;

    public EffButton(Context context) {
        super(context);
        initDrawable();
    }

    public EffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public EffButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    /**
     * The background from XML serves as both states until others are set.
     */
    protected void initDrawable() {
        normalDrawable = getBackground();
        pressDrawable = normalDrawable;
    }

    /**
     * Builds the pressed/normal background from the two drawables.
     */
    public void updateEffDrawable() {
        // Nothing to build without a normal drawable, e.g. when XML gave no background.
        if (normalDrawable == null) return;
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable press = pressDrawable != null ? pressDrawable : normalDrawable;
        // Each state gets its own copy, so tinting one state does not change the other.
        stateListDrawable.addState(STATE_PRESSED, copy(press));
        stateListDrawable.addState(STATE_NORMAL, copy(normalDrawable));
        setBackground(stateListDrawable);
    }

    /**
     * Colours the background: pressColor while pressed, normalColor otherwise.
     */
    public void setTint(int pressColor, int normalColor) {
        if (getBackground() == null) return;
        // Keeps the colour bits and halves the alpha: 0xFF336699 becomes 0x7F336699.
        int disabledColor = (normalColor & 0x00ffffff) | ((((normalColor >>> 24) & 0xff) / 2) << 24);
        ColorStateList colors = new ColorStateList(
                new int[][]{STATE_PRESSED, STATE_DISABLED, STATE_NORMAL},
                new int[]{pressColor, disabledColor, normalColor});
        setBackground(Utility.tintDrawable(colors, getBackground()));
    }

    private Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        // A drawable without constant state cannot be copied and is used as is, so both states
        // then share one object.
        return state != null ? state.newDrawable(getResources()).mutate() : drawable;
    }
}
