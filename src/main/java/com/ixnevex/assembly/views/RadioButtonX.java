/*
 * A RadioButton whose icon, text color and background follow its checked state, all built from XML
 * attributes. initCustomDrawable reads the attributes, and updateEffDrawable builds
 * StateListDrawables for the icon and the background. invalidateDrawable then applies them along
 * with a text ColorStateList, placing the icon either in the button slot or on one side as a
 * compound drawable, chosen by drawableType. drawableStateChanged pushes the view's state into the
 * icon, and setTint swaps the icon for a tinted result. Text direction and typeface are then
 * updated from app-wide settings.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ixnevex.assembly.app.AppDoSomething;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assemblyl.R;

public class RadioButtonX extends RadioButton {

    /**
     * A negative attribute id means "state absent", so this set matches any state without checked.
     */
    public  static final int[] STATE_UNCHECKED = { -android.R.attr.state_checked };
    public  static final int[] STATE_CHECKED = { android.R.attr.state_checked };
    /**
     * StateListDrawable and ColorStateList use the first entry that matches, so checked is listed
     * first.
     */
    public  static final int[][] TINT_STATE_BASE = new int[][] { STATE_CHECKED, STATE_UNCHECKED };

    public static final int TAG_TWO_NAVIGATION = 1;


    public Drawable checkedDrawable;
    public Drawable uncheckedDrawable;

    public int uncheckedTextColor=	0xff000000;
    public int checkedTextColor=	0xff000000;


    public Drawable uncheckedBgDrawable;
    public Drawable checkedBgDrawable;

    /**
     * 0 uses the button slot; 1 to 4 put the icon at start, top, end or bottom; any other value
     * shows no icon.
     */
    public int drawableType=defaultButton;

    public final static int defaultButton=0;
    public final static int left=1;
    public final static int top=2;
    public final static int right=3;
    public final static int bottom=4;


    public RadioButtonX(Context context) {
        super(context);
        initCustomDrawable(context, null);
    }

    public RadioButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomDrawable(context, attrs);
    }

    public RadioButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomDrawable(context, attrs);
    }

    public void updateArabicTextDirection(Context context){
        Utility.setArabicTxtMode(this, context);
        // The typeface is changed only when the app supplies one.
        if (AppDoSomething.doSomething.getFontFace()!=null) {
            this.setTypeface(AppDoSomething.doSomething.getFontFace());
        }
    }

    protected void initCustomDrawable(Context context, AttributeSet attrs){
        TypedArray typedArray=null;
        // attrs is null only through the one-argument constructor.
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, com.ixnevex.assemblyl.R.styleable.RadioButtonX);

        } else {
            typedArray = null;
        }

        if (typedArray != null) {
            checkedDrawable = typedArray.getDrawable(com.ixnevex.assemblyl.R.styleable.RadioButtonX_checkedDrawable);

            uncheckedDrawable = typedArray.getDrawable(com.ixnevex.assemblyl.R.styleable.RadioButtonX_uncheckedDrawable);

            // Both text colors default to opaque black, so without attributes the text does not
            // change color with the check state.
            checkedTextColor = typedArray.getColor(com.ixnevex.assemblyl.R.styleable.RadioButtonX_checkedTextColor,0xff000000);

            uncheckedTextColor = typedArray.getColor(com.ixnevex.assemblyl.R.styleable.RadioButtonX_uncheckedTextColor,0xff000000);

            uncheckedBgDrawable = typedArray.getDrawable(com.ixnevex.assemblyl.R.styleable.RadioButtonX_uncheckedBgDrawable);

            checkedBgDrawable = typedArray.getDrawable(com.ixnevex.assemblyl.R.styleable.RadioButtonX_checkedBgDrawable);

            // A missing drawablePosition gives 0, which is defaultButton.
            drawableType =typedArray.getInt(com.ixnevex.assemblyl.R.styleable.RadioButtonX_drawablePosition,0);

            typedArray.recycle();

            updateEffDrawable();

        }else{
            // Without attributes, only the standard radio circle is replaced by the trans
            // drawable; no state drawables are built.
            this.setButtonDrawable(getResources().getDrawable(
                    com.ixnevex.assemblyl.R.drawable.trans));
        }

        updateArabicTextDirection(context);

    }

    /**
     * 更新 按钮上 二个选中状态
     */
    public void updateEffDrawable(){
        StateListDrawable stateListDrawable=null;
        // The icon state list is built only when both icons are present; otherwise stateDrawable
        // keeps its earlier value, which is null at first, so no icon is shown.
        if (uncheckedDrawable !=null&&checkedDrawable!=null) {
            stateListDrawable = new StateListDrawable();
            // The callback routes the drawable's invalidations to this view, and verifyDrawable
            // accepts them.
            stateListDrawable.setCallback(this);

            stateListDrawable.addState(STATE_CHECKED, checkedDrawable);
            stateListDrawable.addState(STATE_UNCHECKED,uncheckedDrawable);
            stateDrawable=stateListDrawable;
            stateDrawable.invalidateSelf();
        }



        // Missing backgrounds become transparent ColorDrawables stored in the fields, so the
        // background list always has two entries and later calls reuse them.
        if (checkedBgDrawable==null) {
            checkedBgDrawable=new ColorDrawable(android.graphics.Color.TRANSPARENT);
        }
        if (uncheckedBgDrawable==null) {
            uncheckedBgDrawable=new ColorDrawable(android.graphics.Color.TRANSPARENT);
        }

        StateListDrawable stateListBgDrawable=new StateListDrawable();
        stateListBgDrawable.addState(STATE_CHECKED,checkedBgDrawable);
        stateListBgDrawable.addState(STATE_UNCHECKED, uncheckedBgDrawable);

        bgDrawable=stateListBgDrawable;

        invalidateDrawable();
        this.invalidate();

    }


    protected StateListDrawable bgDrawable;
    protected Drawable stateDrawable;
    protected void invalidateDrawable() {
        int[][] states = new int[][] { STATE_CHECKED,STATE_UNCHECKED };
        // For example, a checkedTextColor of 0xffff0000 makes the text red while checked and
        // uncheckedTextColor otherwise.
        int[] colors = new int[] { checkedTextColor,uncheckedTextColor };
        ColorStateList colorStateList=new ColorStateList(states, colors);

        this.setTextColor(colorStateList);
        if (drawableType == defaultButton) {
            // With a null stateDrawable this leaves the button slot empty.
            this.setButtonDrawable(stateDrawable);
        } else {
            // For the side positions, the trans drawable takes the button slot so the icon shows
            // only as a compound drawable.
            this.setButtonDrawable(getResources().getDrawable(
                    com.ixnevex.assemblyl.R.drawable.trans));
            switch (drawableType) {
                case left:
                    // The relative variant puts the icon at the start side, which is the right
                    // side in RTL layouts.
                    this.setCompoundDrawablesRelativeWithIntrinsicBounds(stateDrawable, null, null, null);
                    break;
                case top:
                    this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, stateDrawable, null, null);
                    break;
                case right:
                    this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, stateDrawable, null);
                    break;
                case bottom:
                    this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, stateDrawable);
                    break;
                default:
                    break;
            }
        }

        // The background is always replaced by the state list built in updateEffDrawable.
        this.setBackground(bgDrawable);
    }



    @Override
    protected void drawableStateChanged() {
        // Copies the current checked state into the icon before the framework updates the other
        // drawables, then redraws.
        if (stateDrawable!=null && stateDrawable.isStateful())
        {
            stateDrawable.setState(getDrawableState());
            stateDrawable.invalidateSelf();
        }
        super.drawableStateChanged();
        this.invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the view accept invalidation requests from stateDrawable, whose callback is this
        // view.
        return who ==stateDrawable|| super.verifyDrawable(who);
    }

    public void setTint(int checkedColor,int unCheckColor) {
        ColorStateList colorList = new ColorStateList(
                TINT_STATE_BASE, new int[] { checkedColor, unCheckColor });
        // The result replaces stateDrawable, and invalidateDrawable reapplies it along with the
        // text colors and background.
        stateDrawable = Utility.tintDrawable(colorList, stateDrawable);
        invalidateDrawable();
    }

    public void setTint(int checkedColor) {
        // Only the checked state has a color listed here.
        ColorStateList colorList = new ColorStateList(new int[][] { STATE_CHECKED }, new int[] { checkedColor });
        stateDrawable = Utility.tintDrawable(colorList, stateDrawable);
        invalidateDrawable();
    }
}
