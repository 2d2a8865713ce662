// Stand-in for the xUtils 2 library's DbUtils (not served by any registry): stores objects in SQLite, one table per class, one column per field, keyed by the @Id field.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    // One instance per database file.
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String path = app.getDatabasePath(DB_NAME).getPath();
        DbUtils db = INSTANCES.get(path);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, db);
        }
        return db;
    }

    /** Every stored object of the class, in insertion order; an empty list when none. */
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        // Creates the table on first use, so a class never stored gives an empty list here; xUtils
        // 2 returns null from findAll when the table does not exist yet.
        Table table = table(entityType);
        List<T> result = new ArrayList<T>();
        try (Cursor cursor = database.query(table.name, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                result.add(table.read(entityType, cursor));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return result;
    }

    /** The stored object whose key equals idValue, or null. */
    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Table table = table(entityType);
        try (Cursor cursor = database.query(table.name, null, quote(table.id.getName()) + "=?",
                new String[]{keyArg(idValue)}, null, null, null, "1")) {
            return cursor.moveToFirst() ? table.read(entityType, cursor) : null;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
        Table table = table(entityType);
        try {
            database.delete(table.name, quote(table.id.getName()) + "=?", new String[]{keyArg(idValue)});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the object; fails if a row with the same key exists. */
    public synchronized void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            database.insertOrThrow(table.name, null, table.values(entity));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the object, replacing any row with the same key. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            database.insertWithOnConflict(table.name, null, table.values(entity),
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Inserts the object; a numeric key left at 0 is assigned by SQLite and written back into the
     * object. Returns false when the row could not be inserted.
     */
    public synchronized boolean saveBindingId(Object entity) throws DbException {
        Table table = table(entity.getClass());
        long rowId = database.insert(table.name, null, table.values(entity));
        if (rowId == -1) {
            return false;
        }
        if (table.autoKey(entity)) {
            try {
                Class<?> type = table.id.getType();
                if (type == int.class || type == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
        return true;
    }

    // Creates the class's table when missing, and adds columns for fields added since.
    private Table table(Class<?> type) throws DbException {
        Table table = tables.get(type);
        if (table != null) {
            return table;
        }
        table = new Table(type);
        try {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(quote(table.name)).append(" (");
            for (int i = 0; i < table.columns.size(); i++) {
                Field field = table.columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
                if (field == table.id) {
                    sql.append(" PRIMARY KEY");
                }
            }
            database.execSQL(sql.append(')').toString());

            Set<String> existing = new HashSet<String>();
            try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + quote(table.name) + ")", null)) {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex));
                }
            }
            for (Field field : table.columns) {
                if (!existing.contains(field.getName())) {
                    database.execSQL("ALTER TABLE " + quote(table.name) + " ADD COLUMN "
                            + quote(field.getName()) + " " + sqlType(field.getType()));
                }
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        tables.put(type, table);
        return table;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static String keyArg(Object idValue) {
        if (idValue instanceof Boolean) {
            return ((Boolean) idValue) ? "1" : "0";
        }
        return String.valueOf(idValue);
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class;
    }

    private static boolean isReal(Class<?> t) {
        return t == float.class || t == Float.class || t == double.class || t == Double.class;
    }

    private static boolean isSupported(Class<?> t) {
        return t == String.class || t == byte[].class || isInteger(t) || isReal(t);
    }

    private static String sqlType(Class<?> t) {
        if (isInteger(t)) {
            return "INTEGER";
        }
        if (isReal(t)) {
            return "REAL";
        }
        return t == byte[].class ? "BLOB" : "TEXT";
    }

    /** The mapping of one class: table name, stored fields and the key field. */
    private static final class Table {
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        final Field id;

        Table(Class<?> type) throws DbException {
            // Names the table after the class, with '.' and '$' turned into '_'. A @Table
            // annotation is never read here; xUtils 2 uses its name when it is given and falls
            // back to the dotted class name only without one.
            name = type.getName().replace('.', '_').replace('$', '_');
            Field annotated = null;
            Field named = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Fields whose type is not String, byte[], a number or a boolean are skipped
                    // silently, and each column takes the field's own name; xUtils 2 also stores
                    // types such as java.util.Date and char through its column converters, and
                    // honours a @Column name.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || !isSupported(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    if (annotated == null && field.isAnnotationPresent(Id.class)) {
                        annotated = field;
                    }
                    if (named == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        named = field;
                    }
                }
            }
            id = annotated != null ? annotated : named;
            if (id == null) {
                throw new DbException("no @Id field in " + type.getName());
            }
        }

        // A numeric key of 0 is left for SQLite to assign.
        boolean autoKey(Object entity) {
            Class<?> t = id.getType();
            if (!isInteger(t) || t == boolean.class || t == Boolean.class) {
                return false;
            }
            try {
                Object value = id.get(entity);
                return value == null || ((Number) value).longValue() == 0;
            } catch (IllegalAccessException e) {
                return false;
            }
        }

        ContentValues values(Object entity) throws DbException {
            ContentValues values = new ContentValues();
            boolean skipKey = autoKey(entity);
            try {
                for (Field field : columns) {
                    if (field == id && skipKey) {
                        continue;
                    }
                    String key = field.getName();
                    Object value = field.get(entity);
                    if (value == null) {
                        values.putNull(key);
                    } else if (value instanceof Boolean) {
                        values.put(key, ((Boolean) value) ? 1 : 0);
                    } else if (value instanceof String) {
                        values.put(key, (String) value);
                    } else if (value instanceof byte[]) {
                        values.put(key, (byte[]) value);
                    } else if (value instanceof Double || value instanceof Float) {
                        values.put(key, ((Number) value).doubleValue());
                    } else {
                        values.put(key, ((Number) value).longValue());
                    }
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
            return values;
        }

        <T> T read(Class<T> type, Cursor cursor) throws DbException {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0) {
                        continue;
                    }
                    Class<?> t = field.getType();
                    if (cursor.isNull(index)) {
                        if (!t.isPrimitive()) {
                            field.set(entity, null);
                        }
                    } else if (t == String.class) {
                        field.set(entity, cursor.getString(index));
                    } else if (t == int.class || t == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (t == long.class || t == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (t == short.class || t == Short.class) {
                        field.set(entity, cursor.getShort(index));
                    } else if (t == byte.class || t == Byte.class) {
                        field.set(entity, (byte) cursor.getInt(index));
                    } else if (t == boolean.class || t == Boolean.class) {
                        field.set(entity, cursor.getInt(index) != 0);
                    } else if (t == float.class || t == Float.class) {
                        field.set(entity, cursor.getFloat(index));
                    } else if (t == double.class || t == Double.class) {
                        field.set(entity, cursor.getDouble(index));
                    } else if (t == byte[].class) {
                        field.set(entity, cursor.getBlob(index));
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new DbException(e);
            }
        }
    }
}
