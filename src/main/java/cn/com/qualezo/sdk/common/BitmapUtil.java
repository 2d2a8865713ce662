package cn.com.qualezo.sdk.common;

import android.graphics.Bitmap;

public class BitmapUtil {

    public static Bitmap fromBytes(byte[] data) {
        return Utils.decodeBitmap(data);
    }
}
