/*
 * Shows a bottom-anchored input popup for posting a new comment on an article or a reply to an
 * existing comment, with a paste bar and an optional anonymous flag. Callers set articleItem,
 * isReply, isSpider and, for replies, the reply target before calling show. Tapping writeComment
 * goes through publishContent, which chooses between the regular publish and reply invokers and
 * the community ("spider") calls. Community calls need access_token; when it is empty, one is
 * fetched first and the same submit path is re-entered. Results arrive in the two inner callbacks,
 * which clear the input, award points, notify commentListener and close the progress dialog.
 */
package com.ixnevex.newsmodule.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.CommentPublishInvoker;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ReplyCommentInvoker;
import com.ixnevex.newsmodule.utils.SpiderFactoryReceiver;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;
import com.lanmelor.utils.AccessTokenUtil;

import org.json.JSONObject;

public class CommentPopupWindow extends PopupWindow implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Tag for the debug logs written by the publish callback.
     */
    private String VIEW_LOG_TAG = "test";
    protected Context mContext;
    private SimpleDialog simpleDialog;
    private View mView;
    private SubmitCommentCallBack callBack;
    private CommentPublishInvoker commentPublishInvoker;
    public RelativeLayout topLayout;
    private TextView tx_paste;
    private LinearLayout copyandpaste;
    public TextView writeComment;
    public View cancelComment;
    public EditText commentInputText;
    public SubmitCommentListener commentListener;
    public ArticleItem articleItem;
    /**
     * Looked up at the end of the constructor; pasteToResult reads it whenever the paste bar is
     * tapped.
     */
    private ClipboardManager mClipboard = null;
    /**
     * Chooses the reply path over the new-comment path in publishContent.
     */
    public boolean isReply = false;
    /**
     * Reply target. These stay null until setReplyData or setReplyJsData fills them, and are then
     * passed to the reply and community calls.
     */
    private String comment_id, reply_avatar, reply_nickname, reply_uid;
    private NewsCommentItem mNewsCommentItem;
    private ReplyCommentInvoker mReplyCommentInvoker;
    private CheckBox anonymousCheckBox;
    /**
     * Chooses the community backend for both comments and replies. setAnonymousView also hides the
     * anonymous box when this is true at the moment it runs.
     */
    public boolean isSpider = false;
    /**
     * Either 0 or 1, set by the checkbox listener. The regular comment and reply calls send it,
     * then reset it through iniAnonymousStatus.
     */
    private int anonymous = 0;
    /**
     * Cached community token. When it is empty, community submits fetch one first through
     * getAccessToken.
     */
    public String access_token;

    @SuppressLint("WrongConstant")
    public CommentPopupWindow(Context context) {
        // Width matches the parent and height wraps the content. The empty BitmapDrawable
        // background lets the outside-touchable, focusable popup close when the user taps outside
        // it.
        super(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mContext = context;
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        // The layout must be inflated before setAnonymousView and initChild, because both look up
        // their views in mView. initChild must also run before the long-click listener is set,
        // since it assigns commentInputText.
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.aappfactory_layout_comment_input, null);
        this.setContentView(mView);
        setAnonymousView();
        initChild(mContext);
        initDataInvoker();
        commentInputText.setOnLongClickListener(this);
        mClipboard = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);

    }

    private void initDataInvoker() {
        // The reply invoker reports to ReplyCommentCallBack, so replies never reach
        // SubmitCommentCallBack on success.
        ReplyCommentCallBack mReplyCommentCallBack = new ReplyCommentCallBack();
        mReplyCommentInvoker = new ReplyCommentInvoker(mReplyCommentCallBack);
    }

    /**
     * Joins the text of every item in the primary clip, appends it at the end of the input and
     * moves the caret there. For example, items "ab" and "cd" append "abcd". With no clip, an
     * empty string is appended and only the caret moves.
     */
    private void pasteToResult() {
        String resultString = "";
        if (mClipboard.hasPrimaryClip()) {
            ClipData clipData = mClipboard.getPrimaryClip();
            int count = clipData.getItemCount();
            for (int i = 0; i < count; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence str = item.coerceToText(mContext);
                Log.i("ClipPaste", "item : " + i + ": " + str);
                resultString += str;
            }
        }
        commentInputText.append(resultString);
        commentInputText.setSelection(commentInputText.getText().length());


    }

    protected void initChild(Context context) {
        // The progress dialog and the publish invoker created here are shared by every submit
        // path. The publish invoker reports to SubmitCommentCallBack.
        simpleDialog = new SimpleDialog(context);
        callBack = new SubmitCommentCallBack();
        commentPublishInvoker = new CommentPublishInvoker(callBack);
        topLayout = (RelativeLayout) mView.findViewById(R.id.topLayout);
        tx_paste = (TextView) mView.findViewById(R.id.tx_paste);
        copyandpaste = (LinearLayout) mView.findViewById(R.id.copyandpaste);
        copyandpaste.setOnClickListener(this);
        writeComment = (TextView) mView.findViewById(R.id.writeComment);
        cancelComment = mView.findViewById(R.id.cancelComment);
        commentInputText = (EditText) mView.findViewById(R.id.commentInputText);

        // The size is resolved to pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        float size = mContext.getResources().getDimensionPixelSize(
                R.dimen.dime_fifteendp);
        commentInputText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                size);
        commentInputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Any edit hides the paste bar that a long-press opened.
                copyandpaste.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only colours the submit label: the theme's main colour when there is text,
                // grey when empty. The submit methods check for empty text themselves.
                if (commentInputText.getText().length() > 0) {
                    writeComment.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
                } else {
                    writeComment.setTextColor(0xff999999);
                }
                copyandpaste.setVisibility(View.GONE);

            }
        });
        commentInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        writeComment.setOnClickListener(this);
        cancelComment.setOnClickListener(this);
    }

    public void setAnonymousView() {
        anonymousCheckBox = (CheckBox) mView.findViewById(R.id.anonymousCheckBox);
        // A needAnonymous resource of "0" hides the box. The listener below still keeps anonymous
        // in step with the checked state.
        if (mContext.getResources().getString(R.string.needAnonymous).equals("0") || isSpider)
            anonymousCheckBox.setVisibility(View.GONE);
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    anonymousCheckBox.setTextColor(mContext.getResources().getColor(R.color.mousColor));
                    anonymous = 1;
                } else {
                    anonymous = 0;
                    anonymousCheckBox.setTextColor(mContext.getResources().getColor(R.color.color_999));
                }
            }
        });
    }

    /**
     * A null item leaves the previous reply fields unchanged.
     */
    public void setReplyData(NewsCommentItem data) {
        mNewsCommentItem = data;
        if (mNewsCommentItem != null) {
            comment_id = mNewsCommentItem.getCommentid();
            reply_avatar = mNewsCommentItem.getAvatar();
            reply_nickname = mNewsCommentItem.getNickname();
            reply_uid = mNewsCommentItem.getUid();
        }
    }

    /**
     * Takes its keys from a JSON reply payload. optString yields an empty string for a missing
     * key, so absent fields are sent as "".
     */
    public void setReplyJsData(JSONObject obj) {
        if (obj != null) {
            comment_id = obj.optString("cmid");
            reply_avatar = obj.optString("avatar");
            reply_nickname = obj.optString("nickName");
            reply_uid = obj.optString("uid");
        }
    }

    /**
     * Posts a community reply. It is called by publishContent and is re-entered from
     * getAccessToken with Method 1. The dialog is shown only if it is not already visible, so the
     * re-entered call after a token fetch does not reopen it. The anonymous flag is not sent on
     * this path.
     */
    private void submitCommunityReplay() {
        if (commentInputText.getText().length() == 0) {
            ToastUtil.show(mContext, R.string.comment_cantnull);
        } else {
            if (commentInputText.getText().length() == 0) {
                ToastUtil.show(mContext, R.string.comment_cantnull);
            } else {
                if (UserInfo.isLogin(mContext)) {
                    if (!simpleDialog.isShowing()) {
                        simpleDialog.show();
                        simpleDialog.updateText(R.string.comment_submit);
                    }
                    // Without a token, this call ends after starting the fetch; the fetch's
                    // success handler calls this method again.
                    if (!TextUtils.isEmpty(access_token)) {
                        commentPublishInvoker.publishCommunityComment(articleItem.getId() + "", access_token, commentInputText.getText().toString(), comment_id, reply_uid);
                    } else {
                        UserInfo info = UserInfo.getUserInfo(mContext);
                        getAccessToken(info.getToken(), info.getUserid(), 1);
                    }
                } else {
                    intoLogin(mContext);
                }
            }
        }
    }

    /**
     * Regular reply path. Unlike the community paths, it shows the dialog every time and resets
     * the anonymous state after dispatch, whether or not the user was logged in.
     */
    private void submitCommentReplay() {
        if (commentInputText.getText().length() == 0) {
            ToastUtil.show(mContext, R.string.comment_cantnull);
        } else {
            if (UserInfo.isLogin(mContext)) {
                simpleDialog.show();
                simpleDialog.updateText(R.string.comment_submit);
                UserInfo info = UserInfo.getUserInfo(mContext);
                mReplyCommentInvoker.submitReplayComment(mContext, info.getAvatar(), comment_id, commentInputText.getText().toString(), info.getNickname(), articleItem.getId() + "", reply_avatar, reply_nickname, reply_uid, info.getUserid(), anonymous + "");
            } else {
                intoLogin(mContext);
            }
            iniAnonymousStatus();
        }
    }

    /**
     * Clears both the flag and the checkbox so that the next submit starts as non-anonymous.
     */
    protected void iniAnonymousStatus() {
        anonymous = 0;
        anonymousCheckBox.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelComment) {
            dismiss();
        } else if (v == copyandpaste) {
            copyandpaste.setVisibility(View.GONE);
            pasteToResult();
        } else if (v == writeComment) {
            publishContent();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        copyandpaste.setVisibility(View.VISIBLE);
        return false;

    }

    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);

    }

    public void show(View container) {
        // Dismissing first means a repeated show call re-anchors the popup instead of stacking a
        // second one. The paste bar starts hidden each time.
        dismiss();
        copyandpaste.setVisibility(View.GONE);
        this.showAtLocation(
                container, Gravity.BOTTOM, 0, 0);
        // Focus is requested after the popup is on screen, and the keyboard is then toggled so the
        // user can type at once.
        commentInputText.setFocusable(true);
        commentInputText.setFocusableInTouchMode(true);
        commentInputText.requestFocus();
        ((InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(500,
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through the input's window token before the popup closes, so it
        // does not linger over the host screen.
        InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(commentInputText.getWindowToken(), 0);
        super.dismiss();
    }

    /**
     * Dismisses and drops the progress dialog, drops the listener, and destroys and drops the
     * publish invoker.
     */
    public void destory() {
        if (simpleDialog != null) {
            simpleDialog.dismiss();
        }
        simpleDialog = null;
        commentListener = null;
        if (commentPublishInvoker != null) {
            commentPublishInvoker.destory();
        }
        commentPublishInvoker = null;

    }

    /**
     * Both callbacks notify this listener once per submit outcome, with success or failed.
     */
    public interface SubmitCommentListener {
        public void success();

        public void failed();
    }

    /**
     * Handles results from commentPublishInvoker. It also handles failures of the token fetch, on
     * both the comment path and the reply path.
     */
    class SubmitCommentCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver data) {
            simpleDialog.dismiss();
            // A response with state false goes to fault, so the failure toast and the listener's
            // failed call come from a single place.
            if (data.state) {
                commentInputText.getText().clear();
                ToastUtil.show(mContext, R.string.comment_success);
                /************************************增加积分*******************************************/
                Addintegral.addintegral(mContext, 3);
                if (commentListener != null) {
                    commentListener.success();
                }
            } else {
                fault(null);
            }
            Log.d(VIEW_LOG_TAG, "success" + data);
            // The popup closes after every response that reaches success, whether state was true
            // or false.
            dismiss();
        }

        @Override
        public void fault(Object data) {
            Log.d(VIEW_LOG_TAG, "fault" + data);
            ToastUtil.show(mContext, R.string.comment_failed);
            if (commentListener != null) {
                commentListener.failed();
            }
            if (simpleDialog != null) {
                simpleDialog.dismiss();
            }
        }

    }

    /**
     * Same outcome handling for regular replies, except that the popup stays open afterwards and
     * there is no logging.
     */
    class ReplyCommentCallBack implements DataInvokeCallBack<ReplyListHelper> {

        @Override
        public void success(ReplyListHelper data) {
            if (simpleDialog != null) {
                simpleDialog.dismiss();
            }
            if (data.state) {
                commentInputText.getText().clear();
                ToastUtil.show(mContext, R.string.comment_success);
                Addintegral.addintegral(mContext, 3);
                if (commentListener != null) {
                    commentListener.success();
                }
            } else {
                fault(null);
            }
        }

        @Override
        public void fault(Object data) {
            ToastUtil.show(mContext, R.string.comment_failed);
            if (commentListener != null) {
                commentListener.failed();
            }
            if (simpleDialog != null) {
                simpleDialog.dismiss();
            }

        }

    }

    /**
     * Fetches a community token, then resumes the interrupted submit. Method 0 re-enters
     * publishContent and Method 1 re-enters submitCommunityReplay. Both failure branches report
     * through SubmitCommentCallBack.fault, which shows the failure toast and closes the dialog.
     */
    private void getAccessToken(String token, String uid, final int Method) {
        AccessTokenUtil.getInstance().getAccessToken(token, uid, new AccessTokenUtil.Call() {
            @Override
            public void success(SpiderFactoryReceiver data) {
                if (data.state) {
                    // On state true, access_token is taken from the stored user info and saved
                    // back.
                    UserInfo userInfo = UserInfo.getUserInfo(mContext);
                    access_token = userInfo.getCmsAccessToken();
                    userInfo.setCmsAccessToken(access_token);
                    userInfo.saveUserInfo(mContext);
                }
                // The submit is resumed only with a token; without one it is reported as failed.
                if (TextUtils.isEmpty(access_token)) {
                    callBack.fault(data);
                    return;
                }
                // For example, with isReply false, isSpider true and no token, the fetch runs with
                // Method 0. publishContent then runs again, finds the dialog already showing and
                // the token set, and publishes.
                if (Method == 0)
                    publishContent();
                else
                    submitCommunityReplay();
            }

            @Override
            public void fault(Object data) {
                callBack.fault(data);
            }
        });
    }

    /**
     * Routes by isReply first, then by isSpider. Replies skip the empty-text and login checks here
     * because their own methods perform them. New comments check for empty text, then login, then
     * either publish through the community call (fetching a token if needed) or through the
     * regular call.
     */
    private void publishContent() {
        if (isReply) {
            if (isSpider)
                submitCommunityReplay();
            else
                submitCommentReplay();
        } else {
            String content = commentInputText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(mContext,
                        R.string.comment_cantnull);
            } else {
                UserInfo info = UserInfo.getUserInfo(mContext);
                if (info.isLogin()) {

                    if (!simpleDialog.isShowing()) {
                        simpleDialog.show();
                        simpleDialog.updateText(R.string.comment_submit);
                    }
                    if (isSpider) {
                        if (!TextUtils.isEmpty(access_token)) {
                            commentPublishInvoker.publishCommunityComment(articleItem.getId() + "", access_token, content);
                        } else {
                            getAccessToken(info.getToken(), info.getUserid(), 0);
                        }
                    } else {
                        // The regular comment sends the current anonymous flag along with the
                        // user's avatar, nickname and id, then resets it.
                        String uid = info.getUserid();
                        commentPublishInvoker.publishComment(info.getAvatar(),
                                info.getNickname(),
                                articleItem,
                                uid,
                                content, anonymous, mContext);
                        iniAnonymousStatus();
                    }
                } else {
                    intoLogin(mContext);
                }
            }
        }
    }
}
