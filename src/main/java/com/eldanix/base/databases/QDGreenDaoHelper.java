/*
 * Owns the single DaoSession that every helper in this package reaches through
 * getInstance().getSession(). The database file name comes from the current user id, and a change
 * of user closes the old database before the new one is opened. Both methods are synchronized on
 * the one instance, so a reset cannot interleave with a reopen.
 */
package com.eldanix.base.databases;

import com.eldanix.base.QDClient;
import com.eldanix.base.greendao.DaoMaster;
import com.eldanix.base.greendao.DaoSession;
import com.eldanix.base.model.QDLoginInfo;

import org.greenrobot.greendao.database.Database;

/**
 * Holds the one greenDAO session of the logged-in user. The database is opened on the first
 * getSession after login and dropped by reset at logout, so each user works in their own file.
 */
public class QDGreenDaoHelper {

    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still share
     * one object.
     */
    private static QDGreenDaoHelper instance;

    private QDOpenHelper openHelper;
    private DaoSession session;
    private String dbName;

    public static synchronized QDGreenDaoHelper getInstance() {
        if (instance == null) {
            instance = new QDGreenDaoHelper();
        }
        return instance;
    }

    public synchronized DaoSession getSession() {
        // 按用户分库，例如用户 abc 的库为 qd_abc.db
        String name = "qd_" + QDLoginInfo.getInstance().getUserID() + ".db";
        // Reopens when nothing is open yet, or when the user changed since the last open. For
        // example, going from user a to user b switches from qd_a.db to qd_b.db.
        if (session == null || !name.equals(dbName)) {
            // Closes the previous session and helper first, so the old file is not left open next
            // to the new one.
            reset();
            openHelper = new QDOpenHelper(QDClient.getInstance().getContext(), name);
            Database db = openHelper.getWritableDb();
            // newSession uses IdentityScopeType.Session, which caches loaded entities by key. That
            // cache is why the helpers call clear before reads.
            session = new DaoMaster(db).newSession();
            dbName = name;
        }
        return session;
    }

    /**
     * Called at logout: closes the database, and the next getSession opens it again.
     */
    public synchronized void reset() {
        if (session != null) {
            session.clear();
            session = null;
        }
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        // Clearing the name means the next getSession always reopens, even for the same user.
        dbName = null;
    }
}
