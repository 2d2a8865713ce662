/*
 * Supplies drawables for image tags in Html.fromHtml. getDrawable returns an empty
 * RichImageDrawable at once and starts a Glide load. When the load finishes, the target sizes the
 * image to screen width, puts it into that placeholder and sets the TextView text again so the
 * span is measured anew. GIFs are also started, looped and remembered so that recycleGifs can stop
 * them. The getter stores itself as a tag on its TextView.
 */
package com.pelvolin.lighthouse.common.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;

import java.util.HashSet;

public class RichTextImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    /**
     * Holds each GIF started since the last recycleGifs; a HashSet keeps the same drawable only
     * once.
     */
    private HashSet<GifDrawable> gifDrawables;

    public void recycleGifs() {
        // The callback is cleared before recycle so a recycled GIF no longer invalidates the
        // TextView.
        for (GifDrawable drawable : gifDrawables) {
            drawable.setCallback(null);
            drawable.recycle();
        }
        gifDrawables.clear();
    }

    public RichTextImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        this.gifDrawables = new HashSet<>();
        // The tag under lighthouse_img_tag lets code that holds only the TextView get this getter
        // back via getTag.
        this.textView.setTag(R.id.lighthouse_img_tag, this);
    }

    @Override
    public Drawable getDrawable(String url) {
        // An empty or null url yields null and starts no load.
        RichImageDrawable rich = null;
        if (!TextUtils.isEmpty(url)) {
            // Glide loads asynchronously, so the placeholder returned below gets its bounds and
            // image only later, in onResourceReady.
            if (isGifUrl(url)) {
                GifTarget gifTarget = new GifTarget();
                Glide.with(context).asGif().load(url).into(gifTarget);
                rich = gifTarget.getImageDrawable();
            } else {
                BitmapTarget bitmapTarget = new BitmapTarget();
                Glide.with(context)
                        .asBitmap()
                        .load(url).into(bitmapTarget);
                rich = bitmapTarget.getImageDrawable();
            }
        }
        return rich;
    }

    private class BitmapTarget extends SimpleTarget<Bitmap> {
        private final RichImageDrawable d = new RichImageDrawable();
        private int padding = DisplayUtil.dip2px(context, 0F);

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            applyBitmap(resource, transition);
        }

        public RichImageDrawable getImageDrawable() {
            return d;
        }

        public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
            Drawable bitmapDrawable = new BitmapDrawable(context.getResources(), resource);
            int w = ScreenUtil.getScreenWidth(context);
            int h = bitmapDrawable.getIntrinsicHeight();
            int ww = bitmapDrawable.getIntrinsicWidth();
            // Keeps the aspect ratio at full screen width minus padding: screen 1080 and a 540x300
            // bitmap give 1080*300/540 = 600, so with padding 0 the bounds are 0,0,1080,600.
            h = ((w - padding * 2) * h) / ww;
            Rect bounds = new Rect(padding, padding, w - padding, h);
            bitmapDrawable.setBounds(bounds);
            d.setBounds(bounds);
            d.setDrawable(bitmapDrawable);
            // Setting the same text again makes the TextView lay out its spans with the new image
            // bounds.
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }

    private class GifTarget extends SimpleTarget<GifDrawable> {
        private RichImageDrawable d = new RichImageDrawable();
        private int padding = DisplayUtil.dip2px(context, 0F);

        @Override
        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
            applyGif(resource, transition);
        }

        public RichImageDrawable getImageDrawable() {
            return d;
        }

        public void applyGif(GifDrawable gifDrawable, Transition<? super GifDrawable> transition) {
            int w = ScreenUtil.getScreenWidth(context);
            int h = gifDrawable.getIntrinsicHeight();
            int ww = gifDrawable.getIntrinsicWidth();
            h = ((w - padding * 2) * h) / ww;
            Rect bounds = new Rect(padding, padding, w - padding, h);
            gifDrawable.setBounds(bounds);
            d.setBounds(bounds);
            d.setDrawable(gifDrawable);
            gifDrawables.add(gifDrawable);
            // With the TextView as callback, each frame invalidates the view, which is how the
            // animation becomes visible.
            gifDrawable.setCallback(textView);
            gifDrawable.start();
            // loop forever
            gifDrawable.setLoopCount(-1);
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }

    private static boolean isGifUrl(String url) {
        boolean isGif = false;
        int lastDot = url.lastIndexOf('.');
        // A dot at index 0, or no dot, means not a GIF; the comparison ignores case, so "a.GIF"
        // matches, but "a.gif?x=1" has extension "gif?x=1" and does not.
        if (lastDot > 0) {
            String ext = url.substring(lastDot + 1);
            isGif = "gif".toUpperCase().equals(ext.toUpperCase());
        }
        return isGif;
    }
}
