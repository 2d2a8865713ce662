/*
 * Loads the micro live detail feed and keeps polling it in the background. getMicroLiveData
 * requests a page through DataInvokeUtil, parses the JSON into MicroLiveDetailData, and pushes the
 * live stream and item list to the view, recording the newest max id as it goes. After a success
 * or a failure it schedules message 0 on refreshTask, a Handler on its own HandlerThread, which
 * calls getMicroLiveData again with the stored id and max id. destory quits that thread and drops
 * the pending message.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixnevex.newsmodule.microlive.MicroLiveDetailData;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.Timer;

public class MicroLiveDetailPresenter extends BasePresenter<IMicroLiveDetailView> {


    Timer timer;

    /**
     * Poll delay in milliseconds. It is 50 seconds until a response carries a positive
     * refresh_time, so refresh_time 30 sets it to 30000.
     */
    int refreshInterval = 50000;

    String mMax_id;

    /**
     * The initializer block starts this thread before the constructor body runs, and RefreshTask
     * needs the thread's looper when the constructor builds it.
     */
    HandlerThread handlerThread = new HandlerThread("caonima");

    {
        handlerThread.start();
    }

    public MicroLiveDetailPresenter(IMicroLiveDetailView iView) {
        super(iView);
        refreshTask = new RefreshTask();
    }

    Handler refreshTask;

    String id;
    /**
     * The id is stored so that later polls from RefreshTask can reuse it.
     */
    public synchronized void getMicroLiveData(final String id, final String max_id, int page) {
        this.id = id;
        DataInvokeUtil.getMicroLiveData(id, max_id, page, false, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.w("FUCK","max_id:"+max_id+" data:"+responseInfo.result);
                if (!isDispose) {
                    try {
                        // A non-empty max_id marks this request as a poll rather than a page load,
                        // and the view receives that flag.
                        boolean isAutoRefesh = !TextUtils.isEmpty(max_id);
                        MicroLiveDetailData microLiveDetailData = JSONObject.parseObject(responseInfo.result, MicroLiveDetailData.class);
                        if (microLiveDetailData.getState()) {
                            try {
                                if(microLiveDetailData.getData().getRefresh_time()>0){
                                    refreshInterval=microLiveDetailData.getData().getRefresh_time()*1000;
                                }
                            }catch (Exception e){e.printStackTrace();}
                            // If reading the stream fails at any step, including a null meta, the
                            // view gets null and clears it.
                            try {
                                getView().updateVideoLiveStream(microLiveDetailData.getData().getMeta().getLivesType3());
                            } catch (Exception e) {
                                getView().updateVideoLiveStream(null);
                            }
                            try {
                                // The has-more flag is current page != last page, so page 2 of 5
                                // gives true and page 5 of 5 gives false.
                                mMax_id=microLiveDetailData.getData().getMeta().getMaxid();
                                getView().updateLiveItemData(microLiveDetailData.getData().getMeta().getLives(),
                                        microLiveDetailData.getData().getMeta().getMaxid(),
                                        isAutoRefesh,
                                        (microLiveDetailData.getData().getPaging().getCurrentPage() != microLiveDetailData.getData().getPaging().getLast_page()));
                            } catch (Exception e) {
                                // If the list cannot be read, the view still gets null data with
                                // the paging flag. If paging itself is missing, this throws to the
                                // outer catch, which calls onFailure.
                                getView().updateLiveItemData(null,
                                        null,
                                        isAutoRefesh,
                                        (microLiveDetailData.getData().getPaging().getCurrentPage() != microLiveDetailData.getData().getPaging().getLast_page()));
                            }

                            // The next poll is scheduled only after a max id has been seen, so a
                            // list that never returned one is not polled. A poll still pending
                            // is replaced, so a refresh or a next page starts no second chain.
                            if(!TextUtils.isEmpty(mMax_id)){
                                refreshTask.removeMessages(0);
                                refreshTask.sendEmptyMessageDelayed(0,refreshInterval);
                            }
                        } else {
                            // A false state in the response is handled as a failure with a null
                            // exception and a null message.
                            onFailure(null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(null, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (!isDispose) {
                    // The view is told whether the failed request was a poll (a max_id) rather
                    // than a page load, as in the success path.
                    getView().errorCall(!TextUtils.isEmpty(max_id));
                    // Failures reschedule too, so polling survives network errors, but only once a
                    // max id has been recorded.
                    if(!TextUtils.isEmpty(mMax_id)){
                        refreshTask.removeMessages(0);
                        refreshTask.sendEmptyMessageDelayed(0,refreshInterval);
                    }
                }
            }
        });
    }

    @Override
    public void destory(){
        super.destory();
        if(timer!=null){
            timer.cancel();
            timer.purge();
        }
        // Quitting the looper discards any poll still queued on it.
        try {
            handlerThread.quit();
            handlerThread.interrupt();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(refreshTask!=null)refreshTask.removeMessages(0);
        refreshTask=null;
        timer=null;
        // With mMax_id cleared, a late failure callback skips the rescheduling branch that would
        // use the now-null refreshTask.
        mMax_id=null;
    }

    /**
     * Bound to the background looper, so handleMessage and the poll request it starts run off the
     * main thread.
     */
    class RefreshTask extends Handler{

        public RefreshTask(){
            super(handlerThread.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After disposal, any queued poll is dropped instead of issuing another request.
            if(isDispose){
                removeMessages(0);
            }else{
                // Polls always ask for page 1, using the latest recorded max id.
                getMicroLiveData(id,mMax_id,1);
            }
        }
    }

}
