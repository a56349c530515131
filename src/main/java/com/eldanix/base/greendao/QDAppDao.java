/*
 * Maps QDApp objects to rows of the APP table for greenDAO. Properties gives each field its column
 * index and name. createTable and dropTable manage the table, and bindValues writes an entity into
 * an insert or update statement. readKey and readEntity build objects back from a cursor. All of
 * these depend on one column order, id first and isHidden last, so changing a column means
 * changing every method in step.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.eldanix.base.dao.QDApp;

/**
 * DAO for table "APP".
 */
public class QDAppDao extends AbstractDao<QDApp, String> {

    /**
     * Used by createTable, dropTable and raw SQL callers. It must match the quoted name in both of
     * those statements.
     */
    public static final String TABLENAME = "APP";

    /**
     * Properties of entity QDApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, whether this is the primary key, and
         * column name. The ordinal is the cursor offset used in readEntity, and bindValues binds
         * it at ordinal + 1. For example, Code has ordinal 1, cursor offset 1 and bind index 2.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property Version = new Property(5, String.class, "version", false, "VERSION");
        /**
         * GROUP is an SQL keyword, which is why every column name in createTable is wrapped in
         * double quotes.
         */
        public final static Property Group = new Property(6, String.class, "group", false, "GROUP");
        public final static Property MobileIcon = new Property(7, String.class, "mobileIcon", false, "MOBILE_ICON");
        public final static Property ManageUrl = new Property(8, String.class, "manageUrl", false, "MANAGE_URL");
        public final static Property MobileTargetType = new Property(9, String.class, "mobileTargetType", false, "MOBILE_TARGET_TYPE");
        public final static Property MobileTargetUrl = new Property(10, String.class, "mobileTargetUrl", false, "MOBILE_TARGET_URL");
        /**
         * The int-typed properties map to NOT NULL INTEGER columns, so they always hold a value
         * and are never null.
         */
        public final static Property Sort = new Property(11, int.class, "sort", false, "SORT");
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
        public final static Property IsInstall = new Property(13, int.class, "isInstall", false, "IS_INSTALL");
        public final static Property CreateDate = new Property(14, String.class, "createDate", false, "CREATE_DATE");
        public final static Property GroupName = new Property(15, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupSort = new Property(16, int.class, "groupSort", false, "GROUP_SORT");
        public final static Property IsHidden = new Property(17, int.class, "isHidden", false, "IS_HIDDEN");
    }

    /**
     * Creates the DAO without a session, so entities loaded through it are not attached to any
     * DaoSession.
     */
    public QDAppDao(DaoConfig config) {
        super(config);
    }

    /**
     * The form sessions use, tying this DAO to that session and its identity scope.
     */
    public QDAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix gives plain CREATE TABLE, which fails if APP already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The text primary key holds the app id and is not autoincrement. The string columns
        // accept NULL, while the int fields are NOT NULL, matching the null checks in bindValues
        // and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"APP\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"ICON\" TEXT," + // 3: icon
                "\"DESC\" TEXT," + // 4: desc
                "\"VERSION\" TEXT," + // 5: version
                "\"GROUP\" TEXT," + // 6: group
                "\"MOBILE_ICON\" TEXT," + // 7: mobileIcon
                "\"MANAGE_URL\" TEXT," + // 8: manageUrl
                "\"MOBILE_TARGET_TYPE\" TEXT," + // 9: mobileTargetType
                "\"MOBILE_TARGET_URL\" TEXT," + // 10: mobileTargetUrl
                "\"SORT\" INTEGER NOT NULL ," + // 11: sort
                "\"STATUS\" INTEGER NOT NULL ," + // 12: status
                "\"IS_INSTALL\" INTEGER NOT NULL ," + // 13: isInstall
                "\"CREATE_DATE\" TEXT," + // 14: createDate
                "\"GROUP_NAME\" TEXT," + // 15: groupName
                "\"GROUP_SORT\" INTEGER NOT NULL ," + // 16: groupSort
                "\"IS_HIDDEN\" INTEGER NOT NULL );"); // 17: isHidden
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDApp entity) {
        // Statements are reused between entities, so clearing first makes every field skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // SQLite parameters start at 1, so column ordinal 0 binds at index 1.
        String id = entity.getId();
        if (id != null) {
            // A null id stays unbound and so NULL, which the NOT NULL primary key rejects on
            // insert.
            stmt.bindString(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }

        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(7, group);
        }

        String mobileIcon = entity.getMobileIcon();
        if (mobileIcon != null) {
            stmt.bindString(8, mobileIcon);
        }

        String manageUrl = entity.getManageUrl();
        if (manageUrl != null) {
            stmt.bindString(9, manageUrl);
        }

        String mobileTargetType = entity.getMobileTargetType();
        if (mobileTargetType != null) {
            stmt.bindString(10, mobileTargetType);
        }

        String mobileTargetUrl = entity.getMobileTargetUrl();
        if (mobileTargetUrl != null) {
            stmt.bindString(11, mobileTargetUrl);
        }
        // int fields are always bound, with 0 as a real value. Indexes 12 to 14 are ordinals 11 to
        // 13.
        stmt.bindLong(12, entity.getSort());
        stmt.bindLong(13, entity.getStatus());
        stmt.bindLong(14, entity.getIsInstall());

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(15, createDate);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(16, groupName);
        }
        // The last two ints bind at 17 and 18, after the two nullable strings at 15 and 16.
        stmt.bindLong(17, entity.getGroupSort());
        stmt.bindLong(18, entity.getIsHidden());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDApp entity) {
        // Same binding as the DatabaseStatement form above, for a plain Android SQLiteStatement.
        // The two must keep the same index order.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }

        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(7, group);
        }

        String mobileIcon = entity.getMobileIcon();
        if (mobileIcon != null) {
            stmt.bindString(8, mobileIcon);
        }

        String manageUrl = entity.getManageUrl();
        if (manageUrl != null) {
            stmt.bindString(9, manageUrl);
        }

        String mobileTargetType = entity.getMobileTargetType();
        if (mobileTargetType != null) {
            stmt.bindString(10, mobileTargetType);
        }

        String mobileTargetUrl = entity.getMobileTargetUrl();
        if (mobileTargetUrl != null) {
            stmt.bindString(11, mobileTargetUrl);
        }
        stmt.bindLong(12, entity.getSort());
        stmt.bindLong(13, entity.getStatus());
        stmt.bindLong(14, entity.getIsInstall());

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(15, createDate);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(16, groupName);
        }
        stmt.bindLong(17, entity.getGroupSort());
        stmt.bindLong(18, entity.getIsHidden());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, at offset + 0. The offset lets
        // the row be read when APP columns do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDApp readEntity(Cursor cursor, int offset) {
        // Arguments follow the QDApp constructor order, which equals column order. Text columns
        // check isNull first, while the NOT NULL int columns are read directly with getInt.
        QDApp entity = new QDApp( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // version
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // group
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobileIcon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // manageUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mobileTargetType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mobileTargetUrl
            cursor.getInt(offset + 11), // sort
            cursor.getInt(offset + 12), // status
            cursor.getInt(offset + 13), // isInstall
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // createDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // groupName
            cursor.getInt(offset + 16), // groupSort
            cursor.getInt(offset + 17) // isHidden
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDApp entity, int offset) {
        // Fills an existing object with the same column mapping as the constructor form. A NULL
        // text column sets the field to null rather than leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroup(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobileIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setManageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMobileTargetType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMobileTargetUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // getInt on these NOT NULL columns never meets a NULL.
        entity.setSort(cursor.getInt(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setIsInstall(cursor.getInt(offset + 13));
        entity.setCreateDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGroupName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGroupSort(cursor.getInt(offset + 16));
        entity.setIsHidden(cursor.getInt(offset + 17));
    }

    @Override
    protected final String updateKeyAfterInsert(QDApp entity, long rowId) {
        // The key is the text id set by the caller, so the SQLite rowId plays no part and is
        // ignored.
        return entity.getId();
    }

    @Override
    public String getKey(QDApp entity) {
        // A null entity has no key, so the result is null and not an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDApp entity) {
        // An entity with a null id counts as having no key. Unlike getKey, this method does not
        // check for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
