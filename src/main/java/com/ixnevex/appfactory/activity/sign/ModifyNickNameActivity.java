/*
 * Lets a signed-in user change their nickname. The title-bar complete action validates the text,
 * then sends it with the stored user id and token through ModifyNickNameDate, and the reply comes
 * back to the inner ModifyNickNameCallback. Typing is limited to letters and digits as it happens,
 * and the length is checked on submit. When the reply carries a data object, the new nickname is
 * written into the saved UserInfo and the screen closes; otherwise the server's error description
 * or a generic failure message is shown. Both callback paths dismiss the progress dialog opened on
 * submit.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.ModifyNickNameDate;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.JiNanLiveSDKRefelect;
import com.ixnevex.reslib.util.JiNanTenant;
import com.ixnevex.reslib.view.SimpleDialog;
import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

public class ModifyNickNameActivity extends BaseBackActivity4NoDetail {

    protected EditText nickName;
    protected SimpleDialog progressDialog;
    protected ModifyNickNameDate modifyNickNameDate;
    protected ModifyNickNameCallback modifyNickNameCallback;
    protected View nickNameGap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        setTitle(R.string.modifyNickName);
        mMoreText.setVisibility(View.VISIBLE);
        setMoreText(R.string.complete);

        progressDialog = new SimpleDialog(this);
        modifyNickNameCallback = new ModifyNickNameCallback();
        // The callback is created first because the data helper is built around it and reports
        // every reply to it.
        modifyNickNameDate = new ModifyNickNameDate(modifyNickNameCallback);

        nickName = (EditText) Utility.findViewById(mRootView, R.id.nickName);

        // The filter runs on each insertion. Any character in the inserted chunk that is not a
        // letter or digit rejects the whole chunk by returning an empty replacement, so pasting
        // "ab c" inserts nothing. Returning null keeps the input as typed.
        nickName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {//判断是否为字母（含汉字）或数字
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the hint always shows the currently stored nickname; when
        // logged out the hint is left as it was.
        if (UserInfo.isLogin(this)) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            nickName.setHint(userInfo.getNickname());
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();

        String nickNameValue = nickName.getText().toString();

        int min_nickname_len = getResources().getInteger(R.integer.min_nickname_len);
        int max_nickname_len = getResources().getInteger(R.integer.max_nickname_len);

        boolean match = false;
        try {
            // The lower bound counts GBK bytes while the upper bound counts chars. A CJK character
            // is two GBK bytes, so with a minimum of 4, two Chinese characters pass while "abc" (3
            // bytes) fails. An encoding exception leaves match false.
            if (!TextUtils.isEmpty(nickNameValue) && nickNameValue.getBytes("GBK").length >= min_nickname_len && nickNameValue.length() <= max_nickname_len) {
                match = true;
            } else {
                match = false;
            }

        } catch (Exception ex) {

        }

        if (match) {
            isg();
        } else {
            Utility.showToast(ModifyNickNameActivity.this, getResources().getString(R.string.dengluzhenquefanwei));
        }
    }

    public void isg() {
        progressDialog.updateText(R.string.modify);
        progressDialog.show();
        String method = "PUT";

        UserInfo userInfo = UserInfo.getUserInfo(this);
        // Sends the nickname with the PUT method; the reply arrives in modifyNickNameCallback.
        modifyNickNameDate.modifynickname(userInfo.getUserid(), method, nickName.getText().toString(), userInfo.getToken(), this);
    }

    public class ModifyNickNameCallback implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            // The raw reply is written to a cache text file before it is processed.
            FileUtil.saveTextFile(FileUtil.CACHE + "modify_name_succ.txt", result.orginData + "");
            progressDialog.dismiss();

            Log.i("msg", "===============================");
            Log.i("msg", result.message);
            {
                JSONObject data = result.orginData.optJSONObject("data");
                // Success is decided here by whether a data object is present, overwriting
                // whatever state the receiver carried.
                result.state = data != null;
                if (result.state) {
                    JSONObject userInfoObject = data.optJSONObject("description");
                    UserInfo userInfo = UserInfo.getUserInfo(ModifyNickNameActivity.this);
                    // The saved nickname comes from the edit text, not from the reply; the whole
                    // UserInfo is then re-serialized and stored.
                    userInfo.setNickname(nickName.getText().toString());
                    UserInfo.saveUserInfo(userInfo.toString(), ModifyNickNameActivity.this);

                    Utility.showToast(ModifyNickNameActivity.this, R.string.modify_success);
                    if (JiNanTenant.isJiNanQunCheng(ModifyNickNameActivity.this)) {
                        // For this tenant only, the updated UserInfo is also passed to
                        // JiNanLiveSDKRefelect.signIn before the screen closes.
                        JiNanLiveSDKRefelect.signIn(userInfo);
                    }

                    finish();
                } else {
                    JSONObject error = result.orginData.optJSONObject("error");
                    String tips = getString(R.string.modify_faield);
                    if (error != null) {
                        // Falls back to the generic failure text when the error object has no
                        // description.
                        tips = error.optString("description", tips);
                    }
                    Utility.showToast(ModifyNickNameActivity.this, tips);
                }
            }
        }

        @Override
        public void fault(Object data) {
            FileUtil.saveTextFile(FileUtil.CACHE + "modify_name_failed.txt", data + "");
            progressDialog.dismiss();
            Utility.showToast(ModifyNickNameActivity.this, R.string.modify_faield);
        }
    }

    /**
     * Returns true for the CJK ideograph blocks and also for general punctuation, CJK symbols and
     * punctuation, and half/full-width forms, so such punctuation counts as Chinese too.
     */
    public boolean isChinese(char a) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(a);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
