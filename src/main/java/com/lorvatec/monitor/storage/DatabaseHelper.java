/*
 * Creates and shares the monitor's SQLite database. One helper per process, made from the
 * application context, owns a single connection. openDatabase and closeDatabase form a counted
 * pair: each successful open must be matched by exactly one close. Callers then borrow the same
 * SQLiteDatabase without closing it under one another. The schema is one list of create-if-missing
 * statements, used both on creation and on upgrade.
 */
package com.lorvatec.monitor.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvatec.monitor.DebugConfig;

/**
 * Opens the monitor database. openDatabase and closeDatabase are counted, so nested opens share
 * one connection and only the last close really closes it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * File name of the database in the app's private database directory.
     */
    private static final String DB_NAME = "lorvatec_monitor.db";
    /**
     * SQLiteOpenHelper compares this with the stored version; raising it makes the next open call
     * onUpgrade.
     */
    private static final int DB_VERSION = 1;

    /**
     * Lazily created under the class lock by getInstance; only one helper, and so one connection,
     * exists per process.
     */
    private static DatabaseHelper instance;

    private SQLiteDatabase database;
    /**
     * Number of successful openDatabase calls not yet matched by closeDatabase; guarded by this
     * object's lock.
     */
    private int openCount = 0;

    // InsertTime holds the wall clock in ms; INTEGER affinity makes the "InsertTime > cutoff"
    // filters compare numbers.
    private static final String[] CREATE_TABLES = {
            "create table if not exists UserInfo (UserID text, UserName text, UserProvider text, Email text, Sex text, Birthday text, PhoneNumber text, QQ text, WechatID text, WeiboID text, UserPropertyDictionary text)",
            "create table if not exists ADVERTISETABLE (ADVERTISEID text, ADVERTISECLICK text, InsertTime integer)",
            "create table if not exists ServicePullInfo (ApplicationNamePackage text, AppName text, ServiceCompoentName text, HappenTime text, InsertTime integer)",
            "create table if not exists CampaignInfo (campaignid text, msgtype text, CampaignClick text, CampaignPropertyDictionary text, SessionID text, InsertTime integer)",
            "create table if not exists ApplicationInfo (InstalledFirstStart text, InstalledBackgroundStart text, ApplicationStartTime text, ApplicationEndTime text, SessionID text, GeographyLocation text, NetworkIp text, NetworkType text, InsertTime integer)",
            "create table if not exists ServicePullPolicy (PackageName text, ClassName text)",
            "create table if not exists EventInfo (EventID text, EventHappenTime text, NetworkIp text, NetworkType text, SessionID text, GeographyLocation text, EventPropertyDictionary text, CampaignID text, InsertTime integer)",
            "create table if not exists PageInfo (_id integer primary key autoincrement, PageID text, ClassName text, PageStartTime text, PageEndTime text, PageFirstAccess integer, SessionID text, NetworkType text, PageFrom text, PageTo text, PageUrl text, PagePropertyDictionary text, CampaignID text, PageType text, InsertTime integer)",
            "create table if not exists PushIdInfo (provider text, pushid text, InsertTime integer)",
            "create table if not exists appPull (appName text, packageName text, deepLink text, happenTime text)",
            "create table if not exists WakeInfo (HUID text, WF text, WT text, SessionID text, InsertTime integer)",
            "create table if not exists AppJson (_id integer primary key autoincrement, JSON text, InsertTime integer)",
            "create table if not exists FirstStart (firststart text)",
            "create table if not exists LorvatecId (eguanid text)",
            "create table if not exists AppUploadInfo (Day text)",
            "create table if not exists TmpId (tmpid text)" };

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any activity, so the singleton holds no activity
            // reference.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses "if not exists", so running the list again only adds tables that are
        // missing.
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade just re-runs creation: missing tables are added, while existing tables keep
        // their old columns and data.
        onCreate(db);
    }

    /**
     * Opens the database, or returns the already open one. Returns null when it cannot be opened;
     * a failed open is not counted.
     */
    public synchronized SQLiteDatabase openDatabase() {
        // The connection is opened again if it was never opened, was released by the last close,
        // or was closed elsewhere.
        if (database == null || !database.isOpen()) {
            try {
                database = getWritableDatabase();
            } catch (Throwable e) {
                if (DebugConfig.debug) {
                    e.printStackTrace();
                }
                // Returning before the increment keeps the count unchanged, so a caller that gets
                // null must not call closeDatabase.
                return null;
            }
        }
        // Example: two opens make the count 2, the first close leaves 1 with the connection still
        // open, and the second close brings it to 0 and closes it.
        openCount++;
        return database;
    }

    /** Balances one openDatabase; the connection is closed when the last open is released. */
    public synchronized void closeDatabase() {
        // A close with no open outstanding is ignored, so the count never goes below zero.
        if (openCount <= 0) {
            return;
        }
        openCount--;
        if (openCount == 0 && database != null) {
            database.close();
            // Cleared so that the next openDatabase reopens the file instead of returning a closed
            // handle.
            database = null;
        }
    }
}
