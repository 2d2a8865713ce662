/*
 * Maps a pair of strings onto a two-column greenDAO table: FIRST is the text primary key and
 * SECOND may be null. createTable and dropTable manage the schema. The bindValues overloads fill a
 * statement from an entity, and the readEntity methods rebuild one from a cursor row at a column
 * offset. Column order, Properties ordinals, bind index (ordinal + 1) and cursor offset (offset +
 * ordinal) must all agree, so a new column has to be added in every one of them.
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
 * DAO for table "READER_PAGE" (资源的阅读页码 StringPair).
 */
public class ReaderPageDao extends AbstractDao<StringPair, String> {

    public static final String TABLENAME = "READER_PAGE";

    /**
     * Properties of entity StringPair.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property First = new Property(0, String.class, "first", true, "FIRST");
        public final static Property Second = new Property(1, String.class, "second", false, "SECOND");
    }

    public ReaderPageDao(DaoConfig config, DyjySession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IF NOT EXISTS lets creation repeat on an existing table without an error.
        db.execSQL("CREATE TABLE " + constraint + "\"READER_PAGE\" (" + //
                "\"FIRST\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"SECOND\" TEXT );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_PAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StringPair entity) {
        // Clearing first leaves a null field unbound, which SQLite stores as NULL instead of a
        // value bound for an earlier entity.
        stmt.clearBindings();
        if (entity.first != null) {
            stmt.bindString(1, entity.first);
        }
        if (entity.second != null) {
            stmt.bindString(2, entity.second);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StringPair entity) {
        stmt.clearBindings();
        if (entity.first != null) {
            stmt.bindString(1, entity.first);
        }
        if (entity.second != null) {
            stmt.bindString(2, entity.second);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StringPair readEntity(Cursor cursor, int offset) {
        StringPair entity = new StringPair();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StringPair entity, int offset) {
        entity.first = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.second = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final String updateKeyAfterInsert(StringPair entity, long rowId) {
        // Returns the string key already on the entity; the SQLite row id plays no part in it.
        return entity.first;
    }

    @Override
    public String getKey(StringPair entity) {
        return entity != null ? entity.first : null;
    }

    @Override
    public boolean hasKey(StringPair entity) {
        // A null first means no key; FIRST is NOT NULL, so such an entity cannot be stored as a
        // row.
        return entity.first != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
