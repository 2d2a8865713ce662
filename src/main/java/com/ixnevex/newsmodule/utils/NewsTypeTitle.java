/*
 * Maps a numeric news type to its label from string resources, for the nine types listed.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.newsmodule.R;

public class NewsTypeTitle {
    /**
     * Returns the label for the given news type, or null if the type has none.
     */
    public static String newstypetitle(int newstype, Context mContext) {
        // Types with no case, such as 0, 1 or 4, return null, so callers must handle a missing
        // label.
        String typetitle = null;
        switch (newstype) {
            case 2:
                typetitle = mContext.getResources().getString(R.string.newstype_label_groupimg);
                break;
            case 3:
                typetitle = mContext.getResources().getString(R.string.newstype_label_live);
                break;
            case 5:
                typetitle = mContext.getResources().getString(R.string.newstype_label_video);
                break;
            case 8:
                typetitle = mContext.getResources().getString(R.string.newstype_label_topic);
                break;
            case 9:
                typetitle = mContext.getResources().getString(R.string.newstype_label_vr);
                break;
            case 10:
                typetitle = mContext.getResources().getString(R.string.newstype_label_audiolive);
                break;
            case 11:
                typetitle = mContext.getResources().getString(R.string.newstype_label_audiovod);
                break;
            case 16:
                typetitle = mContext.getResources().getString(R.string.newstype_label_interact);
                break;
            case 14:
                typetitle = mContext.getResources().getString(R.string.drama_newsTypeLabel);
                break;
        }
        return typetitle;
    }
}
