/*
 * Maps QDUploadInfo entities to rows of the UPLOAD_INFO table through greenDAO, keyed by the md5
 * string rather than by a row id. The Properties ordinals, the column list in createTable, the
 * bind indexes in bindValues and the cursor offsets in readEntity all follow one order, md5
 * through createDate. A column added or moved must therefore be changed in all four places
 * together. AbstractDao calls bindValues for inserts and updates, and readKey and readEntity when
 * it turns query rows into objects.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanix.base.dao.QDUploadInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UPLOAD_INFO".
 */
public class QDUploadInfoDao extends AbstractDao<QDUploadInfo, String> {

    public static final String TABLENAME = "UPLOAD_INFO";

    /**
     * Properties of entity QDUploadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column, and each ordinal is the cursor offset readEntity
         * adds and one less than the bind index, so Size at ordinal 3 is read at offset + 3 and
         * bound at index 4.
         */
        public final static Property Md5 = new Property(0, String.class, "md5", true, "MD5");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Pid = new Property(2, String.class, "pid", false, "PID");
        public final static Property Size = new Property(3, long.class, "size", false, "SIZE");
        public final static Property Chunk = new Property(4, int.class, "chunk", false, "CHUNK");
        public final static Property Total = new Property(5, int.class, "total", false, "TOTAL");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        public final static Property CreateDate = new Property(7, long.class, "createDate", false, "CREATE_DATE");
    }

    public QDUploadInfoDao(DaoConfig config) {
        super(config);
    }

    public QDUploadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // repeated calls don't fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The int and long fields map to NOT NULL columns, matching Java primitives that can never
        // hold null, while the strings other than md5 may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_INFO\" (" + //
                "\"MD5\" TEXT PRIMARY KEY NOT NULL ," + // 0: md5
                "\"NAME\" TEXT ," + // 1: name
                "\"PID\" TEXT ," + // 2: pid
                "\"SIZE\" INTEGER NOT NULL ," + // 3: size
                "\"CHUNK\" INTEGER NOT NULL ," + // 4: chunk
                "\"TOTAL\" INTEGER NOT NULL ," + // 5: total
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"CREATE_DATE\" INTEGER NOT NULL);"); // 7: createDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDUploadInfo entity) {
        // The statement is reused, and a null string is simply not bound, so only this clear makes
        // it NULL instead of the previous entity's value; a null md5 therefore reaches the NOT
        // NULL key as NULL and the insert fails.
        stmt.clearBindings();

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(1, md5);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(3, pid);
        }

        // Primitive fields are always bound, so a zero size is stored as 0, never NULL.
        stmt.bindLong(4, entity.getSize());

        stmt.bindLong(5, entity.getChunk());

        stmt.bindLong(6, entity.getTotal());

        stmt.bindLong(7, entity.getState());

        stmt.bindLong(8, entity.getCreateDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDUploadInfo entity) {
        // Same bindings as the DatabaseStatement overload above, for the plain Android statement
        // type, so an edit to one must be repeated in the other.
        stmt.clearBindings();

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(1, md5);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(3, pid);
        }

        stmt.bindLong(4, entity.getSize());

        stmt.bindLong(5, entity.getChunk());

        stmt.bindLong(6, entity.getTotal());

        stmt.bindLong(7, entity.getState());

        stmt.bindLong(8, entity.getCreateDate());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, and offset lets those columns start later
        // in a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDUploadInfo readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns are checked with isNull, while the NOT NULL integer columns are
        // read directly.
        QDUploadInfo entity = new QDUploadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // md5
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pid
            cursor.getLong(offset + 3), // size
            cursor.getInt(offset + 4), // chunk
            cursor.getInt(offset + 5), // total
            cursor.getInt(offset + 6), // state
            cursor.getLong(offset + 7) // createDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDUploadInfo entity, int offset) {
        // Refills an existing instance in place, overwriting every field, md5 included, with the
        // row's values.
        entity.setMd5(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.getLong(offset + 3));
        entity.setChunk(cursor.getInt(offset + 4));
        entity.setTotal(cursor.getInt(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setCreateDate(cursor.getLong(offset + 7));
     }

    @Override
    protected final String updateKeyAfterInsert(QDUploadInfo entity, long rowId) {
        // The key is the md5 the caller set, so the SQLite rowId is ignored and the entity is left
        // unchanged after insert.
        return entity.getMd5();
    }

    @Override
    public String getKey(QDUploadInfo entity) {
        if(entity != null) {
            return entity.getMd5();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDUploadInfo entity) {
        // The entity must not be null here; a null md5 means the entity has no key yet.
        return entity.getMd5() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
