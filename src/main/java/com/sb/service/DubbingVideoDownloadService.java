/*
 * A bound service hands clients an AIDL binder that downloads one video into the app cache's
 * dubbing folder and relays progress, success and error to remote listeners. onBind must run
 * first: it builds tempFile and cachedFile from the bind intent's "url" extra, and every binder
 * method relies on those paths. The download writes to tempFile, and success renames it to
 * cachedFile before listeners hear of it. The listener set is shared by all callbacks and binder
 * calls.
 */
package com.sb.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.sb.aidl.IDubbingVideoDownload;
import com.sb.aidl.IDubbingVideoDownloadListener;
import com.ixnevex.assembly.util.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DubbingVideoDownloadService extends Service{

    /**
     * Target of the download in progress; null until onBind runs.
     */
    File tempFile;
    /**
     * Final location, checked by cached() and reported to listeners on success.
     */
    File cachedFile;
    final String SUFFIX = ".temp";

    /**
     * Iteration walks a snapshot, so listeners can be added or removed from binder threads while a
     * callback loop runs, without a ConcurrentModificationException.
     */
    CopyOnWriteArraySet<IDubbingVideoDownloadListener> iDubbingVideoDownloadListeners = new CopyOnWriteArraySet<>();

    /**
     * Binder methods run on binder threads, so they may overlap with the xUtils callbacks below.
     */
    protected Binder binder = new IDubbingVideoDownload.Stub() {

        @Override
        public boolean cached() throws RemoteException {
            // A zero-length file counts as not cached, as does a missing one.
            return cachedFile!=null && cachedFile.exists() && cachedFile.length()>0;
        }

        @Override
        public String getCachedFilePath() throws RemoteException {
            // Returns null rather than a path when nothing usable is cached.
            return cached()?cachedFile.getAbsolutePath():null;
        }

        @Override
        public void downLoadDubbingVideo(String url) throws RemoteException {
            // The url argument is only the source; both file names come from the url extra read in
            // onBind.
            RequestParams requestParams = new RequestParams(url);
            requestParams.setSaveFilePath(tempFile.getAbsolutePath());

            // The get returns at once, and progress, success and error arrive later through this
            // callback.
            x.http().get(requestParams, new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    Iterator<IDubbingVideoDownloadListener> iterator =  iDubbingVideoDownloadListeners.iterator();
                    while(iterator!=null && iterator.hasNext()){
                        IDubbingVideoDownloadListener listener = iterator.next();
                        try {
                            // The argument order is current then total, the reverse of onLoading's
                            // parameters.
                            listener.dubbingVideoDownloadProgress(current, total);
                        } catch (RemoteException e) {
                            // The RemoteException is caught per listener, so one listener failing
                            // does not stop the rest from being notified.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(File result) {
                    // The download (temp file) is renamed to the cached file before any listener is
                    // told of success.
                    FileUtil.renameFile(result.getAbsolutePath(), cachedFile.getAbsolutePath());

                    Iterator<IDubbingVideoDownloadListener> iterator =  iDubbingVideoDownloadListeners.iterator();
                    while(iterator!=null && iterator.hasNext()){
                        IDubbingVideoDownloadListener listener = iterator.next();
                        try {
                            // Listeners receive the path of the cached file.
                            listener.dubbingVideoDownloadSuccess(cachedFile.getAbsolutePath());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The message passed on below may be null if the exception carries none.
                    ex.printStackTrace();

                    Iterator<IDubbingVideoDownloadListener> iterator =  iDubbingVideoDownloadListeners.iterator();
                    while(iterator!=null && iterator.hasNext()){
                        IDubbingVideoDownloadListener listener = iterator.next();
                        try {
                            listener.dubbingVideoDownloadError(ex.getMessage());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

        @Override
        public void addDubbingVideoDownloadListener(IDubbingVideoDownloadListener dubbingVideoDownloadListener) throws RemoteException {
            // Null is ignored, and a listener already present is not added twice.
            if(dubbingVideoDownloadListener!=null && !iDubbingVideoDownloadListeners.contains(dubbingVideoDownloadListener)){
                iDubbingVideoDownloadListeners.add(dubbingVideoDownloadListener);
            }
        }

        @Override
        public void removeDubbingVideoDownloadListener(IDubbingVideoDownloadListener dubbingVideoDownloadListener) throws RemoteException {
            // Removing null or an unregistered listener does nothing.
            if(dubbingVideoDownloadListener!=null && iDubbingVideoDownloadListeners.contains(dubbingVideoDownloadListener)){
                iDubbingVideoDownloadListeners.remove(dubbingVideoDownloadListener);
            }
        }
    };

    /**
     * Holds the url extra from the bind that set up the paths.
     */
    String filePath = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Android normally calls onBind once for matching intents and reuses the binder, so later
        // binds with another url extra keep these paths.
        filePath = intent.getStringExtra("url");
        File file = new File(getCacheDir().getAbsolutePath() + "/dubbing/");
        String fileName = FileUtil.getFileName(filePath);
        String filePureName = FileUtil.getFileNameNoSuffix(filePath);
        // download goes to a temp file first; the cached file keeps the original name
        tempFile = new File(file.getAbsolutePath() + "/" +filePureName + SUFFIX);

        cachedFile = new File(file.getAbsolutePath() + "/" + fileName);

        return binder;
    }

    @Override
    public void onCreate() {
        // No setup happens here; the file paths wait for onBind.
        super.onCreate();
    }

}
