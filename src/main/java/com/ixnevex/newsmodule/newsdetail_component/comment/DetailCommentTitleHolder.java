/*
 * Binds and styles the header and see-more footer of a detail comment block. initView must run
 * first: it finds the views inside the given root and tints the title text, title accent bar and
 * divider with the app's main colour. setStyles then uses the component item to choose where a
 * see-more control appears and whether the header shows text, an image or nothing. Clicks on the
 * see-more controls go to moreListener when it is set, otherwise to onClick, which opens the
 * comment activity for articleItem.
 */
package com.ixnevex.newsmodule.newsdetail_component.comment;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONObject;

public class DetailCommentTitleHolder implements View.OnClickListener {
    public ArticleItem articleItem;
    /**
     * Must be set before setStyles to take effect, since listeners are attached there.
     */
    public View.OnClickListener moreListener;
    protected TextView moreText, checktoSeeMore;
    protected TextView titleNameText;
    protected RelativeLayout textTitleContainer;
    protected NetImageViewE imageTitile;
    protected View dividerLine;
    protected View topLayoutRect;
    protected View moreTextContainer;
    protected View titleRect;
    protected View qingdao_separate;

    Context mContext;

    public DetailCommentTitleHolder(Context context) {
        mContext = context;
    }

    public void initView(View rootView) {

        // This is the id the component utility hides in the first block for one tenant.
        qingdao_separate= Utility.findViewById(rootView, R.id.qingdao_separate);

        dividerLine = Utility.findViewById(rootView, R.id.dividerLine);
        dividerLine.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        topLayoutRect = Utility.findViewById(rootView, R.id.topLayoutRect);

        moreTextContainer = Utility.findViewById(rootView, R.id.moreTextContainer);

        textTitleContainer = (RelativeLayout) Utility.findViewById(rootView, R.id.textTitleContainer);
        titleNameText = (TextView) Utility.findViewById(rootView, R.id.titleNameText);
        moreText = (TextView) Utility.findViewById(rootView, R.id.moreText);

        titleRect = Utility.findViewById(rootView, R.id.titleRect);

        imageTitile = (NetImageViewE) Utility.findViewById(rootView, R.id.imageTitile);
        imageTitile.defaultBackGroundColor = 0;

        checktoSeeMore = (TextView) Utility.findViewById(rootView, R.id.checktoSeeMore);
        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor();
        titleNameText.setTextColor(color);
        titleRect.setBackgroundColor(color);
    }

    public void setStyles(ComponentItem componentItem) {
        {//底栏 显示更多  和 标题栏箭头显示
            // Defaults are bottom position and an empty label. When other_field exists, a missing
            // more_name falls back to the see-more string resource. Missing origin data or JSON
            // leaves the defaults, since the exception is caught.
            int more_position = 0;
            String more_name = "";
            try {
                JSONObject other_field = componentItem.orginDataObject.optJSONObject("other_field");
                if (other_field != null) {
                    more_position = other_field.optInt("more_position", 0);
                    more_name = other_field.optString("more_name", mContext.getString(R.string.Jinghua_seeMore));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // show_more 0 hides every see-more control whatever more_position says. checktoSeeMore
            // is null-checked at each use, unlike the other views.
            if (componentItem.getShow_more() == 0) {
                moreTextContainer.setVisibility(View.GONE);
                if (checktoSeeMore != null) checktoSeeMore.setVisibility(View.GONE);
            } else {
                // Example: show_more 1 with more_position 1 hides the footer text and shows the
                // top link labelled more_name. Any other position shows the footer and makes both
                // it and the header row clickable.
                if (more_position == 1)//顶部显示更多
                {
                    moreText.setVisibility(View.GONE);
                    if (checktoSeeMore != null) {
                        checktoSeeMore.setVisibility(View.VISIBLE);
                        checktoSeeMore.setText(more_name);
                        if (moreListener == null) {
                            checktoSeeMore.setOnClickListener(this);
                        } else {
                            checktoSeeMore.setOnClickListener(moreListener);
                        }
                    }
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    if (checktoSeeMore != null) checktoSeeMore.setVisibility(View.GONE);
                    //底部显示更多
                    if (moreListener == null) {
                        moreTextContainer.setOnClickListener(this);
                        topLayoutRect.setOnClickListener(this);
                    } else {
                        moreTextContainer.setOnClickListener(moreListener);
                        topLayoutRect.setOnClickListener(moreListener);
                    }
                }
            }
        }
        {//顶部布局显示
            int paddingTopAndBottom = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
            int paddingLeftAndRight = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
            // Type 1 shows the title as text, 2 loads the title string as an image, and 3 hides
            // the whole header. Other values leave the views as inflated.
            if (componentItem.getTitle_type() == 1) {
                textTitleContainer.setVisibility(View.VISIBLE);
                imageTitile.setVisibility(View.GONE);
                topLayoutRect.setPaddingRelative(paddingLeftAndRight, paddingTopAndBottom, paddingLeftAndRight, paddingTopAndBottom);
                titleNameText.setText(componentItem.getTitle());
                titleRect.setVisibility(View.VISIBLE);
                titleNameText.setVisibility(View.VISIBLE);
                // Centred text swaps the side accent bar for the divider line. New layout params
                // replace those from the layout file.
                if (componentItem.getText_align() == 1)//文字居中
                {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.alignWithParent = true;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, titleNameText.getId());
                    titleNameText.setLayoutParams(params);
                    titleNameText.setGravity(Gravity.CENTER);
                    titleRect.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.VISIBLE);
                } else {
                    dividerLine.setVisibility(View.GONE);
                }
            } else if (componentItem.getTitle_type() == 2) {
                imageTitile.setVisibility(View.VISIBLE);
                topLayoutRect.setPaddingRelative(paddingLeftAndRight, paddingTopAndBottom, paddingLeftAndRight, paddingTopAndBottom);
                imageTitile.load(componentItem.getTitle());
                titleRect.setVisibility(View.GONE);
                titleNameText.setVisibility(View.GONE);
                dividerLine.setVisibility(View.VISIBLE);
            } else if (componentItem.getTitle_type() == 3) {
                titleRect.setVisibility(View.GONE);
                titleNameText.setVisibility(View.GONE);
                imageTitile.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mContext, CommentActivity.class);
        intent.putExtra("data", articleItem);
        // Uses the stored context and passes whatever articleItem holds at click time as the data
        // extra.
        mContext.startActivity(intent);
    }
}
