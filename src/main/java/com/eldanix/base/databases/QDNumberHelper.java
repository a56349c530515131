/*
 * Reads and writes QDNumber rows, which are looked up by id together with an int type. The number
 * value changes either through a whole-entity update or through a raw UPDATE on the "NUMBER"
 * table.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDNumber;
import com.eldanix.base.greendao.QDNumberDao;

public class QDNumberHelper {

    public static void insertNumber(QDNumber number) {
        QDGreenDaoHelper.getInstance().getSession().getQDNumberDao().insertOrReplace(number);
    }

    public static QDNumber getNumberByIdAndType(String id, int type) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDNumberDao().queryBuilder()
                .where(QDNumberDao.Properties.Id.eq(id),
                        QDNumberDao.Properties.Type.eq(type)).unique();
    }

    public static void updateNumber(QDNumber number) {
        QDGreenDaoHelper.getInstance().getSession().getQDNumberDao().update(number);
    }

    /**
     * Matches on id alone, so every row with that id has its number set, whatever its type. The
     * int is bound as text, so 5 becomes "5".
     */
    public static void updateNumber(String id, int number) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ")
                .append("NUMBER")
                .append(" SET ")
                .append(QDNumberDao.Properties.Number.columnName)
                .append("=? WHERE ")
                .append(QDNumberDao.Properties.Id.columnName)
                .append("=?");
        String sql = builder.toString();
        String[] args = new String[]{number + "", id};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(sql, args);
    }
}
