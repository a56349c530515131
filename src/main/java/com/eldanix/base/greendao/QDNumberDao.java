/*
 * Maps QDNumber objects to rows of the NUMBER table, which has a string ID primary key and two
 * non-null integer columns. greenDAO's AbstractDao drives it: createTable and dropTable run the
 * schema SQL, bindValues fills write statements, and readKey and readEntity rebuild objects from
 * cursor rows. getKey, hasKey and updateKeyAfterInsert tell the base class how an entity is
 * identified. Every method relies on one column order, ID, NUMBER, TYPE, matching the Properties
 * ordinals 0 to 2, so the three must change together.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanix.base.dao.QDNumber;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NUMBER".
 */
public class QDNumberDao extends AbstractDao<QDNumber, String> {

    public static final String TABLENAME = "NUMBER";

    /**
     * Properties of entity QDNumber.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 plus the true flag make Id the primary key; the last argument is the column
         * name used in generated SQL.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Number = new Property(1, int.class, "number", false, "NUMBER");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
    }

    public QDNumberDao(DaoConfig config) {
        super(config);
    }

    public QDNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "NUMBER" (...), so
        // calling it on an existing table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NUMBER\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NUMBER\" INTEGER NOT NULL ," + // 1: number
                "\"TYPE\" INTEGER NOT NULL);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NUMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDNumber entity) {
        // Clearing first resets every parameter to NULL, so a null id left unbound below is
        // written as NULL rather than as a value left over from the statement's previous use.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        // Statement indexes are one-based, so NUMBER (ordinal 1) binds at 2 and TYPE (ordinal 2)
        // at 3.
        stmt.bindLong(2, entity.getNumber());

        stmt.bindLong(3, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDNumber entity) {
        // Must bind exactly as the DatabaseStatement overload above does, or the two write paths
        // would store columns in different places.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        stmt.bindLong(2, entity.getNumber());

        stmt.bindLong(3, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 4 the key is read
        // from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDNumber readEntity(Cursor cursor, int offset) {
        // NUMBER and TYPE are read with getInt and no null check, matching their NOT NULL columns;
        // only the TEXT key can come back null.
        QDNumber entity = new QDNumber( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // number
            cursor.getInt(offset + 2) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDNumber entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNumber(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
     }

    @Override
    protected final String updateKeyAfterInsert(QDNumber entity, long rowId) {
        // The key is the string the caller put on the entity, so the SQLite rowId from the insert
        // is not used.
        return entity.getId();
    }

    @Override
    public String getKey(QDNumber entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDNumber entity) {
        // The entity must be non-null here, unlike in getKey, which returns null for a null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
