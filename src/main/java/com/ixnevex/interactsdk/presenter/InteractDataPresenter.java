/*
 * Asks InteractDataInvoker's Retrofit API for a point's detail on the io scheduler and delivers
 * the result on the main thread. Only one request is active at a time, because a new load cancels
 * the previous subscription. A reply counts as data only when it is non-null, its state is true
 * and it has data. Every other outcome, errors included, goes to noInteract.
 */
package com.ixnevex.interactsdk.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixnevex.interactsdk.http.APIRetrofit;
import com.ixnevex.interactsdk.http.InteractDataInvoker;
import com.ixnevex.interactsdk.model.AmbushDetailResponse;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.interactsdk.utils.InteractTAG;

import java.util.concurrent.Executor;

import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Loads the interact detail of a point and hands it to the view on the main thread; after
 * destory() no answer reaches the view.
 */
public class InteractDataPresenter {

    /**
     * Scheduler built on a main-looper Handler, so every observeOn delivery is posted to the UI
     * thread.
     */
    static final Scheduler MainThread = Schedulers.from(new Executor() {
        final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    protected Context context;
    protected InteractDataIView iView;
    protected Subscription subscription;

    public InteractDataPresenter(Context context, InteractDataIView iView) {
        this.context = context;
        this.iView = iView;
    }

    /**
     * @param id the point key (Ambush.getId())
     */
    public void loadAmbushDetailData(String id) {
        // Cancels an earlier request, so a slower old reply cannot reach the view after a newer
        // load has started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = InteractDataInvoker.getApiRetrofit().getPoint(id, APIRetrofit.Platform)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThread)
                .subscribe(new Observer<AmbushDetailResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(InteractTAG.TAG, "load point failed: " + e);
                        // iView is null after destory(), and this check drops errors that arrive
                        // late.
                        if (iView != null) {
                            iView.noInteract();
                        }
                    }

                    @Override
                    public void onNext(AmbushDetailResponse response) {
                        // Replies that arrive after destory() are ignored.
                        if (iView == null) {
                            return;
                        }
                        if (response != null && response.isState() && response.getData() != null) {
                            iView.showInteractData(response.getData());
                        } else {
                            iView.noInteract();
                        }
                    }
                });
    }

    /**
     * The presenter can still start loads after this, but their answers are dropped because iView
     * is null.
     */
    public void destory() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        iView = null;
        context = null;
    }
}
