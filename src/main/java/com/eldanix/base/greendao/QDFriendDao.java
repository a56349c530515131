/*
 * Maps QDFriend objects to rows of the FRIEND table through greenDAO's AbstractDao, keyed by the
 * caller-supplied TEXT column ID. createTable and dropTable manage the schema, bindValues copies
 * an entity into a statement for writing, and readKey and the two readEntity methods turn a cursor
 * row back into a key or an entity. The Properties ordinals, the DDL column order, the 1-based
 * bind indices and the cursor offsets all describe the same nine columns in one order, so a column
 * added or moved must be changed in all four places together.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.eldanix.base.dao.QDFriend;

/**
 * DAO for table "FRIEND".
 */
public class QDFriendDao extends AbstractDao<QDFriend, String> {

    /**
     * Same name as the literal written into createTable and dropTable, which do not read this
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "FRIEND";

    /**
     * Properties of entity QDFriend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the 0-based column ordinal, equal to the cursor offset used in
         * readEntity and one less than the bind index in bindValues; only Id has the primary-key
         * flag set.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property Note = new Property(3, String.class, "note", false, "NOTE");
        public final static Property NameSP = new Property(4, String.class, "nameSP", false, "NAME_SP");
        public final static Property NameAP = new Property(5, String.class, "nameAP", false, "NAME_AP");
        public final static Property NickName = new Property(6, String.class, "nickName", false, "NICK_NAME");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        /**
         * IsTop is a primitive int, so it maps to a NOT NULL INTEGER column and is never bound or
         * read as null.
         */
        public final static Property IsTop = new Property(8, int.class, "isTop", false, "IS_TOP");
    }

    /**
     * Both constructors pass the table configuration to AbstractDao; the second also links this
     * DAO to its DaoSession.
     */
    public QDFriendDao(DaoConfig config) {
        super(config);
    }

    public QDFriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "FRIEND" (...), so
        // running it on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON\" TEXT," + // 2: icon
                "\"NOTE\" TEXT," + // 3: note
                "\"NAME_SP\" TEXT," + // 4: nameSP
                "\"NAME_AP\" TEXT," + // 5: nameAP
                "\"NICK_NAME\" TEXT," + // 6: nickName
                "\"MOBILE\" TEXT," + // 7: mobile
                "\"IS_TOP\" INTEGER NOT NULL );"); // 8: isTop
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDFriend entity) {
        // Null fields are skipped below, so clearing first makes every skipped parameter NULL
        // instead of leaving a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();

        // Bind indices are 1-based: id, ordinal 0, goes to parameter 1, and so on up to isTop at
        // parameter 9.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }

        String nameSP = entity.getNameSP();
        if (nameSP != null) {
            stmt.bindString(5, nameSP);
        }

        String nameAP = entity.getNameAP();
        if (nameAP != null) {
            stmt.bindString(6, nameAP);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
        // The int from getIsTop is widened to long and always bound, so 0 is stored as 0, never as
        // NULL.
        stmt.bindLong(9, entity.getIsTop());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDFriend entity) {
        // Same binding for a raw Android SQLiteStatement; it must keep exactly the parameter order
        // of the DatabaseStatement overload above.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }

        String nameSP = entity.getNameSP();
        if (nameSP != null) {
            stmt.bindString(5, nameSP);
        }

        String nameAP = entity.getNameAP();
        if (nameAP != null) {
            stmt.bindString(6, nameAP);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
        stmt.bindLong(9, entity.getIsTop());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor; with offset 3 the key is read
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDFriend readEntity(Cursor cursor, int offset) {
        // Each TEXT column is checked with isNull so SQL NULL becomes Java null; isTop has no
        // check because its column is NOT NULL. With offset 0, column 8 fills isTop.
        QDFriend entity = new QDFriend( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // note
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nameSP
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nameAP
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile
            cursor.getInt(offset + 8) // isTop
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDFriend entity, int offset) {
        // Refills an existing instance with the same column mapping as the constructor path; every
        // field, the key included, is overwritten.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNameSP(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNameAP(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsTop(cursor.getInt(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(QDFriend entity, long rowId) {
        // The key is the TEXT id set by the caller, so the SQLite rowId is ignored and the entity
        // is left unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(QDFriend entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDFriend entity) {
        // Unlike getKey this dereferences entity, so it needs a non-null argument; an entity whose
        // id is still null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that an already loaded QDFriend may be refilled in
        // place through the three-argument readEntity.
        return true;
    }
}
