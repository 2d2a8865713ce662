/*
 * Changes only the data request of the banner list. It passes the logged-in user's id, or null for
 * a guest, plus the current pageNum and pageSize to dataInvoker.getCMSArticleListById. Everything
 * else is inherited.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import com.pelrelia.app.user.model.UserInfo;

/**
 * The banner news list of catalog type 24: the articles the CMS picks for the reader by the tags
 * they follow (OtherConfig.cms api/tags/getArticleTagList, uid "0" for a guest), shown like the
 * banner news list.
 */
public class CMSNewsListWidthBannerFragment extends NewsListWidthBannerFragment {

    @Override
    protected void getNewsListData() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        dataInvoker.getCMSArticleListById(userInfo.isLogin() ? userInfo.getUserid() : null, pageNum, pageSize);
    }
}
