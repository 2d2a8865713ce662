/*
 * Keeps the row's root view for subclasses and provides two text helpers: formatting the comment
 * count with the root view's context, and shortening labels.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.view.View;

import com.ixnevex.model.news.ArticleItem;

/**
 * 列表行 holder 的基类，持有行的根视图。
 * view 可以被子类替换（例如 ViewStub inflate 之后指向真正的布局）。
 */
public class BaseStyleViewHolder extends ViewHolderBase {

    /**
     * 来源等短标签最多显示的字数，超出部分以 "..." 代替
     */
    protected static final int MAX_LABEL_CHAR = 10;

    public View view;

    public BaseStyleViewHolder(View view) {
        super(view);
        this.view = view;
    }

    public View getRootView() {
        return view;
    }

    /**
     * 格式化评论数量，使用根视图的上下文
     */
    public String serializeCommentNum(long commentcount, ArticleItem item) {
        return serializeCommentNum(commentcount, view.getContext(), item);
    }

    /**
     * 过长的文字截断显示，例如来源名称
     */
    public String formatLongChar(String str) {
        // For example, a 12-character label becomes its first 10 characters followed by "...",
        // while a label of 10 characters or fewer is returned unchanged. str must not be null.
        if (str.length() > MAX_LABEL_CHAR) {
            return str.substring(0, MAX_LABEL_CHAR) + "...";
        }
        return str;
    }
}
