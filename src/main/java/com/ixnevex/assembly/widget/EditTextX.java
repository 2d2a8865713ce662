/*
 * Runs one setup from every constructor, after the superclass has read the XML attributes. init
 * passes the view to Utility.setArabicTxtMode and then, when AppDoSomething.doSomething has a font
 * face, sets that face as the typeface.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.ixnevex.assembly.app.AppDoSomething;
import com.ixnevex.assembly.util.Utility;

/**
 * Edit text that follows the app's text direction (right to left for such languages) and uses
 * the app font when one is set.
 */
public class EditTextX extends AppCompatEditText {

    public EditTextX(Context context) {
        super(context);
        init(context);
    }

    public EditTextX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        Utility.setArabicTxtMode(this, context);
        // init runs after the attributes are read, so the app font replaces any typeface given in
        // XML. With no app font, the XML or theme typeface stays.
        if (AppDoSomething.doSomething.getFontFace() != null) {
            setTypeface(AppDoSomething.doSomething.getFontFace());
        }
    }
}
