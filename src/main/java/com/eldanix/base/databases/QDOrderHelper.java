/*
 * Keeps orders in the "Orders" table behind static greenDAO calls. Every list query skips rows
 * whose Archive is not 0 and sorts newest CreateTime first, so archiving with a nonzero value
 * removes an order from all lists without deleting it. Read and archive flags are changed with raw
 * UPDATE statements keyed on OrderId, and none of the reads here clear the session first.
 */
package com.eldanix.base.databases;

import com.eldanix.base.greendao.QDOrderDao;
import com.eldanix.base.model.QDOrder;

import java.util.List;

public class QDOrderHelper {

    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDOrderDao().deleteAll();
    }

    public static List<QDOrder> loadAll() {
        return QDGreenDaoHelper.getInstance().getSession().getQDOrderDao().queryBuilder()
                .where(QDOrderDao.Properties.Archive.eq(0))
                .orderDesc(QDOrderDao.Properties.CreateTime)
                .list();
    }

    public static void insertList(List<QDOrder> orderList) {
        QDGreenDaoHelper.getInstance().getSession().getQDOrderDao().insertOrReplaceInTx(orderList);
    }

    public static void insertOrder(QDOrder order) {
        QDGreenDaoHelper.getInstance().getSession().getQDOrderDao().insertOrReplace(order);
    }

    public static List<QDOrder> getOrdersByType(String type) {
        // The order of the orderDesc and where calls does not matter, because greenDAO builds one
        // statement with the conditions ANDed and the ORDER BY after them.
        return QDGreenDaoHelper.getInstance().getSession().getQDOrderDao().queryBuilder()
                .orderDesc(QDOrderDao.Properties.CreateTime)
                .where(QDOrderDao.Properties.Type.eq(type), QDOrderDao.Properties.Archive.eq(0))
                .list();
    }

    public static List<QDOrder> getOrdersByLevel(int level) {
        return QDGreenDaoHelper.getInstance().getSession().getQDOrderDao().queryBuilder()
                .orderDesc(QDOrderDao.Properties.CreateTime)
                .where(QDOrderDao.Properties.Level.eq(level), QDOrderDao.Properties.Archive.eq(0))
                .list();
    }

    /**
     * Filters the IsRead column by the given value, so status 1 returns orders marked by
     * setOrderRead; archived orders are excluded either way.
     */
    public static List<QDOrder> getOrdersByStatus(int status) {
        return QDGreenDaoHelper.getInstance().getSession().getQDOrderDao().queryBuilder()
                .orderDesc(QDOrderDao.Properties.CreateTime)
                .where(QDOrderDao.Properties.IsRead.eq(status),
                        QDOrderDao.Properties.Archive.eq(0))
                .list();
    }

    /**
     * Loads by primary key and returns null when no order has that id.
     */
    public static QDOrder getOrderById(String orderId) {
        return QDGreenDaoHelper.getInstance().getSession().getQDOrderDao().load(orderId);
    }

    public static void deleteOrderById(String orderId) {
        QDGreenDaoHelper.getInstance().getSession().getQDOrderDao().deleteByKey(orderId);
    }

    public static void setOrderRead(String orderId) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ")
                .append("Orders")
                .append(" SET ")
                .append(QDOrderDao.Properties.IsRead.columnName)
                .append("=? WHERE ")
                .append(QDOrderDao.Properties.OrderId.columnName)
                .append("=?");
        String sql = builder.toString();
        String[] args = new String[]{"1", orderId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(sql, args);
    }

    /**
     * The int is bound as text, so archive 1 becomes "1". Any value other than 0 hides the order
     * from every list query in this class, while getOrderById still finds it.
     */
    public static void setOrderArchiveById(String orderId, int archive) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ")
                .append("Orders")
                .append(" SET ")
                .append(QDOrderDao.Properties.Archive.columnName)
                .append("=? WHERE ")
                .append(QDOrderDao.Properties.OrderId.columnName)
                .append("=?");
        String sql = builder.toString();
        String[] args = new String[]{archive + "", orderId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(sql, args);
    }

    /**
     * Matches the text anywhere in the title. Any % or _ inside the text acts as a LIKE wildcard,
     * and an empty text returns every unarchived order.
     */
    public static List<QDOrder> searchOrderByTitle(String searchTxt) {
        return QDGreenDaoHelper.getInstance().getSession().getQDOrderDao().queryBuilder()
                .where(QDOrderDao.Properties.Title.like("%" + searchTxt + "%"),
                        QDOrderDao.Properties.Archive.eq(0))
                .orderDesc(QDOrderDao.Properties.CreateTime)
                .list();
    }
}
