/*
 * Maps ExamHistory objects to the EXAM_HISTORY SQLite table for greenDAO, keyed by examId.
 * Properties fixes the column order, and every other method depends on it: bindValues fills
 * statement parameters 1 to 5 and readEntity reads cursor columns offset+0 to offset+4 in that
 * same order. Adding or moving a column therefore means changing createTable, both bindValues
 * overloads, readEntity and the Property ordinals together. The nullable text columns title and
 * url are left unbound when null, while the three long fields are always written.
 */
package com.pelvolin.lighthouse.dyjy.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXAM_HISTORY".
 */
public class ExamHistoryDao extends AbstractDao<ExamHistory, Long> {

    public static final String TABLENAME = "EXAM_HISTORY";

    /**
     * Properties of entity ExamHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is marked as the primary key; the ordinals match the column positions used by
         * readEntity and bindValues.
         */
        public final static Property ExamId = new Property(0, long.class, "examId", true, "EXAM_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public ExamHistoryDao(DaoConfig config, DyjySession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_HISTORY\" (" + //
                "\"EXAM_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: examId
                "\"TITLE\" TEXT," + // 1: title
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"URL\" TEXT," + // 3: url
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamHistory entity) {
        // Clearing first matters because a null title or url is simply not bound; a reused
        // statement would otherwise keep the previous row's value instead of NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.examId);
        if (entity.title != null) {
            stmt.bindString(2, entity.title);
        }
        stmt.bindLong(3, entity.createTime);
        if (entity.url != null) {
            stmt.bindString(4, entity.url);
        }
        stmt.bindLong(5, entity.updateTime);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamHistory entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.examId);
        if (entity.title != null) {
            stmt.bindString(2, entity.title);
        }
        stmt.bindLong(3, entity.createTime);
        if (entity.url != null) {
            stmt.bindString(4, entity.url);
        }
        stmt.bindLong(5, entity.updateTime);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first selected column, EXAM_ID.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ExamHistory readEntity(Cursor cursor, int offset) {
        ExamHistory entity = new ExamHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExamHistory entity, int offset) {
        entity.examId = cursor.getLong(offset + 0);
        // TITLE and URL are nullable, so they are checked with isNull; the other three columns are
        // NOT NULL and are read directly.
        entity.title = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.createTime = cursor.getLong(offset + 2);
        entity.url = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.updateTime = cursor.getLong(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(ExamHistory entity, long rowId) {
        // Writes the row id SQLite assigned back into examId; because EXAM_ID is the INTEGER
        // PRIMARY KEY, it holds that same row id.
        entity.examId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ExamHistory entity) {
        // Returns null only for a null entity; otherwise examId is boxed as it is, including 0.
        return entity != null ? entity.examId : null;
    }

    @Override
    public boolean hasKey(ExamHistory entity) {
        // examId is a primitive long, so every entity carries a key.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows by key.
        return true;
    }
}
