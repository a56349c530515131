/*
 * Maps QDConversation objects to rows of the CONVERSATION table, keyed by a caller-supplied text
 * ID. bindValues writes the eight fields to parameters 1 to 8, and the two readEntity methods read
 * them back from the cursor starting at offset. The Properties ordinals, the CREATE TABLE column
 * list, the bind indexes and the cursor reads must therefore keep one order. Text fields may be
 * null, while time, type and isTop are primitives stored in NOT NULL columns.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.eldanix.base.dao.QDConversation;

/**
 * DAO for table "CONVERSATION".
 */
public class QDConversationDao extends AbstractDao<QDConversation, String> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity QDConversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Subname = new Property(2, String.class, "subname", false, "SUBNAME");
        /**
         * time is a long and type and isTop are ints. All three are primitives, so the table
         * declares them NOT NULL and the read methods never check them for NULL.
         */
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property IsTop = new Property(5, int.class, "isTop", false, "IS_TOP");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        public final static Property ExtData = new Property(7, String.class, "extData", false, "EXT_DATA");
    }

    public QDConversationDao(DaoConfig config) {
        super(config);
    }

    public QDConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SUBNAME\" TEXT," + // 2: subname
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"IS_TOP\" INTEGER NOT NULL ," + // 5: isTop
                "\"ICON\" TEXT," + // 6: icon
                "\"EXT_DATA\" TEXT );"); // 7: extData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDConversation entity) {
        // Clearing matters because the nullable strings are bound only when set. An unbound
        // parameter is SQL NULL rather than a leftover from another entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String subname = entity.getSubname();
        if (subname != null) {
            stmt.bindString(3, subname);
        }
        // Each bind index is the property ordinal plus one: time has ordinal 3 and goes to
        // parameter 4, while icon, ordinal 6, goes to parameter 7.
        stmt.bindLong(4, entity.getTime());
        // The int getters are widened to long for bindLong.
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getIsTop());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }

        String extData = entity.getExtData();
        if (extData != null) {
            stmt.bindString(8, extData);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, for Android's SQLiteStatement; the indexes
     * must match.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QDConversation entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String subname = entity.getSubname();
        if (subname != null) {
            stmt.bindString(3, subname);
        }
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getIsTop());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }

        String extData = entity.getExtData();
        if (extData != null) {
            stmt.bindString(8, extData);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column at offset, giving null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDConversation readEntity(Cursor cursor, int offset) {
        // Column n of this entity sits at offset + n. For a cursor whose entity columns start at
        // index 0, extData is read from index 7.
        QDConversation entity = new QDConversation( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subname
            cursor.getLong(offset + 3), // time
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // isTop
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // extData
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDConversation entity, int offset) {
        // Overwrites every field of the given entity from the row, so fields the row holds as NULL
        // become null on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setIsTop(cursor.getInt(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(QDConversation entity, long rowId) {
        // The key is the text ID, not SQLite's row id, so rowId is ignored and the entity's own id
        // is returned.
        return entity.getId();
    }

    @Override
    public String getKey(QDConversation entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDConversation entity) {
        // entity is dereferenced directly here, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
