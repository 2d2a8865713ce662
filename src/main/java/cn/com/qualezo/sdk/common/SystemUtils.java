package cn.com.qualezo.sdk.common;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

public class SystemUtils {

    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Before KitKat a transparent WebView draws wrongly on a hardware layer. */
    public static boolean useSoftwareLayer() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }
}
