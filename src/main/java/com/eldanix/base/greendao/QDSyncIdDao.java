/*
 * Maps QDSyncId objects to the SYNC_ID table, where each row stores a sysncId string for one
 * combination of user id, ssid and integer type, keyed by an auto-increment Long id. greenDAO's
 * AbstractDao calls createTable and dropTable for the schema, bindValues on writes and readKey or
 * readEntity on reads. updateKeyAfterInsert writes the database-assigned id back onto the entity,
 * so hasKey and getKey see it afterwards. Column order ID, USER_ID, SSID, TYPE, SYSNC_ID is shared
 * by the Properties ordinals, statement indexes and cursor offsets.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanix.base.dao.QDSyncId;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYNC_ID".
 */
public class QDSyncIdDao extends AbstractDao<QDSyncId, Long> {

    public static final String TABLENAME = "SYNC_ID";

    /**
     * Properties of entity QDSyncId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A boxed Long key, so a null id marks an entity that has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Ssid = new Property(2, String.class, "ssid", false, "SSID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        /**
         * The name SysncId and column SYSNC_ID are used exactly as spelled here and in the
         * entity's getters and setters.
         */
        public final static Property SysncId = new Property(4, String.class, "sysncId", false, "SYSNC_ID");
    }

    public QDSyncIdDao(DaoConfig config) {
        super(config);
    }

    public QDSyncIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY AUTOINCREMENT ties the key to SQLite's rowid; the unique index
        // built after the table allows only one row per USER_ID, SSID and TYPE, and the shared
        // constraint prefix also makes index creation skip when the index already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"SYNC_ID\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"SSID\" TEXT ," + // 2: ssid
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"SYSNC_ID\" TEXT);"); // 4: sysncId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SYNC_ID_USER_ID_SSID_TYPE ON \"SYNC_ID\"" +
                " (\"USER_ID\" ASC,\"SSID\" ASC,\"TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYNC_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDSyncId entity) {
        // Clearing resets every parameter to NULL, so a null id stays NULL and lets SQLite assign
        // the next key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }

        // TYPE is NOT NULL and part of the unique index, so it is always bound, at index 4 for
        // ordinal 3.
        stmt.bindLong(4, entity.getType());

        String sysncId = entity.getSysncId();
        if (sysncId != null) {
            stmt.bindString(5, sysncId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDSyncId entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }

        stmt.bindLong(4, entity.getType());

        String sysncId = entity.getSysncId();
        if (sysncId != null) {
            stmt.bindString(5, sysncId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key is column 0; a NULL cell yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QDSyncId readEntity(Cursor cursor, int offset) {
        // Only TYPE skips the isNull check, because its column is NOT NULL and the field is a
        // primitive int.
        QDSyncId entity = new QDSyncId( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ssid
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sysncId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDSyncId entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSsid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setSysncId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(QDSyncId entity, long rowId) {
        // After an insert the generated rowId equals ID, so an entity inserted with id null and
        // given rowId 7 ends up with id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QDSyncId entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDSyncId entity) {
        // The entity must be non-null; the id is only non-null after an insert or when the caller
        // sets it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
