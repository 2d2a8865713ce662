/*
 * Builds the row views of a news list that mixes article kinds, choosing a layout and a binder
 * from the item's numeric type or, for some catalogs, from the catalog type. getView inflates a
 * new row from getLayoutResID only when no recycled view is given, then setViewItemData binds it.
 * Catalogs "19", "7" and "26" send every non-advertisement row to a special-catalog binder, and
 * all other rows go through setViewHolderData's switch on item type. Most binders keep a per-row
 * sub-adaptor and holder pair in the view's tag, created on first bind and refreshed with the
 * current catalogItem on every later bind. getLayoutResID, setViewItemData and getItemViewType
 * test advertisement first, then catalog type, then item type, and must stay in step so a recycled
 * view carries the layout and tag its binder expects.
 */
package com.ixnevex.newsmodule.adaptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.activity.ActivityListAdaptor;
import com.ixnevex.newsmodule.adaptor.adv.AdvItemStyleAdapter;
import com.ixnevex.newsmodule.adaptor.adv.AdvStyleCollectionHolder;
import com.ixnevex.newsmodule.adaptor.audio.vod.AudioVodNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.audio.vod.AudioVodNewsViewHolder;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineHolder;
import com.ixnevex.newsmodule.adaptor.drama.DramanewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.groupimage.GroupPhotoNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.groupimage.PhotoImageNewsViewHolder;
import com.ixnevex.newsmodule.adaptor.imgtxt.ImageTextNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.imgtxt.ImageTextNewsViewHolder;
import com.ixnevex.newsmodule.adaptor.link.LinkNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.link.LinkNewsViewHolder;
import com.ixnevex.newsmodule.adaptor.microlive.MicroLiveHolder;
import com.ixnevex.newsmodule.adaptor.microlive.MicroLiveListAdapter;
import com.ixnevex.newsmodule.adaptor.movie.MovieDataListAdapter;
import com.ixnevex.newsmodule.adaptor.movie.MovieViewHolder;
import com.ixnevex.newsmodule.adaptor.recommend.BigImgRecommendListAdaptor;
import com.ixnevex.newsmodule.adaptor.recommend.RecommentBigImgDefaultStyleHolder;
import com.ixnevex.newsmodule.adaptor.topic.TopicNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.topic.TopicNewsViewHolder;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsViewHolder;
import com.ixnevex.newsmodule.adaptor.video.vod.VideoNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.video.vod.VideoNewsViewHolder;
import com.ixnevex.newsmodule.fragment.video.vod.PlayClickListener;
import com.ixnevex.reslib.util.ViewHolder;

import java.util.List;

/**
 * 资讯列表穿插 活动列表 item,直播 item
 */

public class NewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {


  /**
   * Shared by every row of an activity-list catalog ("7"); the field initializer creates it for
   * every constructor, so unlike the two adaptors declared further down it is never null.
   */
  ActivityListAdaptor activityListAdaptor = new ActivityListAdaptor();

  /**
   * One adaptor shared by all rows when the catalog type is "26"; the no-argument constructor
   * leaves it null, so setMicroLiveListStyle needs one of the Context constructors to have run.
   */
  MicroLiveListAdapter microLiveListAdapter;


  /**
   * Builds neither dramanewsListItemStyleAdaptor nor microLiveListAdapter; setupStyle skips them
   * while null, but the drama and catalog "26" binders use them without a check.
   */
  public NewsListItemStyleAdaptor() {
    super();

  }


  /**
   * Builds the shared sub-adaptors with whatever catalogItem the base constructor leaves in place;
   * unlike the CatalogItem constructor it does not call activityListAdaptor.setupStyle, which runs
   * later through setupStyle or on each catalog "7" layout lookup and bind.
   */
  public NewsListItemStyleAdaptor(Context context) {
    super(context);
    activityListAdaptor.setContext(context);
    dramanewsListItemStyleAdaptor = new DramanewsListItemStyleAdaptor(context);
    dramanewsListItemStyleAdaptor.setNewsListStyle();
    microLiveListAdapter = new MicroLiveListAdapter(context, catalogItem, true);
    microLiveListAdapter.setNewsListStyle();
  }


  /**
   * Chains to the Context constructor first, so the listener is stored after the sub-adaptors
   * exist; it is read only when a video row's adaptor is first created.
   */
  public NewsListItemStyleAdaptor(Context context, PlayClickListener playClickListener) {
    this(context);
    this.playClickListener = playClickListener;

  }


  public NewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {

    // super receives the catalog before the sub-adaptors below read catalogItem, so all three are
    // built against the same catalog.
    super(context, catalogItem);
    activityListAdaptor.setContext(context);
    activityListAdaptor.catalogItem = catalogItem;
    activityListAdaptor.setupStyle();
    dramanewsListItemStyleAdaptor = new DramanewsListItemStyleAdaptor(context, catalogItem);
    dramanewsListItemStyleAdaptor.setNewsListStyle();
    microLiveListAdapter = new MicroLiveListAdapter(context, catalogItem, true);
    microLiveListAdapter.setNewsListStyle();
  }

  /**
   * The parent is ignored; the two-argument overload inflates with a null root.
   */
  @Override
  public View getView(int position, View contentView, ViewGroup viewGroup) {
    return getView(position, contentView);
  }

  /**
   * Pushes the current catalogItem and mContext into the three shared sub-adaptors and restyles
   * them, so a catalog change reaches the rows bound through them; the null checks cover the
   * no-argument constructor, which builds only the activity adaptor.
   */
  public void setupStyle() {

    if (activityListAdaptor != null) {
      activityListAdaptor.catalogItem = catalogItem;
      activityListAdaptor.setContext(mContext);
      activityListAdaptor.setupStyle();
    }
    if (dramanewsListItemStyleAdaptor != null) {
      dramanewsListItemStyleAdaptor.catalogItem = catalogItem;
      dramanewsListItemStyleAdaptor.setNewsListStyle();
      dramanewsListItemStyleAdaptor.setContext(mContext);
    }
    if (microLiveListAdapter != null) {
      microLiveListAdapter.catalogItem = catalogItem;
      microLiveListAdapter.setContext(mContext);
      microLiveListAdapter.setNewsListStyle();
    }
  }

  /**
   * Restyles the base first, then copies the catalog into the shared sub-adaptors through
   * setupStyle.
   */
  @Override
  public void setNewsListStyle() {

    super.setNewsListStyle();
    setupStyle();
  }

  /**
   * A view is inflated only when the list gives no recycled one; a recycled view keeps its old
   * tag, which the binders reuse instead of building a new holder. Any exception from inflating or
   * binding is logged and swallowed: an existing view is returned as it stands, and if inflation
   * itself failed a blank View takes its place, or null is returned when mContext is also null.
   */
  @Override
  public View getView(int position, View contentView) {
    try {
      // 1. Check if we can reuse a recycled view
      if (contentView == null) {
        // 2. Not recycled, inflate a new view
        int layoutResId = getLayoutResID(getItem(position));
        // With a null root, the layout's root layout_ attributes are not resolved against a parent
        // here.
        contentView = LayoutInflater.from(mContext).inflate(layoutResId, null);
      }

      setViewItemData(position, contentView);
    } catch (Exception e) {
      Log.d("zxd", "-----------异常view");
      if (contentView == null && mContext != null) {
        contentView = new View(mContext);
      }
    }
    return contentView;
  }


  /**
   * Special catalog styles take precedence; only when setSpecialCategoryStyle declines is the row
   * bound by its item type.
   */
  public void setViewItemData(int position, View contentView) {
    // The empty statement ends the work when the special-catalog binder has already filled the
    // view.
    if (setSpecialCategoryStyle(contentView, position)) ;
    else {
      setViewHolderData(contentView, position, this.getItem(position).getType());
    }
  }


  /**
   * Passes the list straight to the base class; the binders below hand getListContentData() to the
   * sub-adaptors that need the whole list.
   */
  @Override
  public void setListContentData(List<ArticleItem> list) {

    super.setListContentData(list);
  }

  /**
   * 设置特殊栏目样式(推荐大图、活动列表、微直播)
   */
  public boolean setSpecialCategoryStyle(View contentView, int position) {
    // Advertisement rows (type 1001011) are excluded first so they keep their own binder even in a
    // special catalog, matching the same early check in getLayoutResID and getItemViewType.
    // Otherwise catalog "19", "7" or "26" claims every row, null items included, and returns true;
    // any other or empty catalog type returns false. Example: in catalog "7" an item of type 5
    // goes to setActivityListStyle, not to the video binder.
    if (getItem(position) != null && getItem(position).getType() == 1001011) {
      return false;
    }

    if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
      switch (catalogItem.getCatalog_type()) {
        case "19":
          setBigImgRecommendStyle(contentView, position);
          return true;
        case "7":
          setActivityListStyle(contentView, position);
          return true;
        case "26":
          setMicroLiveListStyle(contentView, position);
          return true;
        default:
          break;
      }
    }

    return false;
  }


  /**
   * The cases mirror getLayoutResID's item-type switch, so each binder receives the layout it
   * casts its tag for. Types 3 and 10 share the live binder, 5 and 9 the video binder, and unknown
   * types fall back to the image-text binder with viewType 1.
   */
  public void setViewHolderData(View contentView, int position, int viewType) {

    switch (viewType) {
      case 1:

        setNormalNewsHolderData(contentView, position, viewType);

        break;
      case 2:

        setGroupImgNewsHolderData(contentView, position, viewType);

        break;
      case 3:
      case 10:

        setLiveNewsHolderData(contentView, position, viewType);

        break;
      // Component rows are bound by the base class without a tag holder.
      case 10086:

        setComponentStyleHolderData(contentView, position, viewType);

        break;
      case 5:
      case 9:

        setVideoNewsHolderData(contentView, position, viewType);

        break;
      case 8:

        setTopicNewsHolderData(contentView, position, viewType);

        break;
      case 4:

        setLinkNewsHolderData(contentView, position, viewType);

        break;

      case 17://影视列表
        setMoviesHolderData(contentView, position, viewType);
        break;

      case 14://短剧列表
        setDramaNewsHolderData(contentView, position, viewType);
        break;
      case 1001011://广告
        setAdvItemStyleHolderData(contentView, position, viewType);
        break;
      case 11://音频点播
        setAudioVodNewsHolderData(contentView, position, viewType);
        break;
      case 15://微直播
        setMicroLiveNewsHolderData(contentView, position, viewType);
        break;
      default:

        setNormalNewsHolderData(contentView, position, 1);

        break;
    }

  }


  /**
   * Reached for type-15 rows outside catalog "26": each row gets its own MicroLiveListAdapter in
   * the tag, built with the two-argument constructor rather than the shared adaptor's
   * three-argument form.
   */
  public void setMicroLiveNewsHolderData(View contentView, int position, int viewType) {
    // First bind of this view: create the holder over its child views and a sub-adaptor, and keep
    // both in the tag so later binds of the recycled view reuse them.
    if (contentView.getTag() == null) {
      ViewHolder<MicroLiveListAdapter, MicroLiveHolder> arrierImgHolder = new ViewHolder<>();

      MicroLiveHolder newsViewHolder = new MicroLiveHolder(contentView);
      MicroLiveListAdapter newsListItemStyleAdaptor = new MicroLiveListAdapter(mContext, catalogItem);
      arrierImgHolder.setHolder(newsViewHolder);
      arrierImgHolder.setAdaptor(newsListItemStyleAdaptor);

      contentView.setTag(arrierImgHolder);
    }
    // The unchecked cast relies on getItemViewType giving this layout its own id, so the list
    // recycles only views tagged by this binder; a tag of another type fails with
    // ClassCastException on the assignments below, which getView swallows.
    ViewHolder<MicroLiveListAdapter, MicroLiveHolder> arrierImgHolder = (ViewHolder<MicroLiveListAdapter, MicroLiveHolder>) contentView.getTag();
    MicroLiveListAdapter adapter = arrierImgHolder.getAdaptor();
    MicroLiveHolder holder = arrierImgHolder.getHolder();
    // The catalog is copied on every bind, not only at creation, so a recycled row follows the
    // current catalogItem.
    adapter.catalogItem = catalogItem;
    adapter.setNewsListStyle();
    adapter.setViewHolderData(contentView, holder, getItem(position));

  }

  /**
   * Unlike most binders, the movie adaptor receives the whole list and the position rather than
   * the item, and looks the row up itself.
   */
  public void setMoviesHolderData(View contentView, int position, int viewType) {

    if (contentView.getTag() == null) {
      ViewHolder<MovieDataListAdapter, MovieViewHolder> arrierImgHolder = new ViewHolder<>();

      MovieViewHolder newsViewHolder = new MovieViewHolder(contentView);
      MovieDataListAdapter newsListItemStyleAdaptor = new MovieDataListAdapter(mContext, catalogItem);
      arrierImgHolder.setHolder(newsViewHolder);
      arrierImgHolder.setAdaptor(newsListItemStyleAdaptor);

      contentView.setTag(arrierImgHolder);
    }
    ViewHolder<MovieDataListAdapter, MovieViewHolder> arrierImgHolder = (ViewHolder<MovieDataListAdapter, MovieViewHolder>) contentView.getTag();
    MovieDataListAdapter adapter = arrierImgHolder.getAdaptor();
    MovieViewHolder holder = arrierImgHolder.getHolder();
    adapter.catalogItem = catalogItem;
    adapter.setNewsListStyle();
    adapter.setListContentData(getListContentData());
    adapter.setViewHolderData(contentView, holder, position);
  }


  /**
   * Here catalogItem reaches the tagged adaptor as an argument on each call rather than through
   * its field.
   */
  public void setBigImageNoSliceLineStyle(View contentView, int position) {
    if (contentView.getTag() == null) {

      BigImageNoSliceLineHolder newsViewHolder = new BigImageNoSliceLineHolder(contentView);

      BigImageNoSliceLineAdaptor newsListItemStyleAdaptor = new BigImageNoSliceLineAdaptor(mContext, catalogItem);

      ViewHolder<BigImageNoSliceLineAdaptor, BigImageNoSliceLineHolder> arrierImgHolder = new ViewHolder<>();
      arrierImgHolder.setAdaptor(newsListItemStyleAdaptor);
      arrierImgHolder.setHolder(newsViewHolder);

      contentView.setTag(arrierImgHolder);
    }
    ViewHolder<BigImageNoSliceLineAdaptor, BigImageNoSliceLineHolder> arrierImgHolder = (ViewHolder<BigImageNoSliceLineAdaptor, BigImageNoSliceLineHolder>) contentView.getTag();

    BigImageNoSliceLineHolder newsViewHolder = arrierImgHolder.getHolder();

    BigImageNoSliceLineAdaptor newsListItemStyleAdaptor = arrierImgHolder.getAdaptor();
    newsListItemStyleAdaptor.setNewsListStyle();
    newsListItemStyleAdaptor.setListContentData(getListContentData());
    // isLast marks the final row, for example position 4 in a list of 5 (size - 1 = 4); with an
    // empty list size - 1 is -1 and no position matches.
    boolean isLast = position == getListContentData().size() - 1;
    newsListItemStyleAdaptor.setViewHolderData(newsViewHolder, getItem(position), isLast, catalogItem);

  }

  /**
   * Advertisement rows are bound without catalogItem or list style: the ad adaptor receives only
   * the item and the holder.
   */
  protected void setAdvItemStyleHolderData(View contentView, int position, int viewType) {
    if (contentView.getTag() == null) {
      AdvStyleCollectionHolder newsViewHolder = new AdvStyleCollectionHolder(contentView);
      AdvItemStyleAdapter newsListItemStyleAdaptor = new AdvItemStyleAdapter(mContext);
      ViewHolder<AdvItemStyleAdapter, AdvStyleCollectionHolder> arrierImgHolder = new ViewHolder<>();
      arrierImgHolder.setAdaptor(newsListItemStyleAdaptor);
      arrierImgHolder.setHolder(newsViewHolder);
      contentView.setTag(arrierImgHolder);
    }
    ViewHolder<AdvItemStyleAdapter, AdvStyleCollectionHolder> arrierImgHolder = (ViewHolder<AdvItemStyleAdapter, AdvStyleCollectionHolder>) contentView.getTag();
    AdvStyleCollectionHolder newsViewHolder = arrierImgHolder.getHolder();
    AdvItemStyleAdapter newsListItemStyleAdaptor = arrierImgHolder.getAdaptor();
    newsListItemStyleAdaptor.setItemAdvData(getItem(position), newsViewHolder);
  }

  // 音频点播
  protected void setAudioVodNewsHolderData(View contentView, int position, int viewType) {
    // isEssenceList is copied into the holder only when the holder is created, so a recycled row
    // keeps the value it had then; the same holds for the other holders that take it.
    if (contentView.getTag() == null) {
      AudioVodNewsViewHolder newsViewHolder = new AudioVodNewsViewHolder(contentView);
      newsViewHolder.isEssenceList = isEssenceList;
      AudioVodNewsListItemStyleAdaptor newsListItemStyleAdaptor = new AudioVodNewsListItemStyleAdaptor(mContext, catalogItem);
      ViewHolder<AudioVodNewsListItemStyleAdaptor, AudioVodNewsViewHolder> arrierImgHolder = new ViewHolder<>();
      arrierImgHolder.setAdaptor(newsListItemStyleAdaptor);
      arrierImgHolder.setHolder(newsViewHolder);
      contentView.setTag(arrierImgHolder);
    }
    ViewHolder<AudioVodNewsListItemStyleAdaptor, AudioVodNewsViewHolder> arrierImgHolder = (ViewHolder<AudioVodNewsListItemStyleAdaptor, AudioVodNewsViewHolder>) contentView.getTag();
    AudioVodNewsViewHolder newsViewHolder = arrierImgHolder.getHolder();
    AudioVodNewsListItemStyleAdaptor newsListItemStyleAdaptor = arrierImgHolder.getAdaptor();
    newsListItemStyleAdaptor.catalogItem = catalogItem;
    newsListItemStyleAdaptor.setNewsListStyle();
    newsListItemStyleAdaptor.setViewHolderData(contentView, newsViewHolder, getItem(position));
  }


  /**
   * Component rows keep no holder in the tag; the base class's setComponentViewItemData fills the
   * view from the item.
   */
  protected void setComponentStyleHolderData(View contentView, int position, int viewType) {
    ArticleItem newsItem = getItem(position);
    setComponentViewItemData(contentView, newsItem);
  }


  /**
   * Type 1 and every unknown type arrive here, using the image-text layout that getLayoutResID
   * also returns as its fallback.
   */
  public void setNormalNewsHolderData(View contentView, int position, int viewType) {
    if (contentView.getTag() == null) {
      ViewHolder<ImageTextNewsListItemStyleAdaptor, ImageTextNewsViewHolder> arrierImgHolder = new ViewHolder<>();
      ImageTextNewsViewHolder newsViewHolder = new ImageTextNewsViewHolder(contentView);
      newsViewHolder.isEssenceList = isEssenceList;

      ImageTextNewsListItemStyleAdaptor newsListItemStyleAdaptor = new ImageTextNewsListItemStyleAdaptor(mContext, catalogItem);
      arrierImgHolder.setHolder(newsViewHolder);
      arrierImgHolder.setAdaptor(newsListItemStyleAdaptor);
      contentView.setTag(arrierImgHolder);

    }
    ViewHolder<ImageTextNewsListItemStyleAdaptor, ImageTextNewsViewHolder> arrierImgHolder = (ViewHolder<ImageTextNewsListItemStyleAdaptor, ImageTextNewsViewHolder>) contentView.getTag();
    ImageTextNewsListItemStyleAdaptor newsListItemStyleAdaptor = arrierImgHolder.getAdaptor();
    ImageTextNewsViewHolder newsViewHolder = arrierImgHolder.getHolder();
    newsListItemStyleAdaptor.catalogItem = catalogItem;
    newsListItemStyleAdaptor.setNewsListStyle();
    newsListItemStyleAdaptor.setViewHolderData(contentView, newsViewHolder, getItem(position));
  }

  /**
   * Group photo rows also give the adaptor the whole list and call setExtraStyleExtendField before
   * binding the item, on every bind.
   */
  public void setGroupImgNewsHolderData(View contentView, int position, int viewType) {
    if (contentView.getTag() == null) {
      ViewHolder<GroupPhotoNewsListItemStyleAdaptor, PhotoImageNewsViewHolder> arrierImgHolder = new ViewHolder<>();

      GroupPhotoNewsListItemStyleAdaptor newsListItemStyleAdaptor = new GroupPhotoNewsListItemStyleAdaptor(mContext, catalogItem);
      PhotoImageNewsViewHolder newsViewHolder = new PhotoImageNewsViewHolder(contentView);
      newsViewHolder.isEssenceList = isEssenceList;
      arrierImgHolder.setAdaptor(newsListItemStyleAdaptor);
      arrierImgHolder.setHolder(newsViewHolder);

      contentView.setTag(arrierImgHolder);
    }
    ViewHolder<GroupPhotoNewsListItemStyleAdaptor, PhotoImageNewsViewHolder> arrierImgHolder = (ViewHolder<GroupPhotoNewsListItemStyleAdaptor, PhotoImageNewsViewHolder>) contentView.getTag();
    PhotoImageNewsViewHolder newsViewHolder = arrierImgHolder.getHolder();
    GroupPhotoNewsListItemStyleAdaptor newsListItemStyleAdaptor = arrierImgHolder.getAdaptor();
    newsListItemStyleAdaptor.catalogItem = catalogItem;
    newsListItemStyleAdaptor.setNewsListStyle();
    newsListItemStyleAdaptor.setListContentData(getListContentData());
    newsListItemStyleAdaptor.setExtraStyleExtendField();
    newsListItemStyleAdaptor.setViewHolderData(contentView, newsViewHolder, getItem(position));
  }

  /**
   * Serves types 3 and 10, which getLayoutResID and getItemViewType also treat as one kind.
   */
  public void setLiveNewsHolderData(View contentView, int position, int viewType) {

    if (contentView.getTag() == null) {
      ViewHolder<LiveNewsListItemStyleAdaptor, LiveNewsViewHolder> arrierImgHolder = new ViewHolder<>();

      LiveNewsViewHolder newsViewHolder = new LiveNewsViewHolder(contentView);
      newsViewHolder.isEssenceList = isEssenceList;
      LiveNewsListItemStyleAdaptor newsListItemStyleAdaptor = new LiveNewsListItemStyleAdaptor(mContext, catalogItem);
      arrierImgHolder.setAdaptor(newsListItemStyleAdaptor);
      arrierImgHolder.setHolder(newsViewHolder);
      contentView.setTag(arrierImgHolder);
    }
    ViewHolder<LiveNewsListItemStyleAdaptor, LiveNewsViewHolder> arrierImgHolder = (ViewHolder<LiveNewsListItemStyleAdaptor, LiveNewsViewHolder>) contentView.getTag();
    LiveNewsViewHolder newsViewHolder = arrierImgHolder.getHolder();
    LiveNewsListItemStyleAdaptor newsListItemStyleAdaptor = arrierImgHolder.getAdaptor();
    newsListItemStyleAdaptor.catalogItem = catalogItem;
    newsListItemStyleAdaptor.setNewsListStyle();
    newsListItemStyleAdaptor.setViewHolderData(contentView, newsViewHolder, getItem(position));
  }

  /**
   * Serves types 5 and 9.
   */
  public void setVideoNewsHolderData(View contentView, int position, int viewType) {
    if (contentView.getTag() == null) {

      VideoNewsViewHolder newsViewHolder = new VideoNewsViewHolder(contentView);
      newsViewHolder.isEssenceList = isEssenceList;
      // The listener is chosen once per row view, when its adaptor is created; a later change to
      // playClickListener does not reach views already tagged.
      VideoNewsListItemStyleAdaptor newsListItemStyleAdaptor =
          playClickListener == null ? new VideoNewsListItemStyleAdaptor(mContext, catalogItem)
              : new VideoNewsListItemStyleAdaptor(mContext, catalogItem, playClickListener);
      ViewHolder<VideoNewsListItemStyleAdaptor, VideoNewsViewHolder> arrierImgHolder = new ViewHolder<>();

      arrierImgHolder.setAdaptor(newsListItemStyleAdaptor);
      arrierImgHolder.setHolder(newsViewHolder);
      contentView.setTag(arrierImgHolder);
    }
    ViewHolder<VideoNewsListItemStyleAdaptor, VideoNewsViewHolder> arrierImgHolder = (ViewHolder<VideoNewsListItemStyleAdaptor, VideoNewsViewHolder>) contentView.getTag();
    VideoNewsViewHolder newsViewHolder = arrierImgHolder.getHolder();
    VideoNewsListItemStyleAdaptor newsListItemStyleAdaptor = arrierImgHolder.getAdaptor();
    newsListItemStyleAdaptor.catalogItem = catalogItem;
    newsListItemStyleAdaptor.setNewsListStyle();
    newsListItemStyleAdaptor.setViewHolderData(contentView, newsViewHolder, getItem(position));
  }

  public void setTopicNewsHolderData(View contentView, int position, int viewType) {

    if (contentView.getTag() == null) {
      ViewHolder<TopicNewsListItemStyleAdaptor, TopicNewsViewHolder> arrierImgHolder = new ViewHolder<>();

      TopicNewsViewHolder newsViewHolder = new TopicNewsViewHolder(contentView);
      newsViewHolder.isEssenceList = isEssenceList;
      TopicNewsListItemStyleAdaptor newsListItemStyleAdaptor = new TopicNewsListItemStyleAdaptor(mContext, catalogItem);
      arrierImgHolder.setHolder(newsViewHolder);
      arrierImgHolder.setAdaptor(newsListItemStyleAdaptor);
      contentView.setTag(arrierImgHolder);
    }
    ViewHolder<TopicNewsListItemStyleAdaptor, TopicNewsViewHolder> arrierImgHolder = (ViewHolder<TopicNewsListItemStyleAdaptor, TopicNewsViewHolder>) contentView.getTag();
    TopicNewsViewHolder newsViewHolder = arrierImgHolder.getHolder();
    TopicNewsListItemStyleAdaptor newsListItemStyleAdaptor = arrierImgHolder.getAdaptor();
    newsListItemStyleAdaptor.catalogItem = catalogItem;
    newsListItemStyleAdaptor.setNewsListStyle();
    newsListItemStyleAdaptor.setViewHolderData(contentView, newsViewHolder, getItem(position));

  }

  public void setLinkNewsHolderData(View contentView, int position, int viewType) {

    if (contentView.getTag() == null) {

      LinkNewsViewHolder newsViewHolder = new LinkNewsViewHolder(contentView);
      newsViewHolder.isEssenceList = isEssenceList;
      ViewHolder<LinkNewsListItemStyleAdaptor, LinkNewsViewHolder> arrierImgHolder = new ViewHolder<>();
      LinkNewsListItemStyleAdaptor newsListItemStyleAdaptor = new LinkNewsListItemStyleAdaptor(mContext, catalogItem);
      arrierImgHolder.setHolder(newsViewHolder);
      arrierImgHolder.setAdaptor(newsListItemStyleAdaptor);

      contentView.setTag(arrierImgHolder);
    }

    ViewHolder<LinkNewsListItemStyleAdaptor, LinkNewsViewHolder> arrierImgHolder = (ViewHolder<LinkNewsListItemStyleAdaptor, LinkNewsViewHolder>) contentView.getTag();
    LinkNewsViewHolder newsViewHolder = arrierImgHolder.getHolder();
    LinkNewsListItemStyleAdaptor newsListItemStyleAdaptor = arrierImgHolder.getAdaptor();
    newsListItemStyleAdaptor.catalogItem = catalogItem;
    newsListItemStyleAdaptor.setNewsListStyle();
    newsListItemStyleAdaptor.setViewHolderData(contentView, newsViewHolder, getItem(position));
  }


  /**
   * Built only by the Context constructors; one instance binds every drama row and also supplies
   * the type-14 layout in getLayoutResID.
   */
  DramanewsListItemStyleAdaptor dramanewsListItemStyleAdaptor;
  /**
   * Set only by the listener constructor; while null, video adaptors are built without a listener.
   */
  PlayClickListener playClickListener;

  /**
   * Drama rows keep nothing in the tag: the single shared adaptor is refreshed with catalog, style
   * and whole list before each bind and finds the row by position.
   */
  public void setDramaNewsHolderData(View contentView, int position, int viewType) {
    dramanewsListItemStyleAdaptor.catalogItem = catalogItem;
    dramanewsListItemStyleAdaptor.setNewsListStyle();
    dramanewsListItemStyleAdaptor.setListContentData(getListContentData());
    dramanewsListItemStyleAdaptor.setViewHolderData(contentView, position);
  }


  /**
   * Catalog "19" binder: the holder fills itself from the item, while the tagged adaptor only
   * receives the whole list.
   */
  public void setBigImgRecommendStyle(View contentView, int position) {
    if (contentView.getTag() == null) {
      ViewHolder<BigImgRecommendListAdaptor, RecommentBigImgDefaultStyleHolder> arrierImgHolder = new ViewHolder<>();

      BigImgRecommendListAdaptor newsListItemStyleAdaptor = new BigImgRecommendListAdaptor(mContext, catalogItem);
      RecommentBigImgDefaultStyleHolder newsViewHolder = new RecommentBigImgDefaultStyleHolder(contentView);
      arrierImgHolder.setAdaptor(newsListItemStyleAdaptor);
      arrierImgHolder.setHolder(newsViewHolder);
      contentView.setTag(arrierImgHolder);

    }
    ViewHolder<BigImgRecommendListAdaptor, RecommentBigImgDefaultStyleHolder> arrierImgHolder = (ViewHolder<BigImgRecommendListAdaptor, RecommentBigImgDefaultStyleHolder>) contentView.getTag();
    RecommentBigImgDefaultStyleHolder newsViewHolder = arrierImgHolder.getHolder();
    BigImgRecommendListAdaptor newsListItemStyleAdaptor = arrierImgHolder.getAdaptor();
    newsListItemStyleAdaptor.setListContentData(getListContentData());
    newsViewHolder.setItemViewData(getItem(position));

  }


  /**
   * Catalog "7" binder: one shared adaptor serves every row, so context, catalog, style and list
   * are reapplied before each bind instead of once per view.
   */
  public void setActivityListStyle(View contentView, int position) {
    activityListAdaptor.setContext(mContext);
    activityListAdaptor.catalogItem = catalogItem;
    activityListAdaptor.setupStyle();
    activityListAdaptor.setListContentData(getListContentData());
    activityListAdaptor.setViewData(getItem(position), contentView, position);
  }

  /**
   * Catalog "26" binder, with the same shared pattern as setActivityListStyle; the cast needs the
   * inflated micro-live layout's root to be a ViewGroup.
   */
  public void setMicroLiveListStyle(View contentView, int position) {
    microLiveListAdapter.setContext(mContext);
    microLiveListAdapter.catalogItem = catalogItem;
    microLiveListAdapter.setNewsListStyle();
    microLiveListAdapter.setListContentData(getListContentData());
    microLiveListAdapter.setNewsTypeViewHolderData((ViewGroup) contentView, getItem(position), position);
  }


  /**
   * Decides in the same order as setViewItemData: advertisements first, then catalog types "19",
   * "7" and "26", then the item type. Example: in catalog "19" a type-2 item gets the recommend
   * big-image layout, not the group photo one.
   */
  @Override
  public int getLayoutResID(ArticleItem newsItemBeans) {
    int resId = R.layout.aappfactory_itemliststyle_imgtxtcollection;

    if (1001011 == newsItemBeans.getType()) {
      resId = R.layout.aappfactory_itemliststyle_advitemstyle_collection;
      return resId;
    }
    if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
      switch (catalogItem.getCatalog_type()) {
        case "19":
          resId = R.layout.aappfactory_adaptor_bigimg_recommendlist_style;
          return resId;
        case "7":
          // The shared adaptor is given the current context and catalog first, so the layout it
          // names matches the one it will bind in setActivityListStyle.
          activityListAdaptor.setContext(mContext);
          activityListAdaptor.catalogItem = catalogItem;
          activityListAdaptor.setupStyle();
          // The activity adaptor maps the item to its own view type and then to a layout, so
          // catalog "7" rows can use more than one layout.
          return activityListAdaptor.getLayoutResID(activityListAdaptor.getItemViewType(newsItemBeans));
        case "26":
          resId = R.layout.aappfactory_itemliststyle_microlive_collection;
          return resId;
        default:
          break;
      }
    }

    switch (newsItemBeans.getType()) {
      case 1:
        resId = R.layout.aappfactory_itemliststyle_imgtxtcollection;
        break;
      case 2:
        resId = R.layout.aappfactory_itemliststyle_group_photo_collection;

        break;
      case 3:
      case 10:
        resId = R.layout.aappfactory_itemliststyle_live_collection;
        break;
      case 5:
      case 9:
        resId = R.layout.aappfactory_itemliststyle_video_collection;
        break;
      case 8:
        resId = R.layout.aappfactory_itemliststyle_topic_collection;
        break;
      case 4:
        resId = R.layout.aappfactory_itemliststyle_link_collection;
        break;
      case 17:
        resId = R.layout.yod_moivelist_item;

        break;
      case 11:
        resId = R.layout.aappfactory_itemliststyle_audiovod_collection;
        break;
      case 14:
        // Drama layouts come from the shared drama adaptor, refreshed with the current catalog so
        // the choice matches setDramaNewsHolderData.
        dramanewsListItemStyleAdaptor.catalogItem = catalogItem;
        dramanewsListItemStyleAdaptor.setNewsListStyle();
        resId = dramanewsListItemStyleAdaptor.getLayoutResID(newsItemBeans);

        break;
      case 15:
        resId = R.layout.aappfactory_itemliststyle_microlive_collection;
        break;
      case 10086:
        resId = super.getLayoutResID(newsItemBeans);
        break;
      default:
        resId = R.layout.aappfactory_itemliststyle_imgtxtcollection;
        break;
    }

    return resId;
  }

  /**
   * Declares 13 ids of its own (10 plus 3 for the special catalogs) on top of
   * getCommponentCount(); getItemViewType's largest offset, 12, keeps every id it builds below
   * this total. Example: with a component count of 4 the total is 17 and the ids built here run
   * from 4 to 16.
   */
  @Override
  public int getViewTypeCount() {

    int specialCatalogtype = 3;
    return 10 + specialCatalogtype + getCommponentCount();

  }

  /**
   * Each id built here is getCommponentCount() plus a fixed offset from 0 to 12, so only the 10086
   * branch, through super, can return an id below getCommponentCount(). Example: with a count of
   * 4, temposition starts at 3 and ++temposition gives 4; an advertisement gets 4 + 7 = 11 and a
   * catalog "19" row 4 + 11 = 15.
   */
  @Override
  public int getItemViewType(int position) {
    int otherCount = getCommponentCount() - 1;
    int temposition = otherCount;
    ArticleItem item = getItem(position);
    if (item == null) {
      // A null item gets offset 0, the same id as an image-text row.
      return ++temposition;
    } else if (item.getType() == 1001011) {
      return ++temposition + 7;

    } else if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
      switch (catalogItem.getCatalog_type()) {
        case "26":
          return ++temposition + 12;
        case "19":
          return ++temposition + 11;
        case "7":
          return ++temposition + 10;
        default:
          break;
      }
    }

    // Offsets: 0 image-text and unknown types, 1 group photo, 2 link, 3 live, 4 topic, 5 video, 6
    // audio, 8 drama, 9 micro-live, 10 movie; 7 is advertisement. Movie shares offset 10 with
    // catalog "7", whose rows return above before this switch is reached.
    switch (item.getType()) {
      case 1:
        return ++temposition;
      case 10086:
        return super.getItemViewType(position);

      case 2:
        return ++temposition + 1;

      case 10:
      case 3:
        return ++temposition + 3;

      case 9:
      case 5:
        return ++temposition + 5;

      case 8:
        return ++temposition + 4;
      case 4:
        return ++temposition + 2;
      case 17:
        return ++temposition + 10;

      case 14:
        return ++temposition + 8;
      case 11:
        return ++temposition + 6;
      case 15:
        return ++temposition + 9;
      default:
        return ++temposition;
    }
  }


}
