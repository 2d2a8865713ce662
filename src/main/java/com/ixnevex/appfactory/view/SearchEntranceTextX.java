/*
 * A second search entry text view with its own icon. Every constructor applies the prompt text,
 * text color, background and a search icon.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.TextViewX;

/**
 * Describe：界改版搜索
 **/
public class SearchEntranceTextX extends TextViewX {
    public SearchEntranceTextX(Context context) {
        super(context);
        initStyle(context);
    }

    public SearchEntranceTextX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public SearchEntranceTextX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context);
    }

    /**
     * Called from every constructor, so an override in a subclass runs before that subclass's
     * field initializers.
     */
    protected void initStyle(Context context) {
        setText(R.string.search_text_prompt);
        setTextColor(getResources().getColor(R.color.search_edtext_bar));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dime_six);
        setBackground(context.getResources().getDrawable(R.drawable.comment_pinglun_tankuang));
        Drawable leftDrawable = context.getResources().getDrawable(R.drawable.red_search_img);
        int drawable_pading = context.getResources().getDimensionPixelSize(R.dimen.dime_three);
        leftDrawable.setBounds(drawable_pading,drawable_pading,drawable_pading,drawable_pading);
        // When Utility.isBirdLanguageConfig returns true the icon goes on the left; otherwise on
        // the right, at its intrinsic size.
        boolean isArable = Utility.isBirdLanguageConfig(getContext());
        if(isArable){
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        }else{
            setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawable, null);
        }

    }
}
