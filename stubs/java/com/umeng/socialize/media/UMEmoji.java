// Stand-in for the UMeng share library's UMEmoji (not served by any registry): holds an animated image's url and thumb.
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends BaseMediaObject {

    public UMEmoji(Context context, String imageUrl) {
        super(imageUrl);
    }
}
