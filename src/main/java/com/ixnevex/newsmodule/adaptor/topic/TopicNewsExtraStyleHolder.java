/*
 * Groups the extra-style containers of a topic row. The holder for styles 1 and 2 is built at
 * once. The style 3 holder is created only through initExtraTopicStyle3Holder, after the caller
 * has swapped extraTopicStyleLayout3 from its stub to the inflated view.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.view.View;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

/**
 * 通用 话题列表样式 扩展相关 ViewHolder
 */
public class TopicNewsExtraStyleHolder {

    public View extraTopicStyleLayout1and2;
    public TopicNewsExtraStyle1and2Holder extraTopicStyle1and2Holder;
    public View extraTopicStyleLayout3;
    public ExtraBaseStyleViewHolderTag extraTopicStyle3Holder;

    //扩展样式4的视图
    public  View extraTopicStyle4GuangXiCode;
    public TopicNewsExtraStyleHolder(View view) {
        extraTopicStyleLayout1and2 = view.findViewById(R.id.extraTopicStyleLayout1and2);
        extraTopicStyle1and2Holder = new TopicNewsExtraStyle1and2Holder(extraTopicStyleLayout1and2);
        extraTopicStyleLayout3 = view.findViewById(R.id.extraTopicStyleLayout3);
        // Only looked up; nothing here binds data into it.
        extraTopicStyle4GuangXiCode = view.findViewById(R.id.extraTopicStyle4GuangXiCode);
    }

    /**
     * 类型3 初始化扩展类型3标识
     */
    public void initExtraTopicStyle3Holder() {
        extraTopicStyle3Holder = new TopicNewsExtraStyle3HolderTag(extraTopicStyleLayout3);
    }


}
