/*
 * Pairs a list item's inner adapter with its holder, so one tag object on the view can hold both.
 * Both are null until set.
 */
package com.ixnevex.reslib.util;

/**
 * 列表条目的 tag：同时保存条目内嵌的适配器和它的 holder
 */
public class ViewHolder<A, H> {

    protected A adaptor;
    protected H holder;

    public A getAdaptor() {
        return adaptor;
    }

    public void setAdaptor(A adaptor) {
        this.adaptor = adaptor;
    }

    public H getHolder() {
        return holder;
    }

    public void setHolder(H holder) {
        this.holder = holder;
    }
}
