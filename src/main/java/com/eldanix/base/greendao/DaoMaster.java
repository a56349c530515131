/*
 * Ties the generated DAOs into one schema at version 3. createAllTables creates every table, and
 * the constructor registers each DAO class so that sessions built from it can create the matching
 * DAOs. OpenHelper calls createAllTables when a database file is first created. A new entity needs
 * both a createTable line and a registerDaoClass line.
 */
package com.eldanix.base.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The version handed to DatabaseOpenHelper. A file stored with a lower number goes through the
     * subclass upgrade path when it is opened.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables already present are skipped. With false, as onCreate
        // passes for a new file, an existing table makes CREATE TABLE fail.
        QDAppDao.createTable(db, ifNotExists);
        QDBadWordDao.createTable(db, ifNotExists);
        QDCompanyDao.createTable(db, ifNotExists);
        QDConversationDao.createTable(db, ifNotExists);
        QDDeptDao.createTable(db, ifNotExists);
        QDDownloadInfoDao.createTable(db, ifNotExists);
        QDFriendDao.createTable(db, ifNotExists);
        QDFriendInviteDao.createTable(db, ifNotExists);
        QDGroupDao.createTable(db, ifNotExists);
        QDGroupMemberDao.createTable(db, ifNotExists);
        QDGroupNoticeDao.createTable(db, ifNotExists);
        QDLinkmanDao.createTable(db, ifNotExists);
        QDMessageDao.createTable(db, ifNotExists);
        QDNumberDao.createTable(db, ifNotExists);
        QDPlugDao.createTable(db, ifNotExists);
        QDRelationDao.createTable(db, ifNotExists);
        QDSyncIdDao.createTable(db, ifNotExists);
        QDUploadInfoDao.createTable(db, ifNotExists);
        QDUserDao.createTable(db, ifNotExists);
        QDOrderDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass adds a DaoConfig to daoConfigMap. A DAO left out of this list gets
        // no config, so sessions from this master would have nothing to build it from.
        super(db, SCHEMA_VERSION);
        registerDaoClass(QDAppDao.class);
        registerDaoClass(QDBadWordDao.class);
        registerDaoClass(QDCompanyDao.class);
        registerDaoClass(QDConversationDao.class);
        registerDaoClass(QDDeptDao.class);
        registerDaoClass(QDDownloadInfoDao.class);
        registerDaoClass(QDFriendDao.class);
        registerDaoClass(QDFriendInviteDao.class);
        registerDaoClass(QDGroupDao.class);
        registerDaoClass(QDGroupMemberDao.class);
        registerDaoClass(QDGroupNoticeDao.class);
        registerDaoClass(QDLinkmanDao.class);
        registerDaoClass(QDMessageDao.class);
        registerDaoClass(QDNumberDao.class);
        registerDaoClass(QDPlugDao.class);
        registerDaoClass(QDRelationDao.class);
        registerDaoClass(QDSyncIdDao.class);
        registerDaoClass(QDUploadInfoDao.class);
        registerDaoClass(QDUserDao.class);
        registerDaoClass(QDOrderDao.class);
    }

    public DaoSession newSession() {
        // A Session identity scope keeps one object per key while the session lives, so repeated
        // loads of the same key return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets a caller choose another identity scope, such as none, for sessions that should
        // never cache.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. Upgrades are
     * left to the subclass (QDOpenHelper); nothing is dropped here.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passes SCHEMA_VERSION so that the open helper compares the file's stored version
            // against this schema.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because onCreate runs on a database with no tables yet.
            createAllTables(db, false);
        }
    }
}
