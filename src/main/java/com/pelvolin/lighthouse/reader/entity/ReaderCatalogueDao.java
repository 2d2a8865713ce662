/*
 * Maps a key-value entity onto a two-column table for greenDAO: the text KEY is the primary key
 * and VALUE may be null. createTable and dropTable manage the schema. The bindValues pair fill an
 * insert or update statement from an entity, and the read methods build an entity back from a
 * cursor row. Bind indices are the Properties ordinals plus one, and cursor reads use the ordinals
 * plus the given offset, so all three must stay in step with the CREATE TABLE column order.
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
 * DAO for table "READER_CATALOGUE" (资源目录缓存 KeyValue).
 */
public class ReaderCatalogueDao extends AbstractDao<KeyValue, String> {

    public static final String TABLENAME = "READER_CATALOGUE";

    /**
     * Properties of entity KeyValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }

    public ReaderCatalogueDao(DaoConfig config, DyjySession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, repeating the call on an existing table does not throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"READER_CATALOGUE\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"VALUE\" TEXT );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_CATALOGUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyValue entity) {
        // Cleared first because greenDAO reuses the statement; a null field is then left unbound,
        // which SQLite binds as NULL instead of the previous entity's value.
        stmt.clearBindings();
        if (entity.key != null) {
            stmt.bindString(1, entity.key);
        }
        if (entity.value != null) {
            stmt.bindString(2, entity.value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyValue entity) {
        stmt.clearBindings();
        if (entity.key != null) {
            stmt.bindString(1, entity.key);
        }
        if (entity.value != null) {
            stmt.bindString(2, entity.value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KeyValue readEntity(Cursor cursor, int offset) {
        KeyValue entity = new KeyValue();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KeyValue entity, int offset) {
        entity.key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.value = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final String updateKeyAfterInsert(KeyValue entity, long rowId) {
        // The row id is ignored: the key is the text column, already set on the entity before
        // insert.
        return entity.key;
    }

    @Override
    public String getKey(KeyValue entity) {
        return entity != null ? entity.key : null;
    }

    @Override
    public boolean hasKey(KeyValue entity) {
        // A null key marks the entity as having no key; KEY is NOT NULL, so such a row cannot be
        // stored.
        return entity.key != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
