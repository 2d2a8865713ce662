/*
 * Title bar holding two overlapping children, a centred text view and a network image view filling
 * the bar, with exactly one shown at a time. setTitle switches to the text, and setTopBarTitile
 * switches to the image only when the server config carries an image title. destory drops the
 * loaded image. The text colour is read from the server config once, at construction.
 */
package com.ixnevex.reslib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * Title bar of a navigation tab page: a centred text title, or the image title from the server
 * configuration (content_list_title with content_list_title_type 2).
 */
public class TopActionBar extends RelativeLayout {

    protected TextView titleView;
    protected NetImageView titleImage;

    public TopActionBar(Context context) {
        super(context);
        // The same 48dp side padding on text and image keeps either title clear of the bar's
        // edges; at density 3 it is 144px on each side.
        int padding = Utility.dpToPx(context, 48);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(getTitleColor(context));
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setPadding(padding, 0, padding, 0);
        addView(titleView, titleLp);

        titleImage = new NetImageView(context);
        titleImage.loadingScaleType = ImageView.ScaleType.FIT_CENTER;
        titleImage.loadCompleteScaleType = ImageView.ScaleType.FIT_CENTER;
        titleImage.setVisibility(View.GONE);
        // The image fills the whole bar inside 8dp top and bottom padding, and FIT_CENTER scales
        // it to fit without distortion both while loading and after.
        LayoutParams imageLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int vertical = Utility.dpToPx(context, 8);
        titleImage.setPadding(padding, vertical, padding, vertical);
        addView(titleImage, imageLp);
    }

    /**
     * The server's top bar text colour ("#rrggbb"), white when unset or unreadable.
     */
    protected int getTitleColor(Context context) {
        String color = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getTop_color();
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException on an unknown name or a bad length
            // such as "#12". That case, like an empty value, ends at white.
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return Color.WHITE;
    }

    /**
     * Shows a text title.
     */
    public void setTitle(String title) {
        titleImage.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * Shows the configured image title when the server configures one.
     *
     * @param title read out for accessibility in place of the image
     * @return false when no image title is configured; the bar is then unchanged
     */
    public boolean setTopBarTitile(String title) {
        AppFactoryGlobalConfig.ServerAppConfigInfo config = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext());
        String imageUrl = config.getContent_list_title();
        // Both conditions must hold: type 2 and an http or https address. Type 2 with an empty
        // title string returns false and leaves whichever title was already showing.
        if (config.getContent_list_title_type() != 2 || !URLUtil.isNetworkUrl(imageUrl)) {
            return false;
        }
        titleView.setVisibility(View.GONE);
        titleImage.setVisibility(View.VISIBLE);
        titleImage.setContentDescription(title);
        titleImage.load(imageUrl);
        return true;
    }

    /**
     * Releases the title image.
     */
    public void destory() {
        // The completion listener is cleared along with the drawable, so the bar holds neither
        // after this call.
        titleImage.setImageDrawable(null);
        titleImage.completeListener = null;
    }
}
