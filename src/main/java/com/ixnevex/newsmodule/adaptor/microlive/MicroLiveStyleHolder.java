/*
 * Binds an ArticleItem to a live-stream card: a status badge, a background image, an author line
 * and a publish time. On each bind the badge loads the shape drawable, tints it and labels it by
 * the item's live type. The other views are filled from the item's logo, author and publish date.
 */
package com.ixnevex.newsmodule.adaptor.microlive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;

/**
 * Base holder
 */

public class MicroLiveStyleHolder extends BaseStyleViewHolder {
    TextView mLiveStatus;
    TextView mLiveAuthorName;
    TextView mLiveTime;
    NetImageViewX mBgImage;
    /**
     * Taken from the row view and used for the drawable and string resources.
     */
    Context context;

    public MicroLiveStyleHolder(View convertView) {
        super(convertView);
        this.context = convertView.getContext();
        mLiveStatus = (TextView) convertView.findViewById(R.id.m_LiveStatus);
        mLiveAuthorName = (TextView) convertView.findViewById(R.id.m_LiveAuthorName);
        mLiveTime = (TextView) convertView.findViewById(R.id.m_LiveTime);
        mBgImage = (NetImageViewX) convertView.findViewById(R.id.m_bgImage);
    }

    /**
     * 初始化接口UI
     */
    public void setBaseNewsItemData(final ViewGroup convertView, final ArticleItem articleItem, boolean showComment, boolean navigationpic) {
        // A null item returns at once and leaves the view as it was.
        if (articleItem != null) {
            convertView.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        String type = articleItem.getLivetype();

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.m_live_shape);
        // Types "1" to "4" each pick a tint color and a status string. Any other value, including
        // null, keeps the untinted shape and leaves the status text as the view's last bind set
        // it.
        if (type != null) {

            //预告
            if (type.equals("1")) {
                drawable = Utility.tintDrawable(0xFFBE19E2, drawable);
                mLiveStatus.setText(context.getResources().getString(R.string.m_trailer));
            }
            //直播
            else if (type.equals("2")) {
                drawable = Utility.tintDrawable(0xFFEA423C, drawable);
                mLiveStatus.setText(context.getResources().getString(R.string.m_live));
            }
            //结束
            else if (type.equals("3")) {
                drawable = Utility.tintDrawable(0xFF232323, drawable);
                mLiveStatus.setText(context.getResources().getString(R.string.m_end));
            }
            //回顾
            else if (type.equals("4")) {
                drawable = Utility.tintDrawable(0xFF33AB23, drawable);
                mLiveStatus.setText(context.getResources().getString(R.string.m_review));
            }
        }
        mLiveStatus.setBackground(drawable);

        mBgImage.load(articleItem.getLogo());


        // The author line is the m_author prefix string followed by the item's author.
        mLiveAuthorName.setText(context.getResources().getString(R.string.m_author) + articleItem.getAuthor());
        // The time row shows only for a non-empty publish date, which DateParse.newsdays parses
        // with the pattern yyyy-MM-dd HH:mm:ss.
        if (!TextUtils.isEmpty(articleItem.getPublishdate())) {
            mLiveTime.setVisibility(View.VISIBLE);
            mLiveTime.setText(DateParse.newsdays(articleItem.getPublishdate(), "yyyy-MM-dd HH:mm:ss", view.getContext()));
        } else {
            mLiveTime.setVisibility(View.GONE);
        }
    }


}
