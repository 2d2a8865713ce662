/*
 * Shows the activity note dialog, whose single image is sized to the screen width minus a dimen37
 * margin on each side. The size is set once, just before the image is first drawn.
 */
package com.sb.dubbing;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.newsmodule.R;

/**
 * 注意事项
 */

public class ActivityNoteDialog extends Dialog {

    ImageView activityNoteImage;

    public ActivityNoteDialog(@NonNull Context context) {
        super(context, R.style.ProgressDialogStyle);
        setContentView(R.layout.dialog_activitynote);
        activityNoteImage = (ImageView) findViewById(R.id.activityNoteImage);
        // Waiting for the first pre-draw means the view is attached and laid out, so its layout
        // params exist and can be edited.
        activityNoteImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the width is set only once and not on
                // every frame.
                activityNoteImage.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams layoutParams = activityNoteImage.getLayoutParams();
                // Index 0 of Utility.getScreenSize is used as the width; for example, 1080 px
                // minus 2 × 40 px for dimen37 gives a 1000 px wide image.
                layoutParams.width = Utility.getScreenSize(context)[0] - context.getResources().getDimensionPixelSize(R.dimen.dimen37) * 2;
                activityNoteImage.setLayoutParams(layoutParams);
                // Returning true lets this frame draw, and setLayoutParams requests a new layout
                // with the new width.
                return true;
            }
        });
    }
}
