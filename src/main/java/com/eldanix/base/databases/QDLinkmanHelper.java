/*
 * Caches linkman entities keyed by id in one table, with batch or single insert-or-replace, delete
 * by key or of the whole table, a full reload and an existence check.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDLinkman;

import java.util.List;

public class QDLinkmanHelper {
    public static void insertLinkmanList(List<QDLinkman> linkmanList) {
        QDGreenDaoHelper.getInstance().getSession().getQDLinkmanDao().insertOrReplaceInTx(linkmanList);
    }

    public static void insertLinkman(QDLinkman linkman) {
        QDGreenDaoHelper.getInstance().getSession().getQDLinkmanDao().insertOrReplace(linkman);
    }

    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDLinkmanDao().deleteAll();
    }

    public static List<QDLinkman> getAll() {
        // Clears the session so loadAll rebuilds entities from the current rows.
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDLinkmanDao().loadAll();
    }

    public static void deleteLinkmanById(String id) {
        QDGreenDaoHelper.getInstance().getSession().getQDLinkmanDao().deleteByKey(id);
    }

    /**
     * A missing key makes load return null, which gives false.
     */
    public static boolean isLinkman(String id) {
        QDLinkman linkman = QDGreenDaoHelper.getInstance().getSession().getQDLinkmanDao().load(id);
        return linkman != null;
    }
}
