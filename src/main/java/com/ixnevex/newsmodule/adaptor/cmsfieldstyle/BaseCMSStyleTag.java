/*
 * Base for CMS field style views that share a parent. inflate lazily turns a ViewStub into its
 * real view once, lets the subclass bind children through getView, and then makes this view the
 * only visible sibling. It also styles the news type label, where a custom list tag takes
 * precedence over type-based styling.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.newsmodule.utils.NewsTypeTitle;

abstract class BaseCMSStyleTag extends BaseStyleViewHolder implements ICMSStyleView {

    /**
     * Set on the first inflate call, so the stub is inflated and children are bound only once per
     * holder.
     */
    boolean isInflate = false;

    public BaseCMSStyleTag( View view) {
        super( view);
    }

    protected final void inflate(){
        if(!isInflate) {
            isInflate=true;
            if(view instanceof ViewStub){
                // The stub is replaced by the inflated layout, so view must be reassigned before
                // getView looks up children in it.
                view = ((ViewStub) view).inflate();
            }
            getView();
        }
        // Runs on every call, not just the first, so binding a row with this style switches the
        // shared parent back to it.
        hideOther();
    }

    /**
     * 隐藏兄弟节点
     */
    protected final void hideOther(){
        ViewGroup parent = (ViewGroup) view.getParent();
        for (int i = 0;parent!=null&& i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if(child != view){
                child.setVisibility(View.GONE);
            }else {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setNewsTypeLabel(TextView newsTypeLabel, ArticleItem item) {
        String newstype;
        newstype = NewsTypeTitle.newstypetitle(item.getType(),view.getContext());
        // A custom list tag wins. The type title is used only when setSpecialCustomMark returns
        // false.
        if(!setSpecialCustomMark(item,newsTypeLabel)) {
            if (!TextUtils.isEmpty(newstype)) {
                newsTypeLabel.setVisibility(View.VISIBLE);
                // Type 8 gets its own border and text color. Type 9 gets the video label
                // background, though its text is set to the title again below. Other types try the
                // tinted special tag and fall back to the plain border.
                if (item.getType() == 8) {
                    newsTypeLabel.setBackground(view.getResources().getDrawable(R.drawable.commentitem_biankuang_zhuanti));
                    newsTypeLabel.setTextColor(view.getResources().getColor(R.color.zhuanti_color));
                } else if(item.getType() == 9) {
                    newsTypeLabel.setText("");
                    newsTypeLabel.setBackgroundResource(R.drawable.virtual_normal_video_list_label);
                } else {
                    if(!setNewsTagLabelBg(newsTypeLabel,item.getType())) {
                        newsTypeLabel.setBackground(view.getResources().getDrawable(R.drawable.type_item_biankuang));
                        newsTypeLabel.setTextColor(view.getResources().getColor(R.color.type_label_text_color));
                    }
                }
                newsTypeLabel.setText(newstype);
            } else {
                // An empty type title hides the label entirely.
                newsTypeLabel.setVisibility(View.GONE);
            }
        }
    }

}
