/*
 * Stores upload records in the UPLOAD_INFO table, keyed by MD5, through the shared greenDAO
 * session. Reads clear the session's identity cache first, so rows changed by the raw SQL in
 * updateState come back as stored rather than as stale cached objects.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDUploadInfo;
import com.eldanix.base.greendao.QDUploadInfoDao;

import java.util.List;

public class QDUploadInfoHelper {

    public static void insert(QDUploadInfo info) {
        QDGreenDaoHelper.getInstance().getSession().getQDUploadInfoDao().insertOrReplace(info);
    }

    public static void deleteTable() {

        QDGreenDaoHelper.getInstance().getSession().getQDUploadInfoDao().deleteAll();
    }

    public static List<QDUploadInfo> loadAll() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        // Newest first: rows are ordered by CreateDate descending.
        return QDGreenDaoHelper.getInstance().getSession().getQDUploadInfoDao().queryBuilder().orderDesc(QDUploadInfoDao.Properties.CreateDate).list();
    }

    public static QDUploadInfo getInfoByMd5(String md5) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        // load goes by primary key, here the MD5, and returns null when no row has it.
        return QDGreenDaoHelper.getInstance().getSession().getQDUploadInfoDao().load(md5);
    }

    public static void updateInfo(QDUploadInfo info) {
        QDGreenDaoHelper.getInstance().getSession().getQDUploadInfoDao().update(info);
    }

    public static void updateState(String md5) {
        StringBuilder updateSB = new StringBuilder();
        // The table name is written literally while column names come from the DAO properties, so
        // renaming the table means editing both overloads.
        updateSB.append("UPDATE ").append("UPLOAD_INFO").append(" SET ")
                .append(QDUploadInfoDao.Properties.State.columnName).append("=? WHERE ")
                .append(QDUploadInfoDao.Properties.Md5.columnName).append("=?");
        String[] bindArgs = {"0", md5};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(updateSB.toString(), bindArgs);
    }

    public static void updateState(String md5, int state) {
        StringBuilder updateSB = new StringBuilder();
        updateSB.append("UPDATE ").append("UPLOAD_INFO").append(" SET ")
                .append(QDUploadInfoDao.Properties.State.columnName).append("=? WHERE ")
                .append(QDUploadInfoDao.Properties.Md5.columnName).append("=?");
        // The state is bound as its decimal string, e.g. 3 becomes "3"; the one-argument overload
        // binds a fixed "0".
        String[] bindArgs = {state + "", md5};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(updateSB.toString(), bindArgs);
    }


}
