package com.lorvatec.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lorvatec.monitor.imp.AppInfoRecord;
import com.lorvatec.monitor.imp.PageInfo;
import com.lorvatec.monitor.network.status.NetworkMonitor;
import com.lorvatec.monitor.storage.MonitorDao;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the page monitor: records the app start and every page visit in the local store
 * (MonitorDao). Nothing is recorded until initLorvatec has been called; the callbacks never throw
 * because they run in every activity.
 */
public class LorvatecMonitorAgent {
    private static final LorvatecMonitorAgent INSTANCE = new LorvatecMonitorAgent();

    /** Database writes run off the UI thread, one after another. */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Set<String> visitedPages = new HashSet<String>();

    private Context appContext;
    private String appKey;
    private String channel;
    private String sessionId;

    // The page currently shown: its class name and the time of onResume, 0 when none.
    private String currentPage;
    private long pageStartTime;

    private LorvatecMonitorAgent() {
    }

    public static LorvatecMonitorAgent getInstance() {
        return INSTANCE;
    }

    /**
     * Starts monitoring: keeps key and channel, opens a session and stores the app start.
     */
    public synchronized void initLorvatec(Application app, String key, String channel) {
        try {
            this.appContext = app.getApplicationContext();
            this.appKey = key;
            this.channel = channel;
            this.sessionId = UUID.randomUUID().toString();

            final AppInfoRecord record = new AppInfoRecord();
            record.applicationStartTime = String.valueOf(System.currentTimeMillis());
            record.sessionId = sessionId;
            record.networkType = NetworkMonitor.getInstance().refresh(appContext);
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        MonitorDao.getInstance(appContext).saveApplicationInfo(record);
                    } catch (Throwable e) {
                        log(e);
                    }
                }
            });
        } catch (Throwable e) {
            log(e);
        }
    }

    public void setDebugMode(Application app, boolean debug) {
        DebugConfig.debug = debug;
    }

    /** Remembers the page and its start time. */
    public synchronized void onResume(Activity activity) {
        if (appContext == null || activity == null) {
            return;
        }
        currentPage = activity.getClass().getName();
        pageStartTime = System.currentTimeMillis();
    }

    /** Stores the visit of the page shown since onResume. */
    public synchronized void onPause(Activity activity) {
        if (appContext == null || activity == null) {
            return;
        }
        if (activity.getClass().getName().equals(currentPage)) {
            savePage(System.currentTimeMillis());
        }
    }

    /** Closes the open page record before the process ends. */
    public synchronized void onKillProcess(Application app) {
        if (appContext == null) {
            return;
        }
        savePage(System.currentTimeMillis());
    }

    private void savePage(long endTime) {
        if (currentPage == null) {
            return;
        }
        try {
            final PageInfo page = new PageInfo();
            page.pageId = currentPage;
            page.className = currentPage;
            page.pageStartTime = String.valueOf(pageStartTime);
            page.pageEndTime = String.valueOf(endTime);
            page.pageFirstAccess = visitedPages.add(currentPage) ? 1 : 0;
            page.sessionId = sessionId;
            page.networkType = NetworkMonitor.getInstance().refresh(appContext);
            page.pageType = "0";
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        MonitorDao.getInstance(appContext).savePage(page);
                    } catch (Throwable e) {
                        log(e);
                    }
                }
            });
        } catch (Throwable e) {
            log(e);
        } finally {
            currentPage = null;
            pageStartTime = 0;
        }
    }

    private static void log(Throwable e) {
        if (DebugConfig.debug) {
            e.printStackTrace();
        }
    }
}
