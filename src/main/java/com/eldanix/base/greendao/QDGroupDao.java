/*
 * Maps QDGroup objects to the GROUP table through greenDAO's AbstractDao, keyed by the
 * caller-supplied TEXT column ID, with fifteen columns mixing nullable TEXT and NOT NULL INTEGER.
 * The table name and the DESC and LIMIT columns are SQL keywords, so every statement here quotes
 * identifiers. bindValues writes fields to parameters 1 to 15 and readEntity reads them from
 * cursor positions offset to offset + 14 in the same order as the Properties ordinals. A column
 * added or moved must be changed in the DDL, Properties, both bindValues overloads and both
 * readEntity methods.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.eldanix.base.dao.QDGroup;

/**
 * DAO for table "GROUP".
 */
public class QDGroupDao extends AbstractDao<QDGroup, String> {

    /**
     * GROUP is an SQL keyword, which is why createTable and dropTable write it as "GROUP" in
     * double quotes.
     */
    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity QDGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 14 match the cursor offsets in readEntity; Limit, Count, Type, NotifyType
         * and Flag are primitive ints with NOT NULL columns, the rest nullable TEXT.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        /**
         * LIMIT, like DESC at ordinal 2, is an SQL keyword and only works as a column name because
         * the DDL quotes it.
         */
        public final static Property Limit = new Property(3, int.class, "limit", false, "LIMIT");
        public final static Property Count = new Property(4, int.class, "count", false, "COUNT");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property NameSP = new Property(6, String.class, "nameSP", false, "NAME_SP");
        public final static Property NameAP = new Property(7, String.class, "nameAP", false, "NAME_AP");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property OwnerId = new Property(9, String.class, "ownerId", false, "OWNER_ID");
        public final static Property OwnerName = new Property(10, String.class, "ownerName", false, "OWNER_NAME");
        /**
         * CreateDate is stored as TEXT, so ordering on this column compares strings, not numbers.
         */
        public final static Property CreateDate = new Property(11, String.class, "createDate", false, "CREATE_DATE");
        public final static Property NotifyType = new Property(12, int.class, "notifyType", false, "NOTIFY_TYPE");
        public final static Property Notice = new Property(13, String.class, "notice", false, "NOTICE");
        public final static Property Flag = new Property(14, int.class, "flag", false, "FLAG");
    }

    public QDGroupDao(DaoConfig config) {
        super(config);
    }

    public QDGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS so repeated calls on an existing schema do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The double quotes around GROUP, DESC and LIMIT are required; unquoted, these keywords
        // make the statement fail to parse.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESC\" TEXT," + // 2: desc
                "\"LIMIT\" INTEGER NOT NULL ," + // 3: limit
                "\"COUNT\" INTEGER NOT NULL ," + // 4: count
                "\"ICON\" TEXT," + // 5: icon
                "\"NAME_SP\" TEXT," + // 6: nameSP
                "\"NAME_AP\" TEXT," + // 7: nameAP
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"OWNER_ID\" TEXT," + // 9: ownerId
                "\"OWNER_NAME\" TEXT," + // 10: ownerName
                "\"CREATE_DATE\" TEXT," + // 11: createDate
                "\"NOTIFY_TYPE\" INTEGER NOT NULL ," + // 12: notifyType
                "\"NOTICE\" TEXT," + // 13: notice
                "\"FLAG\" INTEGER NOT NULL );"); // 14: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDGroup entity) {
        // Null strings are skipped below, so clearing first makes each of them NULL instead of a
        // value left from an earlier bind.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        // limit and count are primitive ints, always bound to parameters 4 and 5; a count of 0 is
        // stored as 0, not NULL.
        stmt.bindLong(4, entity.getLimit());
        stmt.bindLong(5, entity.getCount());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }

        String nameSP = entity.getNameSP();
        if (nameSP != null) {
            stmt.bindString(7, nameSP);
        }

        String nameAP = entity.getNameAP();
        if (nameAP != null) {
            stmt.bindString(8, nameAP);
        }
        // Parameter numbers follow the column order, not the type: 9 is type, then 10 to 12 are
        // ownerId, ownerName and createDate.
        stmt.bindLong(9, entity.getType());

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(10, ownerId);
        }

        String ownerName = entity.getOwnerName();
        if (ownerName != null) {
            stmt.bindString(11, ownerName);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(12, createDate);
        }
        // notifyType goes to parameter 13, column ordinal 12.
        stmt.bindLong(13, entity.getNotifyType());

        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(14, notice);
        }
        // flag at parameter 15 is the last placeholder; since the column is NOT NULL, it is always
        // bound.
        stmt.bindLong(15, entity.getFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDGroup entity) {
        // Raw SQLiteStatement copy of the binding above; the two must keep identical parameter
        // numbers.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        stmt.bindLong(4, entity.getLimit());
        stmt.bindLong(5, entity.getCount());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }

        String nameSP = entity.getNameSP();
        if (nameSP != null) {
            stmt.bindString(7, nameSP);
        }

        String nameAP = entity.getNameAP();
        if (nameAP != null) {
            stmt.bindString(8, nameAP);
        }
        stmt.bindLong(9, entity.getType());

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(10, ownerId);
        }

        String ownerName = entity.getOwnerName();
        if (ownerName != null) {
            stmt.bindString(11, ownerName);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(12, createDate);
        }
        stmt.bindLong(13, entity.getNotifyType());

        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(14, notice);
        }
        stmt.bindLong(15, entity.getFlag());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this table's columns begin; the ID at that position is returned, or
        // null if NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDGroup readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read from offset + i; with offset 0, getInt(12) fills
        // notifyType and getString(13) fills notice. Only TEXT columns are checked with isNull.
        QDGroup entity = new QDGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.getInt(offset + 3), // limit
            cursor.getInt(offset + 4), // count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nameSP
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nameAP
            cursor.getInt(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ownerId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ownerName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createDate
            cursor.getInt(offset + 12), // notifyType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // notice
            cursor.getInt(offset + 14) // flag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDGroup entity, int offset) {
        // Overwrites every field of an existing instance, the key included, in the same order as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLimit(cursor.getInt(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNameSP(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNameAP(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setOwnerId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOwnerName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreateDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNotifyType(cursor.getInt(offset + 12));
        entity.setNotice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFlag(cursor.getInt(offset + 14));
    }

    @Override
    protected final String updateKeyAfterInsert(QDGroup entity, long rowId) {
        // ID is a caller-set TEXT key, so rowId is ignored and the entity stays as it was.
        return entity.getId();
    }

    @Override
    public String getKey(QDGroup entity) {
        // Null entity yields null instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDGroup entity) {
        // Needs a non-null entity; a null id counts as no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao refill a loaded QDGroup in place through the three-argument
        // readEntity.
        return true;
    }
}
