// Stand-in for the zcolin gui library's ZDialog (not served by any registry): an android Dialog showing a layout, with window size, gravity and animation setters and the library's callback types.
package com.zcolin.gui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class ZDialog extends Dialog {

    /**
     * Creates a dialog without title bar; a layoutId of 0 leaves the content to the subclass.
     */
    public ZDialog(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /**
     * Size of the dialog window in pixels (or a LayoutParams constant).
     */
    public ZDialog setLayout(int width, int height) {
        getWindow().setLayout(width, height);
        return this;
    }

    /**
     * Where the window sits on screen, as a {@link android.view.Gravity} value.
     */
    public ZDialog setGravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    /**
     * Style resource with the window's enter and exit animations.
     */
    public ZDialog setAnim(int animStyle) {
        getWindow().setWindowAnimations(animStyle);
        return this;
    }

    /**
     * Called for the OK button; returning true closes the dialog.
     */
    public interface ZDialogSubmitInterface {
        boolean submit();
    }

    /**
     * Called for the cancel button; returning true closes the dialog.
     */
    public interface ZDialogCancelInterface {
        boolean cancel();
    }

    /**
     * Called with the value the dialog collected; returning true means it was handled.
     */
    public interface ZDialogParamSubmitInterface<T> {
        boolean submit(T param);
    }
}
