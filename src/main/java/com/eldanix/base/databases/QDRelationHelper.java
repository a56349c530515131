/*
 * Keeps links in one relation table, each row holding a parent id, a child id and an int type, and
 * answers queries over them. Dept queries match types 0 and 1 on the child id.
 * getUserCountByDeptId counts type 2 rows under a parent, and getUserCountByCid counts type 3
 * rows. getUserList joins this table with the user table to return the users under a parent, each
 * carrying its link's index.
 */
package com.eldanix.base.databases;

import android.database.Cursor;

import com.eldanix.base.dao.QDRelation;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.greendao.QDRelationDao;
import com.eldanix.base.greendao.QDUserDao;

import java.util.ArrayList;
import java.util.List;

public class QDRelationHelper {

    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().deleteAll();
    }

    /**
     * Writes the whole list in one transaction and replaces any row with the same key.
     */
    public static void insertRelation(List<QDRelation> relations) {
        QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().insertOrReplaceInTx(relations);
    }

    /**
     * Uses a plain insert, unlike the list overload, so an existing row with the same key is not
     * replaced.
     */
    public static void insertRelation(QDRelation relation) {
        QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().insert(relation);
    }

    /**
     * Returns the one link matching parent, child and type, or null; greenDAO's unique() throws if
     * several rows match.
     */
    public static QDRelation getRelationByIdAndType(String parentId, String childId, int type) {
        return QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().queryBuilder()
                .where(QDRelationDao.Properties.ParentId.eq(parentId),
                        QDRelationDao.Properties.ChildId.eq(childId),
                        QDRelationDao.Properties.Type.eq(type))
                .unique();
    }

    public static void deleteRelationByIdAndType(String parentId, String childId, int type) {
        QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().queryBuilder()
                .where(QDRelationDao.Properties.ParentId.eq(parentId),
                        QDRelationDao.Properties.ChildId.eq(childId),
                        QDRelationDao.Properties.Type.eq(type))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Removes, in one DELETE, the links for this type from one parent to each child in the list,
     * using SQL IN over the ids.
     */
    public static void deleteRelationByIdAndType(String parentId, List<String> childIdList, int type) {
        QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().queryBuilder()
                .where(QDRelationDao.Properties.ParentId.eq(parentId),
                        QDRelationDao.Properties.ChildId.in(childIdList),
                        QDRelationDao.Properties.Type.eq(type))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteRelationByChildIdAndType(String childId, int type) {
        QDGreenDaoHelper.getInstance().getSession().getQDRelationDao()
                .queryBuilder()
                .where(QDRelationDao.Properties.ChildId.eq(childId),
                        QDRelationDao.Properties.Type.eq(type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteRelationByChildIdListAndType(List<String> idList, int type) {
        QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().queryBuilder()
                .where(QDRelationDao.Properties.ChildId.in(idList), QDRelationDao.Properties.Type.eq(type))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteAllRelation(int type) {
        QDGreenDaoHelper.getInstance().getSession().getQDRelationDao()
                .queryBuilder()
                .where(QDRelationDao.Properties.Type.eq(type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static List<QDRelation> getAllRelation() {
        return QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().loadAll();
    }

    public static List<QDRelation> getRelationsByChildIdAndType(String childId, int type) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDRelationDao()
                .queryBuilder()
                .where(QDRelationDao.Properties.ChildId.eq(childId), QDRelationDao.Properties.Type.eq(type))
                .list();
    }

    /**
     * The child id must match and the type must be 0 or 1, because greenDAO ANDs the whereOr group
     * with the where condition. A dept linked under both types makes unique() throw, and a dept
     * with no such link gives null.
     */
    public static QDRelation getDeptRelationByDeptId(String deptId) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().queryBuilder()
                .where(QDRelationDao.Properties.ChildId.eq(deptId))
                .whereOr(QDRelationDao.Properties.Type.eq(0), QDRelationDao.Properties.Type.eq(1))
                .unique();
    }

    /**
     * Uses the same condition as getDeptRelationByDeptId over a list of child ids: (type 0 OR type
     * 1) AND child id IN the list.
     */
    public static void deleteDeptRelation(List<String> deptIdList) {
        QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().queryBuilder()
                .whereOr(QDRelationDao.Properties.Type.eq(0), QDRelationDao.Properties.Type.eq(1))
                .where(QDRelationDao.Properties.ChildId.in(deptIdList))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Joins users to relations on user id = child id, filtered by parent id and type. One user row
     * comes back per matching link, so a user linked twice under the same parent appears twice.
     */
    public static List<QDUser> getUserList(String parentId, int type) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ")
                .append("u.*, ")
                .append("r.'")
                .append(QDRelationDao.Properties.Index.columnName)
                .append("'")
                .append(" FROM ")
                .append("USER")
                .append(" u INNER JOIN ")
                .append("RELATION")
                .append(" r ON u.")
                .append(QDUserDao.Properties.Id.columnName)
                .append("=r.")
                .append(QDRelationDao.Properties.ChildId.columnName)
                .append(" WHERE r.")
                .append(QDRelationDao.Properties.ParentId.columnName)
                .append("=? AND r.")
                .append(QDRelationDao.Properties.Type.columnName)
                .append("=?");
        String sql = builder.toString();
        String[] args = new String[]{parentId, type + ""};
        Cursor cursor = QDGreenDaoHelper.getInstance().getSession().getDatabase().rawQuery(sql, args);
        // moveToFirst returns false on an empty result, so the loop is skipped and an empty list
        // is returned.
        boolean hasMore = cursor.moveToFirst();
        List<QDUser> users = new ArrayList<>();
        while (hasMore) {
            // Because u.* puts the user's columns first, readEntity reads them from offset 0, and
            // the extra index column after them is found by name.
            QDUser user = QDGreenDaoHelper.getInstance().getSession().getQDUserDao().readEntity(cursor, 0);
            int index = cursor.getInt(cursor.getColumnIndex(QDRelationDao.Properties.Index.columnName));
            // Copies the link's index onto each user, so callers get it on the QDUser without a
            // second query.
            user.setIndex(index);
            users.add(user);
            hasMore = cursor.moveToNext();
        }
        cursor.close();
        return users;
    }

    /**
     * Loads every type 2 link under this parent and returns the list size, which builds one entity
     * per link; no links gives 0.
     */
    public static int getUserCountByDeptId(String deptId) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        List<QDRelation> list = QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().queryBuilder()
                .where(QDRelationDao.Properties.ParentId.eq(deptId), QDRelationDao.Properties.Type.eq(2))
                .list();
        return list.size();
    }

    public static List<QDRelation> getRelationByDeptId(String deptId) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().queryBuilder()
                .where(QDRelationDao.Properties.ParentId.eq(deptId), QDRelationDao.Properties.Type.eq(2))
                .list();
    }

    /**
     * Counts type 3 links under a cid the same way, but without clearing the session first.
     */
    public static int getUserCountByCid(String cid) {
        List<QDRelation> list = QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().queryBuilder()
                .where(QDRelationDao.Properties.ParentId.eq(cid), QDRelationDao.Properties.Type.eq(3))
                .list();
        return list.size();
    }

    /**
     * Runs the same delete as deleteAllRelation, removing every link of the given type whatever
     * its parent or child.
     */
    public static void deleteAllGroupRelation(int type) {
        QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().queryBuilder()
                .where(QDRelationDao.Properties.Type.eq(type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static List<QDRelation> getRelationsByParentIdAndType(String parentId, int type) {
        return QDGreenDaoHelper.getInstance().getSession().getQDRelationDao().queryBuilder()
                .where(QDRelationDao.Properties.Type.eq(type), QDRelationDao.Properties.ParentId.eq(parentId))
                .list();
    }

}
