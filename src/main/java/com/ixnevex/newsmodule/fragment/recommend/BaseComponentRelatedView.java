/*
 * A hidden FrameLayout that shows a block of related content for one article component. The
 * constructor inflates the subclass's layout, looks up the shared header and footer views, and
 * lets the subclass find its own views. setData then styles the "more" link and the title from the
 * ComponentItem and requests the content through ComponentRelativeInvoker. The inner callback
 * passes the result to the subclass's abstract success and failure hooks. Clicking either "more"
 * target opens RelatedListActivity for the same component and article. Both this view and its root
 * start GONE, and nothing in this class makes them visible again.
 */
package com.ixnevex.newsmodule.fragment.recommend;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.RelatedListActivity;
import com.ixnevex.newsmodule.utils.ComponentRelativeInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONObject;

/**
 * 精华的抽象类
 */
public abstract class BaseComponentRelatedView extends FrameLayout implements View.OnClickListener {

  protected NetImageViewE mImageTitle; //精华的文字标题类型：1为文字标题，2为图片地址，3为隐藏标题
  protected TextView mTextTitle;
  protected View mTitleView;//标题下方的横线

  protected ImageView moreImage; //小的三角形图片
  protected TextView mFootSeeMoreText; //直接阅读
  protected RelativeLayout mTextTitleContainer; //精华头部的container
  protected View mFootMoreContainer; //底部容器
  protected View mTopMoreContainer; //头部底部的文字更多
  protected View mTopContainer; //精华主体的整个头部，里面有图片和文字
  protected View mTopDownViewLine; //精华头部的底部横线

  protected View mRootView = null;

  /**
   * The order matters: initView builds mRootView, initOtherViews reads views from it, and addView
   * attaches it last. setLayoutRes and initOtherViews run inside the superclass constructor, so
   * subclass fields that have initializers are not yet assigned when they run.
   */
  public BaseComponentRelatedView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
    initOtherViews();
    addView(mRootView);
  }

  public BaseComponentRelatedView(Context context) {
    this(context, null);
  }

  public BaseComponentRelatedView(Context context, AttributeSet attrs) {
    this(context, attrs , 0);
  }

  abstract void onDataSuccess(ArticleListData relatedItem);

  abstract void onDataFault(Object dataFault);

  abstract void initOtherViews();

  abstract int setLayoutRes();

  protected void initView(Context context) {
    this.setVisibility(View.GONE);
    LayoutInflater inflater = LayoutInflater.from(context);
    // The layout is inflated with no parent, so the root element's own layout params are dropped.
    // addView then gives it FrameLayout's default params, which are MATCH_PARENT in both
    // directions.
    mRootView = inflater.inflate(setLayoutRes(), null);
    mRootView.setVisibility(GONE);
    mTopContainer = Utility.findViewById(mRootView, R.id.topLayoutRect);
    mFootMoreContainer = Utility.findViewById(mRootView, R.id.jinghuafoot);
    mFootSeeMoreText = Utility.findViewById(mRootView, R.id.checktoSeeMore);
    mTextTitle = Utility.findViewById(mRootView, R.id.jinghuaTitle);
    mTitleView = Utility.findViewById(mRootView,R.id.title_view);
    mImageTitle = Utility.findViewById(mRootView, R.id.jinghuatitle_image);
    mTextTitleContainer = Utility.findViewById(mRootView, R.id.jinghua_texttitle);
    mTopDownViewLine = Utility.findViewById(mRootView,R.id.jinghua_down_view);
    moreImage = Utility.findViewById(mRootView, R.id.moretext_imag);
    mTopMoreContainer = Utility.findViewById(mRootView, R.id.jinghua_moreTextview);
  }

  public String article_id;//新闻Id
  public String componentId;//精华的id
  public String vid;
  protected ComponentItem componentItem;//精华的componentItem

  /**
   * The style setters run first. The four fields must be assigned before getRelateNewsList, which
   * reads all of them. A component id of 12 becomes the string "12", and vid may be null.
   */
  public void setData(String data, ComponentItem component, String vid) {
    setMoreStyle(component);
    setTitleStyles(component);
    this.vid = vid;
    this.article_id = data;
    componentId = "" + component.getId();
    componentItem = component;
    getRelateNewsList();
  }

  public void setData(String data, ComponentItem component) {
    setData(data, component, null);
  }

  /**自定义回调函数
   * 在这里获取数据
   */
  class RelatedDataCallBack implements DataInvokeCallBack<ArticleListData> {

    @Override
    public void success(ArticleListData data) {
      onDataSuccess(data);
    }

    @Override
    public void fault(Object data) {
      onDataFault(data);
    }
  }

  public RelatedDataCallBack mDataCallBack;
  public ComponentRelativeInvoker componentRelativeInvoker;//精华实现类

  public void getRelateNewsList() {
    // Each call builds a new callback and invoker and overwrites the fields, so only the latest
    // request is reachable from here.
    mDataCallBack = new RelatedDataCallBack();
    componentRelativeInvoker = new ComponentRelativeInvoker(mDataCallBack);
    // The user id is sent only when the user is logged in and the component type is 1004 or 1005.
    // In every other case null is passed in its place. Both trailing arguments are always 0.
    if (UserInfo.isLogin(getContext()) && (componentItem.getType() == 1004 || componentItem.getType() == 1005)) {
      componentRelativeInvoker.getContentComponent(componentId, article_id, UserInfo.getUserInfo(getContext()).getUserid(), vid, 0, 0);
    } else {
      componentRelativeInvoker.getContentComponent(componentId, article_id, null, vid, 0, 0);
    }
  }

  public void setMoreStyle(ComponentItem componentItem) {

    int more_position = 0;
    String more_name = "";
    try {
      // The defaults differ by case. With no other_field, the position stays 0 and the name stays
      // "". The localized see-more string is used only when other_field exists but has no
      // more_name. Any exception, such as a null orginDataObject, is caught and leaves the
      // defaults in place.
      JSONObject other_field = componentItem.orginDataObject.optJSONObject("other_field");
      if (other_field != null) {
        more_position = other_field.optInt("more_position", 0);
        more_name = other_field.optString("more_name", getContext().getString(R.string.Jinghua_seeMore));
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    // There are three outcomes. With show_more 0, both "more" areas are hidden. With more_position
    // 1, the footer text is shown and clickable. Any other position shows the top link and makes
    // the whole header clickable. For example, show_more 1 with no other_field falls into the
    // header case.
    if (componentItem.getShow_more() == 0) {
      mTopMoreContainer.setVisibility(View.GONE);
      mFootMoreContainer.setVisibility(View.GONE);
    } else if (more_position == 1) { //1在下面
      mTopMoreContainer.setVisibility(View.GONE);
      mFootMoreContainer.setVisibility(View.VISIBLE);
      mFootSeeMoreText.setText(more_name);
      mFootSeeMoreText.setOnClickListener(this);
    } else {  //0 在上面
      mTopMoreContainer.setVisibility(View.VISIBLE);
      mFootMoreContainer.setVisibility(View.GONE);
      mTopContainer.setOnClickListener(this);
    }
  }

  public void setTitleStyles(ComponentItem componentItem) {

    // The padding sizes come from dimension resources and are applied only for title types 1 and
    // 2. A title_type other than 1, 2 or 3 changes nothing.
    int mPaddingTopAndBottom = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
    int mPaddingLeftAndRight = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
    if (componentItem.getTitle_type() == 1) {   //1为文字标题
      mTextTitleContainer.setVisibility(View.VISIBLE);
      mImageTitle.setVisibility(View.GONE);
      mTopContainer.setPaddingRelative(mPaddingLeftAndRight, mPaddingTopAndBottom,  mPaddingLeftAndRight,mPaddingTopAndBottom);
      mTextTitle.setText(componentItem.getTitle());
      // With align 1, the title is centered and the main color is applied to both the text and the
      // line below the header. With align 2, the text takes the main color, and the title
      // underline replaces the header line.
      if (componentItem.getText_align() == 1) {     //文字位置是否居中
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.alignWithParent = true;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, mTextTitle.getId());
        mTextTitle.setLayoutParams(lp);
        mTextTitle.setGravity(Gravity.CENTER);
        mTextTitle.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor()); //设置主色调
        mTopDownViewLine.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());

      } else if (componentItem.getText_align() == 2) {
        mTextTitle.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());//设置主色调
        mTitleView.setVisibility(View.VISIBLE);
        mTopDownViewLine.setVisibility(View.GONE);
        mTitleView.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
      }
    } else if (componentItem.getTitle_type() == 2) { //标题为图片
      mImageTitle.setVisibility(View.VISIBLE);
      mTopContainer.setPaddingRelative(mPaddingLeftAndRight, mPaddingTopAndBottom,  mPaddingLeftAndRight,mPaddingTopAndBottom);
      mImageTitle.load(componentItem.getTitle());
    } else if (componentItem.getTitle_type() == 3) { //隐藏标题
      // Only the text title and the header line are hidden here. The title container and the
      // header padding are left as they were.
      mTopDownViewLine.setVisibility(View.GONE);
      mTextTitle.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    // The footer text and the whole header open the same list screen. Only componentId and
    // article_id are passed, not vid.
    if (v.getId() == R.id.checktoSeeMore || v.getId() == R.id.topLayoutRect) {
      Intent intent = new Intent();
      intent.setClass(getContext(), RelatedListActivity.class);
      intent.putExtra("componentId", componentId);
      intent.putExtra("article_id", article_id);
      getContext().startActivity(intent);
    }
  }
}
