/*
 * Drives the follow, unfollow and is-followed check for another user, and shows the result on a
 * TextView button. Each public action records the action code, target id and view in shared
 * fields, then either calls the network with the stored CMS access token or, if that token is
 * empty, calls spiderAuth first. SpiderFactoryCallBack handles auth and follow responses: it saves
 * a new token and replays the recorded action, or it updates the view. The view is disabled while
 * a request is pending, and its text, background and Boolean tag show the follow state.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.view.AttentionSimpleDialog;

import org.json.JSONObject;

public class SpiderUtil{
    private Context context;
    private SpiderAttentionInvoker invoker;
    AttentionSimpleDialog dialog;
    TextView textView;
    String attentionedId;
    /**
     * Holds attention, unAttention or checkIsAttentioned for the request in flight;
     * SpiderFactoryCallBack reads it to decide which action to replay or which UI update to apply.
     */
    public int lastMethod;
    public static final int attention = 10;
    public static final int unAttention = 11;
    public static final int checkIsAttentioned = 12;
    public AttetionCallBack attetionCallBack;

    /**
     * The three optional resources default to -1 and are applied only when greater than zero;
     * otherwise the text falls back to R.string.spider_follow and the background is left
     * unchanged.
     */
    @StringRes
    int  noAttetionRes = -1;
    @DrawableRes
    int  noAttetionBg  = -1;
    @DrawableRes
    int  attentionBg   = -1;

    public interface  AttetionCallBack{
        void status(boolean isAttention);
        void error(String errorMsg);
    };

    /**
     * The dialog is non-cancelable, so the user cannot dismiss it; only SpiderFactoryCallBack
     * dismisses it once a response or fault arrives.
     */
    public SpiderUtil(Context context){
        this.context = context;
        dialog = new AttentionSimpleDialog(context);
        dialog.setCancelable(false);
    }

    public SpiderUtil(Context context, @StringRes int  noAttetionRes, @DrawableRes int  noAttetionBg, @DrawableRes int  attentionBg){
        this.context = context;
        dialog = new AttentionSimpleDialog(context);
        dialog.setCancelable(false);
        this.noAttetionRes = noAttetionRes;
        this.noAttetionBg = noAttetionBg;
        this.attentionBg = attentionBg;
    }

    /**
     * Disables the button and shows the dialog until SpiderFactoryCallBack answers; the id and
     * view are stored so the call can be replayed after a token refresh.
     */
    public void attention(String hisUserId, TextView textView){
        textView.setEnabled(false);
        dialog.show();
        lastMethod = attention;
        attentionedId = hisUserId;
        this.textView = textView;

        UserInfo userInfo = UserInfo.getUserInfo(context);

        String access_token = userInfo.getCmsAccessToken();
        if(TextUtils.isEmpty(access_token)){
            // With no token, the button stays disabled and the dialog stays up; once spiderAuth
            // returns a token, SpiderFactoryCallBack calls attention again with the saved id and
            // view.
            spiderAuth();
        }else{
            SpiderFactoryCallBack callBack = new SpiderFactoryCallBack();
            // Each call builds a new invoker and callback and replaces the invoker field; all
            // callbacks share this object's fields, so the latest stored action wins.
            invoker = new SpiderAttentionInvoker(callBack);
            invoker.attention(access_token, hisUserId);
        }
    }

    /**
     * Mirrors attention, but records unAttention so that a replay or UI update takes the unfollow
     * path.
     */
    public void unAttention(String hisUserId, TextView textView){
        textView.setEnabled(false);
        dialog.show();
        lastMethod = unAttention;
        attentionedId = hisUserId;
        this.textView = textView;

        UserInfo userInfo = UserInfo.getUserInfo(context);

        String access_token = userInfo.getCmsAccessToken();
        if(TextUtils.isEmpty(access_token)){
            spiderAuth();
        }else{
            SpiderFactoryCallBack callBack = new SpiderFactoryCallBack();
            invoker = new SpiderAttentionInvoker(callBack);
            invoker.unAttention(access_token, hisUserId);
        }

    }

    /**
     * Exchanges the app user token and user id for a CMS access token; the answer goes to
     * SpiderFactoryCallBack.success, which stores it and replays lastMethod.
     */
    public void spiderAuth(){
        SpiderFactoryCallBack callBack = new SpiderFactoryCallBack();
        invoker = new SpiderAttentionInvoker(callBack);
        UserInfo userInfo = UserInfo.getUserInfo(context);
        invoker.spiderAuth(userInfo.getToken(), userInfo.getUserid());
    }

    /**
     * Unlike attention, shows no dialog, and its response goes to the anonymous LoadNetworkBack
     * below instead of SpiderFactoryCallBack; only the empty-token path goes through spiderAuth.
     */
    public void checkIsAttentioned(final String attentionedId, final TextView textView){
        textView.setEnabled(false);
        lastMethod = checkIsAttentioned;
        this.attentionedId = attentionedId;
        this.textView = textView;

        UserInfo userInfo = UserInfo.getUserInfo(context);

        String access_token = userInfo.getCmsAccessToken();
        if(TextUtils.isEmpty(access_token)){
            spiderAuth();
            return;
        }

        DataInvokeUtil.checkIsAttentioned(attentionedId, access_token, new LoadNetworkBack<SpiderReceiver>() {
            @Override
            public void Suceess(SpiderReceiver result) {
                textView.setEnabled(true);
                // State 200 carries the follow flag, and 800 triggers re-authentication; any other
                // state re-enables the button and leaves its text, background and tag unchanged.
                if(result.state == 200){
                    if(result.isAttentend){
                        textView.setText(context.getResources().getString(R.string.spider_followed));
                        // The tag holds true for followed and false for not followed, so callers
                        // can read the current state from the view.
                        textView.setTag(true);
                        if(attentionBg > 0){
                            textView.setBackgroundResource(attentionBg);
                        }
                        if(attetionCallBack != null){
                            attetionCallBack.status(true);
                        }
                    }else{
                        if(noAttetionRes > 0) {
                            textView.setText(noAttetionRes);
                        }else{
                            textView.setText(context.getResources().getString(R.string.spider_follow));
                        }
                        if(noAttetionBg > 0){
                            textView.setBackgroundResource(noAttetionBg);
                        }
                        textView.setTag(false);
                        if(attetionCallBack != null){
                            attetionCallBack.status(false);
                        }
                    }
                }else if(result.state == 800){
                    // Because lastMethod is still checkIsAttentioned, the fresh token from
                    // spiderAuth makes SpiderFactoryCallBack run this check again.
                    spiderAuth();
                }
            }

            @Override
            public void Failure(Object obj) {
                textView.setEnabled(true);
                if(noAttetionBg > 0){
                    textView.setBackgroundResource(noAttetionBg);
                }
                if(noAttetionRes > 0) {
                    textView.setText(noAttetionRes);
                }else{
                    textView.setText(context.getResources().getString(R.string.spider_follow));
                }
                if(attetionCallBack != null){
                    attetionCallBack.status(false);
                }
                textView.setTag(false);

            }

            @Override
            public void otherData(String dataJson) {
                textView.setEnabled(true);
                if(noAttetionRes > 0) {
                    textView.setText(noAttetionRes);
                }else{
                    textView.setText(context.getResources().getString(R.string.spider_follow));
                }
                if(noAttetionBg > 0){
                    textView.setBackgroundResource(noAttetionBg);
                }
                textView.setTag(false);
                if(attetionCallBack != null){
                    attetionCallBack.status(false);
                }
            }
        }, new SpiderReceiver());
    }

    /**
     * Handles responses from spiderAuth, attention and unAttention. A response carrying a token
     * means auth succeeded, so it saves the token and replays the action; otherwise it applies the
     * follow or unfollow result.
     */
    class SpiderFactoryCallBack implements DataInvokeCallBack<SpiderFactoryReceiver>{
        @Override
        public void success(SpiderFactoryReceiver data) {
            textView.setEnabled(true);
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            if(data.state){
                // Worked trace: attention with an empty token calls spiderAuth; success brings a
                // token, which is saved to ConfiguRation under "access_token" and to UserInfo, and
                // attention runs again. That second response has no token, so it falls through to
                // the follow update below.
                if(data.access_token != null && !TextUtils.isEmpty(data.access_token)){
                    ConfiguRation sharedPreferences = new ConfiguRation(context);
                    sharedPreferences.shardString("access_token", data.access_token);
                    UserInfo userInfo = UserInfo.getUserInfo(context);
                    userInfo.setCmsAccessToken(data.access_token);
                    userInfo.saveUserInfo(context);
                    // 取得新的 token 后重试上一次的操作
                    if(lastMethod == attention){
                        attention(attentionedId, textView);
                        return;
                    }else if(lastMethod == unAttention) {
                        unAttention(attentionedId, textView);
                        return;
                    }else if(lastMethod == checkIsAttentioned) {
                        checkIsAttentioned(attentionedId, textView);
                        return;
                    }
                }

                // Reached when the response has no new token, meaning it is the result of the
                // follow or unfollow request itself.
                if(lastMethod == attention){
                    if(attetionCallBack != null) {
                        attetionCallBack.status(true);
                    }
                    Utility.showToast(context, context.getResources().getString(R.string.spider_followed));
                    textView.setText(context.getResources().getString(R.string.spider_followed));
                    if(attentionBg > 0){
                        textView.setBackgroundResource(attentionBg);
                    }
                    textView.setTag(true);
                }else if(lastMethod == unAttention){
                    Utility.showToast(context, context.getResources().getString(R.string.spider_followe_cancel));
                    if(noAttetionRes > 0) {
                        textView.setText(noAttetionRes);
                    }else{
                        textView.setText(context.getResources().getString(R.string.spider_follow));
                    }
                    if(noAttetionBg > 0){
                        textView.setBackgroundResource(noAttetionBg);
                    }
                    textView.setTag(false);
                    if(attetionCallBack != null) {
                        attetionCallBack.status(false);
                    }
                }else if(lastMethod == checkIsAttentioned){
                }
            }else{
                // A failed state reads error.hd_code; 800 starts re-authentication, and any other
                // code shows the description as a toast and passes it to attetionCallBack.error.
                JSONObject error = data.orginData.optJSONObject("error");
                int hd_code = error.optInt("hd_code");
                String description = error.optString("description");
                if (hd_code == 800) {
                    spiderAuth();
                }else {
                    if(textView != null) {
                        ToastUtil.show(textView.getContext(), description);
                    }
                    if(attetionCallBack != null) {
                        attetionCallBack.error(description);
                    }
                }
            }


        }

        @Override
        public void fault(Object data) {
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            textView.setEnabled(true);
            if(attetionCallBack != null) {
                attetionCallBack.status(false);
            }
        }
    }
}
