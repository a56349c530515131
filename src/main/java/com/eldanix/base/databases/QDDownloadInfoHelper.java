/*
 * Updates download rows in place with raw UPDATE statements on the current user's database,
 * bypassing the DAO entity path. Table and column names come from the generated QDDownloadInfoDao
 * so they follow the schema. Values are bound as arguments, not pasted into the SQL.
 */
package com.eldanix.base.databases;

import com.eldanix.base.greendao.QDDownloadInfoDao;

/**
 * Download states in the table: 0 paused or cancelled, 2 finished. The updates are raw SQL, so
 * cached QDDownloadInfo objects keep their old values until the session is cleared.
 */
public class QDDownloadInfoHelper {

    /**
     * A null readLength (nothing read in this session) keeps the stored read length. An md5 with
     * no row updates nothing.
     */
    public static void updateStateAndReadLength(String md5, int state, Long readLength) {
        StringBuilder updateSB = new StringBuilder();
        // COALESCE(?, column) yields the bound value when it is not null, and the column's current
        // value otherwise. Binding state 0 with readLength 5000 stores 5000, while binding null
        // leaves, for example, 3000 in place.
        updateSB.append("UPDATE ")
                .append("\"").append(QDDownloadInfoDao.TABLENAME).append("\"")
                .append(" SET ")
                .append(QDDownloadInfoDao.Properties.State.columnName).append("=?, ")
                .append(QDDownloadInfoDao.Properties.ReadLength.columnName).append("=COALESCE(?, ")
                .append(QDDownloadInfoDao.Properties.ReadLength.columnName).append(") WHERE ")
                .append(QDDownloadInfoDao.Properties.Md5.columnName).append("=?");
        // Bound in placeholder order: state, then readLength for COALESCE, then md5 for WHERE.
        Object[] bindArgs = {state, readLength, md5};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(updateSB.toString(), bindArgs);
    }

    /**
     * Run after login: downloads of the previous session are no longer running, so every
     * unfinished one is set to paused (0).
     */
    public static void setPauseState() {
        StringBuilder updateSB = new StringBuilder();
        // Updates every row whose state differs from the one bound second.
        updateSB.append("UPDATE ")
                .append("\"").append(QDDownloadInfoDao.TABLENAME).append("\"")
                .append(" SET ")
                .append(QDDownloadInfoDao.Properties.State.columnName).append("=? WHERE ")
                .append(QDDownloadInfoDao.Properties.State.columnName).append("<>?");
        // Sets state 0 where state is not 2. A row in state 1 becomes 0, a row in state 2 stays 2,
        // and a row already at 0 stays 0.
        Object[] bindArgs = {0, 2};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(updateSB.toString(), bindArgs);
    }
}
