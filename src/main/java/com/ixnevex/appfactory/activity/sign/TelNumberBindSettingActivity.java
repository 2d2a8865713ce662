/*
 * Finishes a social-login bind by collecting a nickname of 4–20 characters and a password of at
 * least 6, and sending them with the token and userid passed in by TelNumberBindActivity. A
 * successful reply saves the user info with the platform added and registers analytics. It then
 * loads the "login" ambush detail, or goes straight to setSurprisedCard. setSurprisedCard shows an
 * invite dialog when the server task list contains 6 and the saved user has an invitation code;
 * otherwise it finishes with RESULT_OK. finish refreshes the login state before the activity
 * closes.
 */
package com.ixnevex.appfactory.activity.sign;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.ConcernUtil;
import com.ixnevex.appfactory.utils.LoginStateReresh;
import com.ixnevex.appfactory.utils.SocialloginInvoker;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.assembly.widget.EditTextX;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.presenter.InteractDataPresenter;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TelNumberBindSettingActivity extends BaseBackActivity4NoDetail implements View.OnFocusChangeListener, View.OnClickListener, InteractDataIView {

    private EditTextX mName, mPassWord;                                                     //编辑用户名和密码
    private TextView mNameError, mPassWordError;                                            //用户信息错误信息提示
    private ImageView mShowPswView;                                                         //查看密码
    private EffButton mSubmitButton;                                                        //提交按钮
    private SimpleDialog mDialog;                                                           //等待框
    private ModifyCallBack callBack;
    private SocialloginInvoker socialloginInvoker;
    private String token, userid, platform;
    private InteractDataPresenter interactDataPresenter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tel_number_bind_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras are filled in by TelNumberBindActivity; an absent extra reads as null and
        // is sent as is.
        userid = getIntent().getStringExtra("userid");
        token = getIntent().getStringExtra("token");
        platform = getIntent().getStringExtra("platform");
        initViews();
        initInvoker();
    }

    private void initInvoker() {
        callBack = new ModifyCallBack();
        socialloginInvoker = new SocialloginInvoker(callBack);
        interactDataPresenter = new InteractDataPresenter(this, this);
    }

    protected void initViews() {
        setTitle("");
        mShowPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
        mName = (EditTextX) Utility.findViewById(mRootView, R.id.bindNickName);
        mPassWord = (EditTextX) Utility.findViewById(mRootView, R.id.bindPassWord);
        mSubmitButton = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);
        mNameError = (TextView) Utility.findViewById(mRootView, R.id.nikName_error);
        mPassWordError = (TextView) Utility.findViewById(mRootView, R.id.password_error);

        mName.setOnFocusChangeListener(this);
        mPassWord.setOnFocusChangeListener(this);
        mShowPswView.setOnClickListener(this);
        // The wait dialog is created here, so initViews must run before Submit or the callback can
        // use it.
        mDialog = new SimpleDialog(this);
        mDialog.setCancelable(true);

        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Drawable dra = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        mSubmitButton.normalDrawable = dra;
        mSubmitButton.pressDrawable = dra;
        mSubmitButton.updateEffDrawable();
        mSubmitButton.setTint(color, color);
        mSubmitButton.getPaint().setFakeBoldText(true);
        mSubmitButton.setEnabled(true);
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    public void showInteractData(AmbushDetail ambush) {
        // The detail is stored on this activity's intent under "ambushData" before the shared
        // completion path runs.
        getIntent().putExtra("ambushData", ambush);
        setSurprisedCard();
    }

    @Override
    public void noInteract() {
        setSurprisedCard();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.bindNickName) {
            if (hasFocus == false) {
                // Bounds are inclusive: 4 to 20 characters pass, so 3 or 21 characters show the
                // error; the password only needs at least 6.
                if (mName.getText().length() < 4 || mName.getText().length() > 20) {
                    mNameError.setVisibility(View.VISIBLE);
                } else {
                    mNameError.setVisibility(View.INVISIBLE);
                }

            }

        } else if (v.getId() == R.id.bindPassWord) {
            if (hasFocus == false) {
                if (mPassWord.getText().length() < 6) {
                    mPassWordError.setVisibility(View.VISIBLE);
                } else {
                    mPassWordError.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.showPswView) {
            //查看输入的密码
            if (mPassWord.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                mPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mShowPswView.setImageResource(R.drawable.psw_right_icon);
            } else {
                mPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mShowPswView.setImageResource(R.drawable.show_psw_eye);
            }
            mPassWord.setSelection(mPassWord.getText().length());//把光标放在最后
        } else if (v.getId() == R.id.submitbtn) {
            // Both fields are validated on each tap so both error labels update, and Submit runs
            // only when both pass.
            boolean boo = true;
            if (mName.getText().length() < 4 || mName.getText().length() > 20) {
                mNameError.setVisibility(View.VISIBLE);
                boo = false;
            } else {
                mNameError.setVisibility(View.INVISIBLE);
            }

            if (mPassWord.getText().length() < 6) {
                mPassWordError.setVisibility(View.VISIBLE);
                boo = false;
            } else {
                mPassWordError.setVisibility(View.INVISIBLE);
            }

            if (boo) {
                Submit();
            }
        }

    }

    /**
     * Handles the profile-change reply. Unlike the bind step there is no isInsert check, so any
     * meta object in a successful reply is saved as the user.
     */
    class ModifyCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver baseMsg) {

            String bind_fail_info = getResources().getString(R.string.bind_fail_info);
            JSONObject data = baseMsg.orginData.optJSONObject("data");
            JSONObject error = baseMsg.orginData.optJSONObject("error");
            if (baseMsg.state && data != null) {
                JSONObject meta = data.optJSONObject("meta");
                if (meta != null) {
                    UserInfo.putRongYunToken(data, meta);
                    UserInfo.putYouZanToken(data,meta);
                    try {
                        meta.put("platform", platform);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfo.saveUserInfo(meta, TelNumberBindSettingActivity.this);
                    // Analytics registration runs after the user info is saved.
                    AnalysisUtils.registAnalysis(TelNumberBindSettingActivity.this);
                    Ambush ambush = havaAmbush();
                    if (ambush != null) {
                        interactDataPresenter.loadAmbushDetailData(ambush.getId());
                    } else {
                        setSurprisedCard();
                    }
                    // Returning skips the wait-dialog dismissal below, so the dialog stays up
                    // through the ambush load and setSurprisedCard.
                    return;
                }
            } else {
                // Reached on a false state or missing data; a toast appears only if an error
                // object is present, and the server description is preferred over the generic
                // text.
                if (error != null) {
                    String description = error.optString("description", bind_fail_info);
                    Utility.showToast(TelNumberBindSettingActivity.this, description);
                }

            }
            mDialog.dismiss();
        }

        @Override
        public void fault(Object obj) {
            mDialog.dismiss();
            Utility.showToast(TelNumberBindSettingActivity.this, R.string.bind_fail_info);
        }
    }

    /**
     * Shows the wait dialog and sends nickname, password, token and userid; ModifyCallBack
     * receives the reply.
     */
    private void Submit() {
        mDialog.updateText(R.string.bind_tel_submit_wait);
        mDialog.show();
        socialloginInvoker.changeUserInfo(mName.getText().toString(), mPassWord.getText().toString(), token, userid);
    }

    /**
     * 获取绑定手机app后的惊喜卡片
     */
    protected final Ambush havaAmbush() {
        // Same lookup as in TelNumberBindActivity: the first member ambush typed "login", or null.
        List<Ambush> list = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMemberAmbush();
        if (list != null && list.size() != 0) {
            for (Ambush ambushe : list) {
                if ("login".equals(ambushe.getType())) {
                    return ambushe;
                }
            }
        }
        return null;
    }

    /**
     * 取惊喜卡片后显示惊喜卡片
     */
    protected void setSurprisedCard() {
        // The success toast is shown in both branches.
        ToastUtil.show(TelNumberBindSettingActivity.this, R.string.modify_success);
        UserInfo userInfo = UserInfo.getUserInfo(this);
        String code = userInfo.getInvitationCode();
        List<Integer> tasks = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks;

        // The invite dialog needs task 6 and a non-empty saved invitation code. In that branch the
        // inputs are cleared and the activity is not finished here.
        if (tasks != null && tasks.contains(6) && (code != null) && !TextUtils.isEmpty(code)) {
            mName.setText("");
            mPassWord.setText("");
            InviteDialog dialog = new InviteDialog(this);
            dialog.setData(this, code);
            dialog.show();
        } else {
            // Without an invite, the follow-up screen is chosen first, then the result is set
            // without data and the activity finishes.
            ConcernUtil.judgeSubPanelOrFollowActivity(this);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void finish() {
        // Here the login state is refreshed before super.finish, the reverse of the order in
        // TelNumberBindActivity.
        LoginStateReresh.refresh(this);
        super.finish();
    }


}
