/*
 * Loads images and raw streams by name. It first tries an app resource id registered in a shared
 * static table, then falls back to an asset of the same name. The table starts empty and callers
 * fill it through getResourceIds, so until a name is registered only assets are tried. Every
 * lookup swallows errors and returns null when nothing is found.
 */
package cn.com.qualezo.sdk.show.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.com.qualezo.sdk.common.Utils;

import java.io.InputStream;
import java.util.Hashtable;

public class ResourceLoader {

    /**
     * A Hashtable, so each put and get is synchronized on its own; the map is shared by all
     * callers in the process.
     */
    private static Hashtable<String, Integer> resourceIds = new Hashtable<String, Integer>();

    /**
     * A registered id is used only if Utils.hasResource confirms that it exists. When decoding
     * gives no bitmap, the asset with the same name is read instead. Any exception returns null,
     * and the asset stream is always closed.
     */
    public static Bitmap loadBitmap(Context context, String imageResourceName) {
        Bitmap image = null;
        InputStream is = null;
        try {
            Hashtable<String, Integer> ids = getResourceIds();
            if (ids.containsKey(imageResourceName)) {
                int rid = ids.get(imageResourceName);
                if (Utils.hasResource(context.getResources(), rid)) {
                    image = BitmapFactory.decodeResource(context.getResources(), rid);
                }
            }
            if (image == null) {
                is = openAsset(context, imageResourceName);
                image = Utils.readBitmap(is);
            }
        } catch (Exception e) {
        } finally {
            Utils.closeQuietly(is);
        }
        return image;
    }

    @SuppressWarnings("deprecation")
    public static Drawable loadDrawable(Context context, String imageResourceName) {
        Drawable drawable = null;
        Bitmap image = loadBitmap(context, imageResourceName);
        if (image != null) {
            drawable = new BitmapDrawable(context.getResources(), image);
        }

        return drawable;
    }

    @SuppressWarnings({"resource"})
    public static InputStream openStream(Context context, String imageResourceName) {
        InputStream is = null;
        try {
            Hashtable<String, Integer> ids = getResourceIds();
            if (ids.containsKey(imageResourceName)) {
                int rid = ids.get(imageResourceName);
                if (Utils.hasResource(context.getResources(), rid)) {
                    is = context.getResources().openRawResource(rid);
                }
            }
            if (is == null) {
                is = openAsset(context, imageResourceName);
            }
        } catch (Exception e) {
        }

        return is;
    }

    /**
     * url is a path relative to the assets root; a missing file yields null instead of an
     * exception.
     */
    private static InputStream openAsset(Context context, String url) {
        InputStream is = null;
        try {
            is = context.getAssets().open(url);
        } catch (Exception e) {
        }
        return is;
    }

    /**
     * Returns the live table, not a copy, so callers register names by putting entries into it.
     */
    public static Hashtable<String, Integer> getResourceIds() {
        return resourceIds;
    }
}
