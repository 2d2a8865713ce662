/*
 * An inline comment bar that posts a new comment or, when isReply is set, a reply to the comment
 * chosen through setReplyData or setReplyJsData. publishContent checks the text, the login and the
 * article, shows a progress dialog and calls one of two invokers. Their callbacks both end in
 * succeeded or failed, which close the dialog and notify commentListener. The anonymous choice
 * applies to one submission only. destory dismisses the dialog and releases both invokers; after
 * that, submissions stop at the invoker check.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;

import org.json.JSONObject;

/**
 * 页面里的评论输入栏（CommentPopupWindow 的布局内版本）：发表评论 (POST api/comment)，或在 isReply
 * 时回复一条评论 (POST api/comment/reply)。成功后清空输入、提示、加评论积分并通知 commentListener。
 */
public class CommentInputView extends LinearLayout implements View.OnClickListener {

    /**
     * Must be set before submitting; while it is null, publishContent returns without any message.
     */
    public ArticleItem articleItem;
    public View cancelComment;
    public SubmitCommentListener commentListener;
    /**
     * Chooses between a reply to the chosen comment and a new comment on the article.
     */
    public boolean isReply = false;

    protected EditText commentInputText;
    protected TextView writeComment;
    protected View copyandpaste;
    protected CheckBox anonymousCheckBox;
    protected SimpleDialog simpleDialog;
    protected CommentPublishInvoker commentPublishInvoker;
    protected ReplyCommentInvoker replyCommentInvoker;
    // 两个回调由本视图持有，网络层只弱引用它们
    protected SubmitCallBack submitCallBack = new SubmitCallBack();
    protected ReplyCallBack replyCallBack = new ReplyCallBack();
    /**
     * The reply target; it stays null until one of the setReply methods runs, and those nulls are
     * then sent with a reply.
     */
    private String comment_id, reply_avatar, reply_nickname, reply_uid;
    /**
     * 1 when posting anonymously, otherwise 0; it is reset to 0 after every submission.
     */
    private int anonymous = 0;

    public CommentInputView(Context context) {
        this(context, null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated with attachToRoot true, so the layout's views become direct children of this
        // bar.
        LayoutInflater.from(context).inflate(R.layout.aappfactory_layout_comment_input, this, true);
        commentInputText = (EditText) findViewById(R.id.commentInputText);
        writeComment = (TextView) findViewById(R.id.writeComment);
        cancelComment = findViewById(R.id.cancelComment);
        copyandpaste = findViewById(R.id.copyandpaste);
        anonymousCheckBox = (CheckBox) findViewById(R.id.anonymousCheckBox);
        // The copy-and-paste control is always hidden in this bar.
        copyandpaste.setVisibility(GONE);
        // The size is taken in pixels from a dimension resource, so the system font scale does not
        // apply.
        commentInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.dime_fifteendp));
        commentInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send label takes the app's main color while there is text and gray when the
                // field is empty.
                writeComment.setTextColor(s.length() > 0
                        ? AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor()
                        : getResources().getColor(R.color.color_999));
            }
        });
        // The needAnonymous resource value "0" removes the anonymous option.
        if ("0".equals(getResources().getString(R.string.needAnonymous))) {
            anonymousCheckBox.setVisibility(GONE);
        }
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                anonymous = checked ? 1 : 0;
                // The checkbox label color shows whether anonymous posting is on.
                anonymousCheckBox.setTextColor(getResources().getColor(checked ? R.color.mousColor : R.color.color_999));
            }
        });
        writeComment.setOnClickListener(this);
        simpleDialog = new SimpleDialog(context);
        // The invokers are built once per view with the callbacks held above.
        commentPublishInvoker = new CommentPublishInvoker(submitCallBack);
        replyCommentInvoker = new ReplyCommentInvoker(replyCallBack);
    }

    /**
     * 回复这条评论；null 保留之前的回复对象
     */
    public void setReplyData(NewsCommentItem data) {
        // A null argument leaves the previous reply target in place.
        if (data != null) {
            comment_id = data.getCommentid();
            reply_avatar = data.getAvatar();
            reply_nickname = data.getNickname();
            reply_uid = data.getUid();
        }
    }

    /**
     * 回复列表中的一条回复 {cmid, avatar, nickName, uid}
     */
    public void setReplyJsData(JSONObject obj) {
        if (obj != null) {
            // Keys missing from the object read as empty strings through optString.
            comment_id = obj.optString("cmid");
            reply_avatar = obj.optString("avatar");
            reply_nickname = obj.optString("nickName");
            reply_uid = obj.optString("uid");
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        // The field is made focusable and focused first, because the soft keyboard is shown only
        // for a focused view.
        commentInputText.setFocusable(true);
        commentInputText.setFocusableInTouchMode(true);
        commentInputText.requestFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(commentInputText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hide() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the field's window token, and then focus is dropped.
        manager.hideSoftInputFromWindow(commentInputText.getWindowToken(), 0);
        commentInputText.clearFocus();
    }

    public void destory() {
        if (simpleDialog != null) {
            simpleDialog.dismiss();
        }
        commentListener = null;
        if (commentPublishInvoker != null) {
            // The invokers are released and nulled, so any later publishContent returns at the
            // invoker check.
            commentPublishInvoker.destory();
            commentPublishInvoker = null;
        }
        if (replyCommentInvoker != null) {
            replyCommentInvoker.destory();
            replyCommentInvoker = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == writeComment) {
            publishContent();
        }
    }

    protected void publishContent() {
        String content = commentInputText.getText().toString();
        // Only an empty string is refused; whitespace-only text is still sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), R.string.comment_cantnull);
            return;
        }
        // A logged-out user is sent to login and the typed text is kept.
        if (!UserInfo.isLogin(getContext())) {
            ToastUtil.show(getContext(), R.string.please_login);
            LoginUtils.invokeLogin(getContext());
            return;
        }
        if (articleItem == null || commentPublishInvoker == null) {
            return;
        }
        UserInfo info = UserInfo.getUserInfo(getContext());
        // The dialog stays up until a callback calls succeeded or failed.
        simpleDialog.show();
        simpleDialog.updateText(R.string.comment_submit);
        if (isReply) {
            // A reply sends the article id and the anonymous flag as strings, while a new comment
            // passes the flag as an int.
            replyCommentInvoker.submitReplayComment(getContext(), info.getAvatar(), comment_id, content, info.getNickname(),
                    articleItem.getId() + "", reply_avatar, reply_nickname, reply_uid, info.getUserid(), anonymous + "");
        } else {
            commentPublishInvoker.publishComment(info.getAvatar(), info.getNickname(), articleItem, info.getUserid(),
                    content, anonymous, getContext());
        }
        // Reset right after sending, whatever the outcome; unchecking the box also runs its
        // listener, which sets the gray label.
        anonymous = 0;
        anonymousCheckBox.setChecked(false);
    }

    protected void succeeded() {
        simpleDialog.dismiss();
        // The text is cleared only on success, so after a failure it can be sent again.
        commentInputText.getText().clear();
        ToastUtil.show(getContext(), R.string.comment_success);
        // Points are added only after a successful post or reply.
        Addintegral.addintegral(getContext(), 3);
        if (commentListener != null) {
            commentListener.success();
        }
    }

    protected void failed() {
        simpleDialog.dismiss();
        ToastUtil.show(getContext(), R.string.comment_failed);
        if (commentListener != null) {
            commentListener.failed();
        }
    }

    class SubmitCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver data) {
            // A response whose state is false counts as a failure, the same as a network fault.
            if (data.state) {
                succeeded();
            } else {
                failed();
            }
        }

        @Override
        public void fault(Object data) {
            failed();
        }
    }

    class ReplyCallBack implements DataInvokeCallBack<ReplyListHelper> {
        @Override
        public void success(ReplyListHelper data) {
            // Replies are judged by the same state flag, so both kinds of submission end in the
            // same handlers.
            if (data.state) {
                succeeded();
            } else {
                failed();
            }
        }

        @Override
        public void fault(Object data) {
            failed();
        }
    }

    public interface SubmitCommentListener {
        void success();

        void failed();
    }
}
