/*
 * Static helpers over the group table of the current user database, keyed by group id. Saves
 * replace rows with the same id, and reads clear the session so they return table state and not
 * cached objects.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDGroup;

import java.util.ArrayList;
import java.util.List;

public class QDGroupHelper {

    //全部清空
    public static void deleteGroupTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDGroupDao().deleteAll();
    }

    //保存多个
    public static void insertGroupList(List<QDGroup> groupList) {
        // One transaction for the whole list, and a group whose id is already stored is
        // overwritten.
        QDGreenDaoHelper.getInstance().getSession().getQDGroupDao().insertOrReplaceInTx(groupList);
    }

    //保存单个
    public static void insertGroup(QDGroup group) {
        QDGreenDaoHelper.getInstance().getSession().getQDGroupDao().insertOrReplace(group);
    }

    public static void deleteGroupById(String id) {
        // Deletes by primary key. An unknown id changes nothing.
        QDGreenDaoHelper.getInstance().getSession().getQDGroupDao().deleteByKey(id);
    }

    /**
     * Returns null when no group has this id.
     */
    public static QDGroup getGroupById(String id) {
        // Drops cached objects so that load reflects the stored row.
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDGroupDao().load(id);
    }

    public static void updateGroup(QDGroup group) {
        QDGreenDaoHelper.getInstance().getSession().getQDGroupDao().update(group);
    }

    /**
     * Ids of every stored group; an empty list when there are none.
     */
    public static List<String> getAllGroupId() {
        // Clearing before loadAll gives objects built from the table as it is now, then only their
        // ids are kept, in the order loadAll returned them.
        QDGreenDaoHelper.getInstance().getSession().clear();
        List<QDGroup> groupList = QDGreenDaoHelper.getInstance().getSession().getQDGroupDao().loadAll();
        List<String> idList = new ArrayList<>();
        for (QDGroup group : groupList) {
            idList.add(group.getId());
        }
        return idList;
    }
}
