/*
 * Writes plug entries with batched insert-or-replace and reads them back filtered by an int type,
 * clearing the session cache first so the rows are read fresh.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDPlug;
import com.eldanix.base.greendao.QDPlugDao;

import java.util.List;

public class QDPlugHelper {
    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDPlugDao().deleteAll();
    }

    public static void insertPlugList(List<QDPlug> plugList) {
        QDGreenDaoHelper.getInstance().getSession().getQDPlugDao().insertOrReplaceInTx(plugList);
    }

    public static List<QDPlug> getPlugByType(int type) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDPlugDao().queryBuilder()
                .where(QDPlugDao.Properties.Type.eq(type)).list();
    }
}
