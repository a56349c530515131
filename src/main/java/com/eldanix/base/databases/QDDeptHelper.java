/*
 * Static helpers over the dept table of whichever user database QDGreenDaoHelper has open. Every
 * call asks getSession again, so after a login change it works on the new user's file. Single
 * reads clear the session first so that rows come from the table and not from cached objects.
 * Relation lookups go through QDRelationHelper and then load the parent dept by its key.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDDept;
import com.eldanix.base.dao.QDRelation;
import com.eldanix.base.greendao.QDDeptDao;

import java.util.List;

public class QDDeptHelper {

    //全部清空
    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDDeptDao().deleteAll();
    }

    //保存，已有的部门被替换
    public static void insertDeptList(List<QDDept> deptList) {
        // insertOrReplace keys on the dept id, so sending the same id twice keeps only the last
        // version, and the whole list is written in one transaction.
        QDGreenDaoHelper.getInstance().getSession().getQDDeptDao().insertOrReplaceInTx(deptList);
    }

    /**
     * Returns null when no dept has this id.
     */
    public static QDDept getDeptById(String id) {
        // Clearing the identity scope makes load build a new object from the row, instead of
        // returning a cached instance that may hold older values.
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDDeptDao().load(id);
    }

    public static void updateDept(QDDept dept) {
        QDGreenDaoHelper.getInstance().getSession().getQDDeptDao().update(dept);
    }

    public static void deleteDeptByIds(List<String> idList) {
        // All deletes run in one transaction, so either all of them land or none do.
        QDGreenDaoHelper.getInstance().getSession().getQDDeptDao().deleteByKeyInTx(idList);
    }

    /**
     * The dept that is the parent of childId in a relation of the given type (2: user in dept).
     * With several such relations the first one is used; null when there is none or the dept is
     * not stored.
     */
    public static QDDept getDeptByChildIdAndRelationType(String childId, int type) {
        // Looks up relations where childId is the child and type is the given type, for example
        // type 2 for a user under a dept.
        List<QDRelation> relations = QDRelationHelper.getRelationsByChildIdAndType(childId, type);
        if (relations == null || relations.size() == 0) {
            return null;
        }
        // The parent id of the first relation is the dept key. load returns null when that dept
        // row was never stored or has been deleted.
        return QDGreenDaoHelper.getInstance().getSession().getQDDeptDao().load(relations.get(0).getParentId());
    }

    /**
     * Users counted in the depts of company cid, e.g. depts of 3 and 5 users give 8. An unknown
     * cid gives 0.
     */
    public static int getUserCountByCid(String cid) {
        // Every dept whose Cid column equals cid, so an empty list for an unknown cid makes the
        // loop below add nothing.
        List<QDDept> deptList = QDGreenDaoHelper.getInstance().getSession().getQDDeptDao().queryBuilder()
                .where(QDDeptDao.Properties.Cid.eq(cid))
                .list();
        int count = 0;
        for (QDDept dept : deptList) {
            count += dept.getUserCount();
        }
        return count;
    }

    /**
     * All stored dept ids joined by ";", e.g. "d1;d2"; "" when there are none.
     */
    public static String loadAllDeptIds() {
        // Clears cached objects so that loadAll reflects the table as it is now.
        QDGreenDaoHelper.getInstance().getSession().clear();
        List<QDDept> deptList = QDGreenDaoHelper.getInstance().getSession().getQDDeptDao().loadAll();
        StringBuilder sb = new StringBuilder();
        for (QDDept dept : deptList) {
            // The separator goes in only before the second and later ids. For ids d1, d2, d3 this
            // builds "d1;d2;d3", with no ";" at either end.
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(dept.getId());
        }
        return sb.toString();
    }

    public static void loginOut() {
        // Nothing is cached here: counts and ids are read from the table on every call.
    }
}
