/*
 * Callback through which a table item click reports its position.
 */
package com.ixnevex.newsmodule.adaptor.component;

/**
 * 表格组件中某一项被点击
 */
public interface PositionListener {

    void onPosition(int position);
}
