/*
 * Collects a party membership application and submits it for the logged-in user. moreClicked
 * checks the required fields, shows a progress dialog and passes the trimmed values, with the
 * user's id, token and platform, to PartyInfoInvoker; the answer arrives in AddPartyInfoCallBack.
 * On success the saved user is marked as under audit and the screen closes; otherwise the server's
 * error description is shown.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.PartyInfoInvoker;
import com.ixnevex.reslib.view.SimpleDialog;

import org.json.JSONObject;

/**
 * 党员认证申请 (party tenant, party status 0): name, mobile, ID number, organisation, joining date and
 * the optional member number go to api/member/party; the application is then audited.
 */
public class AddPartyInfoActivity extends BaseBackActivity4NoDetail {

    protected EditText realName, mobile, idNumber, group, joinTime, partyNumber;
    protected SimpleDialog progressDialog;
    protected PartyInfoInvoker partyInfoInvoker;
    protected AddPartyInfoCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.party_info_apply);
        // The title bar's extra text is shown and labelled as the submit button.
        mMoreText.setVisibility(View.VISIBLE);
        setMoreText(R.string.party_info_submit);
        progressDialog = new SimpleDialog(this);
        callBack = new AddPartyInfoCallBack();
        partyInfoInvoker = new PartyInfoInvoker(callBack);
        realName = (EditText) Utility.findViewById(mRootView, R.id.partyRealName);
        mobile = (EditText) Utility.findViewById(mRootView, R.id.partyMobile);
        idNumber = (EditText) Utility.findViewById(mRootView, R.id.partyIdNumber);
        group = (EditText) Utility.findViewById(mRootView, R.id.partyGroup);
        joinTime = (EditText) Utility.findViewById(mRootView, R.id.partyJoinTime);
        partyNumber = (EditText) Utility.findViewById(mRootView, R.id.partyNumber);
        // The mobile field starts with the saved user's number and stays editable.
        mobile.setText(UserInfo.getUserInfo(this).getMobile());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_add_party_info;
    }

    /**
     * All fields but the member number are required.
     */
    @Override
    protected void moreClicked() {
        super.moreClicked();
        // Values are trimmed before the check, so a field holding only spaces counts as empty.
        // partyNumber is left out because it is optional. The first empty field stops the submit
        // with a single toast.
        for (EditText required : new EditText[]{realName, mobile, idNumber, group, joinTime}) {
            if (TextUtils.isEmpty(required.getText().toString().trim())) {
                Utility.showToast(this, R.string.party_info_incomplete);
                return;
            }
        }
        // The dialog reuses the submit label as its text.
        progressDialog.updateText(R.string.party_info_submit);
        progressDialog.show();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        partyInfoInvoker.addPartyInfo(userInfo.getUserid(), userInfo.getToken(), realName.getText().toString().trim(),
                mobile.getText().toString().trim(), idNumber.getText().toString().trim(), group.getText().toString().trim(),
                joinTime.getText().toString().trim(), partyNumber.getText().toString().trim(), userInfo.getPlatform());
    }

    class AddPartyInfoCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            progressDialog.dismiss();
            if (result.state) {
                // 申请已提交：保存的用户进入审核中（1），个人中心据此打开认证信息页
                UserInfo userInfo = UserInfo.getUserInfo(AddPartyInfoActivity.this);
                userInfo.setPartystatus(1);
                userInfo.saveUserInfo(AddPartyInfoActivity.this);
                Utility.showToast(AddPartyInfoActivity.this, R.string.party_info_submitted);
                finish();
            } else {
                // For a refused application the message is error.description from the raw reply.
                // When there is no error object or no description, modify_faield is shown instead.
                JSONObject error = result.orginData.optJSONObject("error");
                String tips = getString(R.string.modify_faield);
                Utility.showToast(AddPartyInfoActivity.this, error != null ? error.optString("description", tips) : tips);
            }
        }

        @Override
        public void fault(Object data) {
            // A failed request dismisses the dialog, and the form keeps its values for another
            // try.
            progressDialog.dismiss();
            Utility.showToast(AddPartyInfoActivity.this, R.string.modify_faield);
        }
    }

    @Override
    public void finish() {
        // The invoker is released on every way out of the screen, including after a successful
        // submission.
        super.finish();
        if (partyInfoInvoker != null) {
            partyInfoInvoker.destory();
        }
    }
}
