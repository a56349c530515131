/*
 * Persists chat conversations through the greenDAO session and reads them back with pinned ones
 * first and newer ones next. Writes go through insert-or-replace, key deletes, entity update, or
 * raw UPDATE statements for the pinned flag and the time. The raw statements skip the session's
 * entity cache, so each read clears the session before querying and sees the rows as they are in
 * the database.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDConversation;
import com.eldanix.base.greendao.QDConversationDao;

import java.util.ArrayList;
import java.util.List;

public class QDConversationHelper {

    /**
     * 全部清空
     */
    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDConversationDao().deleteAll();
    }

    /**
     * 保存单个
     *
     * @param conversation
     */
    public static void insertConversation(QDConversation conversation) {
        // The single entity is wrapped in an array so it is written in a transaction, replacing
        // any row with the same key.
        QDGreenDaoHelper.getInstance().getSession().getQDConversationDao().insertOrReplaceInTx(new QDConversation[]{
                conversation
        });
    }

    /**
     * 保存多个
     *
     * @param conversationList
     */
    public static void insertConversationList(List<QDConversation> conversationList) {
        QDGreenDaoHelper.getInstance().getSession().getQDConversationDao().insertOrReplaceInTx(conversationList);
    }

    /**
     * 查询全部，置顶在前
     *
     * @return
     */
    public static List<QDConversation> loadConversations() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        // Sorted by IsTop descending, so pinned rows (1) come before unpinned ones (0), then by
        // Time descending, so the newest comes first within each group.
        return QDGreenDaoHelper.getInstance().getSession().getQDConversationDao().queryBuilder()
                .orderDesc(QDConversationDao.Properties.IsTop)
                .orderDesc(QDConversationDao.Properties.Time).list();
    }

    /**
     * 根据ID查询
     *
     * @param id
     * @return
     */
    public static QDConversation getConversationById(String id) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDConversationDao().load(id);
    }

    /**
     * 查询最近聊天列表
     *
     * @return
     */
    public static List<QDConversation> getConversationList() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        // Only Type 0 or 1 conversations are listed; any other type is left out. The order is the
        // same as loadConversations: pinned first, then newest.
        return QDGreenDaoHelper.getInstance().getSession().getQDConversationDao().queryBuilder()
                .whereOr(QDConversationDao.Properties.Type.eq(0), QDConversationDao.Properties.Type.eq(1))
                .orderDesc(QDConversationDao.Properties.IsTop)
                .orderDesc(QDConversationDao.Properties.Time).list();
    }

    /**
     * 根据ID删除
     *
     * @param id
     */
    public static void deleteConversationById(String id) {
        QDGreenDaoHelper.getInstance().getSession().getQDConversationDao().deleteByKey(id);
    }

    public static void updateConversationTop(int isTop, String id) {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ");
        // The table name is written literally, so it must match the table the conversation DAO
        // maps to, or execSQL fails.
        sql.append("CONVERSATION");
        sql.append(" SET ");
        sql.append(QDConversationDao.Properties.IsTop.columnName);
        sql.append("=? WHERE ");
        sql.append(QDConversationDao.Properties.Id.columnName);
        sql.append("=?");
        // Both values are bound as text parameters, so isTop 1 is sent as "1". An id with no row
        // makes the UPDATE change nothing, without error.
        String[] selectionArgs = {isTop + "", id};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(sql.toString(), selectionArgs);
    }

    public static List<String> getTopConversationList() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        List<QDConversation> conversationList = QDGreenDaoHelper.getInstance().getSession().getQDConversationDao()
                .queryBuilder()
                .where(QDConversationDao.Properties.IsTop.eq(1))
                .list();
        List<String> idList = new ArrayList<>();
        // Returns an empty list, never null, when no conversation is pinned.
        if (conversationList == null || conversationList.size() == 0) {
            return idList;
        }
        for (QDConversation conversation : conversationList) {
            idList.add(conversation.getId());
        }
        return idList;
    }

    public static void updateConversation(QDConversation conversation) {
        // The session cache is cleared before the row with this entity's key is overwritten from
        // its fields.
        QDGreenDaoHelper.getInstance().getSession().clear();
        QDGreenDaoHelper.getInstance().getSession().getQDConversationDao().update(conversation);
    }

    public static void updateConversationTime(String chatId, long time) {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ");
        sql.append("CONVERSATION");
        sql.append(" SET ");
        sql.append(QDConversationDao.Properties.Time.columnName);
        sql.append("=? WHERE ");
        sql.append(QDConversationDao.Properties.Id.columnName);
        sql.append("=?");
        // The time is bound as its decimal text, so 42 is sent as "42". An unknown chatId updates
        // no row.
        String[] selectionArgs = {time+"", chatId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(sql.toString(), selectionArgs);
    }
}
