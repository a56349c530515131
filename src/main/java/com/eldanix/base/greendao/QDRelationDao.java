/*
 * Maps QDRelation objects to the RELATION table, which links a parent id to a child id by a
 * numeric TYPE and gives each row an auto-increment Long key. greenDAO's AbstractDao uses
 * createTable and dropTable for the schema, bindValues for writes and readKey or readEntity for
 * reads; updateKeyAfterInsert copies the database-assigned id back onto the entity. A unique index
 * on PARENT_ID, CHILD_ID and TYPE keeps one row per such triple. _queryQDUser_RelationList holds
 * the one piece of shared state, a cached query selecting relations by child id, built lazily on
 * first call and reused by every later call.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanix.base.dao.QDRelation;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "RELATION".
 */
public class QDRelationDao extends AbstractDao<QDRelation, Long> {

    public static final String TABLENAME = "RELATION";

    /**
     * Properties of entity QDRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a boxed Long, so null means the entity has no id yet and the database should
         * assign one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property ParentName = new Property(2, String.class, "parentName", false, "PARENT_NAME");
        public final static Property ChildId = new Property(3, String.class, "childId", false, "CHILD_ID");
        public final static Property ChildName = new Property(4, String.class, "childName", false, "CHILD_NAME");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        /**
         * The column name INDEX is an SQL keyword; it works because generated SQL wraps each name
         * in double quotes.
         */
        public final static Property Index = new Property(6, String.class, "index", false, "INDEX");
        public final static Property Ssid = new Property(7, String.class, "ssid", false, "SSID");
    }

    /**
     * Built on the first call to _queryQDUser_RelationList and then shared by all callers of this
     * DAO instance.
     */
    private Query<QDRelation> qDUser_RelationListQuery;

    public QDRelationDao(DaoConfig config) {
        super(config);
    }

    public QDRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY makes the column SQLite's rowid, and AUTOINCREMENT keeps ids of
        // deleted rows from being handed out again; the same constraint prefix is reused so the
        // unique index is also skipped when it already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"RELATION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PARENT_ID\" TEXT ," + // 1: parentId
                "\"PARENT_NAME\" TEXT ," + // 2: parentName
                "\"CHILD_ID\" TEXT ," + // 3: childId
                "\"CHILD_NAME\" TEXT ," + // 4: childName
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"INDEX\" TEXT ," + // 6: index
                "\"SSID\" TEXT);"); // 7: ssid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_RELATION_PARENT_ID_CHILD_ID_TYPE ON \"RELATION\"" +
                " (\"PARENT_ID\" ASC,\"CHILD_ID\" ASC,\"TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDRelation entity) {
        // Resetting to NULL first makes skipped nulls below stay NULL, including the id, whose
        // NULL lets SQLite pick the next key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Only a non-null id is bound; a new entity with id null leaves parameter 1 NULL, so
            // the row gets a generated id.
            stmt.bindLong(1, id);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }

        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(3, parentName);
        }

        String childId = entity.getChildId();
        if (childId != null) {
            stmt.bindString(4, childId);
        }

        String childName = entity.getChildName();
        if (childName != null) {
            stmt.bindString(5, childName);
        }

        // TYPE is always bound, at index 6, since it is NOT NULL and part of the unique index; a
        // second row with the same parent id, child id and type breaks that index.
        stmt.bindLong(6, entity.getType());

        String index = entity.getIndex();
        if (index != null) {
            stmt.bindString(7, index);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(8, ssid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDRelation entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }

        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(3, parentName);
        }

        String childId = entity.getChildId();
        if (childId != null) {
            stmt.bindString(4, childId);
        }

        String childName = entity.getChildName();
        if (childName != null) {
            stmt.bindString(5, childName);
        }

        stmt.bindLong(6, entity.getType());

        String index = entity.getIndex();
        if (index != null) {
            stmt.bindString(7, index);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(8, ssid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key with getLong, so an id of 42 in the row becomes Long 42; a NULL cell gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QDRelation readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first; only TYPE, which is NOT NULL, is read
        // directly with getInt.
        QDRelation entity = new QDRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // childId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // childName
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // index
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // ssid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDRelation entity, int offset) {
        // Refreshes an existing object in place, reading the same columns in the same order as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChildId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChildName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setIndex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSsid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(QDRelation entity, long rowId) {
        // The new rowId is the ID column, so writing it back means an entity inserted with id null
        // and given rowId 42 now has id 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QDRelation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDRelation entity) {
        // The entity must be non-null; hasKey is false until an insert or the caller sets an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "relationList" to-many relationship of QDUser. */
    public List<QDRelation> _queryQDUser_RelationList(String childId) {
        // Locking on the DAO makes sure only one Query is built and stored when several threads
        // make the first call together.
        synchronized (this) {
            if (qDUser_RelationListQuery == null) {
                QueryBuilder<QDRelation> queryBuilder = queryBuilder();
                // The query has one condition, CHILD_ID equal to parameter 0, which each call sets
                // to its own childId.
                queryBuilder.where(Properties.ChildId.eq(null));
                qDUser_RelationListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so setting the
        // parameter here does not change what another thread runs.
        Query<QDRelation> query = qDUser_RelationListQuery.forCurrentThread();
        query.setParameter(0, childId);
        // Returns every relation whose CHILD_ID equals childId, possibly none; since the test is
        // an SQL equality, a null childId matches no rows.
        return query.list();
    }

}
