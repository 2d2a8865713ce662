/*
 * Plays one video URL in a black full-screen dialog with media controls, and dismisses itself when
 * playback completes or fails.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays a creative's video full screen; closes when it ends or fails. */
public class VideoDialog extends Dialog {

    public VideoDialog(Context context, String url) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        VideoView video = new VideoView(context);
        // Any URI the media player reads works, such as an http or file URL.
        video.setVideoURI(Uri.parse(url));
        video.setMediaController(new MediaController(context));
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                dismiss();
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                dismiss();
                return true;
            }
        });
        FrameLayout root = new FrameLayout(context);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);
        // VideoView defers playback until its player is prepared, so starting before the dialog
        // shows is allowed.
        video.start();
    }
}
