/*
 * Turns activity lifecycle callbacks into rows of the monitor's local database through one
 * singleton agent. Each public method builds its record on the calling thread while holding the
 * agent's lock. It then hands the database write to a single writer thread, so rows reach
 * MonitorDao in the order the calls were made. currentPage and pageStartTime link an onResume to
 * its matching onPause. onKillProcess closes the session and blocks until the queue has drained.
 * The page callbacks return early while appContext is still null.
 */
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
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final LorvatecMonitorAgent INSTANCE = new LorvatecMonitorAgent();

    /** Database writes run off the UI thread, one after another. */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Class names resumed in this process; initLorvatec does not clear it, so a page counts as
     * first access only once per process.
     */
    private final Set<String> visitedPages = new HashSet<String>();

    /**
     * Null until initLorvatec succeeds; each callback checks it to tell whether monitoring has
     * started.
     */
    private Context appContext;
    private String appKey;
    private String channel;
    private String sessionId;
    // The key of the session's ApplicationInfo row, whose end time the process end sets.
    private String applicationStartTime;

    // The page currently shown: its class name and the time of onResume, 0 when none.
    private String currentPage;
    private long pageStartTime;

    private LorvatecMonitorAgent() {
    }

    public static LorvatecMonitorAgent getInstance() {
        return INSTANCE;
    }

    /**
     * Starts monitoring: keeps key and channel, opens a session and stores the app start (its end
     * time is the start's until the process end sets it).
     */
    public synchronized void initLorvatec(Application app, String key, String channel) {
        try {
            this.appContext = app.getApplicationContext();
            this.appKey = key;
            this.channel = channel;
            // Each call makes a new session id, so calling initLorvatec twice starts a second
            // session and a second ApplicationInfo row.
            this.sessionId = UUID.randomUUID().toString();

            this.applicationStartTime = String.valueOf(System.currentTimeMillis());

            final AppInfoRecord record = new AppInfoRecord();
            record.applicationStartTime = applicationStartTime;
            record.sessionId = sessionId;
            // The network type is read on the calling thread, and the record is complete before it
            // is queued, so the writer only reads it.
            record.networkType = NetworkMonitor.getInstance().refresh(appContext);
            write(new Runnable() {
                @Override
                public void run() {
                    MonitorDao.getInstance(appContext).saveApplicationInfo(record);
                }
            });
        } catch (Throwable e) {
            log(e);
        }
    }

    public void setDebugMode(Application app, boolean debug) {
        DebugConfig.debug = debug;
    }

    /**
     * Stores the page as shown: an open row (empty end time) that onPause or the process end
     * closes.
     */
    public synchronized void onResume(Activity activity) {
        // Callbacks that arrive before initLorvatec, or with no activity, record nothing.
        if (appContext == null || activity == null) {
            return;
        }
        currentPage = activity.getClass().getName();
        pageStartTime = System.currentTimeMillis();
        try {
            final PageInfo page = page("");
            // Set.add returns true only for a new element. Example: the first resume of a screen
            // stores 1, and resuming it again after a pause stores 0.
            page.pageFirstAccess = visitedPages.add(currentPage) ? 1 : 0;
            page.networkType = NetworkMonitor.getInstance().refresh(appContext);
            page.pageType = "0";
            write(new Runnable() {
                @Override
                public void run() {
                    MonitorDao.getInstance(appContext).savePage(page);
                }
            });
        } catch (Throwable e) {
            log(e);
        }
    }

    /** Closes the open row of the page shown since onResume with the time it was left. */
    public synchronized void onPause(Activity activity) {
        // Only the pause of the activity resumed last closes a row. A pause for any other class
        // name, or a second pause after currentPage was cleared, writes nothing.
        if (appContext == null || activity == null || !activity.getClass().getName().equals(currentPage)) {
            return;
        }
        // Built from the same currentPage, pageStartTime and sessionId as the open row that
        // onResume saved, now with the leave time as its end.
        final PageInfo page = page(String.valueOf(System.currentTimeMillis()));
        write(new Runnable() {
            @Override
            public void run() {
                MonitorDao.getInstance(appContext).updatePage(page, 1);
            }
        });
        // Cleared so that a repeated pause, or a process end after this, does not close the page a
        // second time.
        currentPage = null;
        pageStartTime = 0;
    }

    /**
     * Stores the end of the app: the session's end time, and the end of the page still shown
     * (kept open by MonitorDao when it was shown for a second or less).
     */
    public synchronized void onKillProcess(Application app) {
        if (appContext == null) {
            return;
        }
        // Captured once, so the still-open page and the session get the same end time.
        final long endTime = System.currentTimeMillis();
        final AppInfoRecord record = new AppInfoRecord();
        record.applicationStartTime = applicationStartTime;
        record.applicationEndTime = String.valueOf(endTime);
        write(new Runnable() {
            @Override
            public void run() {
                MonitorDao.getInstance(appContext).updatePageEndTime(endTime);
                MonitorDao.getInstance(appContext).updateApplicationTime(record);
            }
        });
        try {
            // The process ends right after this call: wait until the queued writes are done.
            writer.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (Throwable e) {
            // An interrupt or execution failure while waiting is only logged, and the state is
            // still reset below.
            log(e);
        }
        currentPage = null;
        pageStartTime = 0;
    }

    /** The current page's record, ending at endTime ("" while shown). */
    private PageInfo page(String endTime) {
        // Both id and class name are the activity's class name; pageStartTime is written as the
        // decimal ms string.
        PageInfo page = new PageInfo();
        page.pageId = currentPage;
        page.className = currentPage;
        page.pageStartTime = String.valueOf(pageStartTime);
        page.pageEndTime = endTime;
        page.sessionId = sessionId;
        return page;
    }

    /** Runs a database write on the writer thread; a failure is only logged. */
    private void write(final Runnable work) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    work.run();
                } catch (Throwable e) {
                    log(e);
                }
            }
        });
    }

    /**
     * Stack traces are printed only while DebugConfig.debug is set; otherwise errors are dropped
     * silently.
     */
    private static void log(Throwable e) {
        if (DebugConfig.debug) {
            e.printStackTrace();
        }
    }
}
