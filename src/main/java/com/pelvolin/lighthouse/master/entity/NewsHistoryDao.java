/*
 * Maps NewsHistory to the NEWS_HISTORY table for greenDAO. Properties, the CREATE TABLE statement,
 * bindValues and readEntity all use the same column order, id first and current_timemillis last,
 * so a change to one must be made in all of them. Writes go through bindValues, reads through
 * readEntity with a column offset, and the text id doubles as the key.
 */
package com.pelvolin.lighthouse.master.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvolin.lighthouse.dyjy.entity.DyjySession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEWS_HISTORY".
 */
public class NewsHistoryDao extends AbstractDao<NewsHistory, String> {

    public static final String TABLENAME = "NEWS_HISTORY";

    /**
     * Properties of entity NewsHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column position: readEntity reads offset plus this
         * number and bindValues binds this number plus one; only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Channel_name = new Property(3, String.class, "channel_name", false, "CHANNEL_NAME");
        public final static Property Channel_id = new Property(4, String.class, "channel_id", false, "CHANNEL_ID");
        public final static Property Media_type = new Property(5, String.class, "media_type", false, "MEDIA_TYPE");
        public final static Property Share_url = new Property(6, String.class, "share_url", false, "SHARE_URL");
        public final static Property Image_url = new Property(7, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Read_time = new Property(8, String.class, "read_time", false, "READ_TIME");
        /**
         * A primitive long, matching the NOT NULL INTEGER column, so it is never read back as
         * null.
         */
        public final static Property Current_timemillis = new Property(9, long.class, "current_timemillis", false, "CURRENT_TIMEMILLIS");
    }

    /**
     * The session handed to the base class is a DyjySession.
     */
    public NewsHistoryDao(DaoConfig config, DyjySession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating the table when it already exists is a no-op instead of an
        // SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_HISTORY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"TITLE\" TEXT," + // 2: title
                "\"CHANNEL_NAME\" TEXT," + // 3: channel_name
                "\"CHANNEL_ID\" TEXT," + // 4: channel_id
                "\"MEDIA_TYPE\" TEXT," + // 5: media_type
                "\"SHARE_URL\" TEXT," + // 6: share_url
                "\"IMAGE_URL\" TEXT," + // 7: image_url
                "\"READ_TIME\" TEXT," + // 8: read_time
                "\"CURRENT_TIMEMILLIS\" INTEGER NOT NULL );"); // 9: current_timemillis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsHistory entity) {
        // Clearing first matters because the statement is reused: null strings are not bound, so
        // their parameters must already be empty to be written as NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();
        bindString(stmt, 1, entity.id);
        bindString(stmt, 2, entity.time);
        bindString(stmt, 3, entity.title);
        bindString(stmt, 4, entity.channel_name);
        bindString(stmt, 5, entity.channel_id);
        bindString(stmt, 6, entity.media_type);
        bindString(stmt, 7, entity.share_url);
        bindString(stmt, 8, entity.image_url);
        bindString(stmt, 9, entity.read_time);
        // Bound unconditionally because the field is primitive; an unset reading time writes 0.
        stmt.bindLong(10, entity.current_timemillis);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsHistory entity) {
        stmt.clearBindings();
        bindString(stmt, 1, entity.id);
        bindString(stmt, 2, entity.time);
        bindString(stmt, 3, entity.title);
        bindString(stmt, 4, entity.channel_name);
        bindString(stmt, 5, entity.channel_id);
        bindString(stmt, 6, entity.media_type);
        bindString(stmt, 7, entity.share_url);
        bindString(stmt, 8, entity.image_url);
        bindString(stmt, 9, entity.read_time);
        stmt.bindLong(10, entity.current_timemillis);
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        // Skipping null leaves the parameter unbound, which SQLite writes as NULL.
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the id column, the first of this entity's columns in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public NewsHistory readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity and fills it through the three-argument overload.
        NewsHistory entity = new NewsHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewsHistory entity, int offset) {
        // offset is the cursor column where this entity's columns begin; each text column turns
        // SQL NULL into Java null.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.time = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.channel_name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.channel_id = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.media_type = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.share_url = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.image_url = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.read_time = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        // No null check, since the column is declared NOT NULL.
        entity.current_timemillis = cursor.getLong(offset + 9);
    }

    @Override
    protected final String updateKeyAfterInsert(NewsHistory entity, long rowId) {
        return entity.id;
    }

    @Override
    public String getKey(NewsHistory entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(NewsHistory entity) {
        // Only a non-null id counts as having a key.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity.
        return true;
    }
}
