/*
 * Base for component row holders: it keeps the row's root view, from which getContext and
 * getThemeColor are derived, plus the catalog and caller data that subclasses read while binding
 * in setViewHolderData.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.adaptor.basenews.ViewHolderBase;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 组件行（及部分新闻行）holder 的基类，持有行的根视图，并可使用 ViewHolderBase 的标签样式方法。
 * rootView 可被子类替换，例如 ViewStub inflate 之后指向真正的布局。
 */
public class BaseViewHolder extends ViewHolderBase {

    public View rootView;
    /**
     * 组件所在的栏目
     */
    public CatalogItem catalogItem;
    /**
     * 调用方附加的数据，表格类组件用作选中栏目时发送的本地广播 action
     */
    public String otherData;

    public BaseViewHolder(View view) {
        super(view);
        // rootView starts as the view given to the constructor; getContext and the subclasses'
        // Utility lookups all go through it.
        this.rootView = view;
    }

    public Context getContext() {
        return rootView.getContext();
    }

    /**
     * 服务端配置的主题色
     */
    public int getThemeColor() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
    }

    /**
     * 绑定组件数据，由具体的组件 holder 实现
     */
    public void setViewHolderData(ComponentItem componentItem) {
    }
}
