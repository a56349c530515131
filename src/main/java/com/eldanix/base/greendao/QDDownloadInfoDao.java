/*
 * Maps QDDownloadInfo objects to rows of the DOWNLOAD_INFO table, whose primary key is the text
 * md5 field supplied by the caller. Nullable strings url and path sit beside three NOT NULL
 * integers: readLength and totalLength as longs and state as an int. bindValues writes them to
 * parameters 1 to 6, and readEntity reads them back from offset in the same order.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.eldanix.base.dao.QDDownloadInfo;

/**
 * DAO for table "DOWNLOAD_INFO".
 */
public class QDDownloadInfoDao extends AbstractDao<QDDownloadInfo, String> {

    public static final String TABLENAME = "DOWNLOAD_INFO";

    /**
     * Properties of entity QDDownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Md5 is the key property at ordinal 0, so it is parameter 1 in bindValues and the column
         * at offset in readKey.
         */
        public final static Property Md5 = new Property(0, String.class, "md5", true, "MD5");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property ReadLength = new Property(3, long.class, "readLength", false, "READ_LENGTH");
        public final static Property TotalLength = new Property(4, long.class, "totalLength", false, "TOTAL_LENGTH");
        public final static Property State = new Property(5, int.class, "state", false, "STATE");
    }

    public QDDownloadInfoDao(DaoConfig config) {
        super(config);
    }

    public QDDownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MD5 is TEXT PRIMARY KEY NOT NULL, so two rows cannot share an md5 and an insert with a
        // null md5 fails.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO\" (" + //
                "\"MD5\" TEXT PRIMARY KEY NOT NULL ," + // 0: md5
                "\"URL\" TEXT," + // 1: url
                "\"PATH\" TEXT," + // 2: path
                "\"READ_LENGTH\" INTEGER NOT NULL ," + // 3: readLength
                "\"TOTAL_LENGTH\" INTEGER NOT NULL ," + // 4: totalLength
                "\"STATE\" INTEGER NOT NULL );"); // 5: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDDownloadInfo entity) {
        // Cleared first so a null url or path is written as SQL NULL rather than as a value bound
        // earlier.
        stmt.clearBindings();

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(1, md5);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        // readLength and totalLength are bound as long values as they are, and state is widened
        // from int. These three are always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getReadLength());
        stmt.bindLong(5, entity.getTotalLength());
        stmt.bindLong(6, entity.getState());
    }

    /**
     * Same binding for Android's SQLiteStatement; the indexes must match the variant above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QDDownloadInfo entity) {
        stmt.clearBindings();

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(1, md5);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        stmt.bindLong(4, entity.getReadLength());
        stmt.bindLong(5, entity.getTotalLength());
        stmt.bindLong(6, entity.getState());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDDownloadInfo readEntity(Cursor cursor, int offset) {
        // The six columns follow offset in order. With offset 0, readLength is index 3,
        // totalLength 4 and state 5, all read without isNull since they are NOT NULL.
        QDDownloadInfo entity = new QDDownloadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // md5
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.getLong(offset + 3), // readLength
            cursor.getLong(offset + 4), // totalLength
            cursor.getInt(offset + 5) // state
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDDownloadInfo entity, int offset) {
        // Refreshes the given entity in place from the current row.
        entity.setMd5(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReadLength(cursor.getLong(offset + 3));
        entity.setTotalLength(cursor.getLong(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(QDDownloadInfo entity, long rowId) {
        // The key is md5, not SQLite's row id, so rowId is ignored and the entity's md5 is
        // returned unchanged.
        return entity.getMd5();
    }

    @Override
    public String getKey(QDDownloadInfo entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getMd5();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDDownloadInfo entity) {
        // Dereferences entity without a null check, so it must be non-null; an entity with a null
        // md5 counts as having no key.
        return entity.getMd5() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to update existing rows of this type.
        return true;
    }
}
