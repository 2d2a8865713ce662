/*
 * An image view that shows an article's like state and like count. Constructors call init and then
 * show the DISS drawable, so a new view starts unselected. setSelected switches between the LIKE
 * drawable (selected) and the DISS drawable (not selected). setLikeNum attaches a BadgeView
 * holding the count, but only while the view is visible. updateLikesSuccess reads the shown count
 * back from the badge, moves it by one according to the current selection, and writes the new
 * state into the stored ArticleItem.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 资讯页面增加点赞数量
 * 详情页面增加点赞数量
 */
public class LikeDiss extends AppCompatImageView implements View.OnClickListener, ILikesNumUpdate {
    //点踩资源
    public int DISS = R.drawable.imgtxt_diss;
    //点赞资源
    public int LIKE = R.drawable.imgtxt_like;
    /**
     * Created in init, but only attached to this view by setLikeNum.
     */
    public BadgeView badgeView;
    /**
     * Set by setLikeNum(ArticleItem); updateLikesSuccess writes the support flag and count into
     * it, so it must be set before that callback arrives.
     */
    public ArticleItem articleItem;
    Context mContext;

    public LikeDiss(Context context) {
        super(context);
        // init must run first because setResDiss reads mContext, which init assigns.
        init(context);
        setResDiss();
    }

    public LikeDiss(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setResDiss();
    }

    public LikeDiss(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        setResDiss();
    }

    //点踩
    public void setResDiss() {
        this.setImageDrawable(ContextCompat.getDrawable(mContext, DISS));
    }

    //点赞
    public void setResLike() {
        this.setImageDrawable(ContextCompat.getDrawable(mContext, LIKE));
    }

    protected void init(Context context) {
        this.mContext = context;
        badgeView = new BadgeView(context);
    }

    public void setLikeNum(ArticleItem articleItem) {
        this.articleItem = articleItem;
        // When the view is not visible, the item is still stored but no badge is attached or
        // updated.
        if (getVisibility() == View.VISIBLE) {
            if (articleItem != null) {
                badgeView.setTargetView(this);
                badgeView.setBadgeCount(articleItem.getSupportCount());
            }
        }
    }

    public void setLikeNum(int num) {
        if (getVisibility() == View.VISIBLE) {
            badgeView.setTargetView(this);
            badgeView.setBadgeCount(num);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setResLike();
        } else {
            setResDiss();
        }
    }

    @Override
    public void updateLikesNum(int result) {

    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
        try {
            // The current count is parsed from the badge text, so non-numeric text throws here;
            // the catch below then leaves the selection and item unchanged.
            int likeNum = Integer.parseInt(badgeView.getText().toString());

            // Not selected and the server accepted: the count goes up by one, for example a badge
            // of "12" becomes "13".
            if (isSelected() == false) {
                if (data.state) {
                    likeNum++;
                    badgeView.setText("" + likeNum);

                    // A cancelSupport of 0 keeps the view unselected after a like, so the next tap
                    // counts as another like; any other value marks it selected.
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).cancelSupport == 0) {
                        setSelected(false);
                        articleItem.setIsSupport(0);
                    } else {
                        setSelected(true);
                        articleItem.setIsSupport(1);
                    }
                } else {
                    // A rejected request goes to updateLikesFault and returns before the badge is
                    // shown or the count is stored.
                    updateLikesFault(null);
                    return;
                }
            } else {
                // Already selected and accepted: the count goes down by one, for example "13"
                // becomes "12", and the view is unselected.
                if (data.state) {
                    likeNum--;
                    badgeView.setText("" + likeNum);
                    setSelected(false);
                    articleItem.setIsSupport(0);
                } else {
                    updateLikesFault(null);
                    return;
                }
            }
            badgeView.setVisibility(VISIBLE);
            // The item keeps the server's count, while the badge keeps the locally adjusted
            // number.
            articleItem.setSupportCount(data.supportCount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLikesFault(Object result) {
    }
}
