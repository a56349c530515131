/*
 * Maps QDBadWord objects to rows of the BadWord table through greenDAO's AbstractDao, using a Long
 * key that SQLite generates. bindValues writes an entity into statement parameters for inserts and
 * updates. readKey and readEntity turn cursor rows back into keys and entities. All of them depend
 * on the column order id, type, word, which the ordinals in Properties fix.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.eldanix.base.dao.QDBadWord;

/**
 * DAO for table "BadWord".
 */
public class QDBadWordDao extends AbstractDao<QDBadWord, Long> {

    public static final String TABLENAME = "BadWord";

    /**
     * Properties of entity QDBadWord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. The read methods use it as the cursor index
         * after offset, and bindValues binds at ordinal plus one because SQLite parameters start
         * at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Word = new Property(2, String.class, "word", false, "WORD");
    }

    public QDBadWordDao(DaoConfig config) {
        super(config);
    }

    public QDBadWordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of making the CREATE
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BadWord\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"WORD\" TEXT );"); // 2: word
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BadWord\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDBadWord entity) {
        // Clearing first makes a null field go in as SQL NULL instead of keeping a value bound for
        // an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the AUTOINCREMENT key column gets a fresh value from
        // SQLite on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(3, word);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDBadWord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(3, word);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QDBadWord readEntity(Cursor cursor, int offset) {
        // Every column here is nullable, so each one is checked with isNull before it is read.
        QDBadWord entity = new QDBadWord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // word
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDBadWord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWord(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(QDBadWord entity, long rowId) {
        // The key column is an INTEGER PRIMARY KEY and so is the same as SQLite's row id. An
        // entity inserted with a null id that gets row id 42 leaves with getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QDBadWord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDBadWord entity) {
        // Unlike getKey, this dereferences entity without a null check, so callers must pass a
        // non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
