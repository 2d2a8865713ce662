/*
 * Builds requests for the policy-and-regulation news service. The channel list is fetched with
 * ZHttp.get, and the news search is posted through HttpHeaderUtil. Both replies go to the caller's
 * ZResponse.
 */
package com.pelvolin.lighthouse.master.biz;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.http.entity.ChannelListApply;
import com.pelvolin.lighthouse.master.http.entity.ZCFGKNewsApply;

/**
 * 政策法规库新闻列表
 */
public class ZcfgNewsApi {
    /**
     * 获取栏目
     */
    public static void getChannelList(ZResponse zr) {
        ZHttp.get("https://app.portal.example/app/zcfgkChannelList.jspx", new ChannelListApply(), zr);
    }

    /**
     * 获取新闻列表
     */
    public static void getNewsList(String channelId, String kw, String page, ZResponse zr) {
        ZCFGKNewsApply apply = new ZCFGKNewsApply();
        apply.page = page;
        apply.search_text = kw;
        apply.channel_id = channelId;
        // page and kw are sent as the caller's strings with no checks; channelId picks the channel
        // from getChannelList's reply.
        HttpHeaderUtil.post("https://app.portal.example/app/zcfgkNewsList.jspx", apply, zr);
    }

}
