/*
 * Shows an album's articles, loaded page by page into a pull-to-refresh list with one header row,
 * and tracks the article the user picks. initArgs reads the album id, a preselected article id and
 * a title from createBundle. initView binds the views, builds the share popup, takes the host
 * activity's callback, creates the like presenter and starts the first load. Picking a row runs
 * clickItem, which makes that article the current item that the comment bar, like badge, share
 * popup and analytics all read, then forwards it to the host. Like results come back through the
 * ILikesNumUpdate callbacks, which adjust the badge count.
 */
package com.ixnevex.newsmodule.fragment.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelia.android.analytics.HqyAgent;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.TopicDetailDataReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.AlbumAudioActivity;
import com.ixnevex.newsmodule.activity.AlbumPlayActivity;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.adaptor.album.AlbumListAdapter;
import com.ixnevex.newsmodule.addnewslike.LikeRefreshUtils;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.interfaces.AlbumClickCall;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumFragment extends BaseFragment implements AlbumClickCall, ILikesNumUpdate,
		AdapterView.OnItemClickListener {
	private AlbumListAdapter adapter;
	/**
	 * The chosen article; null until clickItem runs. The share button and like() check for null,
	 * while intoComment passes it as is.
	 */
	public ArticleItem item;
	/**
	 * Host callback, set in initView only when the activity is AlbumPlayActivity or
	 * AlbumAudioActivity; otherwise it stays null.
	 */
	private AlbumClickCall call;
	protected BadgeView album_like_badgeView;
	protected ImageButton mBtn_share;
	protected ShareGridDataUtil shareGridDataUtil;
	protected SharePopGridWindow sharePopGridWindow;
	private CommentInputView commentInputView;
	private View bottomCommentLayout;
	private TextView letmeSay;
	private View letmeSaybtn;
	private BadgeView badgeView;
	private TextViewX albumTitle;
	private TextViewX albumPlaying;
	private XRefreashListView listView;
	private String id_2;
	private String title;
	private ImageView album_like_imageview;
	/**
	 * Page requests are 1-based with 6 items each; isLoadMore tells the shared response handler
	 * whether to append or replace.
	 */
	private int pageIndex = 1;
	private int perPageSize = 6;
	private boolean isLoadMore = false;
	NewsLikePresenter newsLikePresenter;
	/**
	 * Id of the article to mark as chosen on the first load; -1 when the arguments lack it.
	 */
	private int lastItemid;
	/**
	 * Stays true until the first replacing result has been scanned for lastItemid, so that mark is
	 * applied once.
	 */
	private boolean checkPosition = true;

	@Override
	public int getLayoutResID() {
		return R.layout.album_fragment_layout;
	}

	@Override
	protected void initArgs() {
		super.initArgs();
		id_2 = createBundle.getString("id");
		lastItemid = createBundle.getInt("lastItemid", -1);
		title = createBundle.getString("title", "");
	}

	@Override
	public void initView() {
		commentInputView = (CommentInputView) Utility.findViewById(mRootView,
				R.id.commentInputView);
		bottomCommentLayout = Utility.findViewById(mRootView,
				R.id.bottomCommentLayout);
		letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
		letmeSaybtn = Utility.findViewById(mRootView, R.id.letmeSaybtn);
		mBtn_share = (ImageButton) Utility.findViewById(mRootView,
				R.id.btn_share);
		albumTitle = (TextViewX) Utility.findViewById(mRootView,
				R.id.albumTitle);
		album_like_imageview = (ImageView) Utility.findViewById(mRootView,
				R.id.album_like_imageview);
		// 喜欢的角标
		album_like_badgeView = new BadgeView(album_like_imageview.getContext());
		album_like_badgeView.setTargetView(album_like_imageview);
		album_like_badgeView.setBackground(8.0F, AppFactoryGlobalConfig
				.getAppServerConfigInfo(album_like_imageview.getContext())
				.getMainColor());
		album_like_badgeView.setVisibility(View.GONE);
		initShare();
		// The like feature is on only when the openLikeBtn resource is "1"; clickItem checks the
		// same flag before calling like().
		boolean openLikeBtn = "1".equals(getActivity().getResources()
				.getString(R.string.openLikeBtn));
		if (!openLikeBtn) {
			album_like_imageview.setVisibility(View.GONE);
			album_like_badgeView.setVisibility(View.GONE);
		}
		String currentTenantid = getResources().getString(R.string.tenantid);
		// The share button is hidden when the build's tenant id matches the tenant_jiangxi
		// resource.
		if (currentTenantid.equals(getResources().getString(
				R.string.tenant_jiangxi))) {
			mBtn_share.setVisibility(View.GONE);
		}
		mBtn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing until an item is chosen. The comment entry is removed from the
				// shared grid data when the item disallows comments, and the like entry is set
				// from the item's support state and count.
				if (null != item) {
					if ("0".equals(item.getIsComment())) {
						//  如果不允许评论，则将评论选项去除
						shareGridDataUtil
								.removeGridItem(ShareGridDataUtil.Comment);
					}
					//  显示按钮数据
					sharePopGridWindow
							.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
					shareGridDataUtil.initLike(ShareGridDataUtil.Likes,
							item.getIsSupport(), item.getSupportCount());
					sharePopGridWindow.show(mRootView);
				}
			}
		});

		albumPlaying = (TextViewX) Utility.findViewById(mRootView,
				R.id.album_playingTitle);
		listView = (XRefreashListView) Utility.findViewById(mRootView,
				R.id.albumListView);
		letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
		commentInputView = (CommentInputView) Utility.findViewById(mRootView,
				R.id.commentInputView);
		albumTitle.setText(title);
		if (getActivity() instanceof AlbumPlayActivity) {
			// Only these two hosts supply a callback; clickItem forwards each picked item to it.
			call = ((AlbumPlayActivity) getActivity()).call;

		} else if (getActivity() instanceof AlbumAudioActivity) {
			call = ((AlbumAudioActivity) getActivity()).call;
		}
		// 点赞Presenter
		newsLikePresenter = new NewsLikePresenter(getActivity(), this);
		// Runs last because it starts the first network load.
		initListView();

	}

	/**
	 * Registers the fragment as the grid listener, which is how share taps reach onItemClick. The
	 * popup gets BaseShareGridData before Collection is removed from that same data.
	 */
	protected void initShare() {
		// 准备分享数据
		shareGridDataUtil = new ShareGridDataUtil();
		// 分享pop
		sharePopGridWindow = new SharePopGridWindow(getActivity());
		// 设置按钮事件接口 为当前的Fragment
		sharePopGridWindow.setShareGirdListener(this);
		// 初始化按钮
		shareGridDataUtil.initBaseShareGridData(getActivity());
		// 显示按钮数据
		sharePopGridWindow
				.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
		// 去除收藏选项
		shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
	}

	/**
	 * Wires the comment flow. Tapping letmeSay swaps the bottom bar for the input view, and a
	 * successful submit or a cancel swaps them back through hideInputComment. A failed submit
	 * leaves the input open, and letmeSaybtn opens CommentActivity.
	 */
	@Override
	protected void initOther() {
		super.initOther();
		badgeView = new BadgeView(getActivity());
		letmeSaybtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intoComment();
			}
		});
		commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {

			@Override
			public void success() {
				hideInputComment();

			}

			@Override
			public void failed() {

			}
		};
		commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideInputComment();

			}
		});
		letmeSay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomCommentLayout.setVisibility(View.GONE);
				commentInputView.setVisibility(View.VISIBLE);
				commentInputView.show();
			}
		});
	}

	/**
	 * Adds a header row whose divider takes the configured colour. Pull-to-refresh is on, but
	 * load-more stays off until a response reports more pages.
	 */
	protected void initListView() {
		View mView = View.inflate(getActivity(),
				R.layout.album_wangqi_layout, null);
		View line = mView.findViewById(R.id.viewLine);
		String colorString = AppFactoryGlobalConfig.getAppServerConfigInfo(
				getActivity()).getColor();
		line.setBackgroundColor(Color.parseColor(colorString));
		listView.addHeaderView(mView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XRefreashListView.IXListViewListener() {

			
			@Override
			public void onRefresh() {

				// A refresh goes back to page 1 in replace mode, so the next result overwrites the
				// list.
				pageIndex = 1;
				isLoadMore = false;
				getAlbumDetail();
			}

			@Override
			public void onLoadMore() {
				// The page counter advances before the request; a failed load steps it back,
				// so the next attempt asks for the same page.
				pageIndex++;
				isLoadMore = true;
				getAlbumDetail();

			}

		});
		adapter = new AlbumListAdapter(getActivity(), this);
		listView.setAdapter(adapter);
		// First load: isLoadMore is false, so the result replaces the data and is checked for
		// lastItemid.
		getAlbumDetail();

	}

	protected void getAlbumDetail() {
		// Every outcome stops both spinners. Only Suceess changes the data, and it enables
		// load-more from result.more.
		DataInvokeUtil.getTopicDetailById(id_2, pageIndex, perPageSize,
				new LoadNetworkBack<TopicDetailDataReciver>() {

					@Override
					public void Suceess(TopicDetailDataReciver result) {
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setPullLoadEnable(result.more);
						if (isLoadMore) {
							adapter.addDatas(result.articleList);
						} else {
							// Only the first replacing result is scanned; later refreshes keep
							// whatever setChose was given then.
							if (checkPosition) {
								checkPosition(result.articleList);
								checkPosition = false;
							}
							adapter.setDatas(result.articleList);
						}

					}

					@Override
					public void Failure(Object obj) {
						if (isLoadMore) {
							pageIndex--;
						}
						listView.stopLoadMore();
						listView.stopRefresh();

					}

					@Override
					public void otherData(String result) {
						// A non-standard response is treated like a failure and rolls back the
						// advanced page the same way.
						if (isLoadMore) {
							pageIndex--;
						}
						listView.stopLoadMore();
						listView.stopRefresh();

					}
				}, new TopicDetailDataReciver());

	}

	/**
	 * Indexes count list rows without the header, matching the list passed to setDatas. For
	 * example, lastItemid 42 at index 3 calls setChose(3). If several rows share the id, setChose
	 * is called for each in order.
	 */
	protected void checkPosition(List<ArticleItem> articleList) {
		for (int i = 0; i < articleList.size(); i++) {
			if (lastItemid == articleList.get(i).getId()) {
				adapter.setChose(i);
			}
		}
	}

	/**
	 * Reverses the letmeSay tap: the bottom bar returns and the input view is hidden.
	 */
	protected void hideInputComment() {

		bottomCommentLayout.setVisibility(View.VISIBLE);
		commentInputView.setVisibility(View.GONE);
		commentInputView.hide();
	}

	/**
	 * 进入当前条目的评论页面
	 */
	protected void intoComment() {
		Intent intent = new Intent();
		// Passes the current article under "data"; it is null if no row has been picked.
		intent.putExtra("data", item);
		intent.setClass(getActivity(), CommentActivity.class);
		startActivity(intent);

	}

	@Override
	public void clickItem(Parcelable parcelable) {
		// Steps run in order: store the item, clear its support flag when the server config
		// disables cancelling likes, refresh the comment bar and playing title, fetch like status,
		// forward to the host, record analytics, then set up the like badge if likes are enabled.
		item = (ArticleItem) parcelable;
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity())
				.getCancelSupport() == 0) {
			item.setIsSupport(0);
		}
		setCommentView();
		albumPlaying.setText(item.getTitle());
		LikeRefreshUtils.getLikeStatus(getActivity(), item.getId(),
				newsLikePresenter, album_like_imageview);
		call.clickItem(item);
		hqyAgent(getActivity(), item);
		boolean openLikeBtn = "1".equals(getActivity().getResources()
				.getString(R.string.openLikeBtn));
		if (openLikeBtn) {
			like();
		}

	}

	private void hqyAgent(Context context, ArticleItem articleitem) {
		// 用户行为统计
		if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) {
			UserInfo user = UserInfo.getUserInfo(context);
			Map<String, String> values = new HashMap<String, String>();
			values.put("tenant", context.getResources().getString(R.string.tenantid));
			values.put("act_obj", "" + articleitem.getId() );
			//  未登录时user_id 为0
			if (UserInfo.isLogin(context)) {
				values.put("user_id", user.getUserid());
			} else {
				values.put("user_id", "0");
			}
			HqyAgent.onHaiHeEvent(context, values);
		}
	}

	/**
	 * 点赞，初始化like角标
	 */

	public void like() {
		// With no item the like image is disabled; otherwise the presenter's support state is
		// synced before initLikes sets up the image and badge.
		if (item == null) {
			album_like_imageview.setEnabled(false);
		} else {

			album_like_imageview.setEnabled(true);
			newsLikePresenter.setIsSupport(item.getIsSupport());
			NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke,
					album_like_imageview, album_like_badgeView, item,
					getActivity());
		}
	}

	/**
	 * 设置评论View
	 */
	private void setCommentView() {
		// The badge text is cleared first so a previous article's count does not linger. The bar
		// shows only when the item allows comments ("1") and is_member is above zero, and the item
		// is then handed to the input view.
		badgeView.setText("");
		if ("1".equals(item.getIsComment())
				&& AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity())
						.getIs_member() > 0) {
			bottomCommentLayout.setVisibility(View.VISIBLE);
			badgeView.setTargetView(letmeSaybtn);
			badgeView.setBadgeCount(-7);
			badgeView.setText(item.getCommentCount() + "");
			commentInputView.articleItem = item;
		} else {
			bottomCommentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateLikesNum(int value) {

	}

	@Override
	public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
		// The current count is parsed from the badge text; a non-numeric text throws and is
		// caught, leaving the UI unchanged.
		try {
			// 当前喜欢数
			int likes = Integer.parseInt(album_like_badgeView.getText()
					.toString());

			// 未点赞时
			if (!album_like_imageview.isSelected()) {
				if (data.state) {
					likes += 1;
					// 设置喜欢的角标
					album_like_badgeView.setText(likes + "");
					ToastUtil.show(album_like_imageview.getContext(),
							R.string.dianzan_true);// 点赞成功
					if (AppFactoryGlobalConfig.getAppServerConfigInfo(
							getActivity()).getCancelSupport() == 0) {
						album_like_imageview.setSelected(false);
						album_like_badgeView.setSelected(false);
						item.setIsSupport(0);

					} else {
						album_like_imageview.setSelected(true);
						album_like_badgeView.setSelected(true);
						item.setIsSupport(1);
					}
				} else {
					// A false state shows the failure toast and returns before the count,
					// visibility or item are touched.
					updateLikesFault(null);
					return;
				}
			} else {
				if (data.state) {
					likes -= 1;
					album_like_badgeView.setText(likes + "");
					ToastUtil.show(album_like_imageview.getContext(),
							R.string.dianzan_fase);// 取消点赞
					album_like_imageview.setSelected(false);
					album_like_badgeView.setSelected(false);
					item.setIsSupport(0);
				} else {
					updateLikesFault(null);
					return;
				}
			}
			// A count of zero or less hides the badge; the final count and support flag are
			// written back to the item and the presenter.
			if (likes <= 0) {
				album_like_badgeView.setVisibility(View.GONE);
			} else {
				album_like_badgeView.setVisibility(View.VISIBLE);
			}
			item.setSupportCount(likes);
			newsLikePresenter.setIsSupport(item.getIsSupport());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateLikesFault(Object data) {
		// A selected image means the failed request was an unlike, so that message is shown;
		// otherwise the like-failed message is shown.
		if (album_like_imageview.isSelected()) {
			ToastUtil.show(album_like_imageview.getContext(),
					R.string.cancel_dianzan_fase);
		} else {
			ToastUtil.show(album_like_imageview.getContext(),
					R.string.dianzan_fail);
		}
	}

	// 分享Item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Share grid taps go to ShareGridClickUtil with the grid position, the current item, a new
		// empty CatalogItem and the like presenter.
		ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position,
				item, new CatalogItem(), getActivity(), newsLikePresenter);
	}
	@Override
	public void onResume(){
		super.onResume();
	}
}
