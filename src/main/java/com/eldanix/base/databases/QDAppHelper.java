/*
 * Stores and reads app entries through the greenDAO session of the shared QDGreenDaoHelper
 * singleton. Lists and single apps are written with insert-or-replace, and the table can be
 * emptied. Reads clear the session cache first, so rows come fresh from the database.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDApp;
import com.eldanix.base.greendao.QDAppDao;

import java.util.List;

public class QDAppHelper {


    public static void insertAppList(List<QDApp> appList) {
        QDGreenDaoHelper.getInstance().getSession().getQDAppDao().insertOrReplaceInTx(appList);
    }


    /**
     * 保存应用
     * @param app
     */
    public static void insertApp(QDApp app) {
        QDGreenDaoHelper.getInstance().getSession().getQDAppDao().insertOrReplace(app);
    }

    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDAppDao().deleteAll();
    }


    /**
     * greenDAO's unique() returns null when no app has this code and throws if more than one does.
     */
    public static QDApp getAppByCode(String code) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDAppDao().queryBuilder().where(
                QDAppDao.Properties.Code.eq(code)).unique();
    }

    public static List<QDApp> loadAll() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        // Only rows whose IsHidden is the string "0" are returned, ordered by GroupSort, then
        // Sort, then Group, all ascending.
        return QDGreenDaoHelper.getInstance().getSession().getQDAppDao().queryBuilder()
                .where(QDAppDao.Properties.IsHidden.eq("0"))
                .orderAsc(QDAppDao.Properties.GroupSort,QDAppDao.Properties.Sort,QDAppDao.Properties.Group).list();
    }
}
