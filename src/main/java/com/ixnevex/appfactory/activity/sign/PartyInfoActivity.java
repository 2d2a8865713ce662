/*
 * Shows the signed-in user's party membership application. A status line comes from the launching
 * intent. The detail fields come from one PartyInfoInvoker request made in onCreate, whose answer
 * arrives in PartyInfoCallBack. That callback fills the TextViews or shows a toast, and finish()
 * releases the invoker.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.PartyInfoReciver;
import com.ixnevex.newsmodule.utils.PartyInfoInvoker;

import org.json.JSONObject;

/**
 * 党员认证信息 (party tenant): the stored application (api/member/party, data.meta) and its state;
 * extra inAudited is true once the application is approved, false while it is audited or refused.
 */
public class PartyInfoActivity extends BaseBackActivity4NoDetail {

    /**
     * Found once in onCreate under mRootView; PartyInfoCallBack writes into them later, so they
     * must be set before the request is sent.
     */
    protected TextView status, realName, mobile, idNumber, group, joinTime, partyNumber;
    protected PartyInfoInvoker partyInfoInvoker;
    protected PartyInfoCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.party_info);
        status = (TextView) Utility.findViewById(mRootView, R.id.partyStatus);
        realName = (TextView) Utility.findViewById(mRootView, R.id.partyRealName);
        mobile = (TextView) Utility.findViewById(mRootView, R.id.partyMobile);
        idNumber = (TextView) Utility.findViewById(mRootView, R.id.partyIdNumber);
        group = (TextView) Utility.findViewById(mRootView, R.id.partyGroup);
        joinTime = (TextView) Utility.findViewById(mRootView, R.id.partyJoinTime);
        partyNumber = (TextView) Utility.findViewById(mRootView, R.id.partyNumber);
        // A missing extra reads as false, so a caller that passes nothing sees the auditing text
        // rather than approved.
        boolean inAudited = getIntent().getBooleanExtra("inAudited", false);
        status.setText(inAudited ? R.string.party_info_approved : R.string.party_info_auditing);

        callBack = new PartyInfoCallBack();
        partyInfoInvoker = new PartyInfoInvoker(callBack);
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The request carries the stored user's id, token, mobile and platform; its answer reaches
        // callBack, so the fields stay empty until then.
        partyInfoInvoker.getPartyInfo(userInfo.getUserid(), userInfo.getToken(), userInfo.getMobile(), userInfo.getPlatform());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_party_info;
    }

    class PartyInfoCallBack implements DataInvokeCallBack<PartyInfoReciver> {

        @Override
        public void success(PartyInfoReciver result) {
            // The reply is read straight from the raw JSON, so only data.meta matters here, not
            // any parsed fields of the receiver.
            JSONObject data = result.orginData.optJSONObject("data");
            JSONObject meta = data == null ? null : data.optJSONObject("meta");
            // A reply whose state is false, or one with no data.meta object, gets the same failure
            // toast as a network fault, and the fields keep their layout defaults.
            if (!result.state || meta == null) {
                fault(null);
                return;
            }
            // optString gives an empty string for a missing key, so one absent field blanks only
            // its own TextView.
            realName.setText(meta.optString("real_name"));
            mobile.setText(meta.optString("mobile"));
            idNumber.setText(meta.optString("id_number"));
            group.setText(meta.optString("group"));
            joinTime.setText(meta.optString("join_time"));
            partyNumber.setText(meta.optString("party_number"));
        }

        @Override
        public void fault(Object data) {
            Utility.showToast(PartyInfoActivity.this, R.string.party_info_load_failed);
        }
    }

    @Override
    public void finish() {
        // The invoker is released only after the base finish() runs, and only if onCreate got as
        // far as creating it.
        super.finish();
        if (partyInfoInvoker != null) {
            partyInfoInvoker.destory();
        }
    }
}
