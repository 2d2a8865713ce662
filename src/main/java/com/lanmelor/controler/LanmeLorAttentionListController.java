/*
 * Runs the requests behind the followed-accounts feed: the paged list of posts, and liking or
 * unliking a post. Every request reads the CMS access token from the given UserInfo, runs on the
 * io scheduler and reports on the main thread to the listener passed to that call. All
 * subscriptions go into one CompositeDisposable. destory() calls clear(), which cancels every
 * pending request and drops its callbacks but, unlike dispose(), leaves the container open, so the
 * controller still accepts new requests afterwards.
 */
package com.lanmelor.controler;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.lanmelor.interfaces.ILanmeLorLike;
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 关注的自媒体号动态：列表 (GET api/content/attention/list，LanmeLorApi) 与点赞
 * (POST / DELETE api/community/{dynamicId}/support)。请求在 io 线程，结果回到主线程；
 * destory() 之后不再回调。
 */
public class LanmeLorAttentionListController {

    LanmeLorDetailController lanmeLorDetailController;
    /**
     * Owns every subscription this controller makes, so one clear() reaches them all.
     */
    final CompositeDisposable disposables = new CompositeDisposable();

    public LanmeLorAttentionListController(LanmeLorDetailController lanmeLorDetailController) {
        this.lanmeLorDetailController = lanmeLorDetailController;
    }

    public void getLanmeLorAttentionList(String id, int page, int perPage, UserInfo userInfo,
                                         final GetLanmeLorAttentionListListener<LanmeLorAttentionListResult> listener) {
        // The token is read on the caller's thread, so a null userInfo throws here before any
        // request starts.
        disposables.add(DataInvokeUtil.getLanmeLorApi().getLanmeLorAttentionList(id, page, perPage, userInfo.getCmsAccessToken())
                .map(json -> {
                    // Parsing happens on the io thread, so the main thread only gets the finished
                    // result. An exception thrown by readFromJson goes to the error consumer.
                    LanmeLorAttentionListResult result = new LanmeLorAttentionListResult();
                    result.readFromJson(json);
                    return result;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A reply the server marks as failed reaches the same error method as a
                    // network failure, with the server's message.
                    if (result.state) {
                        listener.getLanmeLorAttentionListResult(result);
                    } else {
                        // On a network error the listener gets the throwable's message instead, or
                        // the text "null" when the throwable has none.
                        listener.getLanmeLorAttentionListError(result.message);
                    }
                }, throwable -> listener.getLanmeLorAttentionListError(String.valueOf(throwable.getMessage()))));
    }

    public void like(UserInfo userInfo, final String dynamicId, final ILanmeLorLike iLanmeLorLike) {
        // like and unlike differ only in the flag passed to support. That flag chooses the request
        // and is echoed back to updateLike.
        support(true, userInfo.getCmsAccessToken(), dynamicId, iLanmeLorLike);
    }

    public void unlike(UserInfo userInfo, final String dynamicId, final ILanmeLorLike iLanmeLorLike) {
        support(false, userInfo.getCmsAccessToken(), dynamicId, iLanmeLorLike);
    }

    /**
     * The blocking DataInvokeUtil call runs inside fromCallable on the io thread, and its string
     * reply is parsed as JSON there. On the main thread, a reply with state true calls updateLike
     * with the requested flag; for example, a successful unlike calls updateLike(false). State
     * false, a reply that cannot be parsed and any thrown error all call updateLikeError.
     */
    void support(final boolean like, final String accessToken, final String dynamicId, final ILanmeLorLike iLanmeLorLike) {
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
                    @Override
                    public JSONObject call() throws Exception {
                        // Exceptions pass through unchanged. Any other Throwable is wrapped in an
                        // Exception so the callable can rethrow it and it reaches the error
                        // consumer.
                        try {
                            String reply = like ? DataInvokeUtil.like(accessToken, dynamicId, String.class)
                                    : DataInvokeUtil.unLike(accessToken, dynamicId, String.class);
                            return new JSONObject(reply);
                        } catch (Exception e) {
                            throw e;
                        } catch (Throwable t) {
                            throw new Exception(t);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject reply) {
                        // optBoolean gives false when state is missing or not a boolean, so such
                        // replies count as failures.
                        if (reply.optBoolean("state")) {
                            iLanmeLorLike.updateLike(like);
                        } else {
                            iLanmeLorLike.updateLikeError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        iLanmeLorLike.updateLikeError();
                    }
                }));
    }

    /**
     * Call this from the owner's teardown so no listener runs after its screen is gone.
     */
    public void destory() {
        disposables.clear();
    }

    /**
     * The same error method receives server refusals and network failures, so it cannot tell them
     * apart.
     */
    public interface GetLanmeLorAttentionListListener<T> {
        void getLanmeLorAttentionListResult(T result);

        void getLanmeLorAttentionListError(String result);
    }
}
