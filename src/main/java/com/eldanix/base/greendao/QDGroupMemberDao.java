/*
 * Maps QDGroupMember objects to the GroupMember table through greenDAO's AbstractDao, keyed by a
 * Long ID that SQLite assigns when the entity's id is null on insert. createTable also builds a
 * unique index on GROUP_ID and UID, so one uid can appear at most once per group. bindValues
 * writes eight fields to parameters 1 to 8 and readEntity reads them back from offset to offset +
 * 7 in the same order. After an insert, updateKeyAfterInsert copies the new rowid into the entity,
 * so the key is only known once the insert has run.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.eldanix.base.dao.QDGroupMember;

/**
 * DAO for table "GroupMember".
 */
public class QDGroupMemberDao extends AbstractDao<QDGroupMember, Long> {

    /**
     * The mixed-case name is used exactly as written, quoted, in createTable and dropTable, which
     * do not read this constant.
     */
    public static final String TABLENAME = "GroupMember";

    /**
     * Properties of entity QDGroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a boxed Long so that null can mean the row has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Role = new Property(4, int.class, "role", false, "ROLE");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property GroupId = new Property(6, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(7, String.class, "groupName", false, "GROUP_NAME");
    }

    public QDGroupMemberDao(DaoConfig config) {
        super(config);
    }

    public QDGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so it is the rowid and a NULL on insert gets a
        // fresh value not reused from deleted rows. The unique index on (GROUP_ID, UID) uses the
        // same IF NOT EXISTS prefix, so both statements tolerate an existing schema.
        db.execSQL("CREATE TABLE " + constraint + "\"GroupMember\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"NAME\" TEXT," + // 2: name
                "\"ICON\" TEXT," + // 3: icon
                "\"ROLE\" INTEGER NOT NULL ," + // 4: role
                "\"NICK_NAME\" TEXT," + // 5: nickName
                "\"GROUP_ID\" TEXT," + // 6: groupId
                "\"GROUP_NAME\" TEXT );"); // 7: groupName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GroupMember_GROUP_ID_UID ON \"GroupMember\"" +
                " (\"GROUP_ID\" ASC,\"UID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes IDX_GroupMember_GROUP_ID_UID, so no separate DROP INDEX
        // is issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GroupMember\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDGroupMember entity) {
        // Clearing first is what leaves parameter 1 NULL for an entity without an id, letting
        // SQLite choose the key.
        stmt.clearBindings();

        // A non-null id is written as is, so inserting it again where the row already exists fails
        // on the primary key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        // role is a primitive int, always bound to parameter 5; 0 is stored as 0.
        stmt.bindLong(5, entity.getRole());

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }

        // A second row with the same groupId and uid fails on the unique index; rows where either
        // is NULL never clash, since SQLite treats NULLs in a unique index as distinct.
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(7, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(8, groupName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDGroupMember entity) {
        // Raw SQLiteStatement copy of the binding above; parameter numbers must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        stmt.bindLong(5, entity.getRole());

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(7, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(8, groupName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read with getLong from the first of this table's columns, or null if NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QDGroupMember readEntity(Cursor cursor, int offset) {
        // With offset 0, column 0 gives the Long id, column 4 the NOT NULL role read without an
        // isNull check, and column 7 the groupName.
        QDGroupMember entity = new QDGroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.getInt(offset + 4), // role
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // groupName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDGroupMember entity, int offset) {
        // Refills every field of an existing instance, the id included, in the same order as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRole(cursor.getInt(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(QDGroupMember entity, long rowId) {
        // Writes the new rowid into the entity and returns it as the key; if SQLite assigns rowid
        // 42, getId then returns 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QDGroupMember entity) {
        // Null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDGroupMember entity) {
        // Requires a non-null entity; an entity not yet inserted, with a null id, counts as having
        // no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao refill a loaded QDGroupMember in place through the three-argument
        // readEntity.
        return true;
    }
}
