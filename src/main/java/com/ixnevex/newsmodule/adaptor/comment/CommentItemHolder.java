/*
 * Binds one news comment row: it finds the row's views, fills them from a NewsCommentItem, and
 * wires the like, popup-menu and "view all replies" actions. The row view is passed in once;
 * setItemHolderData is then called for each item the row shows, so any per-item state is reset or
 * overwritten there. A pop-up menu from CommentPopFactroy reports the user's choice back through
 * mOnSelectListener, which sends it to the same like, reply, share and copy handlers that the
 * row's own buttons use. Liking posts to the support endpoint and updates the row only after the
 * server reports success. Unliking sends a delete to the same endpoint and updates the row
 * straight away.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelia.app.user.model.UserInfo;
import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.CircularImageViewX;
import com.ixnevex.assembly.widget.EmbedListView;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.ComentReplyListActivity;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.UpvoteCommentDataInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻评论列表item的显示
 *
 */
public class CommentItemHolder implements View.OnTouchListener {
    /**
     * When true, the row is shown as a reply: the nested reply list stays hidden and the child
     * divider is shown instead of the normal one.
     */
    public boolean isChild = false;
    View mParentView;

    Context mContext;
    /**
     * Created on the first item that has replies, then reused for later items bound to this row.
     */
    ReplaysAdapter mReplaysAdapter;

    public LinearLayout container_recoment;
    public EmbedListView list_recoment;
    Button tx_showAll_recoment;

    View drivers;
    View driverchild;
    public View commentTypeLayout;
    public ImageView leftImgView;
    public CircularImageViewX header_icon;
    public TextView commentUser, likeNum;
    public ImageView likeAction;

    public TextView commentTime;
    public TextView commentContent;
    public TextView commentType;

    public TextView commentArea;

    public ImageView mAuthorLogo;
    ShareViewHolder mShareViewHolder;
    /**
     * When set, it is told to refresh after a like or unlike changes the comment's count.
     */
    BaseAdapter adapter;

    /**
     * The item currently bound to this row; every listener reads it when it fires, not when it is
     * created.
     */
    NewsCommentItem mCommentItem;
    View commentMainInfo;
    OnReplyListener mOnReplyListener;

    /**
     * Split from the server's area_type setting once, in the constructor. It gives the order of
     * region levels joined into the area label.
     */
    protected String[] areaTypes;


    UpvoteCommentDataInvoker commentDataInvoker;
    /**
     * Stays null until the caller sets it; while it is null the popup's share choice does nothing.
     */
    public String mShareUrl = null;

    public String newsTitle;

    public boolean needShare = true;

    public boolean microLive = false;

    /**
     * Marks comments collected from elsewhere: the like controls are hidden, and the flag is
     * passed to the popup and to the reply list screen.
     */
    public boolean isSpider = false;

    /**
     * Receives the option chosen in the comment popup and runs it against the comment bound at
     * that moment.
     */
    CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {

        @Override
        public void onPraise() {
            // A support flag of 0 means not yet liked, so the tap likes; 1 means liked, so it
            // unlikes; any other value does nothing.
            int key = mCommentItem.getIssupport();
            if (key == 0) {
                CommentItemHolder.this.onPraise(likeAction, mCommentItem);
            } else if (key == 1) {
                onCancelPraise(likeAction,
                        mCommentItem);
            }
        }

        @Override
        public void onReply() {
            // This has no null check, so a reply listener must be set before the popup's reply
            // option can be used.
            mOnReplyListener.onReplys(mCommentItem);
        }

        @Override
        public void onShare() {
            // Sharing needs both a share view holder and a share URL; if either is missing the
            // option silently does nothing.
            if (mShareViewHolder != null && mShareUrl != null) {
                ShareCommentItem shareCommentItem = ShareCommentItem
                        .create(mCommentItem, newsTitle, mShareUrl);
                new CommentShareTask(mContext, mShareViewHolder,
                        shareCommentItem);

            }

        }

        @Override
        public void onCopy() {
            // Copies the text shown on screen, not the item's stored content. If anything throws,
            // the error is swallowed and no toast appears.
            try {
                ClipData mClipData = ClipData.newPlainText("text",
                        commentContent.getText().toString());
                ClipboardManager mClipboardManager = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                mClipboardManager.setPrimaryClip(mClipData);
                ToastUtil.show(mContext, R.string.copycommenttips);
            } catch (Exception e) {
            }

        }
    };

    /**
     * Replies parsed from the item's JSON. While it is null, tapping the comment opens no popup.
     */
    JSONArray mReplaysData = null;

    /**
     * 设置分享界面
     *
     * @param viewHolder
     */
    public void setShareViewHolder(ShareViewHolder viewHolder) {
        this.mShareViewHolder = viewHolder;
    }

    /**
     * The view lookups assume the row layout holds every id used here. A missing view would fail
     * later, when a listener is set or data is bound.
     */
    public CommentItemHolder(View parent) {
        this.mParentView = parent;

        mContext = parent.getContext();

        commentTypeLayout = Utility
                .findViewById(parent, R.id.commentTypeLayout);
        leftImgView = (ImageView) Utility.findViewById(parent, R.id.leftImgView);
        tx_showAll_recoment = (Button) Utility.findViewById(parent,
                R.id.tx_showAll_recoment);
        container_recoment = (LinearLayout) Utility.findViewById(parent,
                R.id.container_recoment);
        list_recoment = (EmbedListView) Utility.findViewById(parent,
                R.id.list_recoment);

        drivers = Utility.findViewById(parent, R.id.drivers);
        driverchild = Utility.findViewById(parent, R.id.driverchild);

        header_icon = (CircularImageViewX) Utility.findViewById(parent,
                R.id.header_icon);
        commentUser = (TextView) Utility.findViewById(parent, R.id.commentUser);
        likeNum = (TextView) parent.findViewById(R.id.likeNum);
        likeAction = (ImageView) Utility
                .findViewById(parent, R.id.likeAction);
        commentTime = (TextView) Utility.findViewById(parent, R.id.commentTime);
        commentContent = (TextView) Utility.findViewById(parent,
                R.id.commentContent);
        commentType = (TextView) Utility.findViewById(parent, R.id.commentType);
        commentArea = (TextView) Utility.findViewById(parent, R.id.commentArea);
        mAuthorLogo = (ImageView) Utility.findViewById(parent, R.id.authorLogo);

        commentMainInfo = Utility.findViewById(parent, R.id.commentMainInfo);
        View.OnClickListener openPopListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup opens only after setItemHolderData has parsed a replies array for the
                // current item.
                if (mReplaysData == null || mReplaysData.equals("")) {

                } else {
                    // The popup factory is a shared singleton, so its like key is updated to this
                    // comment's state just before each popup is shown.
                    CommentPopFactroy.getInstance().pKey = mCommentItem
                            .getIssupport();
                    int position = 0;
                    // The row index comes from the view's tag. If there is no tag or it is not an
                    // Integer, the exception is caught and index 0 is used.
                    try {
                        position = (Integer) v.getTag();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CommentPopFactroy.getInstance().showPopRecomd(v.getContext(),
                            commentMainInfo, position, mOnSelectListener, isSpider, needShare);
                }
            }
        };

        commentMainInfo.setOnClickListener(openPopListener);
        commentContent.setOnClickListener(openPopListener);

        // This opening listener is replaced by an empty one on every setItemHolderData call, so
        // once data is bound, navigation comes only from onTouch.
        tx_showAll_recoment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        ComentReplyListActivity.class);
                intent.putExtra("shareUrl", mShareUrl);
                intent.putExtra("newsTitle", newsTitle);
                if (mCommentItem != null) {
                    intent.putExtra("parent", mCommentItem);
                }

                mContext.startActivity(intent);
            }
        });

        // The touch listener opens the reply list screen on finger-up; returning false still lets
        // the click listener run.
        tx_showAll_recoment.setOnTouchListener(this);

        areaTypes = initArea();
    }

    /**
     * @param parent
     * @param microLive 是否为微直播评论
     * @param isSpider  是否为抓取的评论，抓取的评论不显示点赞
     */
    public CommentItemHolder(View parent, boolean microLive, boolean isSpider) {
        // Runs the full view binding first, so the like views exist before the scraped-comment
        // flag hides them.
        this(parent);
        this.isSpider = isSpider;
        this.microLive = microLive;

        if (isSpider) {
            likeNum.setVisibility(View.GONE);
            likeAction.setVisibility(View.GONE);
        }
    }

    public void setOnReplyListener(OnReplyListener onReplyListener) {
        this.mOnReplyListener = onReplyListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        // Only ACTION_UP starts the screen, so one tap opens it once rather than on both down and
        // up. It also passes isSpider and the current like state, which the click listener above
        // does not.
        if (me.getAction() == MotionEvent.ACTION_UP) {

            Intent intent = new Intent(mContext, ComentReplyListActivity.class);
            intent.putExtra("shareUrl", mShareUrl);
            intent.putExtra("newsTitle", newsTitle);
            intent.putExtra("isSpider", isSpider);
            if (mCommentItem != null) {
                intent.putExtra("parent", mCommentItem);
                intent.putExtra("isp", mCommentItem.getIssupport());
            }
            mContext.startActivity(intent);
        }
        return false;
    }

    /**
     * Rebinds every part of the row to the given item. Because rows are reused, each branch sets
     * visibility both ways rather than only showing views.
     */
    public void setItemHolderData(NewsCommentItem item) {
        mCommentItem = item;
        // Cleared first so an earlier item's replies never stay attached when this item has none
        // or its JSON fails to parse.
        mReplaysData = null;
        String openNewsCommentStyle = mContext.getResources().getString(R.string.openNewsCommentStyle);

        String replays = item.getReplays();
        try {
            // Nested replies appear only when the openNewsCommentStyle resource string is "1" and
            // the item carries non-empty reply JSON.
            if (!TextUtils.isEmpty(replays) && "1".equals(openNewsCommentStyle)) {
                mReplaysData = new JSONArray(replays);
                if (mReplaysData.length() > 0 && !isChild) {
                    container_recoment.setVisibility(View.VISIBLE);

                    if (mReplaysAdapter == null) {
                        mReplaysAdapter = new ReplaysAdapter(
                                mParentView.getContext(), microLive, isSpider);
                    }

                    // The share and reply settings are copied onto the reply adapter on each bind,
                    // so they pick up any changes made after it was created.
                    mReplaysAdapter.needShare = needShare;
                    mReplaysAdapter.mShareUrl = mShareUrl;
                    mReplaysAdapter.newsTitle = newsTitle;
                    mReplaysAdapter.mShareViewHolder = mShareViewHolder;
                    mReplaysAdapter.commentid = item.getCommentid();

                    // The button text is built as the view_all string, then the item's reply
                    // count, then the reply_count string.
                    tx_showAll_recoment.setText(mContext.getResources().getString(R.string.view_all) + item.getReply() + mContext.getResources().getString(R.string.reply_count));
                    mReplaysAdapter.setOnReplyListener(mOnReplyListener);
                    mReplaysAdapter.setData(mReplaysData, false);
                    list_recoment.setAdapter(mReplaysAdapter);
                } else {
                    container_recoment.setVisibility(View.GONE);
                }
            } else {
                container_recoment.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            container_recoment.setVisibility(View.GONE);
            e.printStackTrace();
        }

        if (isChild) {
            driverchild.setVisibility(View.VISIBLE);
            drivers.setVisibility(View.GONE);
        } else {
            driverchild.setVisibility(View.GONE);
            drivers.setVisibility(View.VISIBLE);
        }
        // The placeholder avatar is reset before loading, so a slow or failed load shows the
        // default picture rather than the previous item's avatar.
        header_icon.defaultBackGroundColor = 0;
        header_icon.defaultRes = R.drawable.new_user_logo_login;
        header_icon.setDefaultRes();

        header_icon.load(item.getAvatar());

        // Only the first item of a group shows the section header, labelled newest or recent and
        // tinted with the app's main color.
        if (item.isFisrtRelative()) {
            commentTypeLayout.setVisibility(View.VISIBLE);
            Utility.setImageTintColor(AppFactoryGlobalConfig.getAppServerConfigInfo(commentTypeLayout.getContext()).getMainColor(), leftImgView);
            if (item.isNewest()) {
                commentType.setText(R.string.the_newest_comment);
            } else {
                commentType.setText(R.string.the_recent_comment);
            }
        } else {
            commentTypeLayout.setVisibility(View.GONE);
        }

        this.commentContent.setText(item.getContent());

        // The creation time is formatted by DateParse.newsdays2 using the given date pattern.
        this.commentTime.setText(DateParse.newsdays2(item.getCreated(), "yyyy-MM-dd HH:mm", mContext));

        String nickeName = item.getNickname();

        commentUser.setText(nickeName);
        // An add-user flag of exactly "1" shows the author badge. INVISIBLE is used rather than
        // GONE, so the badge keeps its space in the layout.
        if ("1".equals(item.getAddUserLeaveFlag())) {
            mAuthorLogo.setVisibility(View.VISIBLE);
        } else {
            mAuthorLogo.setVisibility(View.INVISIBLE);
        }
        likeNum.setText(item.getSupports() + "");
        // The area label depends on the server's is_area setting, which is read fresh on every
        // bind. areaTypes, by contrast, was fixed when the row was built.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo
                (mParentView.getContext()).getIs_area() == 1) {

            if (item.getArea_grade() == null || TextUtils.isEmpty(item.getArea_grade())) {
                commentArea.setVisibility(View.GONE);
            } else {
                // Region levels are joined with no separator, in the order set by areaTypes. For
                // example, with types "1,2,3" and grade "X,Y,Z" the label is "XYZ". A type whose
                // level is missing from the grade is skipped.
                String[] areas = item.getArea_grade().split(",");
                String area = "";
                if (areaTypes != null && areas != null) {
                    for (int i = 0; i < areaTypes.length; i++) {
                        if (areaTypes[i].equals("1") && areas.length > 0) {
                            area = area + areas[0];
                        } else if (areaTypes[i].equals("2") && areas.length > 1) {
                            // When the first two levels are equal and the types start with "1,2",
                            // the second level is left out. So with types "1,2,3", grade "A,A,B"
                            // gives "AB" rather than "AAB".
                            if (!areas[0].equals(areas[1]) || !areaTypes[0].equals("1") || !areaTypes[1].equals("2"))
                                area = area + areas[1];
                        } else if (areaTypes[i].equals("3") && areas.length > 2) {
                            area = area + areas[2];
                        } else if (areaTypes[i].equals("4") && areas.length > 3) {
                            area = area + areas[3];
                        }
                    }
                }
                // If areaTypes is null, the label is still made visible, but with empty text.
                commentArea.setText(area);
                commentArea.setVisibility(View.VISIBLE);
            }

        } else {
            commentArea.setVisibility(View.GONE);
        }

        // This comes after the divider and area choices above, so for live comments it overrides
        // them whatever those branches chose.
        if (microLive) {
            commentArea.setVisibility(View.GONE);
            drivers.setVisibility(View.GONE);
            driverchild.setVisibility(View.GONE);
        }
        mCommentItem = item;
        Log.i("", "onReply:getIssupport()?===>" + item.getIssupport());
        // The like icon follows the stored support flag. Any non-zero value shows the tinted liked
        // icon.
        if (item.getIssupport() == 0) {
            Drawable comment = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
            likeAction.setImageDrawable(comment);
        } else {
            Drawable commentup = header_icon.getContext().getResources().getDrawable(R.drawable.commentup);
            commentup = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext()).getMainColor(), commentup);
            likeAction.setImageDrawable(commentup);
        }
        // 点击由onTouch处理跳转
        tx_showAll_recoment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // This runs last, so the like button's action matches the support flag just bound.
        setPraise();
    }

    /**
     * Gives the like button an action for the current flag: 0 means like and 1 means unlike. Any
     * other value leaves the listener from an earlier binding in place.
     */
    private void setPraise() {
        int key = mCommentItem.getIssupport();

        switch (key) {
            case 0:
                // 没有点赞过
                likeAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPraise(v, mCommentItem);
                    }
                });
                break;
            case 1:
                // 点赞过了
                likeAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCancelPraise(v, mCommentItem);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sends the unlike request but does not wait for the reply. The row and item change at once,
     * and the callbacks ignore the result.
     */
    private void onCancelPraise(final View v, final NewsCommentItem
            commentItem) {

        String interfaces = "/api/comment/support?";
        UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
        final RequestParams param = new RequestParamsX();

        // It uses the same parameters as a like, with type "3". It differs only in using a DELETE
        // request.
        param.put("id", commentItem.getCommentid());
        param.put("type", "3");
        param.put("uid", userInfo.getUserid());

        HTTPClient helper = new HTTPClient();

        helper.deleteData(DataInvokeUtil.ServerURL + interfaces, param,
                new LoadNetworkBack<ReplyListHelper>() {
                    @Override
                    public void Suceess(ReplyListHelper result) {

                    }

                    @Override
                    public void Failure(Object obj) {

                    }


                    @Override
                    public void otherData(String result) {
                    }
                }, new ReplyListHelper());
        Toast.makeText(v.getContext(), v.getContext().getResources()
                .getString(R.string.dianzan_fase), Toast.LENGTH_SHORT).show();
        likeNum.setTextColor(0xff999999);
        Drawable comment = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
        likeAction.setImageDrawable(comment);
        // The count is lowered locally. If it drops below zero, for example from 0 to -1, the
        // label shows 0 while the item keeps -1.
        commentItem.setSupports(commentItem.getSupports() - 1);
        commentItem.setIssupport(0);
        Log.i("", "onReply:getIssupport()net?===>" + commentItem.getIssupport());
        likeNum.setText("" + (commentItem.getSupports() >= 0 ? commentItem.getSupports() : 0));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // This rebinds the button so the next tap sends a like.
        setPraise();

    }

    /**
     * 用户赞
     * @param v
     * @param commentItem
     */
    private void onPraise(final View v, final NewsCommentItem
            commentItem) {
        UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
        // Liking needs a signed-in user. Otherwise the user is sent to login and no request is
        // made.
        if (!userInfo.isLogin()) {
            intoLogin(v.getContext());
        } else {
            String interfaces = "/api/comment/support?";

            final RequestParams param = new RequestParamsX();

            param.put("id", commentItem.getCommentid());
            param.put("type", "3");
            param.put("uid", userInfo.getUserid());


            HTTPClient helper = new HTTPClient();

            helper.postData(DataInvokeUtil.ServerURL + interfaces, param, new LoadNetworkBack<ReplyListHelper>() {
                @Override
                public void Suceess(ReplyListHelper result) {
                    // The row changes only when the server reports success. A false state means
                    // the comment was already liked, and a network failure is ignored, so the row
                    // stays unchanged.
                    if (result.state) {
                        Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_true), Toast.LENGTH_SHORT).show();
                        likeNum.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(v.getContext()).getMainColor());
                        Drawable commentup = header_icon.getContext().getResources().getDrawable(R.drawable.commentup);
                        commentup = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext()).getMainColor(), commentup);
                        likeAction.setImageDrawable(commentup);
                        // The count and flag change together, so a later rebind or adapter refresh
                        // shows the same liked state.
                        commentItem.setSupports(commentItem.getSupports() + 1);
                        commentItem.setIssupport(1);
                        Log.i("", "onReply:getIssupport()netpra?===>" + commentItem.getIssupport());
                        likeNum.setText("" + (commentItem.getSupports() >= 0 ? commentItem.getSupports() : 0));
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // This rebinds the button so the next tap sends an unlike.
                        setPraise();
                    } else {
                        Toast.makeText(v.getContext(), R.string.had_press_like, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void Failure(Object obj) {

                }


                @Override
                public void otherData(String result) {
                }
            }, new ReplyListHelper());
        }

    }

    /**
     * Shows a sign-in prompt and then starts the login flow. Subclasses may override it.
     */
    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }


    /**
     * 评论区域显示格式
     *
     * @return
     */
    protected String[] initArea() {
        // Returns null when area display is off or no area type is set. The area loop in
        // setItemHolderData then adds nothing.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo
                (mParentView.getContext()).getIs_area() == 1) {

            String areaType = AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getArea_type();
            if (!TextUtils.isEmpty(areaType)) {
                return areaType.split(",");
            }
        }
        return null;
    }

    /**
     * Implemented by the host screen. onReplys is called from the popup's reply option, and the
     * same listener is passed on to the nested reply adapter.
     */
    public interface OnReplyListener {

        void onComment(JSONObject json);

        void onReplys(NewsCommentItem item);

    }
}
