/*
 * Requests one page of the fixed channel 1000058 through HttpHeaderUtil.get, passing the caller's
 * page number and callback, and returns that call's string result unchanged.
 */
package com.pelvolin.lighthouse.master.biz;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.http.entity.NewsListChannelDataApply;

public class ChannelPageHttp {
    public static String requestChannelPage(String startPage,ZResponse callback) {
        NewsListChannelDataApply apply = new NewsListChannelDataApply();
        apply.channelId = "1000058";
        apply.page = startPage;

        return HttpHeaderUtil.get("https://app.portal.example/app/channelpage.jspx", apply, callback);
    }
}
