/*
 * Answers, for each MRAID feature, whether the device can carry it out, using system features,
 * intent resolution and storage.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.com.qualezo.sdk.show.util.MraidTypes;

/** Which MRAID features this device offers a creative. */
public class Supports {

    private final Context context;

    public Supports(Context context) {
        this.context = context;
    }

    public boolean isSupported(MraidTypes.Feature feature) {
        PackageManager pm = context.getPackageManager();
        switch (feature) {
            case sms:
            case tel:
                return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            case calendar:
                // Supported only if some app accepts an insert of a calendar event.
                return new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event").resolveActivity(pm) != null;
            case storePicture:
                // getExternalCacheDir returns null when shared storage is unavailable.
                return context.getExternalCacheDir() != null;
            // inlineVideo always counts as supported.
            default:
                return true;
        }
    }
}
