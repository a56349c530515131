/*
 * Maps QDOrder objects to the Orders table, keyed by a caller-assigned ORDER_ID string, with
 * nullable text fields and non-null int and long fields. greenDAO's AbstractDao drives it:
 * createTable and dropTable manage the schema, bindValues fills insert and update statements, and
 * readKey and readEntity rebuild objects from cursor rows. The key methods tell the base class
 * whether an entity is already identified. All of these depend on one fixed column order, ORDER_ID
 * through CREATE_TIME, given by the Properties ordinals 0 to 10, so adding or moving a column
 * means editing every method together.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanix.base.model.QDOrder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Orders".
 */
public class QDOrderDao extends AbstractDao<QDOrder, String> {

    public static final String TABLENAME = "Orders";

    /**
     * Properties of entity QDOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * OrderId is the only property flagged as primary key, so lookups and deletes by key go
         * through ORDER_ID.
         */
        public final static Property OrderId = new Property(0, String.class, "orderId", true, "ORDER_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Level = new Property(4, int.class, "level", false, "LEVEL");
        public final static Property IsRead = new Property(5, int.class, "isRead", false, "IS_READ");
        public final static Property Archive = new Property(6, int.class, "archive", false, "ARCHIVE");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(8, String.class, "userName", false, "USER_NAME");
        /**
         * FeedbackTime and CreateTime are declared long, so they pass through bindLong and getLong
         * without narrowing, unlike the int-based Level, IsRead and Archive.
         */
        public final static Property FeedbackTime = new Property(9, long.class, "feedbackTime", false, "FEEDBACK_TIME");
        public final static Property CreateTime = new Property(10, long.class, "createTime", false, "CREATE_TIME");
    }

    public QDOrderDao(DaoConfig config) {
        super(config);
    }

    public QDOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text columns other than the key allow NULL, while the numeric ones are NOT NULL because
        // the entity holds them as Java primitives, which have no null value.
        db.execSQL("CREATE TABLE " + constraint + "\"Orders\" (" + //
                "\"ORDER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: orderId
                "\"TITLE\" TEXT ," + // 1: title
                "\"CONTENT\" TEXT ," + // 2: content
                "\"TYPE\" TEXT ," + // 3: type
                "\"LEVEL\" INTEGER NOT NULL ," + // 4: level
                "\"IS_READ\" INTEGER NOT NULL ," + // 5: isRead
                "\"ARCHIVE\" INTEGER NOT NULL ," + // 6: archive
                "\"USER_ID\" TEXT ," + // 7: userId
                "\"USER_NAME\" TEXT ," + // 8: userName
                "\"FEEDBACK_TIME\" INTEGER NOT NULL ," + // 9: feedbackTime
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 10: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Orders\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDOrder entity) {
        // Resets all eleven parameters to NULL, so each null string skipped below is stored as
        // NULL even when the statement is reused for several entities.
        stmt.clearBindings();

        String orderId = entity.getOrderId();
        if (orderId != null) {
            // A null orderId stays unbound, and the NOT NULL primary key then makes the insert
            // fail instead of storing a row without a key.
            stmt.bindString(1, orderId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        // Level, IsRead and Archive are int values widened to long for binding; the index is
        // ordinal plus one, so Level (ordinal 4) binds at 5.
        stmt.bindLong(5, entity.getLevel());

        stmt.bindLong(6, entity.getIsRead());

        stmt.bindLong(7, entity.getArchive());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }

        // FEEDBACK_TIME binds at 10 and CREATE_TIME at 11, the last two positions in the column
        // list.
        stmt.bindLong(10, entity.getFeedbackTime());

        stmt.bindLong(11, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDOrder entity) {
        // Android's SQLiteStatement form of the method above; both must bind the same values at
        // the same indexes.
        stmt.clearBindings();

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(1, orderId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        stmt.bindLong(5, entity.getLevel());

        stmt.bindLong(6, entity.getIsRead());

        stmt.bindLong(7, entity.getArchive());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }

        stmt.bindLong(10, entity.getFeedbackTime());

        stmt.bindLong(11, entity.getCreateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, so with offset 0 it is column 0 and
        // with offset 11 it is column 11.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDOrder readEntity(Cursor cursor, int offset) {
        // Each nullable TEXT column is checked with isNull before getString, so NULL becomes a
        // Java null; the NOT NULL numeric columns are read directly with getInt or getLong.
        QDOrder entity = new QDOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // orderId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.getInt(offset + 4), // level
            cursor.getInt(offset + 5), // isRead
            cursor.getInt(offset + 6), // archive
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userName
            cursor.getLong(offset + 9), // feedbackTime
            cursor.getLong(offset + 10) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDOrder entity, int offset) {
        // Overwrites every field of an existing instance, in the same order and with the same null
        // handling as the constructor form above.
        entity.setOrderId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLevel(cursor.getInt(offset + 4));
        entity.setIsRead(cursor.getInt(offset + 5));
        entity.setArchive(cursor.getInt(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFeedbackTime(cursor.getLong(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
     }

    @Override
    protected final String updateKeyAfterInsert(QDOrder entity, long rowId) {
        // The string key is already on the entity, so the SQLite rowId returned by the insert is
        // ignored.
        return entity.getOrderId();
    }

    @Override
    public String getKey(QDOrder entity) {
        if(entity != null) {
            return entity.getOrderId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDOrder entity) {
        // Requires a non-null entity; it counts as keyed as soon as orderId is set, whether or not
        // a matching row exists yet.
        return entity.getOrderId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh existing instances in place through the
        // three-argument readEntity.
        return true;
    }

}
