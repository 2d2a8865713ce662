/*
 * Maps a string key with a long time onto a greenDAO table whose text KEY is the primary key and
 * whose TIME is a required integer. Statements are bound and cursor rows read in the order of the
 * Properties ordinals: key at bind 1 and offset + 0, time at bind 2 and offset + 1. Because KEY is
 * the primary key, a second entity with the same key cannot be stored beside the first.
 */
package com.pelvolin.lighthouse.reader.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvolin.lighthouse.dyjy.entity.DyjySession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READER_SEARCH_HISTORY" (搜索历史 KeyTime).
 */
public class ReaderSearchHistoryDao extends AbstractDao<KeyTime, String> {

    public static final String TABLENAME = "READER_SEARCH_HISTORY";

    /**
     * Properties of entity KeyTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
    }

    public ReaderSearchHistoryDao(DaoConfig config, DyjySession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IF NOT EXISTS makes the call harmless when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"READER_SEARCH_HISTORY\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"TIME\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyTime entity) {
        // Clearing first means a null key is left unbound and goes in as NULL.
        stmt.clearBindings();
        if (entity.key != null) {
            stmt.bindString(1, entity.key);
        }
        // time is always bound, matching its NOT NULL column; a 0 is stored as 0.
        stmt.bindLong(2, entity.time);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyTime entity) {
        stmt.clearBindings();
        if (entity.key != null) {
            stmt.bindString(1, entity.key);
        }
        stmt.bindLong(2, entity.time);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KeyTime readEntity(Cursor cursor, int offset) {
        KeyTime entity = new KeyTime();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KeyTime entity, int offset) {
        entity.key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        // Read without a null check, since the schema declares TIME NOT NULL.
        entity.time = cursor.getLong(offset + 1);
    }

    @Override
    protected final String updateKeyAfterInsert(KeyTime entity, long rowId) {
        // The row id is not used; the key is the text already set on the entity.
        return entity.key;
    }

    @Override
    public String getKey(KeyTime entity) {
        return entity != null ? entity.key : null;
    }

    @Override
    public boolean hasKey(KeyTime entity) {
        // An entity with a null key reports that it has no key.
        return entity.key != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
