/*
 * Maps QDCompany objects to rows of the COMPANY table, keyed by a text ID that the caller supplies
 * rather than SQLite. The schema in createTable, the Properties ordinals, the parameter indexes in
 * bindValues and the cursor offsets in readEntity all follow one column order, so they must change
 * together.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.eldanix.base.dao.QDCompany;

/**
 * DAO for table "COMPANY".
 */
public class QDCompanyDao extends AbstractDao<QDCompany, String> {

    public static final String TABLENAME = "COMPANY";

    /**
     * Properties of entity QDCompany.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Primitive int and long properties map to INTEGER NOT NULL columns, so they can never be
         * null in either direction.
         */
        public final static Property Sort = new Property(2, int.class, "sort", false, "SORT");
        public final static Property CreateDate = new Property(3, long.class, "createDate", false, "CREATE_DATE");
        public final static Property UserCount = new Property(4, int.class, "userCount", false, "USER_COUNT");
    }

    public QDCompanyDao(DaoConfig config) {
        super(config);
    }

    public QDCompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so SQLite's NOT NULL constraint rejects an entity
        // inserted with a null id.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SORT\" INTEGER NOT NULL ," + // 2: sort
                "\"CREATE_DATE\" INTEGER NOT NULL ," + // 3: createDate
                "\"USER_COUNT\" INTEGER NOT NULL );"); // 4: userCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDCompany entity) {
        // Clearing first matters because only non-null strings are bound. Anything left unbound is
        // written as SQL NULL rather than as an earlier entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // The int fields sort and userCount are widened to long for bindLong, and createDate is
        // already long. Parameters 3 to 5 are always bound, matching the NOT NULL columns.
        stmt.bindLong(3, entity.getSort());
        stmt.bindLong(4, entity.getCreateDate());
        stmt.bindLong(5, entity.getUserCount());
    }

    /**
     * Mirrors the DatabaseStatement variant for Android's SQLiteStatement; both must bind the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QDCompany entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getSort());
        stmt.bindLong(4, entity.getCreateDate());
        stmt.bindLong(5, entity.getUserCount());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDCompany readEntity(Cursor cursor, int offset) {
        // The three INTEGER columns are read without an isNull check because the schema forbids
        // NULL there; only id and name may come back null.
        QDCompany entity = new QDCompany( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // sort
            cursor.getLong(offset + 3), // createDate
            cursor.getInt(offset + 4) // userCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDCompany entity, int offset) {
        // Refreshes an existing entity in place from the row at offset, in the same order as the
        // constructor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
        entity.setCreateDate(cursor.getLong(offset + 3));
        entity.setUserCount(cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(QDCompany entity, long rowId) {
        // The row id from SQLite is not the key here, so it is ignored and the caller-supplied
        // text id is returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(QDCompany entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDCompany entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
