/*
 * A search entry text view: every constructor applies the same prompt text, text color,
 * background, padding and search icon.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.TextViewX;

public class SearchEntranceText extends TextViewX {

    public SearchEntranceText(Context context) {
        super(context);
        initStyle(context);
    }

    public SearchEntranceText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public SearchEntranceText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context);
    }

    /**
     * initStyle is called from every constructor, so a subclass override also runs before that
     * subclass's own fields are initialized.
     */
    protected void initStyle(Context context) {
        setText(R.string.search_text_prompt);
        setTextColor(getResources().getColor(R.color.search_edtext_bar));
        setBackground(context.getResources().getDrawable(R.drawable.comment_pinglun_tankuang));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.searh_text_padding);
        setPadding(padding, padding, padding, padding);
        Drawable leftDrawable = context.getResources().getDrawable(R.drawable.search_text_leftdrawable);
        // When Utility.isBirdLanguageConfig returns true the icon is placed on the left; otherwise
        // it goes on the right.
        boolean isArable = Utility.isBirdLanguageConfig(getContext());
        if(isArable){
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        }else{
            setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawable, null);
        }

    }
}
