// Stand-in for the UMeng share library's UMImage (not served by any registry): holds an image given as a url, a bitmap or a resource id.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {

    private Bitmap bitmap;
    private int resId;

    public UMImage(Context context, String imageUrl) {
        super(imageUrl);
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        super(null);
        this.resId = resId;
    }

    public Bitmap asBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }
}
