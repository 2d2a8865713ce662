/*
 * Shows a news photo gallery as a swipeable pager, with a title, a per-photo caption, a position
 * counter and bottom bars for comments, collection, likes, sharing and saving the current photo.
 * onCreate reads the article and catalog from the intent, builds the views, and then either
 * requests the full article or, for an image-jump launch, shows the intent's images directly. When
 * the detail arrives, success replaces item, reapplies the bar layout and like state, and feeds
 * the image JSON to setImages, which builds the pager adapter. The style field and the photos and
 * mPhotoUrls lists are shared between layout setup, the pager adapter's tap and page handlers, and
 * the save task.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.photoview.PhotoViewAttacher;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.GroupPhotoDataReciver;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.LikeRefreshUtils;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.BehaviorInvoker;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.ReadStatusInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentBadgetTextView;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.newsmodule.view.CommentPopupWindow;
import com.ixnevex.newsmodule.view.HackyViewPager;
import com.ixnevex.newsmodule.view.PictureViewX;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图集新闻详情
 */
public class GroupPhotoNewsDetailActivity extends BaseBackActivity implements AdapterView.OnItemClickListener
        , DataInvokeCallBack<ArticleItemReciver>, ILikesNumUpdate {

    /**
     * Container that gets the pager inserted at child index 0, so its other children draw over the
     * photos.
     */
    protected RelativeLayout photoContent;
    /**
     * Either "1" (title bar shown) or "2" (bottom back bar shown), as set by decideTitileBarStyle;
     * the photo tap handler reads it to choose which bar comes back when the captions reappear.
     */
    private String style = "1";
    /**
     * Kept as a field so onDestroy can release it.
     */
    ReadStatusInvoker readStatusInvoker;

    /**
     * Reports one read of the current item. It is called from success, so item is already the
     * server's copy here.
     */
    public void readStatus() {
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver data) {
                // The server-supplied increment is passed on to the analytics call.
                AnalysisUtils.readsAnalysis(getApplicationContext(), item, data.virtualIncrement);
            }

            @Override
            public void fault(Object data) {
                // If the read call fails, a fixed increment of one is reported so the read is
                // still counted.
                AnalysisUtils.readsAnalysis(getApplicationContext(), item, 1 + 0L);
            }
        });
        readStatusInvoker.readStatistics("" + item.getId(), 1);
        pushBehavior();
    }

    /**
     * Sends a separate behavior record for this read; the invoker is given no callback, so its
     * result is not handled here.
     */
    protected void pushBehavior() {
        BehaviorInvoker mBehaviorInvoker = new BehaviorInvoker(null);
        mBehaviorInvoker.readStatistics(GroupPhotoNewsDetailActivity.this, item.getId());
    }


    /**
     * The order matters: item and catalogItem must be read before initShare, initView and
     * loadImageNewsDetail, because those dereference item for counts and catalogItem for the
     * catalog id. decideTitileBarStyle then needs the views and shareGridDataUtil that initView
     * and initShare created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        commentDialogFram = new CommentPopupWindow(GroupPhotoNewsDetailActivity.this);
        // The intent is expected to carry a "catalog" and a "data" parcelable; a missing "data"
        // would fail at the first item dereference below.
        catalogItem = this.getIntent().getParcelableExtra("catalog");
        this.item = this.getIntent().getParcelableExtra("data");


        // The comment popup posts against this initial item; success later updates only
        // commentInputView, not the popup.
        commentDialogFram.articleItem = item;

        // The presenter gets this activity both as its context and as the ILikesNumUpdate
        // receiver, so like results come back through updateLikesSuccess and updateLikesFault.
        newsLikePresenter = new NewsLikePresenter(this, this);
        newsLikePresenter.setIsSupport(item.getIsSupport());

        sewsDetailInvoker = new NewsDetailInvoker(this);


        // Must run before decideTitileBarStyle, which removes and labels items in
        // shareGridDataUtil.
        initShare();

        initView();

        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);


        // Starts the detail request, or fills the pager straight from the intent; the network
        // result arrives later in success or fault.
        loadImageNewsDetail();

        // A successful submit collapses the input view back to the bottom bar; a failed one leaves
        // it as it is.
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {

            @Override
            public void success() {

                GroupPhotoNewsDetailActivity.this.hideInputComment();
            }

            @Override
            public void failed() {
            }
        };

        // Runs here with the intent's item and again in success with the server item, so listeners
        // and share-grid items are set up twice when a detail loads.
        decideTitileBarStyle();

        // Sets the title from the intent's data; success may call it again before item is
        // replaced.
        setNewsTitle();
    }

    /**
     * The server config's base value picks the title source: 0 uses the frame type title, 1 the
     * catalog name, 2 the article title, and 3 an empty title. Any other value leaves the title
     * untouched. A null catalog or item gives an empty string instead of failing.
     */
    protected void setNewsTitle() {
        ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        int base = configInfo.getBase();
        if (base == 0) {
            setFrameTypeTitle();
        } else if (base == 1) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (base == 2) {
            setTitle(item != null ? item.getTitle() : "");
        } else if (base == 3) {
            setTitle("");
        }
    }


    /**
     * The helper objects are released after super.finish(), and each is null-checked, so finish
     * may run before or after setup completes.
     */
    @Override
    public void finish() {
        super.finish();
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
        if (commentDialogFram != null) {
            commentDialogFram.destory();
        }
        if (commentInputView != null) {
            commentInputView.destory();
        }
    }

    CatalogItem catalogItem;


    /**
     * The share popup reports grid taps to this activity through onItemClick; the grid data starts
     * with the base item set and is pruned later.
     */
    protected void initShare() {
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(this);

        shareGridDataUtil = new ShareGridDataUtil();
        shareGridDataUtil.initBaseShareGridData(this);
    }


    /**
     * Defers to the base class's own setting for the second top skin.
     */
    @Override
    protected boolean needLoadTopSecondBgSkin() {
        return super.subClassgetNeedTopSecondBgSkin();
    }

    /**
     * Photo news uses its own navigate bar style from the server config rather than the generic
     * detail style.
     */
    @Override
    protected ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getPhotoNewsBar();
    }

    View mLine;
    protected TextView imageDes = null;
    protected LinearLayout bottomTextDesLayout;
    /**
     * Popup that shows the comment entry when the "let me say" fields are tapped.
     */
    CommentPopupWindow commentDialogFram;
    protected CommentInputView commentInputView;

    protected View bottomCommentLayout;
    protected View letmesayRootContainer;
    protected TextView letmeSay;
    protected TextView letmeSayStyle3;
    View mLoadingView;

    protected RelativeLayout photoGroupRootView;
    protected View bottomBackBar;
    protected View mBottom_back;


    /**
     * Badge on the comment button showing item's comment count; success refreshes its text.
     */
    BadgeView badgeView;
    /**
     * Badge on the like icon holding the displayed like count; updateLikesSuccess parses its text
     * as the current count, so it must always hold a plain integer.
     */
    BadgeView photo_like_badgeView;
    ImageView photo_likes;
    /**
     * Binds every view the other methods touch, so it must run before decideTitileBarStyle,
     * loadImageNewsDetail and any callback. The like badge starts from the intent item's support
     * count.
     */
    protected void initView() {
        letmeSayStyle3 = (TextView) Utility.findViewById(mRootView, R.id.letmeSayStyle3);
        letmesayRootContainer = Utility.findViewById(mRootView, R.id.letmesayRootContainer);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        bottomTextDesLayout = (LinearLayout) findViewById(R.id.bottomTextDesLayout);

        photoGroupRootView = (RelativeLayout) findViewById(R.id.photoGroupRootView);

        imageTitle = (TextView) findViewById(R.id.imageTitle);
        imageDes = (TextView) findViewById(R.id.imageDes);

        photo_likes = (ImageView) findViewById(R.id.photo_likes);
        // The like badge gets the app's main color as its background with a corner value of 8.
        photo_like_badgeView = new BadgeView(this);
        ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(photo_likes.getContext());
        int color = configInfo.getMainColor();

        photo_like_badgeView.setBackground(8.0f, color);
        photo_like_badgeView.setTargetView(photo_likes);
        photo_like_badgeView.setText("" + item.getSupportCount());


        imgPosition = (TextView) findViewById(R.id.imgPosition);
        photoContent = (RelativeLayout) findViewById(R.id.photoContent);

        bottomBackBar = findViewById(R.id.bottomBackBar);

        mBottom_back = findViewById(R.id.mBottom_back);
        mBottom_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        letmeSaybnt = findViewById(R.id.letmeSaybtn);


        badgeView = new BadgeView(this);
        badgeView.setTargetView(letmeSaybnt);
        badgeView.setBadgeCount(-7);
        badgeView.setText("" + item.getCommentCount());


        mBottom_commentBtn = findViewById(R.id.mBottom_commentBtn);
        mBottom_shareBtn = findViewById(R.id.mBottom_shareBtn);
        mBottom_collectionBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.mBottom_collectionBtn);
        bottomBarLayout = findViewById(R.id.bottomBarLayout);
        bottomCommentLayout = findViewById(R.id.bottomCommentLayout);
        letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
        letmeSay.setTextColor(Color.WHITE);
        letmeSay.setHintTextColor(Color.WHITE);


        //添加viewpager
        mViewPager = new HackyViewPager(this);
        // The pager is created in code and inserted at index 0 of photoContent so the title,
        // caption and counter laid out in XML stay on top of it.
        photoContent.addView(mViewPager, 0);
        mViewPager.setFitsSystemWindows(true);


        mBottom_commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();
            }
        });

        letmeSaybnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();
            }
        });


        mBottom_collectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionAction();
            }
        });

        // The openLikeBtn string resource is a global switch: anything other than "1" hides both
        // the like icon and its badge.
        boolean openLikeBtn = "1".equals(getResources().getString(R.string.openLikeBtn));//是否显示赞总开关
        if (!openLikeBtn) {
            photo_likes.setVisibility(View.GONE);
            photo_like_badgeView.setVisibility(View.GONE);
        }

        mLine = findViewById(R.id.photo_line);

        //下载
        intDownLoadView();

    }



    private TextViewX downloadNumb;
    private ImageView downloadBack;
    private ImageView downloadIco;
    private RelativeLayout downloadLayout;

    /**
     * Binds the overlay shown when the captions are hidden by a tap: a back button, a position
     * counter and a save icon.
     */
    protected void intDownLoadView() {
        downloadLayout = (RelativeLayout) findViewById(R.id.downloadLayout);
        downloadNumb = (TextViewX) findViewById(R.id.downloadNumb);
        downloadBack = (ImageView) findViewById(R.id.downloadBack);
        downloadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        downloadIco = (ImageView) findViewById(R.id.downloadIco);
        downloadIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the photo under the current pager page; pager pages map one to one onto
                // mPhotoUrls, so the index is always in range once the adapter is set.
                new SaveImage().execute(mPhotoUrls.get(mViewPager.getCurrentItem()));
            }
        });
    }

    /**
     * Downloads one image URL off the UI thread, stores it under the external Download folder, and
     * returns a message string that onPostExecute shows as a toast.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String result = null;

            try {
                // The Download folder under external storage is created on demand, together with
                // any missing parent folders.
                String rootDir = Environment.getExternalStorageDirectory()
                        .toString();
                File file = new File(rootDir + "/Download");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // File name is the tenantid resource, an underscore and the current time in
                // milliseconds, so two saves of the same photo create two files.
                File imageFile = new File(rootDir + "/Download/" + getResources().getString(R.string.tenantid) + "_" + new Date().getTime() + ".png");
                InputStream is = null;

                URL url = new URL(args[0]);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                // A connection that is not established within 20 seconds throws and ends in the
                // failure message.
                conn.setConnectTimeout(20000);
                conn.setDoInput(true);
                conn.connect();
                Log.e("", "==dow== " + conn.getResponseCode());
                // The stream is opened only for HTTP 200.
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                }

                // The image is copied in 4 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024 * 4];
                int len = 0;
                FileOutputStream fos = new FileOutputStream(imageFile);
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                // The success message is chosen only after the file is fully written and closed;
                // the media scans follow so gallery apps can find the new file.
                result = getResources().getString(R.string.image_besaved);
                scanFileAsync(getApplicationContext(), imageFile.getAbsolutePath());
                scanDirAsync(getApplicationContext(), imageFile.getParentFile().getAbsolutePath());

            } catch (Exception e) {
                // Any exception, such as a malformed or empty URL, a network error or a write
                // failure, becomes the failure message followed by the exception's text.
                result = getResources().getString(R.string.image_save_failed) + e.getLocalizedMessage();
            }
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(GroupPhotoNewsDetailActivity.this, result, Toast.LENGTH_SHORT).show();
        }

        /**
         * Asks the media scanner to index the single saved file.
         */
        public void scanFileAsync(Context ctx, String filePath) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri u = Uri.fromFile(new File(filePath));
            scanIntent.setData(u);
            ctx.sendBroadcast(scanIntent);
        }

        /**
         * Sends a second broadcast carrying the folder URI under a custom action string.
         */
        public void scanDirAsync(Context ctx, String dir) {
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANER_SCAN_DIR");
            scanIntent.setData(Uri.fromFile(new File(dir)));
            ctx.sendBroadcast(scanIntent);
        }
    }


    /**
     * Opens the comment list for the current item; item is passed as the "data" extra.
     */
    protected void intoComment() {
        Intent intent = new Intent();
        intent.putExtra("data", item);
        intent.setClass(this, CommentActivity.class);
        startActivity(intent);
    }

    /**
     * Chooses between two layouts from the server's content_show value. With "1" it keeps the
     * title bar and an inline comment bar; with any other value it hides the title bar and shows a
     * bottom back bar with an optional comment entry. Both paths then set up the like entry in the
     * share grid and the share button listeners.
     */
    protected void decideTitileBarStyle() {
        ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(photo_likes.getContext());
        final int mainColor = configInfo.getMainColor();

        // Style "1": title bar visible, the bottom back bar hidden, and the download back button
        // hidden since the title bar has its own back.
        if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
            downloadBack.setVisibility(View.GONE);
            style = "1";
            mTitileBar.setVisibility(View.VISIBLE);
            bottomBackBar.setVisibility(View.GONE);

            // Commenting needs both the article's isComment flag set to "1" and a server is_member
            // value greater than zero.
            boolean showCommentView = "1".equals(item.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0;
            if (showCommentView) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoContent.getLayoutParams();
                // Clearing the ABOVE rule lets the photo area extend under the bottom bar instead
                // of stopping above it.
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                photoContent.setLayoutParams(layoutParams);

                bottomCommentLayout.setVisibility(View.VISIBLE);
                int transColor = this.getResources().getColor(R.color.trans_black);
                bottomCommentLayout.setBackgroundColor(transColor);
                letmesayRootContainer.setBackgroundColor(Color.TRANSPARENT);
                // Removing and re-adding moves photoContent and then bottomBarLayout to the end of
                // the child list, so the bar is drawn after, and therefore over, the photos.
                photoGroupRootView.removeView(bottomBarLayout);

                photoGroupRootView.removeView(photoContent);
                photoGroupRootView.addView(photoContent);

                photoGroupRootView.addView(bottomBarLayout);

                letmeSay.setBackgroundResource(R.drawable.edtextbiankuang_transbg);

                commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        hideInputComment();
                    }
                });


                // Tapping the "let me say" field opens the comment popup anchored to the root
                // view.
                letmeSay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "let me say");

                        commentDialogFram.show(mRootView);
                    }
                });

            } else {
                bottomCommentLayout.setVisibility(View.GONE);
            }

        } else {
            // Style "2": collection is offered through the bottom bar here, so its share-grid
            // entry is removed.
            style = "2";
            // removeGridItem runs on each call of this method, including the second call from
            // success.
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);

            mTitileBar.setVisibility(View.GONE);
            bottomCommentLayout.setVisibility(View.GONE);
            bottomBackBar.setVisibility(View.VISIBLE);

            boolean showCommentView = "1".equals(item.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0;
            if (showCommentView) {
                // The separate comment entry is only shown when content_show is exactly "3"; its
                // listener is attached either way.
                if ("3".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
                    letmeSayStyle3.setVisibility(View.VISIBLE);
                } else {
                    letmeSayStyle3.setVisibility(View.GONE);
                }

                letmeSayStyle3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        commentDialogFram.articleItem = item;
                        commentDialogFram.show(mRootView);
                    }
                });
                // Runs once before the first draw, when the entry has a measured width.
                letmeSayStyle3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        // The listener removes itself first, so it runs only for that first
                        // pre-draw.
                        letmeSayStyle3.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Before layout the measured width can be 0, and scaling to zero width is
                        // not possible, so it returns early; a hidden entry is skipped too.
                        // Returning true lets the draw continue.
                        boolean measuredWidthValid = letmeSayStyle3.getMeasuredWidth() > 0;
                        if (!measuredWidthValid || letmeSayStyle3.getVisibility() == View.GONE) {
                            return true;
                        }

                        BitmapDrawable bottomDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.appfactory_bottom_textdrawable);


                        // Builds a copy of the bottom text bitmap stretched to the entry's width,
                        // with the original height kept, then tints it with the main color.
                        Drawable newDrawable = new BitmapDrawable(getResources(),
                                BitmapUtil.zoomBitmap(bottomDrawable.getBitmap(), letmeSayStyle3.getMeasuredWidth(), bottomDrawable.getBitmap().getHeight()));
                        Utility.tintDrawable(mainColor, newDrawable);
                        return true;
                    }
                });
                CommentBadgetTextView badgeTextView = (CommentBadgetTextView) mRootView.findViewById(R.id.badgeTextView);

                badgeTextView.setText("" + item.getCommentCount());
                badgeTextView.setBackground(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
            } else {
                mBottom_commentBtn.setVisibility(View.GONE);
                letmeSayStyle3.setVisibility(View.GONE);
            }
        }
        // The like entry in the share grid gets the main color for its badge and starts from the
        // item's support flag and count.
        shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, mainColor);
        shareGridDataUtil.initLike(ShareGridDataUtil.Likes, item.getIsSupport(), item.getSupportCount());

        // Shared by the title bar's more button and the bottom share button; the grid is rebuilt
        // each time it opens, so collection and like state reflect any changes since the last
        // show.
        final View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //加载当前用户收藏新闻数据
                UserInfo userInfo = UserInfo.getUserInfo(GroupPhotoNewsDetailActivity.this);

                // Guests are keyed under the fixed user id "UserInfo", so their collections are
                // stored and looked up under that id.
                if (!userInfo.isLogin()) {
                    userInfo.setUserid("UserInfo");
                }
                //先判断下如果不能评论就把评论按钮删掉
                if ("0".equals(item.getIsComment()) || AppFactoryGlobalConfig.getAppServerConfigInfo(GroupPhotoNewsDetailActivity.this).getIs_member() == 0) {
                    // The comment entry is dropped when the article has isComment "0" or is_member
                    // is 0.
                    shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
                }
                //根据当前新闻是否收藏过 显示取消收藏或收藏
                boolean hadCollection = CollectionUtils.hadCollectionNewsItem(GroupPhotoNewsDetailActivity.this, userInfo.getUserid(), item);
                if (hadCollection) {
                    shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
                } else {
                    shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
                }

                final int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(photo_likes.getContext()).getMainColor();
                shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, mainColor);
                shareGridDataUtil.initLike(ShareGridDataUtil.Likes, item.getIsSupport(), item.getSupportCount());
                // The grid data is pushed to the popup only after all edits above, just before it
                // is shown.
                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);
            }
        };
        mTitlebar_MoreContainer.setOnClickListener(shareClickListener);
        mBottom_shareBtn.setOnClickListener(shareClickListener);


    }

    /**
     * Restores the bottom comment bar and hides and closes the input view; the submit listener and
     * cancel button both call it.
     */
    protected void hideInputComment() {
        bottomCommentLayout.setVisibility(View.VISIBLE);
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

    private ViewPager mViewPager;
    /**
     * One entry per pager page in the same order as mPhotoUrls; setPrimaryItem reads the caption
     * by page position.
     */
    protected List<GroupPhotoDataReciver.PhotoItem> photos;
    protected View mBottom_commentBtn;

    ImageButtonX mBottom_collectionBtn;
    protected TextView imageTitle = null;
    protected TextView imgPosition;
    protected View letmeSaybnt;
    protected View bottomBarLayout;
    protected View mBottom_shareBtn;
    protected ArticleItem item;
    /**
     * Set in onDestroy.
     */
    protected boolean isDisposed;
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopWindow;
    protected GroupPhotoDataReciver grounImageInfo;

    /**
     * Fills the title with the article title, or the summary when the title is empty, then picks
     * the data path. A normal launch requests the article by id and catalog id, using the
     * logged-in variant when a user is signed in. An image-jump launch hides the action buttons
     * and builds the pager straight from the intent's item.
     */
    public void loadImageNewsDetail() {
        if (!TextUtils.isEmpty(item.getTitle())) {
            imageTitle.setText(item.getTitle());
        } else {
            imageTitle.setText(item.getSummary());
        }
        imageTitle.getPaint().setFakeBoldText(true);
        commentInputView.articleItem = item;
        // catalogItem must not be null here, since its catid is read before either path runs.
        String navigate_id = catalogItem.getCatid();
        // Stored in a field because the photo tap handler uses it to keep the comment bar hidden
        // for image-jump launches.
        isImgNewsJump = this.getIntent().getBooleanExtra("isImgNewsJump", false);
        if (!isImgNewsJump) {
            UserInfo info = UserInfo.getUserInfo(getBaseContext());
            if (info.isLogin()) {
                sewsDetailInvoker.getArticleByIdWithUid(String.valueOf("" + item.getId()), navigate_id, info.getUserid());
            } else {
                sewsDetailInvoker.getArticleById(String.valueOf("" + item.getId()), info.getUserid(), navigate_id);
            }
        } else {
            mBottom_collectionBtn.setVisibility(View.GONE);
            mBottom_shareBtn.setVisibility(View.GONE);
            mBottom_commentBtn.setVisibility(View.GONE);
            photo_likes.setVisibility(View.GONE);
            setImages(item);
            mTitlebar_MoreContainer.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            // The "index" extra opens a given photo; 0 or an index past the last photo leaves the
            // pager on the first photo. For example, index 2 with 5 photos opens the third one.
            int index = this.getIntent().getIntExtra("index", 0);
            if (index > 0 && index < mPhotoUrls.size()) {
                mViewPager.setCurrentItem(index);
            }
        }
    }


    /**
     * Refreshes collection and like state on every return to the screen, so changes made in other
     * screens, such as comments or login, show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), item);

        showCollectionBtnStatus(hadCollection);

        // Queries the like state of the item and applies it to the presenter and the like icon.
        LikeRefreshUtils.getLikeStatus(GroupPhotoNewsDetailActivity.this, item.getId(), newsLikePresenter, photo_likes);
    }

    /**
     * URL per pager page; the save button indexes it with the pager's current item.
     */
    private ArrayList<String> mPhotoUrls = new ArrayList<String>();

    /**
     * Parses item's image field as a JSON array of objects, taking "src" as both image and thumb
     * and "info" as the caption. For example [{"src":"a.jpg","info":"x"}] gives one page showing
     * a.jpg with caption x. The adapter is created at the end whatever happened.
     */
    protected void setImages(ArticleItem item) {
        mLoadingView.setVisibility(View.GONE);
        try {
            this.photos = new ArrayList<GroupPhotoDataReciver.PhotoItem>();
            JSONArray jsonArray = new JSONArray(item.getImage());
            // An empty array still yields one page with a blank URL and blank caption, so the
            // pager and counter show 1/1 and setPrimaryItem has a caption to read.
            if (jsonArray.length() == 0) {
                mPhotoUrls.add("");
                GroupPhotoDataReciver.PhotoItem photoItem = new GroupPhotoDataReciver.PhotoItem();
                photoItem.setImage("");
                photoItem.setThumb("");
                photoItem.setNote("");
                this.photos.add(photoItem);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupPhotoDataReciver.PhotoItem photoItem = new GroupPhotoDataReciver.PhotoItem();
                JSONObject obj = jsonArray.optJSONObject(i);
                // Missing keys become empty strings, so a photo without "src" gets a page with an
                // empty URL.
                String url_thumb = obj.optString("src", "");
                String info = obj.optString("info", "");
                photoItem.setImage(url_thumb);
                photoItem.setThumb(url_thumb);
                photoItem.setNote(info);
                this.photos.add(photoItem);

                mPhotoUrls.add(url_thumb);
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (mPhotoUrls.size() == 0) {
                mPhotoUrls.add("");
            }
        }
        // The adapter receives the same mPhotoUrls list instance the save button reads from.
        mViewPager.setAdapter(new SamplePagerAdapter(mPhotoUrls));
    }

    /**
     * Back closes the share popup first; only a second back leaves the screen.
     */
    @Override
    public void onBackPressed() {

        if (sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * isDisposed is set before the invokers are destroyed; item and catalogItem are cleared only
     * after that, so nothing later in this method reads them.
     */
    @Override
    protected void onDestroy() {
        isDisposed = true;
        if (sewsDetailInvoker != null) {
            sewsDetailInvoker.destory();
        }
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        // photos may still be null if setImages never ran, hence the check.
        if (photos != null) {
            photos.clear();
        }
        sewsDetailInvoker = null;
        commentInputView.destory();
        commentInputView = null;
        catalogItem = null;
        item = null;
        super.onDestroy();
    }


    /**
     * Results are forwarded to the share library so share flows that returned through another
     * activity can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_photonews_detail;
    }

    /**
     * Builds one zoomable photo view per URL. A tap toggles between a caption view and a
     * full-screen view with the download overlay, and each page change updates the counter and
     * caption.
     */
    private class SamplePagerAdapter extends PagerAdapter {

        private ArrayList<String> urls = new ArrayList<String>();

        public SamplePagerAdapter(ArrayList<String> urls) {
            this.urls = urls;
            // The page count is fixed at construction; URLs added to the list later do not add
            // pages.
            this.urlsSize = urls.size();
        }

        /**
         * Cached count used by getCount, the bounds check and the counter text.
         */
        private int urlsSize;

        @Override
        public int getCount() {
            return urlsSize;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A position at or past the cached count returns null without adding a view.
            PictureViewX photoView = null;
            if (position >= urlsSize) {
            } else {
                photoView = new PictureViewX(container.getContext());
                photoView.setId(View.generateViewId());
                photoView.mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        // hideNote is held by the adapter, so one tap on any page switches every
                        // overlay.
                        hideNote = !hideNote;
                        if (hideNote) {
                            imageTitle.setVisibility(View.GONE);
                            downloadLayout.setVisibility(View.VISIBLE);
                            mLine.setVisibility(View.GONE);
                            bottomTextDesLayout.setVisibility(View.GONE);
                            bottomBackBar.setVisibility(View.GONE);
                            bottomCommentLayout.setVisibility(View.GONE);
                        } else {
                            imageTitle.setVisibility(View.VISIBLE);
                            downloadLayout.setVisibility(View.GONE);
                            mLine.setVisibility(View.VISIBLE);
                            bottomTextDesLayout.setVisibility(View.VISIBLE);
                            // Which bar comes back depends on style: "1" restores the comment bar,
                            // except for image-jump launches, and "2" restores the back bar.
                            if (style.equals("1")) {
                                if (!isImgNewsJump) {
                                    bottomCommentLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                bottomBackBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                photoView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                photoView.setImageURL(urls.get(position));

                // Now just add PhotoView to ViewPager and return it
                container.addView(photoView, 0);
            }
            return photoView;
        }

        /**
         * Called when a page becomes the current one; it sets both counters and the caption for
         * that page.
         */
        @Override
        public void setPrimaryItem(View container, int position,
                                   Object object) {
            // Guarded because photos can be empty when parsing failed, while the pager still has a
            // blank page.
            if (photos.size() != 0) {
                int color = AppFactoryGlobalConfig.getAppServerConfigInfo(GroupPhotoNewsDetailActivity.this).getMainColor();
                float fontSize = getResources().getDimension(R.dimen.group_image_select_imgindex_size);
                // Position is zero based, so page index 4 of 12 shows "5/12".
                SpannableString spannableString = new SpannableString((position + 1) + "/" + urlsSize);
                String currentTenantid = getResources().getString(R.string.tenantid);
                // For the tenant whose tenantid matches the tenant_qingdao_lanjing resource, the
                // current number is drawn in white instead of the main color.
                if (currentTenantid.equals(getResources().getString(R.string.tenant_qingdao_lanjing))){
                    color = Color.WHITE;
                }
                ForegroundColorSpan focusTextColor = new ForegroundColorSpan(color);
                // Only the current number is colored and enlarged: from page index 9 the number
                // has two digits, so the span covers two characters. For example index 9 of 12
                // gives "10/12" and spans characters 0 to 2.
                spannableString.setSpan(focusTextColor,
                        0,
                        (position >= 9) ? 2 : 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new AbsoluteSizeSpan((int) fontSize),
                        0, (position < 9) ? 1 : 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imgPosition.setText(spannableString);
                downloadNumb.setText(spannableString);

                // Records the last primary position.
                mPosition = position;
                imageDes.setText(photos.get(position).getNote());

            }
        }

        private int mPosition = 0;
        /**
         * false means the captions are shown, which is the starting state.
         */
        boolean hideNote = false;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Share-grid taps are delegated to ShareGridClickUtil; the presenter is first given item's
     * current support flag so a like tap toggles from the right state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        newsLikePresenter.setIsSupport(item.getIsSupport());
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, item, catalogItem, this, newsLikePresenter);
    }


    /**
     * Toggles the item in the local collection store under the user id, or "UserInfo" for guests,
     * and updates the button icon to match.
     */
    protected void collectionAction() {
        //加载当前用户收藏新闻数据
        UserInfo userInfo = UserInfo.getUserInfo(GroupPhotoNewsDetailActivity.this);

        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }

        boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), item);
        if (hadCollection) {


            CollectionUtils.deleteCollectionNewsItem(this, userInfo.getUserid(), item);
            showCollectionBtnStatus(false);
        } else {

            // The stored entry is a clone with extendField set to the catalog id, so the catalog
            // is known when the item is opened from the collection.
            ArticleItem collectionItem = (ArticleItem) item.clone();
            collectionItem.extendField = catalogItem.getCatid();
            CollectionUtils.addCollectionNewsItem(this, userInfo.getUserid(), collectionItem);

            showCollectionBtnStatus(true);
        }

    }

    /**
     * The same drawable is used for the normal and pressed states, so the button's look shows only
     * whether the item is collected.
     */
    protected void showCollectionBtnStatus(boolean hadCollection) {
        final Drawable drawDefault;
        if (hadCollection) {
            drawDefault = ContextCompat.getDrawable(this, R.drawable.appfactory_bottom_collection_btn_choosed);
        } else {
            drawDefault = ContextCompat.getDrawable(this, R.drawable.appfactory_bottom_collection_btn);
        }

        // updateEffDrawable must follow the two assignments for the button to redraw with them.
        mBottom_collectionBtn.normalImg = drawDefault;
        mBottom_collectionBtn.pressImg = drawDefault;
        mBottom_collectionBtn.updateEffDrawable();
    }

    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    /**
     * Handles the detail response. A good response carries state true and an article; any other
     * response goes through fault.
     */
    @Override
    public void success(ArticleItemReciver data) {
        //详情网络请求完成
        if (data.state && data.articleItem != null) {
            // The title is set before item is replaced, so base 2 uses the intent item's title;
            // items whose fromComponent is 1 keep the title set in onCreate.
            if (item.getFromComponent() != 1) {
                setNewsTitle();
            }
            // From here on every handler works with the server's copy of the article.
            item = data.articleItem;
            if (!TextUtils.isEmpty(item.getTitle())) {
                imageTitle.setText(item.getTitle());
            } else {
                imageTitle.setText(item.getSummary());
            }

            ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
            // A cancelSupport of 0 forces the item to unliked, so the like icon starts unselected
            // and each tap is sent as a new like.
            if (configInfo.cancelSupport == 0) {
                item.setIsSupport(0);
            }
            // Read statistics are sent only after the detail loads, and once for each successful
            // response.
            readStatus();
            decideTitileBarStyle();
            commentInputView.articleItem = item;
            badgeView.setText("" + item.getCommentCount());
            CommentBadgetTextView badgeTextView = (CommentBadgetTextView) mRootView.findViewById(R.id.badgeTextView);
            if (badgeTextView != null) {
                badgeTextView.setText("" + item.getCommentCount());
                badgeTextView.setBackground(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
            }


            // Likes are initialised only when the global like switch resource is "1", matching the
            // hiding done in initView.
            boolean openLikeBtn = "1".equals(getResources().getString(R.string.openLikeBtn));//是否显示赞总开关
            if (openLikeBtn) {
                newsLikePresenter.setIsSupport(item.getIsSupport());
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, photo_likes, photo_like_badgeView, item, this);
            }

            // Awards points with the fixed code 2 for reading the article.
            Addintegral.addintegral(GroupPhotoNewsDetailActivity.this, 2);
            // The pager is built from the response article's image JSON.
            this.setImages(data.articleItem);
        } else {
            this.fault(null);
        }
    }

    /**
     * On failure the pager is built from an empty ArticleItem, so setImages falls back to a single
     * blank page.
     */
    @Override
    public void fault(Object data) {
        this.setImages(new ArticleItem());
    }

    NewsDetailInvoker sewsDetailInvoker;
    private boolean isImgNewsJump;
    /**
     * newsLikePresenter.isSupport  0是不喜欢  1是喜欢
     */
    NewsLikePresenter newsLikePresenter;

    @Override
    public void updateLikesNum(int LikeNum) {

    }

    /**
     * Updates the like badge from the count it currently shows. Not-selected plus success adds
     * one; selected plus success removes one; failure shows the error toast and returns before the
     * count or flags change. For example a badge of "5", not selected, on success becomes "6".
     */
    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
        int likes = 0;
        try {
            // A badge text that is not an integer throws NumberFormatException, which the catch
            // below absorbs, leaving count and flags unchanged.
            likes = Integer.parseInt(photo_like_badgeView.getText().toString());
            if (!photo_likes.isSelected()) {
                if (data.state) {
                    likes += 1;
                    photo_like_badgeView.setText(String.valueOf(likes));
                    ToastUtil.show(photo_likes.getContext(), R.string.dianzan_true);

                    ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
                    // With cancelSupport 0 the icon stays unselected after a like, so the next tap
                    // is sent as another like rather than a cancel.
                    if (configInfo.cancelSupport == 0) {
                        photo_likes.setSelected(false);
                        photo_like_badgeView.setSelected(false);
                        item.setIsSupport(0);
                    } else {
                        photo_likes.setSelected(true);
                        photo_like_badgeView.setSelected(true);
                        item.setIsSupport(1);
                    }
                } else {
                    // Returning here keeps item's count and flags as they were before the failed
                    // request.
                    updateLikesFault(null);
                    return;
                }

            } else {
                if (data.state) {

                    likes -= 1;
                    photo_like_badgeView.setText(String.valueOf(likes));
                    ToastUtil.show(photo_likes.getContext(), R.string.dianzan_fase);
                    photo_likes.setSelected(false);
                    photo_like_badgeView.setSelected(false);
                    item.setIsSupport(0);
                } else {
                    updateLikesFault(null);
                    return;
                }
            }

            // A count of zero or less hides the badge rather than showing "0".
            if (likes <= 0) {
                photo_like_badgeView.setVisibility(View.GONE);
            } else {
                photo_like_badgeView.setVisibility(View.VISIBLE);
            }

            // The new count and flag are written back to item and the presenter, so later
            // share-grid and like taps start from them.
            item.setSupportCount(likes);
            newsLikePresenter.setIsSupport(item.getIsSupport());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The toast is chosen from the icon's state: a selected icon means a cancel failed, otherwise
     * a like failed.
     */
    @Override
    public void updateLikesFault(Object data) {
        if (photo_likes.isSelected()) {
            ToastUtil.show(photo_likes.getContext(), R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(photo_likes.getContext(), R.string.dianzan_fail);
        }
    }
}
