/*
 * Lazily builds one shared database stack over the "default" database: getDaoHelper needs
 * getDaoSession, which needs getDaoMaster, which opens a writable database through the upgrading
 * open helper. Each getter caches its object in a static field, so later calls return the same
 * instance and callers can start from any of the three getters.
 */
package com.pelvolin.lighthouse.common.database;

import android.content.Context;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.db.DaoHelper;
import com.pelvolin.lighthouse.dyjy.entity.DyjyDaoMaster;
import com.pelvolin.lighthouse.dyjy.entity.DyjySession;

public class DatabaseManager {
    private static UpgradingOpenHelper openHelper;
    private static DyjySession daoSession;
    private static DyjyDaoMaster daoMaster;
    private static DaoHelper<DyjySession> daoHelper;

    public static DyjyDaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // BaseApp.APP_CONTEXT must already be set by the first call, and getWritableDatabase
            // is where creation or upgrade of the schema runs.
            DyjyDaoMaster.DyjyOpenHelper helper = createOpenHelper(BaseApp.APP_CONTEXT, "default");
            daoMaster = new DyjyDaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static DyjySession getDaoSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }

    public static DaoHelper<DyjySession> getDaoHelper() {
        if (daoHelper == null) {
            daoHelper = new DaoHelper<>(getDaoSession());
        }
        return daoHelper;
    }

    private static UpgradingOpenHelper createOpenHelper(Context context, String dbName) {
        if (openHelper == null) {
            openHelper = new UpgradingOpenHelper(context, dbName, null);
        }
        return openHelper;
    }
}
