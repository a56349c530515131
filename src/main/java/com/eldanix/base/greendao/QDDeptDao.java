/*
 * Maps QDDept objects to rows of the DEPT table, keyed by a caller-supplied text ID. Nine columns
 * in a fixed order carry the data: nullable strings for cid, parentId, name, code and path, and
 * NOT NULL integers for sort, createDate and userCount. The Properties ordinals, the CREATE TABLE
 * column list, the bind indexes in bindValues and the cursor reads in readEntity all share that
 * order, so changing one requires changing all.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.eldanix.base.dao.QDDept;

/**
 * DAO for table "DEPT".
 */
public class QDDeptDao extends AbstractDao<QDDept, String> {

    public static final String TABLENAME = "DEPT";

    /**
     * Properties of entity QDDept.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Cid, ParentId, Code and Path are stored as plain text columns, and the table declares no
         * foreign key or index on them.
         */
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property ParentId = new Property(2, String.class, "parentId", false, "PARENT_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
        public final static Property Code = new Property(5, String.class, "code", false, "CODE");
        public final static Property CreateDate = new Property(6, long.class, "createDate", false, "CREATE_DATE");
        public final static Property Path = new Property(7, String.class, "path", false, "PATH");
        public final static Property UserCount = new Property(8, int.class, "userCount", false, "USER_COUNT");
    }

    public QDDeptDao(DaoConfig config) {
        super(config);
    }

    public QDDeptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "DEPT" (...), which
        // leaves an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEPT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CID\" TEXT," + // 1: cid
                "\"PARENT_ID\" TEXT," + // 2: parentId
                "\"NAME\" TEXT," + // 3: name
                "\"SORT\" INTEGER NOT NULL ," + // 4: sort
                "\"CODE\" TEXT," + // 5: code
                "\"CREATE_DATE\" INTEGER NOT NULL ," + // 6: createDate
                "\"PATH\" TEXT," + // 7: path
                "\"USER_COUNT\" INTEGER NOT NULL );"); // 8: userCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDDept entity) {
        // Bindings are reset so a null string field goes in as SQL NULL and not as a value left
        // from the previous entity bound to this statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String parentId = entity.getParentId();
        // parentId is optional: a null leaves parameter 3 unbound and the column NULL.
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // The parameter index is the ordinal plus one: sort has ordinal 4 and binds at 5,
        // createDate at 7 and userCount at 9. The int getters widen to long for bindLong.
        stmt.bindLong(5, entity.getSort());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
        stmt.bindLong(7, entity.getCreateDate());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
        stmt.bindLong(9, entity.getUserCount());
    }

    /**
     * Repeats the DatabaseStatement binding for Android's SQLiteStatement; both must use the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QDDept entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getSort());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
        stmt.bindLong(7, entity.getCreateDate());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
        stmt.bindLong(9, entity.getUserCount());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the ID column is read, at offset itself, and the result is null when the column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDDept readEntity(Cursor cursor, int offset) {
        // Reads nine consecutive columns from offset; with offset 0, name comes from index 3 and
        // userCount from index 8. Integer columns are read without isNull because the schema makes
        // them NOT NULL.
        QDDept entity = new QDDept( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // sort
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // code
            cursor.getLong(offset + 6), // createDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // path
            cursor.getInt(offset + 8) // userCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDDept entity, int offset) {
        // Refreshes an existing entity in place; a NULL text column clears the matching field to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort(cursor.getInt(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateDate(cursor.getLong(offset + 6));
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserCount(cursor.getInt(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(QDDept entity, long rowId) {
        // This table is text-keyed, so the SQLite row id is not the key; rowId is discarded and
        // the entity's id is returned.
        return entity.getId();
    }

    @Override
    public String getKey(QDDept entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDDept entity) {
        // There is no null check here, so entity must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class issue UPDATE statements for QDDept.
        return true;
    }
}
