/*
 * The dubbing home screen binds to DubbingVideoDownloadService from onCreate and unbinds in
 * onDestroy. Once connected, it asks the service through IDubbingVideoDownload whether the video
 * is cached, starts a download if not, and then swaps url for the service's cached file path. The
 * raw binder is kept so that the start-recording button can pass it in a Bundle to
 * DubbingRecordingActivity, which reuses this connection instead of binding again. The note button
 * opens ActivityNoteDialog.
 */
package com.sb.dubbing;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.sb.aidl.IDubbingVideoDownload;
import com.sb.service.DubbingVideoDownloadService;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.newsmodule.R;

public class DubbingHomeActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {

    SuperSwipeRefreshLayout recordedPlayListRefresh;
    TextView recordTotalText;
    HorizontalRefreshRecyclerView recordedHorizonalList;
    RecyclerView recordedPlayList;
    View startRecording, activitynote;

    /**
     * Built over the activity's root view, so the holder finds the video views inside this
     * screen's layout.
     */
    DubbingVideoControlHolder dubbingVideoControlHolder;
    ServiceConnection serviceConnection;
    /**
     * Kept as the raw IBinder so it can be put in a Bundle for another activity.
     */
    IBinder binder;
    IDubbingVideoDownload iDubbingVideoDownload;

    /**
     * The remote address given to the service as the "url" extra when binding. It is replaced by
     * the service's cached path once connected.
     */
    String url = "http://v.cctv.com/flash/mp4video6/TMS/2011/01/01/132fd03df49f4af2638b96beb937c915_h264818000nero_aac32-1.mp4";
    //是否是本地文件
    boolean isLocal;

    @Override
    public int getLayoutResID() {
        return R.layout.dubbing_homeactivity;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        dubbingVideoControlHolder = new DubbingVideoControlHolder(mRootView);
        recordedPlayListRefresh = (SuperSwipeRefreshLayout) findViewById(R.id.recordedPlayListRefresh);
        recordTotalText = (TextView) findViewById(R.id.recordTotalText);
        recordedHorizonalList = (HorizontalRefreshRecyclerView) findViewById(R.id.recordedHorizonalList);
        recordedPlayList = (RecyclerView) findViewById(R.id.recordedPlayList);
        startRecording = findViewById(R.id.startRecording);
        startRecording.setOnClickListener(this);
        activitynote = findViewById(R.id.activitynote);
        activitynote.setOnClickListener(this);

        //开启服务
        startDubbingService();
    }

    /**
     * bindService returns at once, and the callbacks below arrive later on the main thread. Until
     * onServiceConnected runs, binder and iDubbingVideoDownload are null and url keeps the remote
     * address.
     */
    protected final void startDubbingService() {
        serviceConnection = new ServiceConnection() {
            //服务连接时回调这个方法
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder = service;
                //拿到下载服务接口
                iDubbingVideoDownload = IDubbingVideoDownload.Stub.asInterface(service);
                // If any remote call throws, the catch leaves url as it was and isLocal false.
                try {
                    //判断是否被缓存下来
                    if (!iDubbingVideoDownload.cached()) {
                        //如果没有，下载下来
                        iDubbingVideoDownload.downLoadDubbingVideo(url);
                    }
                    // Read after any download call, so it holds whatever path the service reports
                    // at that moment: a video cached by an earlier run gives its local file.
                    url = iDubbingVideoDownload.getCachedFilePath();
                    isLocal = true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            //服务断开时回调这个方法
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent();
        intent.setClass(this, DubbingVideoDownloadService.class);
        // The initial remote address reaches the service through the binding intent.
        intent.putExtra("url", url);
        // BIND_AUTO_CREATE creates the service if it is not running, so binding alone starts it.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        if (v == activitynote) {
            ActivityNoteDialog activityNoteDialog = new ActivityNoteDialog(this);
            activityNoteDialog.show();
        } else if (v == startRecording) {
            Intent intent = new Intent(this, DubbingRecordingActivity.class);
            //把binder下发
            Bundle bundle = new Bundle();
            // Bundle.putBinder exists only from API 18 (JELLY_BEAN_MR2); on older versions the
            // bundle is sent empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // binder is still null if this is clicked before onServiceConnected has run.
                bundle.putBinder("binder", binder);
            }
            intent.putExtra("binder", bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding drops this activity's binding, so an auto-created service may stop once no
        // other client is bound.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }
}
