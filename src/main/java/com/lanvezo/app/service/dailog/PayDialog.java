/*
 * Builds and shows a system AlertDialog in one call and returns it, so the caller can dismiss it.
 * The confirm button calls the listener, and the cancel button only closes the dialog. Title, text
 * and picture come straight from the arguments.
 */
package com.lanvezo.app.service.dailog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The dialog of a pushed offer (FloatingWindowHelper.showPayDialog): its title, text and picture,
 * with a confirm and a cancel button. Confirming only tells the listener (which opens the offer's
 * page or downloads its app); nothing is paid or unlocked here.
 */
public class PayDialog {

    public interface OnPayConfirmListener {
        void IPayConfirm();
    }

    public static AlertDialog show(Context context, final OnPayConfirmListener listener, String title, String text, Bitmap bitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener, confirm only closes the dialog.
                        if (listener != null) {
                            listener.IPayConfirm();
                        }
                    }
                });
        // The picture becomes the title icon, and only when one is given.
        if (bitmap != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), bitmap));
        }
        // show() creates and displays the dialog; the dialog itself is returned.
        return builder.show();
    }
}
