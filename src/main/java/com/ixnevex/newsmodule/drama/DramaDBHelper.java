/*
 * Stores offline downloads in a SQLite table keyed by a unique article_id and fetches the files.
 * startDownload checks the existing row and writes a loading row with a path under the app's
 * files/download directory. A worker thread then fetches the url, saves the final state and posts
 * the listener to the main thread. Database reads and writes go through synchronized methods of
 * this helper, so the worker's save and queries from other threads run one at a time; the network
 * fetch itself runs outside that lock.
 */
package com.ixnevex.newsmodule.drama;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载表：每个下载的视频（剧集的一集或点播视频）一行 {article_id, title, url, path, state}。
 * startDownload 在后台线程把 url 存到应用的 download 目录，结束后更新状态并在主线程通知。
 */
public class DramaDBHelper extends SQLiteOpenHelper {

    /**
     * Values of the state column: loading while the worker runs, then done or failed once fetch
     * returns.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_FAILED = 2;

    static final String TABLE = "download";

    public static class DownloadItem {
        public String articleId;
        public String title;
        public String url;
        public String path;
        public int state;
    }

    public interface DownloadListener {
        void onDownloadEnd(DownloadItem item);
    }

    private final Context context;

    public DramaDBHelper(Context context) {
        // The application context is kept so that the helper does not hold on to an activity; the
        // database is version 1.
        super(context.getApplicationContext(), "media_download.db", null, 1);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on article_id is what lets save overwrite an item: SQLite's replace deletes the
        // old row and inserts a new one with a new _id.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, article_id TEXT UNIQUE, "
                + "title TEXT, url TEXT, path TEXT, state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized List<DownloadItem> getAll() {
        List<DownloadItem> items = new ArrayList<DownloadItem>();
        // Ordered by _id, which follows when a row was last saved, because a replace gives the row
        // a new id.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                items.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public synchronized DownloadItem get(String articleId) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "article_id=?", new String[]{articleId}, null, null, null);
        try {
            // Returns null when no row has this article id.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized void delete(DownloadItem item) {
        getWritableDatabase().delete(TABLE, "article_id=?", new String[]{item.articleId});
        if (item.path != null) {
            // The row is removed first; a null path skips the file step.
            new File(item.path).delete();
        }
    }

    /**
     * Records the item and downloads it in the background. An item already done is not fetched
     * again (returns false); a failed one is tried again.
     */
    public boolean startDownload(final DownloadItem item, final DownloadListener listener) {
        // For example, an existing row in the loading or done state returns false and starts no
        // thread. A failed row, or no row at all, starts a new download.
        DownloadItem old = get(item.articleId);
        if (old != null && old.state != STATE_FAILED) {
            return false;
        }
        item.state = STATE_LOADING;
        // The path is always files/download/video_<articleId>.mp4, overwriting any path the caller
        // set.
        item.path = new File(new File(context.getFilesDir(), "download"), "video_" + item.articleId + ".mp4").getPath();
        // The loading row is saved before the thread starts, so a second call for the same article
        // sees it and returns false.
        save(item);
        // The handler is bound to the main looper, so the listener runs on the main thread
        // whichever thread called startDownload.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The state is written into the caller's item object, and that same object is
                // saved and passed to the listener.
                item.state = fetch(item.url, new File(item.path)) ? STATE_DONE : STATE_FAILED;
                save(item);
                if (listener != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadEnd(item);
                        }
                    });
                }
            }
        }, "media-download").start();
        return true;
    }

    private synchronized void save(DownloadItem item) {
        ContentValues values = new ContentValues();
        values.put("article_id", item.articleId);
        values.put("title", item.title);
        values.put("url", item.url);
        values.put("path", item.path);
        values.put("state", item.state);
        // Inserting or replacing by article_id, so one method serves both the first save and the
        // state update.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static boolean fetch(String url, File file) {
        HttpURLConnection connection = null;
        try {
            // Creates the download directory on first use.
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A 10 s limit to connect and a 20 s limit on each wait for data; the download as a
            // whole has no time limit.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status other than 200 fails before the file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            // On any exception the partly written file is removed so that a failed item leaves no
            // partial file; the connection is closed in every case.
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static DownloadItem read(Cursor cursor) {
        DownloadItem item = new DownloadItem();
        // Columns are looked up by name; all of them come from the schema made in onCreate.
        item.articleId = cursor.getString(cursor.getColumnIndex("article_id"));
        item.title = cursor.getString(cursor.getColumnIndex("title"));
        item.url = cursor.getString(cursor.getColumnIndex("url"));
        item.path = cursor.getString(cursor.getColumnIndex("path"));
        item.state = cursor.getInt(cursor.getColumnIndex("state"));
        return item;
    }
}
