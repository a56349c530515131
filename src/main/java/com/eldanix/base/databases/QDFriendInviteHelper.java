/*
 * Stores and reads friend invites, keyed by guid, in the current user database. Single reads clear
 * the session first. The bulk reply goes through raw SQL, so objects already held keep their old
 * fields until they are loaded again.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDFriendInvite;
import com.eldanix.base.greendao.QDFriendInviteDao;

public class QDFriendInviteHelper {

    public static void insertInvite(QDFriendInvite invite) {
        // A second invite with the same guid replaces the first.
        QDGreenDaoHelper.getInstance().getSession().getQDFriendInviteDao().insertOrReplace(invite);
    }

    /**
     * The guid is the primary key. Returns null when no invite has it.
     */
    public static QDFriendInvite getInviteByGuid(String guid) {
        // Clearing makes load read the stored row, which matters after setInviteReply, whose raw
        // SQL does not touch cached invites.
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDFriendInviteDao().load(guid);
    }

    public static void updateInvite(QDFriendInvite invite) {
        QDGreenDaoHelper.getInstance().getSession().getQDFriendInviteDao().update(invite);
    }

    /**
     * Stores our reply on every invite sent by userId and marks them read. Raw SQL, so cached
     * invites keep the old values until the session is cleared.
     */
    public static void setInviteReply(String userId, int reply) {
        StringBuilder builder = new StringBuilder();
        // Builds UPDATE "table" SET reply=?, isRead=? WHERE userId=?, using the column names from
        // QDFriendInviteDao.
        builder.append("UPDATE ")
                .append("\"").append(QDFriendInviteDao.TABLENAME).append("\"")
                .append(" SET ")
                .append(QDFriendInviteDao.Properties.Reply.columnName)
                .append("=?, ")
                .append(QDFriendInviteDao.Properties.IsRead.columnName)
                .append("=? WHERE ")
                .append(QDFriendInviteDao.Properties.UserId.columnName)
                .append("=?");
        String sql = builder.toString();
        // The argument order follows the placeholders: reply, the read status, then userId.
        // Several invites from the same user are all updated.
        Object[] args = new Object[]{reply, QDFriendInvite.STATUS_READED, userId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(sql, args);
    }
}
