/*
 * Sets up the greenDAO schema for six entity tables. The static helpers create or drop all six
 * tables, and the nested open helper creates them when SQLite first builds the database file. Each
 * instance registers the six DAO classes so that newSession can pass their configurations to a
 * DyjySession. The same six DAOs are listed in createAllTables, dropAllTables, the constructor and
 * DyjySession, so a table added to one of these lists has to be added to all four.
 */
package com.pelvolin.lighthouse.dyjy.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelvolin.lighthouse.master.entity.NewsHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogueDao;
import com.pelvolin.lighthouse.reader.entity.ReaderHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderPageDao;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistoryDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DyjyDaoMaster extends AbstractDaoMaster
{
    /**
     * Passed both to SQLiteOpenHelper and to AbstractDaoMaster; raising it makes Android run the
     * helper's upgrade path on databases created with a lower number.
     */
    public static final int SCHEMA_VERSION = 11;


    public static void createAllTables(Database db, boolean ifNotExists)
    {
        ExamHistoryDao.createTable(db, ifNotExists);
        NewsHistoryDao.createTable(db, ifNotExists);
        ReaderCatalogueDao.createTable(db, ifNotExists);
        ReaderHistoryDao.createTable(db, ifNotExists);
        ReaderPageDao.createTable(db, ifNotExists);
        ReaderSearchHistoryDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists)
    {
        ExamHistoryDao.dropTable(db, ifExists);
        NewsHistoryDao.dropTable(db, ifExists);
        ReaderCatalogueDao.dropTable(db, ifExists);
        ReaderHistoryDao.dropTable(db, ifExists);
        ReaderPageDao.dropTable(db, ifExists);
        ReaderSearchHistoryDao.dropTable(db, ifExists);
    }

    /**
     * Abstract, so opening a database needs a concrete subclass; its only constructor always opens
     * at SCHEMA_VERSION.
     */
    public static abstract class DyjyOpenHelper extends DatabaseOpenHelper
    {
        public DyjyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db)
        {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false leaves out IF NOT EXISTS, which fits here because SQLiteOpenHelper calls
            // onCreate only for a newly created database.
            createAllTables(db, false);
        }
    }

    public DyjyDaoMaster(SQLiteDatabase db)
    {
        // Wraps the raw Android database in greenDAO's Database interface and defers to the
        // constructor below, which does the registration.
        this(new StandardDatabase(db));
    }

    public DyjyDaoMaster(Database db)
    {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ExamHistoryDao.class);
        registerDaoClass(NewsHistoryDao.class);
        registerDaoClass(ReaderCatalogueDao.class);
        registerDaoClass(ReaderHistoryDao.class);
        registerDaoClass(ReaderPageDao.class);
        registerDaoClass(ReaderSearchHistoryDao.class);
    }

    public DyjySession newSession()
    {
        return new DyjySession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DyjySession newSession(IdentityScopeType type)
    {
        return new DyjySession(db, type, daoConfigMap);
    }

}
