/*
 * Turns HTML into a SpannableStringBuilder whose images are clickable and report to the listener
 * set here. One image getter is created lazily on the first parse and reused, bound to that first
 * context and TextView. release recycles the getter's GIFs and drops it, so the next parse creates
 * a new one. parse does all its work on the caller's thread. parseAsync runs Html.fromHtml on the
 * caller's thread, leaves attaching click spans to the progress dialog's onDoInback, and hands the
 * result to the callback in onPostExecute.
 */
package com.pelvolin.lighthouse.common.widget.richtext;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.zcolin.gui.ZDialogAsyncProgress;

import java.util.ArrayList;
import java.util.List;

class RichTextParser {
    private RichTextImageGetter imageGetter;
    private ImageClickListener clickListener;

    void setClickListener(ImageClickListener listener) {
        // The listener is read at click time, so one set after parsing still receives clicks.
        this.clickListener = listener;
    }

    SpannableStringBuilder parse(String content, Context ctx, TextView textView) {
        if (imageGetter == null) {
            imageGetter = new RichTextImageGetter(ctx, textView);
        }
        Spanned spanned = Html.fromHtml(content, imageGetter, null);

        SpannableStringBuilder stringBuilder = attachImageSpans(spanned);
        return stringBuilder;
    }

    void parseAsync(String content, Context ctx, TextView textView, ParseCallback callback) {
        if (imageGetter == null) {
            imageGetter = new RichTextImageGetter(ctx, textView);
        }
        Spanned spanned = Html.fromHtml(content, imageGetter, null);

        // The builder travels back through ProcessInfo.info and is cast on delivery; a null
        // callback simply receives nothing.
        ZDialogAsyncProgress.DoInterface doInterface = new ZDialogAsyncProgress.DoInterface() {
            @Override
            public ZDialogAsyncProgress.ProcessInfo onDoInback() {
                ZDialogAsyncProgress.ProcessInfo info = new ZDialogAsyncProgress.ProcessInfo();
                info.info = attachImageSpans(spanned);
                return info;
            }

            @Override
            public void onPostExecute(ZDialogAsyncProgress.ProcessInfo processInfo) {
                if (callback != null) {
                    callback.onResult((SpannableStringBuilder) processInfo.info);
                }
            }
        };
        new ZDialogAsyncProgress(ctx).setDoInterface(doInterface).show();
    }

    void release() {
        // Does nothing if called before any parse, because imageGetter is still null.
        if (imageGetter == null) {
            return;
        }
        imageGetter.recycleGifs();
        imageGetter = null;
    }

    /**
     * Makes every image clickable, reporting all image sources and the clicked index.
     */
    private SpannableStringBuilder attachImageSpans(Spanned spanned) {
        SpannableStringBuilder stringBuilder;
        // Reuses the Html result when it already is a builder, so spans are added in place instead
        // of on a copy.
        if (spanned instanceof SpannableStringBuilder) {
            stringBuilder = (SpannableStringBuilder) spanned;
        } else {
            stringBuilder = new SpannableStringBuilder(spanned);
        }

        ImageSpan[] spans = stringBuilder.getSpans(0, stringBuilder.length(), ImageSpan.class);
        // One list is shared by every click span and filled before any click can happen, so each
        // click sees all sources: with three images, tapping the second passes the three-item list
        // and index 1.
        final List<String> sources = new ArrayList<>();
        int index = 0;
        for (ImageSpan span : spans) {
            String src = span.getSource();
            final int start = stringBuilder.getSpanStart(span);
            final int end = stringBuilder.getSpanEnd(span);
            sources.add(src);
            // Copies index into a final local so the anonymous span captures this image's
            // position.
            final int idx0 = index;
            ClickableSpan click = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickListener != null) {
                        clickListener.onImageClick(sources, idx0);
                    }
                }
            };
            // Removes any clickable spans, such as links, that overlap the image range, so a tap
            // there reaches only the image handler.
            ClickableSpan[] clickSpans = stringBuilder.getSpans(start, end, ClickableSpan.class);
            if (clickSpans != null && clickSpans.length != 0) {
                for (ClickableSpan cs : clickSpans) {
                    stringBuilder.removeSpan(cs);
                }
            }
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            stringBuilder.setSpan(click, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index++;
        }
        return stringBuilder;
    }


    public interface ParseCallback {
        void onResult(SpannableStringBuilder stringBuilder);
    }
}
