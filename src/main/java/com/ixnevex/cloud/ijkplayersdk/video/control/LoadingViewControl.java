/*
 * Drives the loading overlay's visibility from two flags. canShow is set by canShowLoadingView and
 * blocks every show call while false. hasInfo is set once either showBufferTextImage overload has
 * stored a logo and text, and lets showLoadingView reveal them. showBufferPercent adds the
 * percentage line to the overlay, and each showLoadingView call hides that line again.
 */
package com.ixnevex.cloud.ijkplayersdk.video.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.untils.GlideUtils;

/**
 * The player's loading overlay (layout_loading): a spinner, optionally the channel logo and a
 * line of text under it (showBufferTextImage), and the buffered percentage.
 */
public class LoadingViewControl {

    private final View loadingView;
    private final ImageView logoImage;
    private final TextView tipsText;
    private final TextView percentText;
    /**
     * Starts true. While false, showLoadingView and showBufferPercent return without touching any
     * view, until canShowLoadingView(true) is called.
     */
    private boolean canShow = true;
    /**
     * Nothing here sets it back to false, so after the first showBufferTextImage every later
     * showLoadingView(true) shows the logo and text again.
     */
    private boolean hasInfo = false;

    public LoadingViewControl(Context context, View loadingView) {
        this.loadingView = loadingView;
        this.logoImage = (ImageView) loadingView.findViewById(R.id.bufferTVLogo);
        this.tipsText = (TextView) loadingView.findViewById(R.id.playtvNameInfo);
        this.percentText = (TextView) loadingView.findViewById(R.id.progress);
    }

    public void showLoadingView() {
        showLoadingView(true);
    }

    /**
     * @param shouldShowInfoImage also show the logo and text set by showBufferTextImage
     */
    public void showLoadingView(boolean shouldShowInfoImage) {
        if (!canShow) {
            return;
        }
        // Both conditions are needed, so showLoadingView(true) before any showBufferTextImage call
        // still hides the logo and text. The tips line follows this flag even when its text is
        // empty, whereas setTips hides an empty one.
        int infoVisibility = shouldShowInfoImage && hasInfo ? View.VISIBLE : View.GONE;
        logoImage.setVisibility(infoVisibility);
        tipsText.setVisibility(infoVisibility);
        // The percentage is cleared on every show, and showBufferPercent brings it back.
        percentText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * false keeps the overlay hidden from now on (and hides it now).
     */
    public void canShowLoadingView(boolean v) {
        this.canShow = v;
        if (!v) {
            hideLoadingView();
        }
    }

    public void showBufferTextImage(String textImageUrl, String tips) {
        GlideUtils.loadUrl(textImageUrl, null, logoImage);
        setTips(tips);
    }

    public void showBufferTextImage(int logoImageRes, String tips) {
        logoImage.setImageResource(logoImageRes);
        setTips(tips);
    }

    private void setTips(String tips) {
        hasInfo = true;
        tipsText.setText(tips);
        // A null or empty tips hides only the text line; the logo is still made visible.
        tipsText.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        logoImage.setVisibility(View.VISIBLE);
    }

    public void showBufferPercent(int percent) {
        if (!canShow) {
            return;
        }
        // The value is shown as given, so 42 becomes "42%". Showing the overlay here leaves the
        // logo and text as they were last set.
        percentText.setText(percent + "%");
        percentText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }
}
