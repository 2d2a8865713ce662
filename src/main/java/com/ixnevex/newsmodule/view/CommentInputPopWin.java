/*
 * Full-screen activity styled as a bottom sheet for writing a comment on the ArticleItem passed in
 * the "data" extra. onCreate wires the anonymity checkbox and the input controls, and tapping
 * outside the panel closes the page. Sending validates the text and requires login, shows a
 * progress dialog and publishes through CommentPublishInvoker, whose callback closes the page on
 * success. Every finish path releases the dialog and invoker.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.FragmentActivity4ChangeTheme;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.CommentPublishInvoker;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;

public class CommentInputPopWin extends FragmentActivity4ChangeTheme {

    public ArticleItem articleItem;
    public EditText commentInputText;

    public View cancelComment;
    public TextView writeComment;
    public SimpleDialog simpleDialog;
    public CommentPublishInvoker commentPublishInvoker;
    public CheckBox anonymousCheckBox;
    public RelativeLayout topLayout;
    View commentContentView;
    SubmitCommentCallBack callBack;
    /**
     * Anonymity flag sent with the comment: 1 when the checkbox is checked, otherwise 0.
     */
    public int mous = 0;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_layout_comment_input_popwin;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleItem = getIntent().getParcelableExtra("data");
        setAnonymousView();
        // createChild must run before the listener below, because it looks up commentContentView.
        createChild();
        mRootView.setBackgroundResource(R.color.transparent);
        // tapping outside the comment panel closes the page
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // swallow clicks inside the panel so they don't reach the root view
        commentContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    protected void setAnonymousView() {
        anonymousCheckBox = (CheckBox) findViewById(R.id.anonymousCheckBox);
        // A needAnonymous value of "0" hides the checkbox; it then stays unchecked, so mous stays
        // 0.
        if (getResources().getString(R.string.needAnonymous).equals("0")) {
            anonymousCheckBox.setVisibility(View.GONE);
        }
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    anonymousCheckBox.setTextColor(getResources().getColor(R.color.mousColor));
                    mous = 1;
                } else {
                    mous = 0;
                    anonymousCheckBox.setTextColor(getResources().getColor(R.color.color_999));
                }
            }
        });
    }


    protected void createChild() {
        simpleDialog = new SimpleDialog(this);
        callBack = new SubmitCommentCallBack();
        commentPublishInvoker = new CommentPublishInvoker(callBack);
        commentContentView = Utility.findViewById(mRootView, R.id.commentContentView);
        topLayout = (RelativeLayout) Utility.findViewById(mRootView, R.id.topLayout);
        writeComment = (TextView) Utility.findViewById(mRootView, R.id.writeComment);

        cancelComment = Utility.findViewById(mRootView, R.id.cancelComment);
        cancelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        commentInputText = (EditText) Utility.findViewById(mRootView, R.id.commentInputText);
        // The dimension is already in pixels, so it is applied with the pixel unit to avoid a
        // second scaling as sp.
        float size=getResources().getDimensionPixelSize(R.dimen.dime_fifteendp);
        commentInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        commentInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        commentInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send label takes the app's main color while there is text and grey when
                // empty.
                if (commentInputText.getText().length() > 0) {
                    writeComment.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(CommentInputPopWin.this).getMainColor());
                } else {
                    writeComment.setTextColor(0xff999999);
                }
            }
        });
        writeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; whitespace-only text has length > 0 and is
                // sent.
                if (commentInputText.getText().length() == 0) {
                    ToastUtil.show(CommentInputPopWin.this, R.string.comment_cantnull);
                } else {
                    UserInfo info = UserInfo.getUserInfo(CommentInputPopWin.this);
                    if (info.isLogin()) {
                        simpleDialog.show();
                        simpleDialog.updateText(R.string.comment_submit);
                        String uid = info.getUserid();
                        commentPublishInvoker.publishComment(info.getAvatar(), info.getNickname(), articleItem, uid, commentInputText.getText().toString(), mous, CommentInputPopWin.this);

                    } else {
                        // Not logged in: a toast is shown and login is started, and the text is
                        // kept for a retry.
                        intoLogin(CommentInputPopWin.this);
                    }
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open on every resume, including the return from the login screen.
        imm.showSoftInput(commentInputText, InputMethodManager.SHOW_FORCED);
    }


    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    class SubmitCommentCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver data) {
            simpleDialog.dismiss();
            // A reply with state false goes through fault, so the user sees the same failure
            // toast.
            if (data.state) {
                commentInputText.getText().clear();
                ToastUtil.show(CommentInputPopWin.this, R.string.comment_success);
                // After a successful comment the text is cleared and points are added with the
                // value 3 before the page closes.
                Addintegral.addintegral(CommentInputPopWin.this, 3);
                finish();
            } else {
                fault(null);
            }
        }

        @Override
        public void fault(Object errorMessage) {
            // The progress dialog is closed and the page stays open for another attempt.
            ToastUtil.show(CommentInputPopWin.this, R.string.comment_failed);
            simpleDialog.dismiss();
        }
    }


    /**
     * Dismisses the dialog, tears down the invoker and drops both references.
     */
    public void destory() {
        if (simpleDialog != null) {
            simpleDialog.dismiss();
        }
        simpleDialog = null;
        if (commentPublishInvoker != null) {
            commentPublishInvoker.destory();
        }
        commentPublishInvoker = null;
    }

    @Override
    public void finish() {
        // Cleanup runs here so that cancel, outside tap and success all release resources.
        destory();
        super.finish();
    }

    @Override
    protected int getActivityOutResId() {
        // Exit animation used when the page closes.
        return R.anim.base_activity_bottom_out;
    }
}
