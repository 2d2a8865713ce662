/*
 * Topic-style row holder that extends the base news row binding. After the base class fills the
 * common fields, it shows a topic label unless a custom mark is present. It then reads the
 * server's content_list_special setting to choose between a title of up to two lines alone or a
 * one-line title with a description. The comment label is always hidden.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 话题默认样式
 */
public class TopicNewsDefaultStyleHolderTag extends NewsListViewBaseStyleHolder {


    public TopicNewsDefaultStyleHolderTag(View view) {
        super(view);

    }

    /**
     * 设置默认样式
     *  @param parent         父view
     * @param articleItem    数据实体类
     * @param isSetNewsType  是否显示评论
     * @param isShowImgLeft  是否左图模式
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void setBaseNewsItemData(ViewGroup parent, ArticleItem articleItem,
                                    boolean isSetNewsType, boolean isShowImgLeft) {
        // The base binding runs first, so the topic-specific settings below override whatever it
        // set on the shared views.
        super.setBaseNewsItemData(parent, articleItem, isSetNewsType, isShowImgLeft);
        //没有自定义角标时显示话题类型标签
        boolean isTokenVisibe = setSpecialCustomMark(articleItem, newsTypeLabel);
        if (!isTokenVisibe) {
            newsTypeLabel.setText(R.string.newstype_label_topic);
            newsTypeLabel.setVisibility(View.VISIBLE);
            newsTypeLabel.setBackgroundResource(R.drawable.newsitem_biankuang_zhuanti);
            // Opaque ARGB color literal for the topic label text.
            newsTypeLabel.setTextColor(0xffff6634);
        }
        String newsTypeListStyle = getNewsTypeListStyle(parent.getContext());
        // Style "2" means no description and up to two title lines; any other value, null
        // included, shows the description under a single title line.
        if ("2".equals(newsTypeListStyle)) {
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
        } else {
            newsDescription.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(1);
        }
            newsCommentLabel.setVisibility(View.GONE);
    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_special();
    }
}
