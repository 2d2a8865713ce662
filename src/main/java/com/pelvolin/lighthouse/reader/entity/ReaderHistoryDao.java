/*
 * Maps the reading-history entity to a twelve-column greenDAO table whose ENTRY_ID is an INTEGER
 * PRIMARY KEY, so SQLite assigns it as the row id. The static methods create and drop the table.
 * bindValues fills statements in column order, the readEntity overloads rebuild an entity from a
 * cursor row, and updateKeyAfterInsert copies the new row id back. Each Properties ordinal n maps
 * to bind index n + 1 and cursor column offset + n; e.g. linkUrl is ordinal 9, bound at 10 and
 * read at offset + 9.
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
 * DAO for table "READER_HISTORY" (最近阅读的资源 ReaderResource).
 */
public class ReaderHistoryDao extends AbstractDao<ReaderResource, Long> {

    public static final String TABLENAME = "READER_HISTORY";

    /**
     * Properties of entity ReaderResource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property EntryId = new Property(0, Long.class, "entryId", true, "ENTRY_ID");
        public final static Property ResourceType = new Property(1, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property ResourceCode = new Property(2, String.class, "resourceCode", false, "RESOURCE_CODE");
        public final static Property ResourceName = new Property(3, String.class, "resourceName", false, "RESOURCE_NAME");
        public final static Property IssueId = new Property(4, int.class, "issueId", false, "ISSUE_ID");
        public final static Property Count = new Property(5, int.class, "count", false, "COUNT");
        public final static Property Start = new Property(6, int.class, "start", false, "START");
        public final static Property IssueName = new Property(7, String.class, "issueName", false, "ISSUE_NAME");
        public final static Property OriginalCover = new Property(8, String.class, "originalCover", false, "ORIGINAL_COVER");
        public final static Property LinkUrl = new Property(9, String.class, "linkUrl", false, "LINK_URL");
        /**
         * The constant is named Time, but its property is createdTime on column CREATED_TIME;
         * queries on Time filter that column.
         */
        public final static Property Time = new Property(10, long.class, "createdTime", false, "CREATED_TIME");
        public final static Property Position = new Property(11, int.class, "position", false, "POSITION");
    }

    public ReaderHistoryDao(DaoConfig config, DyjySession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A column declared INTEGER PRIMARY KEY aliases the SQLite row id rather than being an
        // ordinary column.
        db.execSQL("CREATE TABLE " + constraint + "\"READER_HISTORY\" (" + //
                "\"ENTRY_ID\" INTEGER PRIMARY KEY ," + //
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + //
                "\"RESOURCE_CODE\" TEXT ," + //
                "\"RESOURCE_NAME\" TEXT ," + //
                "\"ISSUE_ID\" INTEGER NOT NULL ," + //
                "\"COUNT\" INTEGER NOT NULL ," + //
                "\"START\" INTEGER NOT NULL ," + //
                "\"ISSUE_NAME\" TEXT ," + //
                "\"ORIGINAL_COVER\" TEXT ," + //
                "\"LINK_URL\" TEXT ," + //
                "\"CREATED_TIME\" INTEGER NOT NULL ," + //
                "\"POSITION\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReaderResource entity) {
        // Clearing resets the text slots, so a null resourceCode, resourceName, issueName,
        // originalCover or linkUrl is stored as NULL rather than as a prior row's value.
        stmt.clearBindings();
        // The numeric fields are bound unconditionally; the six after the key fill columns
        // declared NOT NULL.
        stmt.bindLong(1, entity.entryId);
        stmt.bindLong(2, entity.resourceType);
        if (entity.resourceCode != null) {
            stmt.bindString(3, entity.resourceCode);
        }
        if (entity.resourceName != null) {
            stmt.bindString(4, entity.resourceName);
        }
        stmt.bindLong(5, entity.issueId);
        stmt.bindLong(6, entity.count);
        stmt.bindLong(7, entity.start);
        if (entity.issueName != null) {
            stmt.bindString(8, entity.issueName);
        }
        if (entity.originalCover != null) {
            stmt.bindString(9, entity.originalCover);
        }
        if (entity.linkUrl != null) {
            stmt.bindString(10, entity.linkUrl);
        }
        stmt.bindLong(11, entity.createdTime);
        stmt.bindLong(12, entity.position);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReaderResource entity) {
        stmt.clearBindings();
        // Same binding as the DatabaseStatement overload, for greenDAO paths that use the raw
        // Android statement.
        stmt.bindLong(1, entity.entryId);
        stmt.bindLong(2, entity.resourceType);
        if (entity.resourceCode != null) {
            stmt.bindString(3, entity.resourceCode);
        }
        if (entity.resourceName != null) {
            stmt.bindString(4, entity.resourceName);
        }
        stmt.bindLong(5, entity.issueId);
        stmt.bindLong(6, entity.count);
        stmt.bindLong(7, entity.start);
        if (entity.issueName != null) {
            stmt.bindString(8, entity.issueName);
        }
        if (entity.originalCover != null) {
            stmt.bindString(9, entity.originalCover);
        }
        if (entity.linkUrl != null) {
            stmt.bindString(10, entity.linkUrl);
        }
        stmt.bindLong(11, entity.createdTime);
        stmt.bindLong(12, entity.position);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read without a null check because the INTEGER PRIMARY KEY column always holds the row
        // id.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ReaderResource readEntity(Cursor cursor, int offset) {
        ReaderResource entity = new ReaderResource();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReaderResource entity, int offset) {
        entity.entryId = cursor.getLong(offset + 0);
        entity.resourceType = cursor.getInt(offset + 1);
        // Text columns keep a null as null; numeric columns are read directly, as the schema
        // declares them NOT NULL.
        entity.resourceCode = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.resourceName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.issueId = cursor.getInt(offset + 4);
        entity.count = cursor.getInt(offset + 5);
        entity.start = cursor.getInt(offset + 6);
        entity.issueName = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.originalCover = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.linkUrl = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.createdTime = cursor.getLong(offset + 10);
        entity.position = cursor.getInt(offset + 11);
    }

    @Override
    protected final Long updateKeyAfterInsert(ReaderResource entity, long rowId) {
        // Stores the new row id on the entity so that later updates and deletes address the same
        // row; an insert that lands on row 7 leaves entryId at 7.
        entity.entryId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ReaderResource entity) {
        return entity != null ? entity.entryId : null;
    }

    @Override
    public boolean hasKey(ReaderResource entity) {
        // Always true, so an entity counts as keyed even before it has been inserted.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
