/*
 * Shows one site's news feed as a pull-to-refresh list whose header holds an auto-playing banner
 * and, for one site id, a grid of saved app shortcuts, with a strip of channel tags above it. A
 * refresh resets the page cursor to "1" and calls loadNews(0) and loadChannels(). A load-more
 * calls loadNews(1), and each reply moves nextPage forward until the server sends "-1". Replies
 * change the shared newsList and bannerList, then updateNewsList rebuilds the header and hands
 * newsList to the adapter. The no-picture preference is read on create and on resume, and a change
 * causes a full refresh that makes updateBanner swap network images for a local default drawable.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.appsquare.activity.AppsActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.ChannelNewsListActivity;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListAdapter;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.biz.AppsLauncher;
import com.pelvolin.lighthouse.master.channel.ChannelHelper;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.ChannelListApply;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.ZBanner;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

import okhttp3.Response;

public class NewsListSiteFragment extends ZClickFragment {

    /**
     * Read from the arguments in onCreate and sent with both requests; it also picks the channel
     * tags and decides whether the app shortcut grid is shown.
     */
    private String siteId;
    private String title;

    private ZRecyclerView recyclerView;
    private NewsListAdapter adapter;
    private ArrayList<NewsBean> newsList = new ArrayList<>();
    /**
     * Inflated once by setupHeader on the first refresh and reused after that; it is added to the
     * list only while the list has no header layout.
     */
    private View headerView; //头布局

    private HorizontalScrollView tagScroll;
    private LinearLayout tagLayout;

    /**
     * Filled by the first successful channel reply; while it holds entries, loadChannels sends no
     * request, so later refreshes keep the same tags.
     */
    private ArrayList<ChannelListReply.ChannleList> channelList = new ArrayList<>();

    private ZBanner banner;
    /**
     * Set on the first banner setup; later calls to updateBanner only replace images and titles.
     */
    private boolean bannerInitialized;
    private ArrayList<NewsBean> bannerList = new ArrayList<>();
    /**
     * Titles last applied to the banner, compared with the new titles to decide whether the banner
     * must be reset.
     */
    private ArrayList<String> bannerTitles = new ArrayList<>();

    /**
     * Page number sent with the next news request; reset to "1" on refresh and replaced by each
     * reply's next_page unless that is "-1".
     */
    private String nextPage = "1";
    /**
     * The no-picture preference as last seen, compared in onResume to notice a change made while
     * the fragment was away.
     */
    private boolean noPicMode;

    /**
     * onCreate reads siteId and title back from this bundle, so the fragment has to be built here
     * or be given the same arguments.
     */
    public static NewsListSiteFragment newInstance(String siteId, String title) {
        Bundle args = new Bundle();
        args.putString("siteId", siteId);
        args.putString("title", title);
        NewsListSiteFragment fragment = new NewsListSiteFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        siteId = getArguments().getString("siteId");
        title = getArguments().getString("title");
        noPicMode = SPUtil.getBoolean("setting_nopic", false);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_newslist_site;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        tagLayout = getView(R.id.ll_tag);
        tagScroll = getView(R.id.hs_tag);
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Paging restarts from the first page, and the no-more flag that a "-1" reply set
                // is cleared so load-more works again.
                nextPage = "1";
                recyclerView.setNoMore(false);
                // Action 0 means replace: loadNews clears the list and replaces the banner data
                // before adding the reply.
                loadNews(0);
                loadChannels();
            }

            @Override
            public void onLoadMore() {
                // Any action other than 0 appends; the page requested is the nextPage left by the
                // previous reply.
                loadNews(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Starts the pull-to-refresh, which runs onRefresh and so performs the first news and
        // channel loads.
        recyclerView.refreshWithPull();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner only if it was built and has been stopped, for example by onPause.
        if (banner != null && !banner.isStart() && banner.isInit()) {
            banner.startAutoPlay();
        }

        // If the no-picture setting changed while away, a full refresh reloads the list and lets
        // updateBanner switch between network and default images.
        boolean currentNoPic = SPUtil.getBoolean("setting_nopic", false);
        if (noPicMode != currentNoPic) {
            noPicMode = currentNoPic;
            recyclerView.refreshWithPull();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more indicator when the fragment stops; a pending request also
        // ends it in its onFinished.
        recyclerView.setPullLoadMoreCompleted();
    }

    /*********************************************频道标签*******************************************************/

    private void loadChannels() {
        // The request is sent only while no channels are cached; channelList is replaced only by a
        // reply whose list_data is not null.
        if (channelList == null || channelList.size() == 0) {
            ChannelListApply apply = new ChannelListApply();
            apply.siteId = siteId;

            ZHttp.get("https://app.portal.example/app/channelList.jspx", apply, new ZResponse<ChannelListReply>(ChannelListReply.class) {
                @Override
                public void onSuccess(Response httpResponse, ChannelListReply response) {
                    // Skips view work once the fragment is detached; a null list_data leaves the
                    // old list and tags as they are.
                    if (!mIsDetached && response.list_data != null) {
                        channelList = response.list_data;
                        showChannelTags();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the tag strip from scratch: ChannelHelper.findChannels picks this site's channels
     * from channelList, and an empty result hides the scroll view; otherwise each channel becomes
     * a grey 13dp tag that opens ChannelNewsListActivity with its id and name.
     */
    private void showChannelTags() {
        tagLayout.removeAllViews();
        final ArrayList<ChannelListReply.Channel> channels = ChannelHelper.findChannels(siteId, channelList);
        if (channels.size() == 0) {
            tagScroll.setVisibility(View.GONE);
        } else {
            tagScroll.setVisibility(View.VISIBLE);
            // The 6dp value is used both as the dividers' top and bottom margin and as each tag's
            // side margin and the strip's side padding.
            int marginVertical = DisplayUtil.dip2px(mActivity, 6);
            int paddingVertical = DisplayUtil.dip2px(mActivity, 3);
            int pddingHorizontal = DisplayUtil.dip2px(mActivity, 9);
            int splitWidth = DisplayUtil.dip2px(mActivity, 1);

            LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(splitWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            splitParams.topMargin = marginVertical;
            splitParams.bottomMargin = marginVertical;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = marginVertical;
            lp.rightMargin = marginVertical;

            tagLayout.setPadding(marginVertical, 0, marginVertical, 0);
            for (int i = 0; i < channels.size(); i++) {
                final ChannelListReply.Channel channel = channels.get(i);
                TextView textView = new TextView(mActivity);
                textView.setText(channel.channel);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setPadding(pddingHorizontal, paddingVertical, pddingHorizontal, paddingVertical);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mActivity, ChannelNewsListActivity.class);
                        it.putExtra("channelId", channel.channel_id);
                        it.putExtra("channelName", channel.channel);
                        startActivity(it);
                    }
                });
                tagLayout.addView(textView, lp);
                //分割线处理
                if (i < channels.size() - 1) {
                    View split = new View(mActivity);
                    split.setBackgroundColor(getResources().getColor(R.color.lighthouse_gray_disable));
                    tagLayout.addView(split, splitParams);
                }
            }
        }
    }

    /*********************************************新闻列表*******************************************************/

    /**
     * 获取新闻列表<br>
     * 返回内容：<br>
     * 轮播图 header_img<br>
     * 列表 list_data<br>
     * next_page - 下一个页码，-1:没有下一页
     */
    public void loadNews(final int action) {
        // Action 0 replaces the list and banner data, and any other value appends one page to
        // newsList.
        NewsListSiteDataApply apply = new NewsListSiteDataApply();
        if (siteId != null) {
            apply.siteId = siteId;
        }
        apply.page = nextPage;

        HttpHeaderUtil.get("https://app.portal.example/app/homepage.jspx", apply,
                new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
                    @Override
                    public void onSuccess(Response httpResponse, NewsListSiteDataReply response) {
                        if (mIsDetached) {
                            return;
                        }
                        // On refresh the old items are dropped before the reply is added; the
                        // banner data is replaced only when header_img is present, so a reply
                        // without it keeps the previous banner.
                        if (action == 0) {
                            newsList.clear();
                            //banner 数据
                            if (response.header_img != null) {
                                bannerList.clear();
                                bannerList.addAll(response.header_img);
                            }
                        }
                        if (response.list_data != null) {
                            newsList.addAll(response.list_data);
                        }
                        // On "-1" nextPage keeps its old value and the list stops offering
                        // load-more until a refresh clears the flag.
                        if ("-1".equals(response.next_page)) {
                            recyclerView.setNoMore(true);
                        } else {
                            nextPage = response.next_page;
                        }

                        // Runs even when list_data was null, so a refresh that brings no items
                        // shows an empty list.
                        updateNewsList(action);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (mIsDetached) {
                            return;
                        }
                        // On error the list is redrawn from whatever newsList holds; on a refresh
                        // the header is rebuilt from the previous bannerList.
                        updateNewsList(action);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();//恢复下拉上拉状态
                    }
                });
    }

    //设置新闻列表
    public void updateNewsList(int action) {
        //刷新才设置banner
        if (action == 0) {
            // setupHeader builds the header on the first refresh and updates the banner on every
            // refresh; the null check keeps the header from being added twice.
            setupHeader(bannerList);
            if (recyclerView.getHeaderLayout() == null) {
                recyclerView.addHeaderView(headerView);
            }
        }

        // The adapter and its click listener are created on the first update only; later updates
        // just pass newsList to the existing adapter.
        if (adapter == null) {
            adapter = new NewsListAdapter(this, false);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View v, int position, NewsBean data) {
                    handleItemClick(v, position, data);
                }

                public void handleItemClick(View v, int position, NewsBean data) {
                    // Items whose id is "-10001" do nothing on click; any other item is opened
                    // through NewsNavigator.
                    if (!"-10001".equals(data.id)) {
                        NewsNavigator.openNewsItem(mActivity, data);
                    }
                }
            });
            adapter.setDatas(newsList);
        } else {
            adapter.setDatas(newsList);
        }
    }

    /*********************************************轮播图*******************************************************/
    private void setupHeader(ArrayList<NewsBean> banners) {
        // The header, the banner reference and the operate buttons are set up once; the banner
        // contents are updated on every call.
        if (headerView == null) {
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.lighthouse_include_main_headerview, null);
            banner = headerView.findViewById(R.id.view_banner);

            setupOperateButtons(headerView);
        }
        updateBanner(banners, headerView);
    }

    /**
     * For any site other than "6" the button group is hidden. Otherwise up to 7 saved apps plus an
     * all-apps entry are laid out in two rows of four, with blank cells filling the rest;
     * AppsActivity returning RESULT_OK runs this again, so both rows are cleared first.
     */
    private View setupOperateButtons(final View headerView) {
        View operateBtnGroup = headerView.findViewById(R.id.ll_operate);
        //仅站点6显示应用模块
        if (!"6".equals(siteId)) {
            operateBtnGroup.setVisibility(View.GONE);
            return operateBtnGroup;

        }

        LinearLayout ll_btntop = headerView.findViewById(R.id.ll_operate_top);
        LinearLayout ll_btnbottom = headerView.findViewById(R.id.ll_operate_bottom);
        ArrayList<AppsItemEntity> savedList = AppsLauncher.loadSavedApps();
        // Capped at 7 because four top cells and three bottom cells plus the all-apps entry fill
        // the eight cells of the two rows.
        final int itemCount = savedList.size() >= 7 ? 7 : savedList.size();
        final int padding = (int) mActivity.getResources().getDimension(R.dimen.lighthouse_dimens_small);
        // Zero width with weight 1 gives every cell in a row an equal share, so blank cells keep
        // real items from stretching.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.rightMargin = DisplayUtil.dip2px(mActivity, 2);

        // Clearing both rows lets a second call rebuild them instead of adding to the old buttons.
        ll_btnbottom.removeAllViews();
        ll_btntop.removeAllViews();

        for (int i = 0; i < itemCount; i++) {
            final AppsItemEntity appItem = savedList.get(i);
            TextView textView = createAppItemView(appItem, padding);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppsLauncher.openApp(mActivity, appItem);
                }
            });

            // Indices 0 to 3 go to the top row and 4 to 6 to the bottom row.
            if (i <= 3) {//上面一行
                ll_btntop.addView(textView, lp);
            } else if (i >= 4 && i <= 6) {//下面一行
                ll_btnbottom.addView(textView, lp);
            }
        }

        TextView textView = createAppItemView(AppsLauncher.allAppItem(), padding);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithCallback(new Intent(mActivity, AppsActivity.class), new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            setupOperateButtons(headerView);
                        }
                    }
                });
            }
        });

        // With at most 3 apps everything fits on the top row: for example 2 apps, then all-apps,
        // then 4-2-1=1 blank cell makes four cells, and the bottom row is hidden.
        if (itemCount <= 3) {
            ll_btnbottom.setVisibility(View.GONE);
            ll_btntop.addView(textView, lp);

            int l = 4 - itemCount - 1;//没有补全的个数
            for (int i = 0; i < l; i++) {
                ll_btntop.addView(createAppItemView(null, padding), lp);
            }

        } else if (itemCount <= 7) {
            // With 4 to 7 apps the all-apps entry ends the bottom row: for example 5 apps fill the
            // top row and one bottom cell, then all-apps and 8-5-1=2 blank cells complete it.
            // Because itemCount is capped at 7, one of the two branches always runs.
            ll_btnbottom.setVisibility(View.VISIBLE);
            ll_btnbottom.addView(textView, lp);

            int l = 8 - itemCount - 1;//没有补全的个数
            for (int i = 0; i < l; i++) {
                ll_btnbottom.addView(createAppItemView(null, padding), lp);
            }
        }

        return operateBtnGroup;
    }

    /**
     * A null item gives an empty TextView used as a blank cell; a real item gets its icon above a
     * title.
     */
    private TextView createAppItemView(AppsItemEntity appItem, int padding) {
        TextView tv = new TextView(mActivity);
        if (appItem != null) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, appItem.iconDrawable, 0, 0);
            tv.setCompoundDrawablePadding(padding);
            tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tv.setTextColor(getResources().getColor(R.color.lighthouse_appfrag_item_text_selector));
            // At least two lines keeps every cell the same height whether or not a title wraps.
            tv.setMinLines(2);
            tv.setText(appItem.title);
        }
        return tv;
    }


    /**
     * Builds the image and title lists from bannerUrls and either sets up the banner, updates it
     * or hides it; an empty list hides the banner and gives the list a small top padding instead.
     */
    private void updateBanner(final ArrayList<NewsBean> bannerUrls, View headerView) {
        if (bannerUrls.size() > 0) {
            recyclerView.setPadding(0, 0, 0, 0);
            banner.setVisibility(View.VISIBLE);

            // Each image entry is a String in picture mode or an Integer drawable id in no-picture
            // mode; the type check below relies on this.
            ArrayList<Object> images = new ArrayList<>();
            ArrayList<String> titles = new ArrayList<>();
            boolean noPic = SPUtil.getBoolean("setting_nopic", false);
            for (NewsBean bean : bannerUrls) {
                if (noPic) {
                    images.add(R.drawable.lighthouse_img_banner_def);
                } else {
                    images.add("https://app.portal.example" + bean.img_url);
                }
                titles.add(bean.title);
            }
            // The first call sizes the banner to 400/670 of the screen width, for example 1080 *
            // 400 / 670 = 644 px in integer math, then sets its style, titles, a 4000 ms delay and
            // a click listener, and starts playing.
            if (!bannerInitialized) {
                bannerInitialized = true;

                //设置图片高度
                banner.getLayoutParams().height = (ScreenUtil.getScreenWidth(mActivity) * 400 / 670);
                //设置样式
                banner.setBannerStyle(3)
                        //设置指示器位置
                        .setIndicatorGravity(7)
                        //设置标题源
                        .setBannerTitle(titles)
                        //设置轮播时间
                        .setDelayTime(4000)
                        //设置点击监听事件
                        .setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                            @Override
                            public void OnBannerClick(View view, int position) {
                                // bannerUrls here is the bannerList field, which loadNews clears
                                // and refills in place, so a click position maps to the current
                                // banner data.
                                NewsBean dto = bannerUrls.get(position);
                                NewsNavigator.openNewsItem(mActivity, dto);
                            }
                        })
                        //设置图片集合
                        .setImages(images)
                        //开始调用
                        .startAutoPlay();
            } else {
                //判断是否更新
                if (bannerUrls.size() == banner.getListUrl().size()) {//需要判断图片是否更换，网络图片和本地默认图片切换的场景
                    // With the same count, the banner is reset only if its first image type no
                    // longer matches the mode, or the images or titles changed; with a different
                    // count it is always reset.
                    if ((banner.getListUrl().get(0) instanceof String && noPic) || (banner.getListUrl().get(0) instanceof Integer && !noPic)
                            || !images.equals(banner.getListUrl()) || !titles.equals(bannerTitles)) {
                        //停止轮播，重新设置
                        if (banner.isStart()) {
                            banner.stopAutoPlay();
                        }
                        banner.setImages(images)
                                .setBannerTitle(titles);
                    }
                    // Playback is restarted even when nothing changed, in case it was stopped.
                    if (!banner.isStart()) {
                        banner.startAutoPlay();
                    }
                } else {
                    //停止轮播，重新设置
                    if (banner.isStart()) {
                        banner.stopAutoPlay();
                    }
                    banner.setImages(images)
                            .setBannerTitle(titles)
                            .startAutoPlay();
                }
            }
            // Kept so the next call can compare titles.
            bannerTitles = titles;
        } else {
            recyclerView.setPadding(0, (int) getResources().getDimension(R.dimen.lighthouse_dimens_small), 0, 0);
            banner.setVisibility(View.GONE);
        }
    }
}
