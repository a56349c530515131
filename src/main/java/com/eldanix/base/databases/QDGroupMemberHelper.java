/*
 * Stores and reads group member rows through the shared greenDAO session from QDGreenDaoHelper,
 * using static calls only. Whole-row writes go through the DAO as insert-or-replace or update.
 * Role and nickname changes run raw UPDATE statements that name the "GroupMember" table directly
 * and take column names from the DAO properties. Those raw updates and the bulk deletes leave
 * entities already cached in the session unchanged, so the list queries clear the session first
 * and read current rows.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDGroupMember;
import com.eldanix.base.greendao.QDGroupMemberDao;

import java.util.List;

public class QDGroupMemberHelper {

    /**
     * Clears the session cache before deleting every row, so no cached entity object is left for a
     * row that no longer exists.
     */
    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        QDGreenDaoHelper.getInstance().getSession().getQDGroupMemberDao().deleteAll();
    }

    /**
     * Inserts all members in one transaction; a member whose key is already stored is replaced
     * rather than rejected.
     */
    public static void insertGroupMembers(List<QDGroupMember> memberList) {
        QDGreenDaoHelper.getInstance().getSession().getQDGroupMemberDao().insertOrReplaceInTx(memberList);
    }

    public static void insertGorupMember(QDGroupMember member) {
        QDGreenDaoHelper.getInstance().getSession().getQDGroupMemberDao().insertOrReplace(member);
    }

    /**
     * Returns the member with both this group id and user id, or null when there is none;
     * greenDAO's unique() throws if more than one row matches.
     */
    public static QDGroupMember getMemberInfoByGroupIdAndUserId(String groupId, String userId) {
        return QDGreenDaoHelper.getInstance().getSession().getQDGroupMemberDao().queryBuilder()
                .where(QDGroupMemberDao.Properties.GroupId.eq(groupId), QDGroupMemberDao.Properties.Uid.eq(userId))
                .unique();
    }

    public static void updateMemberInfo(QDGroupMember member) {
        QDGreenDaoHelper.getInstance().getSession().getQDGroupMemberDao().update(member);
    }

    /**
     * Every member of the group whose role is 2 gets role 0; members with any other role are left
     * as they are.
     */
    public static void changeOwnerToNormal(String groupId) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ")
                .append("GroupMember")
                .append(" SET ")
                .append(QDGroupMemberDao.Properties.Role.columnName)
                .append("=? WHERE ")
                .append(QDGroupMemberDao.Properties.GroupId.columnName)
                .append("=? AND ")
                .append(QDGroupMemberDao.Properties.Role.columnName)
                .append("=?");
        String sql = builder.toString();
        // Values bind to the placeholders in order: the new role "0", then the group id, then the
        // role "2" to match.
        String[] args = new String[]{"0", groupId, "2"};
        QDGreenDaoHelper.getInstance().getSession().getQDGroupMemberDao().getDatabase().execSQL(sql, args);
    }

    public static void updateMemberRole(String groupId, String userId, int role) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ")
                .append("GroupMember")
                .append(" SET ")
                .append(QDGroupMemberDao.Properties.Role.columnName)
                .append("=? WHERE ")
                .append(QDGroupMemberDao.Properties.GroupId.columnName)
                .append("=? AND ")
                .append(QDGroupMemberDao.Properties.Uid.columnName)
                .append("=?");
        String sql = builder.toString();
        // The int role is bound as text, so role 1 becomes "1"; the order must match SET, group
        // id, user id.
        String[] args = new String[]{role + "", groupId, userId};
        QDGreenDaoHelper.getInstance().getSession().getQDGroupMemberDao().getDatabase().execSQL(sql, args);
    }

    public static void updateNickName(String groupId, String userId, String nickName) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ")
                .append("GroupMember")
                .append(" SET ")
                .append(QDGroupMemberDao.Properties.NickName.columnName)
                .append("=? WHERE ")
                .append(QDGroupMemberDao.Properties.GroupId.columnName)
                .append("=? AND ")
                .append(QDGroupMemberDao.Properties.Uid.columnName)
                .append("=?");
        String sql = builder.toString();
        String[] args = new String[]{nickName, groupId, userId};
        QDGreenDaoHelper.getInstance().getSession().getQDGroupMemberDao().getDatabase().execSQL(sql, args);
    }

    public static List<QDGroupMember> getMembersByGroupId(String groupId) {
        // Clears cached entities so rows changed by the raw UPDATE methods are read fresh instead
        // of being returned from the session cache.
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDGroupMemberDao().queryBuilder()
                .where(QDGroupMemberDao.Properties.GroupId.eq(groupId))
                .list();
    }

    public static void deleteMembersByGroupId(String groupId) {
        // Deletes by SQL condition without detaching entities, so member objects already loaded
        // stay in the session cache until it is cleared.
        QDGreenDaoHelper.getInstance().getSession().getQDGroupMemberDao().queryBuilder()
                .where(QDGroupMemberDao.Properties.GroupId.eq(groupId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteMember(String groupId, String userId) {
        QDGreenDaoHelper.getInstance().getSession().getQDGroupMemberDao().queryBuilder()
                .where(QDGroupMemberDao.Properties.GroupId.eq(groupId),
                        QDGroupMemberDao.Properties.Uid.eq(userId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static List<QDGroupMember> searchMember(String groupId, String searchText) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        // The name and nickname conditions are ORed, and greenDAO ANDs that group with the group
        // id condition. For example, "an" matches a member named "Joan" or nicknamed "Dan" in that
        // group, and an empty text matches every member of the group.
        return QDGreenDaoHelper.getInstance().getSession().getQDGroupMemberDao().queryBuilder()
                .whereOr(QDGroupMemberDao.Properties.Name.like("%" + searchText + "%"),
                        QDGroupMemberDao.Properties.NickName.like("%" + searchText + "%"))
                .where(QDGroupMemberDao.Properties.GroupId.eq(groupId))
                .list();
    }

}
