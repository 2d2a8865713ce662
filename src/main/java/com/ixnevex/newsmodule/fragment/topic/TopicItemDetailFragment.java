/*
 * Shows a topic's detail: a banner with the topic's logo, a lead-text line beneath it, the topic's
 * paged article list, and a share panel whose collect label follows the user's saved state. The
 * base list fragment drives loading through the hooks overridden here. The topic read in initOther
 * chooses the request in getNewsListData. TopicDataInvokeCallBack rebuilds the banner and lead
 * text on the first page and appends articles on every page, and refreshBanner redraws the banner
 * from bannerData.
 */
package com.ixnevex.newsmodule.fragment.topic;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.TopicDetailDataReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.TopicListDataInvoker;
import com.ixnevex.newsmodule.view.ResizeLoadImageBanner;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

/**
 * 主题详情
 */
public class TopicItemDetailFragment extends NewsListWidthBannerFragment implements ILikesNumUpdate {
    /**
     * 图文混排的关键字
     */
    protected TextView mTopicLeadTxt;
    /**
     * 主题
     */
    protected ArticleItem articleItem;
    /**
     * 分享操作的PopupWindow
     */
    protected SharePopGridWindow sharePopWindow;
    /**
     * Holds the share grid's items. It starts from the base set with the comment entry removed,
     * and showSharePanel resets the collection label before each display.
     */
    protected ShareGridDataUtil shareGridDataUtil;
    /**
     * 点赞监听
     */
    NewsLikePresenter newsLikePresenter;

    @Override
    protected void initOther() {
        super.initOther();
        newsLikePresenter = new NewsLikePresenter(getActivity(), this);

        // The topic comes from the "topic" argument. getNewsListData and the share handlers
        // dereference it without a null check.
        articleItem = (ArticleItem) arguments.getParcelable("topic");

        sharePopWindow = new SharePopGridWindow(getActivity());
        sharePopWindow.setShareGirdListener(new ShareGirdItemListener());
        shareGridDataUtil = new ShareGridDataUtil();
        shareGridDataUtil.initBaseShareGridData(getActivity());
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);

    }

    @Override
    protected void addBanner() {
        //banner的头部视图布局
        View topicHeader = LayoutInflater.from(getActivity()).inflate(R.layout.topicheader_leadtxt, null);
        mTopicLeadTxt = (TextView) Utility.findViewById(topicHeader, R.id.mTopicLeadTxt);

        //新建banner实例，并设置相应的默认的属性,添加至顶部视图容器
        banner = new ResizeLoadImageBanner(getActivity());
        // The banner's focus indicator uses the app's configured main color, parsed from its color
        // string.
        int mainColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
        banner.currentFocusItemColor = mainColor;
        banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        banner.DefaultDelta = 0.5f;
        // Sets the default banner height to half the screen width through DefaultDelta 0.5; for
        // example, 1080 px wide gives 540 px.
        int h = (int) (getResources().getDisplayMetrics().widthPixels * banner.DefaultDelta);
        banner.defaultHeight = h;
        headerViewContainer.addView(banner);
        // Hides the banner's own title label; the lead-text header added next carries the topic
        // text.
        banner.bottomLabelLayout.setVisibility(View.GONE);

        //添加文字关键字
        headerViewContainer.addView(topicHeader);
    }

    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return TopicDataInvokeCallBack.class;
    }

    @Override
    protected void initDataInvoker() {
        dataInvoker = new TopicListDataInvoker(dataCallback);
    }

    @Override
    protected void getNewsListData() {
        //通过主题ID获取该主题关联的的新闻列表
        if (articleItem.getCid() > 0) {
            ((TopicListDataInvoker) dataInvoker).getTopicDetailById(String.valueOf(articleItem.getCid()), pageNum, pageSize);
        } else {
            ((TopicListDataInvoker) dataInvoker).getArticleById(String.valueOf(articleItem.getId()), UserInfo.getUserInfo(getActivity()).getUserid(), articleItem.getParentId(), pageNum, pageSize);
        }
    }

    /**
     * 展示分享面板
     */
    public void showSharePanel(View view) {
        // Does nothing until initOther has created the window.
        if (sharePopWindow != null) {
            //收藏或者取消收藏的相关判断
            UserInfo userInfo = UserInfo.getUserInfo(getActivity());
            // When the user is not logged in, a fixed literal id is set so that the collection
            // lookup still gets a user id. The label then reads "cancel" if the topic is already
            // collected and "collect" if it is not.
            if (!userInfo.isLogin()) {
                userInfo.setUserid("UserInfo");
            }
            boolean hadCollection = CollectionUtils.hadCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem);
            if (hadCollection) {
                shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
            } else {
                shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
            }

            sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
            sharePopWindow.show(view);
        }
    }

    public class TopicDataInvokeCallBack extends BaseNewsListFragment
            .BaseDataInvokeCallBack<TopicDetailDataReciver> {

        @Override
        public void success(TopicDetailDataReciver result) {
            // Responses are ignored while the base class has no adapter.
            if (adaptor != null) {
                isLoading = false;
                mCatalogContentItemListView.setPullLoadEnable(result.more);
                // The first page resets the banner to a single item holding the topic logo and an
                // empty title. It takes the lead text from prop1, or from the catalog name when
                // prop1 is empty, and clears the existing rows.
                if (pageNum == 1) {
                    //头部banner
                    bannerData.clear();

                    ArticleItem item = new ArticleItem();
                    item.setLogo(result.logo);
                    item.setTitle("");
                    bannerData.add(item);

                    if (!TextUtils.isEmpty(result.prop1)) {
                        mTopicLeadTxt.setText(result.prop1);
                    } else {
                        mTopicLeadTxt.setText(catalogItem.getCatname());
                    }

                    refreshBanner();

                    if (adaptor.getListContentData() != null) {
                        adaptor.getListContentData().clear();
                    }

                }

                // If the adapter has no list yet, the response list becomes its list; later pages
                // are appended to that list.
                if (adaptor.getListContentData() == null) {
                    adaptor.setListContentData(result.articleList);
                } else {
                    adaptor.getListContentData().addAll(result.articleList);
                }
                adaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);
                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();

                // A false state shows the empty view and hides the banner with INVISIBLE, so the
                // banner still takes its space in the header.
                if (!result.state) {
                    mEmptyContent.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.INVISIBLE);
                } else {
                    mEmptyContent.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    protected void refreshBanner() {
        // Redraws only when there is banner data and the fragment is attached. The banner is
        // emptied first so items are not added twice.
        if (bannerData.size() != 0 && attached) {
            banner.cleanAll();
            for (ArticleItem item : bannerData) {
                banner.addItem(item.getLogo(), item.getTitle(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            }
            banner.updateLayout();

        }
    }

    @Override
    protected void addLBSChosoeHeader() {
    }

    @Override
    public void onClick(NetImageBanner banner, int position, Object tag) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newsLikePresenter != null) {
            // Releases the like presenter's data invoker when the fragment is destroyed.
            newsLikePresenter.addLikeDataInvoke.destory();
        }
    }

    @Override
    public void updateLikesNum(int num) {

    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver addLikeReciver) {

    }

    @Override
    public void updateLikesFault(Object data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also passes results to the social share control, which handles the results of share
        // flows started from the panel.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onBackPressed() {
        // Returns false when the press only closed an open share window, and true when no window
        // was showing.
        boolean isConsume = true;
        if (sharePopWindow != null && sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
            isConsume = false;
        }
        return isConsume;
    }

    class ShareGirdItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes each share-grid tap to ShareGridClickUtil with the position, the topic, the
            // catalog item and the like presenter.
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, getActivity(), newsLikePresenter);
        }
    }

}
