/*
 * Asks the server whether the logged-in user has liked an article and reflects the answer in the
 * like presenter and the given views. It stops at once for a null context or a guest. It then
 * reads whether likes can be cancelled, wraps the views in weak references and sends the request.
 * A reply with state true and a data object passes isSupport to the presenter and sets the
 * selected state of every view still alive. A failed request or a malformed reply changes nothing.
 */
package com.ixnevex.newsmodule.addnewslike;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 详情页回到前台时向服务端查询当前用户是否赞过文章 (GET api/content/support)，把结果交给点赞
 * presenter，并让点赞按钮显示选中状态。游客没有记录，不查询。
 */
public class LikeRefreshUtils {

    public static void getLikeStatus(Context context, long articleId, final NewsLikePresenter presenter, View... views) {
        if (context == null || !UserInfo.isLogin(context)) {
            return;
        }
        // 不能取消点赞时按钮一直保持未选中，点一次就是再赞一次
        final boolean canCancel = AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport != 0;
        // Weak references let the views of a closed screen be collected while the request is still
        // pending; views already collected are skipped.
        final WeakReference<View>[] targets = wrap(views);
        DataInvokeUtil.getArticleSupport(String.valueOf(articleId), UserInfo.getUserInfo(context).getUserid(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            JSONObject data = json.optJSONObject("data");
                            // Both a true state flag and a data object are needed; a missing state
                            // counts as false.
                            if (!json.optBoolean("state", false) || data == null) {
                                return;
                            }
                            // A missing isSupport counts as 0, not liked.
                            int isSupport = data.optInt("isSupport", 0);
                            if (presenter != null) {
                                presenter.setIsSupport(isSupport);
                            }
                            for (WeakReference<View> target : targets) {
                                View view = target.get();
                                if (view != null) {
                                    // For example, with cancelling allowed and isSupport 1 the
                                    // button is selected; with isSupport 0, or with cancelling
                                    // turned off, it is not selected.
                                    view.setSelected(canCancel && isSupport == 1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static WeakReference<View>[] wrap(View... views) {
        // A null varargs array gives an empty result, so the loop over targets does nothing. The
        // array is created without a generic type, which is why the warning is suppressed.
        WeakReference<View>[] targets = new WeakReference[views == null ? 0 : views.length];
        for (int i = 0; i < targets.length; i++) {
            targets[i] = new WeakReference<>(views[i]);
        }
        return targets;
    }
}
