/*
 * Keeps group notices in one table. Inserts replace on key, reads list notices newest Time first,
 * and an unread counter pairs with a raw UPDATE that marks every notice read.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDGroupNotice;
import com.eldanix.base.greendao.QDGroupNoticeDao;

import java.util.List;

public class QDGroupNoticeHelper {

    public static void insertNotice(QDGroupNotice notice) {
        QDGreenDaoHelper.getInstance().getSession().getQDGroupNoticeDao().insertOrReplace(notice);
    }

    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDGroupNoticeDao().deleteAll();
    }

    public static List<QDGroupNotice> loadAll() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDGroupNoticeDao()
                .queryBuilder()
                .orderDesc(QDGroupNoticeDao.Properties.Time)
                .list();
    }

    /**
     * Loads at most 100 rows with IsRead 0 and returns how many came back, so the count never
     * exceeds 100; with 150 unread notices it returns 100.
     */
    public static int getUnreadCount() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        List<QDGroupNotice> list = QDGreenDaoHelper.getInstance().getSession().getQDGroupNoticeDao()
                .queryBuilder()
                .where(QDGroupNoticeDao.Properties.IsRead.eq(0))
                .limit(100)
                .list();
        return list.size();
    }

    /**
     * Sets IsRead from 0 to 1 on every notice in the table at once; rows already read are
     * untouched.
     */
    public static void setReaded() {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ")
                .append("GroupNotice")
                .append(" SET ")
                .append(QDGroupNoticeDao.Properties.IsRead.columnName)
                .append("=? WHERE ")
                .append(QDGroupNoticeDao.Properties.IsRead.columnName)
                .append("=?");
        String sql = builder.toString();
        String[] args = new String[]{"1", "0"};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(sql, args);
    }

}
