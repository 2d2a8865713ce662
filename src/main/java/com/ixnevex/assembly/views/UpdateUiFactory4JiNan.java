/*
 * Reads the version name and release note from the update check JSON, then builds, fills and shows
 * a dialog with no title that the user cannot cancel. Its cancel and install buttons only forward
 * to the OnUpdateClickListener. The dialog is stored in a field so Dissmiss can close it later.
 * Each call to getUpdateDialog replaces the stored dialog without dismissing the previous one.
 */
package com.ixnevex.assembly.views;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixnevex.assembly.interfaces.OnUpdateClickListener;
import com.ixnevex.assemblyl.R;

import org.json.JSONObject;

/**
 * Builds the "new version" dialog from the update check answer
 * ({"data":{"versionName":..,"releaseNote":..}}) with cancel and install buttons.
 */
public class UpdateUiFactory4JiNan {

    /**
     * Last dialog built by getUpdateDialog; null before the first call and again after Dissmiss.
     */
    protected Dialog dialog;

    public UpdateUiFactory4JiNan() {
    }

    /**
     * Shows the dialog; the buttons only report to listener, which decides when to dismiss.
     */
    public Dialog getUpdateDialog(Activity activity, String json, final OnUpdateClickListener listener) {
        // Both stay empty when the JSON cannot be parsed (a null string included) or has no data
        // object, so the dialog still appears, just without a version line or note text.
        String versionName = "";
        String releaseNote = "";
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data != null) {
                versionName = data.optString("versionName");
                releaseNote = data.optString("releaseNote");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.coreviews_update_dialog);
        // The back key and taps outside do nothing, so the dialog closes only when the listener
        // reacts, for example by calling Dissmiss.
        dialog.setCancelable(false);
        TextView version = (TextView) dialog.findViewById(R.id.coreviews_update_version);
        TextView note = (TextView) dialog.findViewById(R.id.coreviews_update_note);
        // Without a version name the version line is removed from the layout, rather than left as
        // a blank placeholder.
        if (!TextUtils.isEmpty(versionName)) {
            version.setText(activity.getString(R.string.coreviews_update_version, versionName));
        } else {
            version.setVisibility(View.GONE);
        }
        note.setText(releaseNote);
        dialog.findViewById(R.id.coreviews_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });
        dialog.findViewById(R.id.coreviews_update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMakeSure();
            }
        });
        // On a finishing activity the dialog is built but not shown, and it is still returned and
        // stored.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Dismisses only a dialog that is showing, then always drops the reference, so a second call
     * does nothing.
     */
    public void Dissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
