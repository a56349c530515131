/*
 * Maps QDGroupNotice objects to rows of the GroupNotice table through greenDAO's AbstractDao,
 * keyed by the string ID. Four parts describe the same five columns in the same order: the
 * Properties ordinals, the column list in createTable, the 1-based parameter indexes in bindValues
 * and the cursor offsets in readEntity. The framework writes an entity with bindValues and
 * rebuilds it with readEntity, so adding or moving a column means changing all four together.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.eldanix.base.dao.QDGroupNotice;

/**
 * DAO for table "GroupNotice".
 */
public class QDGroupNoticeDao extends AbstractDao<QDGroupNotice, String> {

    public static final String TABLENAME = "GroupNotice";

    /**
     * Properties of entity QDGroupNotice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor column read at offset + 0 and, plus one, statement parameter 1.
         * The true flag marks it as the primary key, matching the TEXT PRIMARY KEY column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Subject = new Property(2, String.class, "subject", false, "SUBJECT");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property IsRead = new Property(4, int.class, "isRead", false, "IS_READ");
    }

    public QDGroupNoticeDao(DaoConfig config) {
        super(config);
    }

    public QDGroupNoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every open. With false it fails on an existing table.
        db.execSQL("CREATE TABLE " + constraint + "\"GroupNotice\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SUBJECT\" TEXT," + // 2: subject
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"IS_READ\" INTEGER NOT NULL );"); // 4: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GroupNotice\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDGroupNotice entity) {
        // A null string is skipped rather than bound. Clearing first is what makes that slot NULL;
        // without it, a reused statement would keep the previous entity's value there.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves parameter 1 NULL, and the NOT NULL primary key then rejects the row.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(3, subject);
        }
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getIsRead());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDGroupNotice entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(3, subject);
        }
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getIsRead());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so with offset 0 the key
        // is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDGroupNotice readEntity(Cursor cursor, int offset) {
        QDGroupNotice entity = new QDGroupNotice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subject
            cursor.getLong(offset + 3), // time
            cursor.getInt(offset + 4) // isRead
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDGroupNotice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubject(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setIsRead(cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(QDGroupNotice entity, long rowId) {
        // The key is the entity's own string id, not the SQLite row id, so rowId is ignored and
        // the id set before insert is returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(QDGroupNotice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDGroupNotice entity) {
        // Unlike getKey, this does not guard against a null entity and throws a
        // NullPointerException for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
