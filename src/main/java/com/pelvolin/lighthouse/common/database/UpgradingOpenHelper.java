/*
 * Upgrades the schema by throwing data away: any version change drops every table and recreates
 * them through onCreate. Versions below 11 also get the exam history table, whose ifNotExists flag
 * leaves an already created table alone.
 */
package com.pelvolin.lighthouse.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvolin.lighthouse.dyjy.entity.DyjyDaoMaster;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistoryDao;

import org.greenrobot.greendao.database.Database;

public class UpgradingOpenHelper extends DyjyDaoMaster.DyjyOpenHelper {

    public UpgradingOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DyjyDaoMaster.dropAllTables(db, true);
        onCreate(db);

        if (oldVersion < 11) {
            ExamHistoryDao.createTable(db, true);
        }
    }
}
