/*
 * Resizes a bitmap to an exact pixel size with a scaling matrix.
 */
package com.ixnevex.assembly.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片处理
 */
public class BitmapUtil {

    /**
     * 缩放到指定宽高（像素），返回新图，原图不变
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, float width, float height) {
        Matrix matrix = new Matrix();
        // Width and height scale separately, so the aspect ratio is not kept: 200×100 to 50×50
        // uses 0.25 and 0.5.
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
