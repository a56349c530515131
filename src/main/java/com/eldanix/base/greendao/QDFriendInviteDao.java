/*
 * Stores and loads QDFriendInvite objects in the FRIEND_INVITE table through greenDAO's
 * AbstractDao, keyed by the caller-supplied TEXT column GUID. bindValues writes the seven fields
 * to parameters 1 to 7 in column order, and readEntity reads them back from the cursor starting at
 * a given offset. String fields become SQL NULL when null, while time, isRead and reply are
 * primitives and always stored. The three-argument readEntity treats USER_ID differently from the
 * other columns, so a refilled instance can keep an older userId.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanix.base.dao.QDFriendInvite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FRIEND_INVITE".
 */
public class QDFriendInviteDao extends AbstractDao<QDFriendInvite, String> {

    /**
     * Matches the quoted literal in createTable and dropTable, which do not use this constant.
     */
    public static final String TABLENAME = "FRIEND_INVITE";

    /**
     * Properties of entity QDFriendInvite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Guid at ordinal 0 is the primary key; Time is a primitive long and IsRead and Reply are
         * primitive ints, which is why those three columns are NOT NULL.
         */
        public final static Property Guid = new Property(0, String.class, "guid", true, "GUID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property IsRead = new Property(5, int.class, "isRead", false, "IS_READ");
        public final static Property Reply = new Property(6, int.class, "reply", false, "REPLY");
    }

    public QDFriendInviteDao(DaoConfig config) {
        super(config);
    }

    public QDFriendInviteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so calling this on an existing table is a no-op
        // instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_INVITE\" (" + //
                "\"GUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: guid
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"USER_NAME\" TEXT ," + // 2: userName
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"DESC\" TEXT ," + // 4: desc
                "\"IS_READ\" INTEGER NOT NULL ," + // 5: isRead
                "\"REPLY\" INTEGER NOT NULL);"); // 6: reply
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_INVITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDFriendInvite entity) {
        // Clearing first is what turns each null field skipped below into NULL instead of a value
        // left bound for an earlier entity.
        stmt.clearBindings();

        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(1, guid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        // time is bound as a long with no null check, so a zero time is stored as 0, not NULL.
        stmt.bindLong(4, entity.getTime());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }

        stmt.bindLong(6, entity.getIsRead());

        stmt.bindLong(7, entity.getReply());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDFriendInvite entity) {
        // Raw SQLiteStatement version of the binding above; both must use the same parameter
        // numbers.
        stmt.clearBindings();

        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(1, guid);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        stmt.bindLong(4, entity.getTime());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }

        stmt.bindLong(6, entity.getIsRead());

        stmt.bindLong(7, entity.getReply());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the GUID at the start of this table's columns; NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDFriendInvite readEntity(Cursor cursor, int offset) {
        // userId, userName and desc become null when their columns are NULL; time is read with
        // getLong, so values beyond int range survive, and isRead and reply are read directly
        // since their columns are NOT NULL.
        QDFriendInvite entity = new QDFriendInvite( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // guid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desc
            cursor.getInt(offset + 5), // isRead
            cursor.getInt(offset + 6) // reply
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDFriendInvite entity, int offset) {
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // setUserId lowercases its argument and throws on null.
        if (!cursor.isNull(offset + 1)) {
            // A NULL USER_ID therefore leaves the userId the instance already held, while every
            // other field is overwritten.
            entity.setUserId(cursor.getString(offset + 1));
        }
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsRead(cursor.getInt(offset + 5));
        entity.setReply(cursor.getInt(offset + 6));
     }

    @Override
    protected final String updateKeyAfterInsert(QDFriendInvite entity, long rowId) {
        // GUID is chosen by the caller, so the SQLite rowId is not used and the entity is not
        // modified.
        return entity.getGuid();
    }

    @Override
    public String getKey(QDFriendInvite entity) {
        if(entity != null) {
            // Null entity gives a null key rather than an exception.
            return entity.getGuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDFriendInvite entity) {
        // Requires a non-null entity; a null guid means no key yet.
        return entity.getGuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
