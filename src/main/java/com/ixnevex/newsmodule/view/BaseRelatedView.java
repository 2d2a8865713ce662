/*
 * Base view for blocks of related articles, such as related news or featured categories. Each
 * subclass supplies the layout and renders the data, while this class holds the shared header and
 * "more" controls. initView inflates the subclass layout and hides the view. setData then styles
 * the header from a ComponentItem, and either fetches related articles by article id or builds
 * directly from an ArticleItem. The view turns visible only when a fetch returns a non-empty list,
 * and subclasses receive results through onNetDataSuccess and onNetDataFailure.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.RelatedListActivity;
import com.ixnevex.newsmodule.utils.ComponentRelativeInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * 泛用于关联新闻 精华分类
 *
 */
public abstract class BaseRelatedView extends FrameLayout {

    protected NetImageViewE mImageTitle;

    protected TextView mTextTitle;
    protected TagView mTagView;
    protected TextView hasMore;

    protected TextView mFootSeeMoreText;

    protected View mTitleView;
    protected View mView;
    protected View mTopContainer;
    protected View mTopDownViewLine;
    protected ImageView moreImage;
    protected RelativeLayout mTextTitleContainer;
    protected View mTopMoreContainer;
    /**
     * Footer "see more" area; shown only when show_more is on and more_position is 1.
     */
    View mFootMoreContainer;
    /**
     * Filled by the fetch callback with the last non-empty or empty list received.
     */
    List<ArticleItem> listArticles;
    ArticleItem articleItem;

    public Context mContext;
    /**
     * String form of the component id, passed both to the fetch and to the "more" screen.
     */
    public String componentId;
    /**
     * Set only by the article-id overload of setData; the ArticleItem overload leaves it
     * unchanged, null on a fresh view.
     */
    public String article_id;
    private ComponentRelativeInvoker componentRelativeInvoker;
    private RelateArticledDataCallBack relateArticledDataCallBack;
    ComponentItem componentItem;


    public BaseRelatedView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * setStyles runs first, and componentItem is assigned before the fetch because
     * getRelateNewsList reads it for the login check.
     */
    public void setData(String article_id, ComponentItem componentItem) {
        setStyles(componentItem);
        this.article_id = article_id;
        this.componentId = componentItem.getId() + "";
        this.componentItem = componentItem;
        getRelateNewsList();

    }

    /**
     * Builds from the given item without any network request; subclasses extend setBuildData to
     * render it.
     */
    public void setData(ArticleItem data, ComponentItem componentItem) {
        setStyles(componentItem);
        this.componentId = componentItem.getId() + "";
        articleItem = data;
        setBuildData();
    }

    /**
     * Build This View
     */
    public void setBuildData() {

        // Runs after setStyles, so both "more" entries stay hidden for ArticleItem-built views
        // whatever show_more says.
        mTopMoreContainer.setVisibility(GONE);
        mFootMoreContainer.setVisibility(GONE);


    }

    /**
     * Reads the "more" settings from other_field in the component's raw JSON. Without other_field,
     * more_position stays 0 and the label stays empty; the footer label, which needs more_position
     * 1, therefore always comes from other_field, falling back to the string resource when
     * more_name is missing. Parse errors are only printed and the defaults kept.
     */
    protected void setStyles(ComponentItem componentItem) {
        int moreplace = 0;
        String more_name = "";
        try {
            JSONObject other_field = componentItem.orginDataObject.optJSONObject("other_field");
            if (other_field != null) {
                moreplace = other_field.optInt("more_position", 0);
                more_name = other_field.optString("more_name", getContext().getString(R.string.Jinghua_seeMore));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int num = componentItem.getShow_more();
        //0:不显示更多，1:显示更多
        if (num == 0) {
            mTopMoreContainer.setVisibility(GONE);
            mFootMoreContainer.setVisibility(GONE);

        } else if (moreplace == 1) {//0:标题右侧，1：单独底部
            mTopMoreContainer.setVisibility(GONE);
            mFootMoreContainer.setVisibility(VISIBLE);
            mFootSeeMoreText.setText(more_name);
            mFootSeeMoreText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreClicks();
                }
            });
        } else {
            mTopMoreContainer.setVisibility(VISIBLE);
            mFootMoreContainer.setVisibility(GONE);
            mTopContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreClicks();
                }
            });

        }

        // Header padding is applied only for text and image titles, not when the title is hidden.
        int mPaddingTopAndBottom = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        int mPaddingLeftAndRight = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        //文本标题栏
        if (componentItem.getTitle_type() == 1) {
            mTextTitleContainer.setVisibility(VISIBLE);
            mImageTitle.setVisibility(GONE);
///for title text
            mTopContainer.setPaddingRelative(mPaddingLeftAndRight, mPaddingTopAndBottom, mPaddingLeftAndRight, mPaddingTopAndBottom);
            mTextTitle.setText(componentItem.getTitle());
            if (componentItem.getText_align() == 1) {//居中
                // The right-aligned params built here are not applied; the title gets centering
                // params and the main color, and the underline takes the same color.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.alignWithParent = true;
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, mTextTitle.getId());
                mTextTitle.setLayoutParams(layoutParams1);
                mTextTitle.setGravity(Gravity.CENTER);
                mTextTitle.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
                mTopDownViewLine.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
            } else if (componentItem.getText_align() == 2) {
                mTextTitle.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
                mTitleView.setVisibility(VISIBLE);
                mTopDownViewLine.setVisibility(GONE);
                mTitleView.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
            }

        }
        //标题图标
        else if (componentItem.getTitle_type() == 2) {
            mImageTitle.setVisibility(VISIBLE);
            mTopContainer.setPaddingRelative(mPaddingLeftAndRight, mPaddingTopAndBottom, mPaddingLeftAndRight, mPaddingTopAndBottom);
            // For image titles the title string is loaded as the image address.
            mImageTitle.load(componentItem.getTitle());
        } else if (componentItem.getTitle_type() == 3) {//标题不显示
            mTopDownViewLine.setVisibility(GONE);
            mTextTitle.setVisibility(GONE);
        }
        // Subclass hook that runs after all default styling, so it can override any of it.
        setExpandStyle();
    }

    public void setExpandStyle() {

    }

    /**
     * Opens the related list screen with the whole component plus its id and the current article
     * id.
     */
    protected void onMoreClicks() {
        Intent intent = new Intent();
        intent.putExtra("data", componentItem);
        intent.setClass(getContext(), RelatedListActivity.class);
        intent.putExtra("componentId", componentId);
        intent.putExtra("article_id", article_id);
        getContext().startActivity(intent);
    }

    /**
     * Called on the UI callback only for non-null data with a non-empty article list, after the
     * view becomes visible.
     */
    abstract void onNetDataSuccess(ArticleListData data);

    /**
     * Receives every fetch failure; the view's visibility is not changed here.
     */
    abstract void onNetDataFailure(Object errorMessage);

    public BaseRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BaseRelatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @RequiresApi(api = 21)
    public BaseRelatedView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    /**
     * Called from every constructor, so getViewLayOutId runs before subclass field initializers
     * and must not depend on subclass instance state.
     */
    public void initView() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(param);
        mView = LayoutInflater.from(mContext).inflate(getViewLayOutId(), null);
        mTagView = (TagView) mView.findViewById(R.id.tagView);
        hasMore = (TextView) mView.findViewById(R.id.hasMore);
///for foot
        mFootMoreContainer = Utility.findViewById(mView, R.id.jinghuafoot);
        mFootSeeMoreText = (TextView) Utility.findViewById(mView, R.id.checktoSeeMore);

///for title
        mTextTitleContainer = (RelativeLayout) Utility.findViewById(mView, R.id.jinghua_texttitle);
        mTopContainer = Utility.findViewById(mView, R.id.topLayoutRect);
        mImageTitle = (NetImageViewE) Utility.findViewById(mView, R.id.jinghuatitle_image);
        mTextTitle = (TextView) Utility.findViewById(mView, R.id.jinghuaTitle);
        mTitleView = Utility.findViewById(mView, R.id.title_view);
        mTopDownViewLine = Utility.findViewById(mView, R.id.jinghua_down_view);
        moreImage = (ImageView) Utility.findViewById(mView, R.id.moretext_imag);
        mTopMoreContainer = Utility.findViewById(mView, R.id.jinghua_moreTextview);

        addView(mView);
        // Hidden until a fetch returns articles.
        setVisibility(GONE);
    }

    /**
     * 网络请求
     */
    public void getRelateNewsList() {

        // A new callback and invoker are created for each request.
        relateArticledDataCallBack = new RelateArticledDataCallBack();
        componentRelativeInvoker = new ComponentRelativeInvoker(relateArticledDataCallBack);
        // Only for component types 1004 and 1005 with a logged-in user is the user id sent;
        // otherwise null is passed.
        if (UserInfo.isLogin(getContext()) && componentItem != null && (componentItem.getType() == 1004 || componentItem.getType() == 1005)) {
            componentRelativeInvoker.getContentComponent(componentId, article_id, UserInfo.getUserInfo(getContext()).getUserid(), null, 0, 0);
        } else {
            componentRelativeInvoker.getContentComponent(componentId, article_id, null, null, 0, 0);
        }
    }

    class RelateArticledDataCallBack implements DataInvokeCallBack<ArticleListData> {

        @Override
        public void success(ArticleListData data) {

            if (data != null) {
                listArticles = data.articleList;

                // An empty or missing list leaves the block hidden and skips onNetDataSuccess.
                if (listArticles == null || listArticles.size() == 0) {//当没有相关文章时，相关文章模块，不显示

                } else {
                    setVisibility(VISIBLE);
                    onNetDataSuccess(data);
                }

            }
        }

        @Override
        public void fault(Object errorMessage) {

            onNetDataFailure(errorMessage);
        }

    }

    /**
     * 获取布局资源id
     */
    abstract int getViewLayOutId();


}
