/*
 * Maps QDPlug objects to the PLUG table: a caller-assigned string ID key, one non-null integer
 * TYPE and six nullable text fields. greenDAO's AbstractDao calls createTable and dropTable for
 * the schema, bindValues when writing, and readKey or readEntity when turning cursor rows back
 * into objects. getKey, hasKey and updateKeyAfterInsert report identity from the id field alone.
 * The column order ID, NAME, CREATE_DATE, DESC, TYPE, TARGET_TYPE, TARGET_URL, ICON, the
 * Properties ordinals 0 to 7, the statement indexes 1 to 8 and the cursor offsets must all stay in
 * step.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanix.base.dao.QDPlug;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLUG".
 */
public class QDPlugDao extends AbstractDao<QDPlug, String> {

    public static final String TABLENAME = "PLUG";

    /**
     * Properties of entity QDPlug.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key, a string the caller assigns, not a value generated by SQLite.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * CreateDate is stored as plain text, so the database compares and sorts it as a string,
         * not as a date.
         */
        public final static Property CreateDate = new Property(2, String.class, "createDate", false, "CREATE_DATE");
        /**
         * The column name DESC is also an SQL keyword; it works because generated SQL wraps every
         * column name in double quotes.
         */
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property TargetType = new Property(5, String.class, "targetType", false, "TARGET_TYPE");
        public final static Property TargetUrl = new Property(6, String.class, "targetUrl", false, "TARGET_URL");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
    }

    public QDPlugDao(DaoConfig config) {
        super(config);
    }

    public QDPlugDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Quoting each name is what allows the DESC column; TYPE is the only NOT NULL column
        // besides the key because it is the only primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"PLUG\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"CREATE_DATE\" TEXT ," + // 2: createDate
                "\"DESC\" TEXT ," + // 3: desc
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"TARGET_TYPE\" TEXT ," + // 5: targetType
                "\"TARGET_URL\" TEXT ," + // 6: targetUrl
                "\"ICON\" TEXT);"); // 7: icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLUG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDPlug entity) {
        // Clearing first makes each skipped null string below stay NULL rather than keeping a
        // value bound for an earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(3, createDate);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }

        // TYPE is always bound, at index 5 for ordinal 4, because the int getter cannot return
        // null.
        stmt.bindLong(5, entity.getType());

        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(6, targetType);
        }

        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null) {
            stmt.bindString(7, targetUrl);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDPlug entity) {
        // Android SQLiteStatement twin of the method above; keep both in the same order with the
        // same null checks.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(3, createDate);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }

        stmt.bindLong(5, entity.getType());

        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(6, targetType);
        }

        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null) {
            stmt.bindString(7, targetUrl);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column at the start of this entity's slice of the cursor; a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDPlug readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which must match the column order: with offset
        // 0, column 4 is TYPE, read with getInt and no null check since the column is NOT NULL.
        QDPlug entity = new QDPlug( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // icon
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDPlug entity, int offset) {
        // Updates an existing instance field by field from the same columns the constructor form
        // reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setTargetType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTargetUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final String updateKeyAfterInsert(QDPlug entity, long rowId) {
        // The id was set by the caller before insert, so the rowId is not copied onto the entity.
        return entity.getId();
    }

    @Override
    public String getKey(QDPlug entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDPlug entity) {
        // The entity must be non-null; any non-null id, even one with no row behind it, counts as
        // a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to refresh and update instances it already holds.
        return true;
    }

}
