/*
 * Row holder for a photo-gallery item in the single-image default style. It runs the base binding,
 * then applies a custom mark or the gallery type label, hides the description and caps the title
 * at two lines. Its list style key comes from the server's content_list_images setting.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 图集默认样式中的单小图样式：一图一文，带“图集”类型标签
 */
public class GroupPhotoDefaultStyleHolder extends NewsListViewBaseStyleHolder {

    public GroupPhotoDefaultStyleHolder(View view) {
        super(view);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup parent, ArticleItem item, boolean showComment, boolean isLeftImgMode) {
        // The base binding runs first so the changes below override it.
        super.setBaseNewsItemData(parent, item, showComment, isLeftImgMode);
        // 没有自定义角标时显示图集类型标签
        if (!setSpecialCustomMark(item, newsTypeLabel)) {
            newsTypeLabel.setText(R.string.newstype_label_groupimg);
            newsTypeLabel.setVisibility(View.VISIBLE);
        }
        newsDescription.setVisibility(View.GONE);
        newsTitile.setMaxLines(2);
    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images();
    }
}
