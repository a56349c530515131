/*
 * Static helpers over the friend table of the current user database, keyed by the friend's user
 * id. Saves replace rows with the same key. The single read clears the session so it returns the
 * stored row rather than a cached object.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDFriend;

import java.util.List;

public class QDFriendHelper {

    //全部清空
    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDFriendDao().deleteAll();
    }

    //保存多个
    public static void insertFriendList(List<QDFriend> friendList) {
        // Writes the whole list in one transaction, and a friend already stored under the same key
        // is overwritten.
        QDGreenDaoHelper.getInstance().getSession().getQDFriendDao().insertOrReplaceInTx(friendList);
    }

    //保存单个
    public static void insertFriend(QDFriend friend) {
        QDGreenDaoHelper.getInstance().getSession().getQDFriendDao().insertOrReplace(friend);
    }

    public static void deleteFriend(String friendId) {
        // Deletes by primary key. An id with no row deletes nothing.
        QDGreenDaoHelper.getInstance().getSession().getQDFriendDao().deleteByKey(friendId);
    }

    /**
     * Returns null when the user is not a friend.
     */
    public static QDFriend getFriendById(String id) {
        // Dropping cached objects first makes load read the row as it is now.
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDFriendDao().load(id);
    }

    public static void updateFriend(QDFriend friend) {
        // update writes every column of the row whose key equals the friend's key.
        QDGreenDaoHelper.getInstance().getSession().getQDFriendDao().update(friend);
    }
}
