/*
 * Contract for a CMS style view to look up its child views after inflation.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

/**
 * CMS字段样式的视图，在布局 inflate 之后查找自己的子视图
 */
public interface ICMSStyleView {

    void getView();
}
