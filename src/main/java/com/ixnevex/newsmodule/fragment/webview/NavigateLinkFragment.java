/*
 * Fills in the page address when the navigation gives only a catalog id. After the parent's view
 * setup, if locationUrl is still empty, it asks the content server for page 1 of that id with size
 * 1. It then takes the first article's url as locationUrl and calls getLoginInfo.
 */
package com.ixnevex.newsmodule.fragment.webview;

import android.text.TextUtils;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 导航上的链接栏目（ModuleReferenceConfig 类型 9、18）：以页签显示的网页，参数同 WebViewFragment
 * （url、tag、data）。导航只给栏目（catalog、id），不给 url 时页面地址取栏目在内容服务器上的内容
 * （api/content/list/{id}）第一条的 url。作为页签它不能关掉宿主页面，所以在要求登录的提示框里点取消时
 * 留在原处，重新按当前登录状态加载（见 WebViewFragment.showLoginDialog）。
 */
public class NavigateLinkFragment extends WebViewFragment {

    @Override
    public void initView() {
        super.initView();
        if (TextUtils.isEmpty(locationUrl)) {
            DataInvokeUtil.getArticleListById(getFragmentArguments().getString("id"), 1, 1, new LoadNetworkBack<ArticleListData>() {
                @Override
                public void Suceess(ArticleListData result) {
                    // isAdded stops a fragment detached during the request from touching its
                    // state. An empty list leaves the page with no address, and a failure does
                    // nothing either.
                    if (isAdded() && result.articleList.size() > 0) {
                        articleItem = result.articleList.get(0);
                        locationUrl = articleItem.getUrl();
                        getLoginInfo();
                    }
                }

                @Override
                public void Failure(Object obj) {
                }

                @Override
                public void otherData(String result) {
                }
            }, new ArticleListData());
        }
    }
}
