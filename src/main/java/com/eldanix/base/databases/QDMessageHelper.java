/*
 * Reads, writes, counts and deletes chat message rows in one message table. Most of the work goes
 * through greenDAO query builders. Column updates and aggregates use SQL strings run directly on
 * the session's database. Every method is static and goes through the shared QDGreenDaoHelper
 * session, so all callers share one entity cache. Most entity reads clear that cache first, so
 * rows changed by the raw UPDATE statements or the bulk deletes come back with their current
 * values. History reads come in full, limited and time-bounded forms; the limited forms with no
 * time bound or a before-time bound fetch newest first and then reverse, so callers get
 * oldest-first lists.
 */
package com.eldanix.base.databases;

import android.database.Cursor;

import com.eldanix.base.command.response.QDResponseGMSG;
import com.eldanix.base.command.response.QDResponseMSG;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.greendao.QDMessageDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QDMessageHelper {

    /**
     * Page size for the limited history reads, also passed as limitCount by the two-argument
     * before-time and after-time overloads.
     */
    private static final int DEFAULT_COUNT = 30;
    /**
     * Removes every row of the message table through the DAO; the session cache is not cleared
     * here, but the read methods clear it before querying.
     */
    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().deleteAll();
    }

    /**
     * A row with the same primary key is overwritten rather than rejected, so storing one message
     * twice leaves a single row holding the latest field values.
     */
    public static void insertMessage(QDMessage message) {
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().insertOrReplace(message);
    }

    /**
     * Same replace-on-key rule as insertMessage, but the whole list is written in one transaction,
     * so a failure part-way leaves none of it stored.
     */
    public static void insertMessageList(List<QDMessage> messageList) {
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().insertOrReplaceInTx(messageList);
    }

    /**
     * The builder ANDs the Ctype filter with the OR of sender and receiver: Ctype = user AND
     * (sender = otherId OR receiver = otherId), oldest first. Messages in both directions match
     * because otherId is on one side either way.
     */
    public static List<QDMessage> getMessageWithUserId(final String otherId) {
        // Clearing the session drops cached entities, so the query builds fresh objects from the
        // current rows, including edits made by the raw SQL updates below that bypass the DAO
        // cache.
        QDGreenDaoHelper.getInstance().getSession().clear();

        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER)).whereOr(QDMessageDao.Properties.SenderId.eq(otherId), QDMessageDao.Properties.ReceiverId.eq(otherId)).orderAsc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * Unlike the other-user form, sender and receiver must both equal selfId, so only messages
     * from selfId to itself are returned, oldest first.
     */
    public static List<QDMessage> getMessageWithSelfId(final String selfId) {
        QDGreenDaoHelper.getInstance().getSession().clear();

        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER), QDMessageDao.Properties.SenderId.eq(selfId), QDMessageDao.Properties.ReceiverId.eq(selfId)).orderAsc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * Returns the newest DEFAULT_COUNT messages of the chat in oldest-first order: the query sorts
     * by CreateDate descending and takes 30, then the list is reversed. With 50 messages dated 1
     * to 50, the query yields 50 down to 21 and the caller gets 21 up to 50.
     */
    public static List<QDMessage> getMessageLimitWithUserId(final String otherId) {
        QDGreenDaoHelper.getInstance().getSession().clear();

        List<QDMessage> messageList = QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER)).whereOr(QDMessageDao.Properties.SenderId.eq(otherId), QDMessageDao.Properties.ReceiverId.eq(otherId)).orderDesc(QDMessageDao.Properties.CreateDate).limit(DEFAULT_COUNT).list();
        // The reverse must come after the limit; sorting ascending with limit 30 would give the
        // oldest 30 instead of the latest.
        Collections.reverse(messageList);

        return messageList;
    }

    /**
     * Same newest-30-then-reverse scheme as getMessageLimitWithUserId, applied to messages whose
     * sender and receiver are both selfId.
     */
    public static List<QDMessage> getMessageLimitWithSelfId(final String selfId) {
        QDGreenDaoHelper.getInstance().getSession().clear();

        List<QDMessage> messageList = QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER), QDMessageDao.Properties.SenderId.eq(selfId), QDMessageDao.Properties.ReceiverId.eq(selfId)).orderDesc(QDMessageDao.Properties.CreateDate).limit(DEFAULT_COUNT).list();
        Collections.reverse(messageList);

        return messageList;
    }

    /**
     * Every message of the chat at or after openTime, oldest first, with no limit; ge includes a
     * message whose CreateDate equals openTime exactly.
     */
    public static List<QDMessage> getMessageWithUserIdAfterTime(final String otherId, long openTime) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER), QDMessageDao.Properties.CreateDate.ge(openTime)).whereOr(QDMessageDao.Properties.SenderId.eq(otherId), QDMessageDao.Properties.ReceiverId.eq(otherId)).orderAsc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * Self-addressed counterpart of getMessageWithUserIdAfterTime; all four conditions are ANDed,
     * with no cap on the count.
     */
    public static List<QDMessage> getMessageWithSelfIdAfterTime(final String selfId, long openTime) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER), QDMessageDao.Properties.SenderId.eq(selfId), QDMessageDao.Properties.ReceiverId.eq(selfId), QDMessageDao.Properties.CreateDate.ge(openTime)).orderAsc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * Pages backwards through self-addressed messages. lt excludes the message at openTime itself,
     * so passing the CreateDate of the oldest message already held yields the 30 before it. The
     * result is oldest first after the reverse.
     */
    public static List<QDMessage> getMessageLimitWithSelfIdBeforeTime(final String selfId, long openTime) {
        QDGreenDaoHelper.getInstance().getSession().clear();

        List<QDMessage> messageList = QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER), QDMessageDao.Properties.SenderId.eq(selfId), QDMessageDao.Properties.ReceiverId.eq(selfId), QDMessageDao.Properties.CreateDate.lt(openTime)).orderDesc(QDMessageDao.Properties.CreateDate).limit(DEFAULT_COUNT).list();
        Collections.reverse(messageList);

        return messageList;
    }

    /**
     * Everything in the chat strictly older than openTime, oldest first; unlike the Limit variants
     * there is no cap.
     */
    public static List<QDMessage> getMessageWithUserIdBeforeTime(final String otherId, long openTime) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER), QDMessageDao.Properties.CreateDate.lt(openTime)).whereOr(QDMessageDao.Properties.SenderId.eq(otherId), QDMessageDao.Properties.ReceiverId.eq(otherId)).orderAsc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * Delegates with DEFAULT_COUNT as the page size.
     */
    public static List<QDMessage> getMessageLimitWithUserIdBeforeTime(final String otherId, long openTime) {
        return getMessageLimitWithUserIdBeforeTime(otherId, openTime, DEFAULT_COUNT);
    }

    /**
     * Backward paging for a one-to-one chat with a caller-chosen page size. Example: messages
     * dated 10, 20, 30 and 40, openTime 40, limitCount 2. lt drops 40, descending order gives 30,
     * 20, 10, the limit keeps 30 and 20, and the reverse returns 20 then 30.
     */
    public static List<QDMessage> getMessageLimitWithUserIdBeforeTime(final String otherId, long openTime, int limitCount) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        List<QDMessage> messageList = QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER), QDMessageDao.Properties.CreateDate.lt(openTime)).whereOr(QDMessageDao.Properties.SenderId.eq(otherId), QDMessageDao.Properties.ReceiverId.eq(otherId)).orderDesc(QDMessageDao.Properties.CreateDate).limit(limitCount).list();
        Collections.reverse(messageList);

        return messageList;
    }

    public static List<QDMessage> getMessageLimitWithUserIdAfterTime(final String otherId, long openTime) {
        return getMessageLimitWithUserIdAfterTime(otherId, openTime, DEFAULT_COUNT);
    }

    /**
     * Forward paging: sorted ascending and limited, so it returns the limitCount oldest messages
     * at or after openTime, already oldest first, which is why no reverse follows. With dates 10,
     * 20 and 30, openTime 20 and limitCount 1, only the message at 20 is returned.
     */
    public static List<QDMessage> getMessageLimitWithUserIdAfterTime(final String otherId, long openTime, int limitCount) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        List<QDMessage> messageList = QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER),  QDMessageDao.Properties.CreateDate.ge(openTime)).whereOr(QDMessageDao.Properties.SenderId.eq(otherId), QDMessageDao.Properties.ReceiverId.eq(otherId)).orderAsc(QDMessageDao.Properties.CreateDate).limit(limitCount).list();

        return messageList;
    }


    /**
     * Deletes the whole one-to-one conversation (Ctype user AND either side otherId) in one DELETE
     * statement. Entities already loaded are not detached from the session cache; the read methods
     * here clear the session before querying.
     */
    public static void deleteMessageWithUserId(final String otherId) {
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER)).whereOr(QDMessageDao.Properties.SenderId.eq(otherId), QDMessageDao.Properties.ReceiverId.eq(otherId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    /**
     * Deletes secret-flagged messages that have a read time at or before openTime. ReadTime 0 is
     * excluded explicitly, so secret messages with no read time survive. With openTime 1000, read
     * times 0 and 1100 are kept while 900 and 1000 are deleted. ReadTime is written by
     * setMessageReadWithUserId(long, String) and updateReceiveReadedWithUserId.
     */
    public static void deleteTimeOutSecretMessage(final long openTime) {
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.MsgFlag.eq(QDMessage.MSGFLAG_SECRET), QDMessageDao.Properties.ReadTime.notEq(0), QDMessageDao.Properties.ReadTime.le(openTime)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes all group-type messages of groupId in one statement, leaving cached entities
     * attached as deleteMessageWithUserId does.
     */
    public static void deleteMessageWithGroupId(final String groupId) {
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP), QDMessageDao.Properties.GroupId.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * For app-type rows the app id is matched against Cdata, so this deletes rows of Ctype app
     * whose Cdata equals appId.
     */
    public static void deleteMessageWithAppId(final String appId) {
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_APP), QDMessageDao.Properties.Cdata.eq(appId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Image messages of one chat, matched by the literal MsgType value "image" and returned oldest
     * first.
     */
    public static List<QDMessage> getImageListWithUserId(final String otherId) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER), QDMessageDao.Properties.MsgType.eq("image")).whereOr(QDMessageDao.Properties.SenderId.eq(otherId), QDMessageDao.Properties.ReceiverId.eq(otherId)).orderAsc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * Group counterpart of getImageListWithUserId, matched by GroupId instead of sender or
     * receiver.
     */
    public static List<QDMessage> getImageListWithGroupId(final String groupId) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP), QDMessageDao.Properties.MsgType.eq("image"), QDMessageDao.Properties.GroupId.eq(groupId)).orderAsc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * Complete group history, oldest first, with no limit.
     */
    public static List<QDMessage> getMessageWithGroupId(final String groupId) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP), QDMessageDao.Properties.GroupId.eq(groupId)).orderAsc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * Latest 30 group messages in oldest-first order, built by the same descending, limit and
     * reverse steps as getMessageLimitWithUserId.
     */
    public static List<QDMessage> getMessageLimitWithGroupId(final String groupId) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        List<QDMessage> messageList = QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP), QDMessageDao.Properties.GroupId.eq(groupId)).orderDesc(QDMessageDao.Properties.CreateDate).limit(DEFAULT_COUNT).list();
        Collections.reverse(messageList);
        return messageList;
    }

    /**
     * Group messages at or after openTime (inclusive), oldest first and unlimited.
     */
    public static List<QDMessage> getMessageWithGroupIdAfterTime(final String groupId, long openTime) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP), QDMessageDao.Properties.GroupId.eq(groupId), QDMessageDao.Properties.CreateDate.ge(openTime)).orderAsc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * Group messages strictly before openTime, oldest first and unlimited.
     */
    public static List<QDMessage> getMessageWithGroupIdBeforeTime(final String groupId, long openTime) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP), QDMessageDao.Properties.GroupId.eq(groupId), QDMessageDao.Properties.CreateDate.lt(openTime)).orderAsc(QDMessageDao.Properties.CreateDate).list();
    }

    public static List<QDMessage> getMessageLimitWithGroupIdBeforeTime(final String groupId, long openTime) {
        // Delegates with DEFAULT_COUNT as the page size.
        return getMessageLimitWithGroupIdBeforeTime(groupId, openTime, DEFAULT_COUNT);
    }

    /**
     * Backward group paging: the limitCount newest messages older than openTime, reversed into
     * oldest-first order.
     */
    public static List<QDMessage> getMessageLimitWithGroupIdBeforeTime(final String groupId, long openTime, int limitCount) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        List<QDMessage> messageList = QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP), QDMessageDao.Properties.GroupId.eq(groupId), QDMessageDao.Properties.CreateDate.lt(openTime)).orderDesc(QDMessageDao.Properties.CreateDate).limit(limitCount).list();
        Collections.reverse(messageList);

        return messageList;
    }


    public static List<QDMessage> getMessageLimitWithGroupIdAfterTime(final String groupId, long openTime) {
        return getMessageLimitWithGroupIdAfterTime(groupId, openTime, DEFAULT_COUNT);
    }

    /**
     * Forward group paging: the limitCount oldest messages at or after openTime, sorted ascending,
     * with no reverse.
     */
    public static List<QDMessage> getMessageLimitWithGroupIdAfterTime(final String groupId, long openTime, int limitCount) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        List<QDMessage> messageList = QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP), QDMessageDao.Properties.GroupId.eq(groupId), QDMessageDao.Properties.CreateDate.ge(openTime)).orderAsc(QDMessageDao.Properties.CreateDate).limit(limitCount).list();

        return messageList;
    }



    /**
     * DAO update by primary key that writes every mapped column from the entity, so fields the
     * caller left unset overwrite the stored values.
     */
    public static void updateMessage(QDMessage message) {
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().update(message);
    }

    /**
     * Applies a send response to the stored message with the same MsgId. CreateDate, Cid and
     * MsgNumber take the response values and Status is set to 1. It runs as raw SQL, so cached
     * entities are not touched, and readers clear the session before querying.
     */
    public static void updateMessageData(QDResponseMSG msg) {

        StringBuilder builder = new StringBuilder();
        // Column names come from the DAO properties, so they follow the generated schema; the
        // table name "MESSAGE" is written as a literal.
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.CreateDate.columnName).append("=?, ").append(QDMessageDao.Properties.Cid.columnName).append("=?, ").append(QDMessageDao.Properties.MsgNumber.columnName).append("=?, ").append(QDMessageDao.Properties.Status.columnName).append("=?").append(" WHERE ").append(QDMessageDao.Properties.MsgId.columnName).append("=?");

        // Bind values are strings in placeholder order: date, cid, number, the literal 1, then the
        // id for the WHERE clause; numbers become text through + "".
        String[] whereArgs = {msg.getMsgDate() + "", msg.getCid(), msg.getMsgNum() + "", "1", msg.getMsgID()};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);

    }

    /**
     * Marks a message as revoked by setting its MsgType to "cancel". The subject searches below
     * skip that type, so the message drops out of search results but stays in the history queries.
     */
    public static void updateRevokeMessage(String msgId) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.MsgType.columnName).append("=?").append(" WHERE ").append(QDMessageDao.Properties.MsgId.columnName).append("=?");

        String[] whereArgs = {"cancel", msgId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);

    }

    /**
     * Sets the message's MsgType to "confirmed"; no other column changes.
     */
    public static void updateSignMessage(String msgId) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.MsgType.columnName).append("=?").append(" WHERE ").append(QDMessageDao.Properties.MsgId.columnName).append("=?");

        String[] whereArgs = {"confirmed", msgId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);

    }

    /**
     * Group-response counterpart of updateMessageData(QDResponseMSG). It uses the same Status of 1
     * and the same key match, but copies only CreateDate and MsgNumber, so Cid keeps its stored
     * value.
     */
    public static void updateMessageData(QDResponseGMSG msg) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.CreateDate.columnName).append("=?, ").append(QDMessageDao.Properties.MsgNumber.columnName).append("=?, ").append(QDMessageDao.Properties.Status.columnName).append("=?").append(" WHERE ").append(QDMessageDao.Properties.MsgId.columnName).append("=?");

        String[] whereArgs = {msg.getCreateDate() + "", msg.getMsgNum() + "", "1", msg.getMsgId()};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);
    }

    /**
     * Sets Status of the row with this MsgId to whatever int is passed, with no check on the
     * current value.
     */
    public static void updateMessageStatus(String msgId, int status) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.Status.columnName).append("=?").append(" WHERE ").append(QDMessageDao.Properties.MsgId.columnName).append("=?");

        String[] whereArgs = {status + "", msgId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);
    }


    /**
     * Counts unread messages of every type, but limit(100) caps the result: 250 unread rows report
     * 100. The count comes from loading the matching entities and taking the list size.
     */
    public static int getUnreadMessageCount() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.IsRead.eq(QDMessage.MSG_UNREAD)).limit(100).list().size();
    }

    /**
     * Unread one-to-one messages, with no cap.
     */
    public static int getPersonUnreadMessageCount() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.IsRead.eq(QDMessage.MSG_UNREAD), QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER)).list().size();
    }

    /**
     * Unread group messages, with no cap.
     */
    public static int getGroupUnreadMessageCount() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.IsRead.eq(QDMessage.MSG_UNREAD), QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP)).list().size();
    }

    /**
     * Unread messages of type CTYPE_MUSER, with no cap.
     */
    public static int getUnreadMassMessageCount() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.IsRead.eq(QDMessage.MSG_UNREAD), QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_MUSER)).list().size();
    }

    /**
     * The two whereOr calls are ANDed with each other and with the unread filter: unread AND
     * (sender or receiver = otherId) AND (Ctype user or notify). Notify rows involving otherId are
     * therefore counted too, and the total is capped at 100.
     */
    public static int getUnreadMessageCountWithUserId(final String otherId) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.IsRead.eq(QDMessage.MSG_UNREAD)).whereOr(QDMessageDao.Properties.SenderId.eq(otherId), QDMessageDao.Properties.ReceiverId.eq(otherId)).whereOr(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER), QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_NOTIFY)).limit(100)
                .list().size();
    }

    /**
     * Only user-type rows are counted here; notify rows are not included as they are in
     * getUnreadMessageCountWithUserId.
     */
    public static int getUnreadMessageCountWithMyPc(final String selfId) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        // Sender and receiver must both equal selfId, and the count is capped at 100.
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER), QDMessageDao.Properties.IsRead.eq(QDMessage.MSG_UNREAD), QDMessageDao.Properties.SenderId.eq(selfId), QDMessageDao.Properties.ReceiverId.eq(selfId)).limit(100)
                .list().size();
    }

    /**
     * Unread rows with this GroupId whose Ctype is group or notify; there is no cap, unlike the
     * one-to-one count.
     */
    public static int getUnreadMessageCountWithGroupId(final String groupId) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.IsRead.eq(QDMessage.MSG_UNREAD), QDMessageDao.Properties.GroupId.eq(groupId)).whereOr(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP), QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_NOTIFY))
                .list().size();
    }

    /**
     * Unread app-type messages whose Cdata equals appId, with no cap.
     */
    public static int getUnreadMessageCountWithAppId(final String appId) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_APP), QDMessageDao.Properties.Cdata.eq(appId), QDMessageDao.Properties.IsRead.eq(QDMessage.MSG_UNREAD)).list().size();
    }

    /**
     * All app-type messages for appId; no ordering is set, so they come in whatever order the
     * database returns.
     */
    public static List<QDMessage> getMessageWithAppId(final String appId) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_APP), QDMessageDao.Properties.Cdata.eq(appId)).list();
    }

    /**
     * Bulk mark-read in SQL: IsRead goes from 0 to 1 only on rows with Ctype 3 and Cdata equal to
     * appId. Rows holding any other IsRead value keep it, and cached entities are not updated.
     */
    public static void setMessageReadWithAppId(String appId) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.IsRead.columnName).append("=? WHERE ").append(QDMessageDao.Properties.IsRead.columnName).append("=? AND ").append(QDMessageDao.Properties.Ctype.columnName).append("=? AND ").append(QDMessageDao.Properties.Cdata.columnName).append("=?");

        String[] whereArgs = {"1", "0", "3", appId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);
    }

    /**
     * Sets IsRead from 0 to 1 on Ctype 0 rows where otherId is sender or receiver.
     */
    public static void setMessageReadWithUserId(String otherId) {
        StringBuilder builder = new StringBuilder();
        // The parentheses around the OR are required. Without them the clause parses as (IsRead
        // AND Ctype AND sender) OR receiver, and any row received by otherId would be updated
        // whatever its IsRead or Ctype.
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.IsRead.columnName).append("=? WHERE ").append(QDMessageDao.Properties.IsRead.columnName).append("=? AND ").append(QDMessageDao.Properties.Ctype.columnName).append("=? AND (").append(QDMessageDao.Properties.SenderId.columnName).append("=? OR ").append(QDMessageDao.Properties.ReceiverId.columnName).append("=?)");

        String[] whereArgs = {"1", "0", "0", otherId, otherId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);
    }

    /**
     * Same selection as setMessageReadWithUserId(String), but it also stamps ReadTime on each row
     * it marks; deleteTimeOutSecretMessage later compares against that stamp.
     */
    public static void setMessageReadWithUserId(long readTime, String otherId) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.ReadTime.columnName).append("=?, ").append(QDMessageDao.Properties.IsRead.columnName).append("=? ").append("WHERE ").append(QDMessageDao.Properties.IsRead.columnName).append("=? AND ").append(QDMessageDao.Properties.Ctype.columnName).append("=? AND (").append(QDMessageDao.Properties.SenderId.columnName).append("=? OR ").append(QDMessageDao.Properties.ReceiverId.columnName).append("=?)");

        // Bind order is readTime, the new IsRead 1, then the WHERE values IsRead 0, Ctype 0 and
        // otherId twice.
        String[] whereArgs = {readTime + "", "1", "0", "0", otherId, otherId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);
    }

    /**
     * Marks rows read only up to a message number: IsRead 0, MsgNumber <= msgNum, Ctype 0 and
     * otherId on either side. With msgNum 42, unread rows numbered 40 and 42 become 1 while 43
     * stays 0.
     */
    public static void setMessageReadWithUserIdAndMsgNum(String otherId, int msgNum) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.IsRead.columnName).append("=? ").append("WHERE ").append(QDMessageDao.Properties.IsRead.columnName).append("=? AND ").append(QDMessageDao.Properties.MsgNumber.columnName)
                .append("<=? AND ")
                .append(QDMessageDao.Properties.Ctype.columnName).append("=? AND (").append(QDMessageDao.Properties.SenderId.columnName).append("=? OR ").append(QDMessageDao.Properties.ReceiverId.columnName).append("=?)");

        String[] whereArgs = {"1", "0", msgNum + "", "0", otherId, otherId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);
    }

    /**
     * Marks read the rows with IsRead 0, Ctype 0 and both sender and receiver equal to selfId.
     */
    public static void setMessageReadWithSelfId(String selfId) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.IsRead.columnName).append("=? ").append("WHERE ").append(QDMessageDao.Properties.IsRead.columnName).append("=? AND ").append(QDMessageDao.Properties.Ctype.columnName).append("=? AND ").append(QDMessageDao.Properties.SenderId.columnName).append("=? AND ").append(QDMessageDao.Properties.ReceiverId.columnName).append("=?");

        String[] whereArgs = {"1", "0", "0", selfId, selfId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);
    }

    /**
     * Moves unread rows (IsRead 0) of Ctype 0 involving otherId to IsRead 2 instead of 1; rows
     * already at another value are left as they are.
     */
    public static void setMessageIgnoreWithUserId(String otherId) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.IsRead.columnName).append("=? WHERE ").append(QDMessageDao.Properties.IsRead.columnName).append("=? AND ").append(QDMessageDao.Properties.Ctype.columnName).append("=? AND (").append(QDMessageDao.Properties.SenderId.columnName).append("=? OR ").append(QDMessageDao.Properties.ReceiverId.columnName).append("=?)");

        String[] whereArgs = {"2", "0", "0", otherId, otherId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);
    }

    /**
     * Group mark-read: IsRead 0 becomes 1 for rows of Ctype 1 with this GroupId.
     */
    public static void setMessageReadWithGroupId(String groupId) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.IsRead.columnName).append("=? WHERE ").append(QDMessageDao.Properties.IsRead.columnName).append("=? AND ").append(QDMessageDao.Properties.Ctype.columnName).append("=? AND ").append(QDMessageDao.Properties.GroupId.columnName).append
                ("=? ");

        String[] whereArgs = {"1", "0", "1", groupId};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);
    }

    /**
     * Rows involving otherId with MsgNumber <= msgNumber and Status 1 get Status 3 and ReadTime
     * set to readTime. No Ctype condition applies, and rows with any other Status are untouched,
     * so a row moves only once. Example: msgNumber 10 with rows numbered 8 (Status 1), 9 (Status
     * 3) and 11 (Status 1); only row 8 changes.
     */
    public static void updateReceiveReadedWithUserId(String otherId, int msgNumber, long readTime) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("MESSAGE").append(" SET ").append(QDMessageDao.Properties.ReadTime.columnName).append("=?, ").append(QDMessageDao.Properties.Status.columnName).append("=? WHERE (").append(QDMessageDao.Properties.SenderId.columnName).append("=? OR ").append(QDMessageDao.Properties.ReceiverId.columnName).append("=?) AND ").append(QDMessageDao.Properties.MsgNumber
                .columnName).append("<=? AND ").append(QDMessageDao.Properties.Status.columnName).append("=?");
        String[] whereArgs = {readTime + "", "3", otherId, otherId, msgNumber + "", "1"};
        QDGreenDaoHelper.getInstance().getSession().getDatabase().execSQL(builder.toString(), whereArgs);
    }

    /**
     * Mutates the passed entity before writing it, so the caller's object also reports read; the
     * full-row update writes all its other fields as well.
     */
    public static void setMessageRead(QDMessage message) {

        message.setIsRead(QDMessage.MSG_READED);
        updateMessage(message);
    }

    // 根据Id获取消息
    public static QDMessage getMessageById(String messageId) {
        // A null messageId throws on toLowerCase before any lookup. The lower-cased id is used as
        // the primary key, and load returns null when no row has that key.
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().load(messageId.toLowerCase());
    }

    /**
     * Finds one-to-one chats whose message subjects contain searchText, one result per chat
     * partner. The inner UNION tags each row with chatId: the sender when the sender is not
     * selfId, and the receiver when the receiver is not selfId, so a message between selfId and X
     * is tagged X. The outer query keeps Ctype 0 rows whose MsgType is not notify or cancel, then
     * GROUP BY chatId folds each partner's matches into one row. count(*) is aliased to the Count
     * column name. Messages with selfId on both sides match neither half.
     */
    public static List<QDMessage> searchPersonalMessage(String selfId, String searchText) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT *, count(*) AS ").append(QDMessageDao.Properties.Count.columnName).append(" FROM (SELECT *, ").append(QDMessageDao.Properties.SenderId.columnName).append(" AS chatId")
                .append(" FROM ").append("MESSAGE").append(" WHERE ").append(QDMessageDao.Properties.SenderId.columnName).append("!=?")
                .append(" UNION SELECT *, ").append(QDMessageDao.Properties.ReceiverId.columnName).append(" AS chatId")
                .append(" FROM ").append("MESSAGE").append(" WHERE ").append(QDMessageDao.Properties.ReceiverId.columnName).append("!=?")
                .append(") AS ChatTable")
                .append(" WHERE ChatTable.").append(QDMessageDao.Properties.Ctype.columnName).append("=? AND ")
                .append(QDMessageDao.Properties.MsgType.columnName).append("!=? AND ")
                .append(QDMessageDao.Properties.MsgType.columnName).append("!=? AND ")
                .append(QDMessageDao.Properties.Subject.columnName).append(" LIKE ?")
                .append(" GROUP BY ChatTable.chatId");

        String sql = builder.toString();
        // searchText is bound inside LIKE wildcards, so any % or _ it contains also acts as a
        // wildcard.
        String[] whereArgs = {selfId, selfId, "0", "notify", "cancel", "%" + searchText + "%"};

        Cursor cursor = QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().getDatabase().rawQuery(sql, whereArgs);

        List<QDMessage> list = new ArrayList<>();
        // With no cursor an empty list is returned; otherwise rows are read first to last and the
        // cursor is closed afterwards.
        if (cursor == null) return list;
        // moveToFirst returns false on an empty result, so the loop never runs and the list stays
        // empty.
        boolean hasMore = cursor.moveToFirst();
        while (hasMore) {

            list.add(initMessage(cursor));

            hasMore = cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    /**
     * One result per group whose Ctype 1 messages (excluding notify and cancel types) have a
     * Subject containing searchText; each row carries the group's match count under the Count
     * column name. The other columns are not aggregated, so SQLite picks which message represents
     * each group.
     */
    public static List<QDMessage> searchGroupMessage(String searchText) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT *, count(*) AS ").append(QDMessageDao.Properties.Count.columnName).append
                (" FROM ").append("MESSAGE").append(" WHERE ").append(QDMessageDao.Properties.Ctype.columnName).append("=? AND ")
                .append(QDMessageDao.Properties.MsgType.columnName).append("!=? AND ")
                .append(QDMessageDao.Properties.MsgType.columnName).append("!=? AND ")
                .append(QDMessageDao.Properties.Subject.columnName).append(" LIKE ?")
                .append(" GROUP BY ")
                .append(QDMessageDao.Properties.GroupId.columnName);

        String sql = builder.toString();
        String[] whereArgs = {"1", "notify", "cancel", "%" + searchText + "%"};

        Cursor cursor = QDGreenDaoHelper.getInstance().getSession().getDatabase().rawQuery(sql, whereArgs);

        List<QDMessage> list = new ArrayList<>();
        if (cursor == null) return list;
        boolean hasMore = cursor.moveToFirst();
        while (hasMore) {

            list.add(initMessage(cursor));

            hasMore = cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    /**
     * Builds a new QDMessage from the cursor's current row, looking each column up by a hard-coded
     * name. The raw queries here all select *, so the table's columns are present. The object is a
     * plain new instance, not one held in the session cache.
     */
    private static QDMessage initMessage(Cursor cursor) {
        QDMessage message = new QDMessage();

        message.setMsgId(cursor.getString(cursor.getColumnIndex("MSG_ID")));
        message.setCid(cursor.getString(cursor.getColumnIndex("CID")));
        message.setCtype(cursor.getInt(cursor.getColumnIndex("CTYPE")));
        message.setCdata(cursor.getString(cursor.getColumnIndex("CDATA")));
        message.setMsgNumber(cursor.getInt(cursor.getColumnIndex("MSG_NUMBER")));
        message.setStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
        message.setDirection(cursor.getInt(cursor.getColumnIndex("DIRECTION")));
        message.setIsRead(cursor.getInt(cursor.getColumnIndex("IS_READ")));
        message.setGroupId(cursor.getString(cursor.getColumnIndex("GROUP_ID")));
        message.setMsgType(cursor.getString(cursor.getColumnIndex("MSG_TYPE")));
        message.setMsgFlag(cursor.getInt(cursor.getColumnIndex("MSG_FLAG")));
        message.setCreateDate(cursor.getLong(cursor.getColumnIndex("CREATE_DATE")));
        message.setSubject(cursor.getString(cursor.getColumnIndex("SUBJECT")));
        message.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
        message.setContentType(cursor.getString(cursor.getColumnIndex("CONTENT_TYPE")));
        message.setSenderId(cursor.getString(cursor.getColumnIndex("SENDER_ID")));
        message.setSenderName(cursor.getString(cursor.getColumnIndex("SENDER_NAME")));
        message.setSenderSsid(cursor.getString(cursor.getColumnIndex("SENDER_SSID")));
        message.setReceiverId(cursor.getString(cursor.getColumnIndex("RECEIVER_ID")));
        message.setReceiverName(cursor.getString(cursor.getColumnIndex("RECEIVER_NAME")));
        message.setAttachment(cursor.getString(cursor.getColumnIndex("ATTACHMENT")));
        message.setExtData(cursor.getString(cursor.getColumnIndex("EXT_DATA")));
        message.setExtType(cursor.getString(cursor.getColumnIndex("EXT_TYPE")));
        message.setFilePath(cursor.getString(cursor.getColumnIndex("FILE_PATH")));
        message.setExtData1(cursor.getString(cursor.getColumnIndex("EXT_DATA1")));
        message.setFileStatus(cursor.getInt(cursor.getColumnIndex("FILE_STATUS")));
        message.setReceiverUsers(cursor.getString(cursor.getColumnIndex("RECEIVER_USERS")));
        // COUNT is read like any other column; in the search queries it is the name that count(*)
        // was aliased to.
        message.setCount(cursor.getInt(cursor.getColumnIndex("COUNT")));

        return message;
    }

    /**
     * Subject search inside one one-to-one chat, newest first. where and whereOr are both ANDed,
     * so the order of the two calls does not change the result.
     */
    public static List<QDMessage> searchMessageWithChatId(String chatId, String searchText) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance()
                .getSession()
                .getQDMessageDao()
                .queryBuilder()
                .whereOr(QDMessageDao.Properties.SenderId.eq(chatId), QDMessageDao.Properties.ReceiverId.eq(chatId))
                .where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER), QDMessageDao.Properties.Subject.like("%" + searchText + "%"))
                .orderDesc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * Subject search inside one group, newest first, with the same wildcard behaviour for
     * searchText as the other LIKE searches.
     */
    public static List<QDMessage> searchMessageWithGroupId(String groupId, String searchText)
    {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where
                (QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP),
                QDMessageDao.Properties.Subject.like("%" + searchText + "%"),QDMessageDao.Properties.GroupId.eq(groupId)).orderDesc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * Newest message of the chat, or null when there is none; limit(1) ensures unique() sees at
     * most one row.
     */
    public static QDMessage getLastMessageWithUserId(String otherId)
    {
        QDGreenDaoHelper.getInstance().getSession().clear();

        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER)).whereOr(QDMessageDao.Properties.SenderId.eq(otherId), QDMessageDao.Properties.ReceiverId.eq(otherId)).orderDesc(QDMessageDao.Properties.CreateDate).limit(1).unique();

    }

    /**
     * Newest self-addressed message, or null when there is none.
     */
    public static QDMessage getLastMessageWithSelfId(String selfId)
    {
        QDGreenDaoHelper.getInstance().getSession().clear();

        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER), QDMessageDao.Properties.SenderId.eq(selfId), QDMessageDao.Properties.ReceiverId.eq(selfId)).orderDesc(QDMessageDao.Properties.CreateDate).limit(1).unique();

    }

    /**
     * Newest message of the group, or null when there is none.
     */
    public static QDMessage getLastMessageWithGroupId(String groupId)
    {
        QDGreenDaoHelper.getInstance().getSession().clear();

        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP), QDMessageDao.Properties.GroupId.eq(groupId)).orderDesc(QDMessageDao.Properties.CreateDate).limit(1).unique();

    }

    /**
     * Deletes the given entities by key in one transaction and removes them from the session
     * cache, unlike the query-based deletes.
     */
    public static void deleteMessageList(List<QDMessage> list)
    {
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().deleteInTx(list);
    }

    // 删除多个消息
    public static void deleteMessageByIdList(List<String> list) {
        // Deletes by primary key in one transaction; the ids are used exactly as given, with no
        // lower-casing.
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().deleteByKeyInTx(list);

    }

    public static void deleteMessageById(String messageId) {
        // Single-key delete; a key with no row deletes nothing.
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().deleteByKey(messageId);

    }

    /**
     * Deletes CTYPE_MUSER rows whose Cdata equals cdata, in one statement.
     */
    public static void deleteMessageByCdata(String cdata) {
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_MUSER), QDMessageDao.Properties.Cdata.eq(cdata)).buildDelete
                ().executeDeleteWithoutDetachingEntities();

    }
    /**
     * List form of deleteMessageByCdata: an IN condition removes rows for all listed Cdata values
     * in one statement.
     */
    public static void deleteMessageByCdatas(List<String> cdataList) {
        QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_MUSER), QDMessageDao.Properties.Cdata.in(cdataList)).buildDelete
                ().executeDeleteWithoutDetachingEntities();

    }

    /**
     * Returns ids of user-type messages numbered msgNumber or higher whose sender equals otherId,
     * ignoring case. The query filters only by type and number across all chats, and the sender
     * test runs in Java.
     */
    public static List<String> getPersonOutMessage(String otherId, int msgNumber)
    {
        QDGreenDaoHelper.getInstance().getSession().clear();
        List<QDMessage> list =  QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_USER)
                , QDMessageDao.Properties.MsgNumber.ge(msgNumber)).list();
        List<String> msgIdList = new ArrayList<>();
        for (QDMessage message : list)
        {
            // Each loaded row must have a non-null sender id, since equalsIgnoreCase is called on
            // it. Example: msgNumber 5 with rows 4 from X, 5 from X and 6 from another sender;
            // only the id of row 5 is kept.
            if (message.getSenderId().equalsIgnoreCase(otherId))
            {
                msgIdList.add(message.getMsgId());
            }
        }

        return msgIdList;
    }

    /**
     * Ids of group messages of groupId numbered msgNumber or higher, in database order; all
     * filtering is done by the query.
     */
    public static List<String> getGroupOutMessage(String groupId, int msgNumber)
    {
        QDGreenDaoHelper.getInstance().getSession().clear();

        List<QDMessage> list =  QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.Ctype.eq(QDMessage.CTYPE_GROUP)
                , QDMessageDao.Properties.GroupId.eq(groupId), QDMessageDao.Properties.MsgNumber.ge(msgNumber)).list();
        List<String> msgIdList = new ArrayList<>();
        for (QDMessage message : list)
        {
            msgIdList.add(message.getMsgId());
        }

        return msgIdList;
    }

    /**
     * All image, file and shoot messages across every chat type, newest first. whereOr is the only
     * condition, so nothing else restricts the rows.
     */
    public static List<QDMessage> getFileMessage()
    {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().whereOr(QDMessageDao.Properties.MsgType
                .eq("image"), QDMessageDao.Properties.MsgType.eq("file"), QDMessageDao.Properties.MsgType.eq("shoot")).orderDesc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * Like getFileMessage, but only rows with a non-null FilePath; the null test is ANDed with the
     * OR of the three types.
     */
    public static List<QDMessage> getExistFileMessage()
    {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDMessageDao().queryBuilder().where(QDMessageDao.Properties.FilePath.isNotNull()).whereOr(QDMessageDao.Properties.MsgType
                .eq("image"), QDMessageDao.Properties.MsgType.eq("file"),QDMessageDao.Properties.MsgType.eq("shoot")).orderDesc(QDMessageDao.Properties.CreateDate).list();
    }

    /**
     * One row per Cdata among Ctype 2 messages, ordered by CreateDate ascending. group_concat
     * joins every ReceiverName in the group and is aliased to the ExtData1 column name that
     * initMessage reads. Example: three rows sharing a Cdata with receivers A, B and C give one
     * message whose concatenation joins all three with commas, in an order SQLite does not fix.
     */
    public static List<QDMessage> getMassMessages() {

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT *, group_concat(").append(QDMessageDao.Properties.ReceiverName.columnName)
                .append(") AS ").append(QDMessageDao.Properties.ExtData1.columnName)
                .append(" FROM ").append("MESSAGE").append(" WHERE ").append(QDMessageDao
                .Properties.Ctype.columnName).append("=? GROUP BY ").append(QDMessageDao.Properties.Cdata.columnName).append
                (" ORDER BY ").append(QDMessageDao.Properties.CreateDate.columnName).append(" ASC");

        String sql = builder.toString();
        String[] whereArgs = {"2"};

        Cursor cursor = QDGreenDaoHelper.getInstance().getSession().getDatabase().rawQuery(sql, whereArgs);

        List<QDMessage> list = new ArrayList<>();
        if (cursor == null) return list;
        boolean hasMore = cursor.moveToFirst();
        while (hasMore) {

            list.add(initMessage(cursor));

            hasMore = cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    /**
     * One image message per Cdata among Ctype 2 rows with MsgType image, ordered by CreateDate
     * ascending. Nothing is aggregated, so SQLite picks which row represents each Cdata.
     */
    public static List<QDMessage> getMassImageMessage() {

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM ").append("MESSAGE").append(" WHERE ").append(QDMessageDao
                .Properties.MsgType.columnName).append("=? AND ").append(QDMessageDao.Properties.Ctype.columnName).append
                ("=? GROUP BY ").append(QDMessageDao.Properties.Cdata.columnName).append(" ORDER BY ").append(QDMessageDao
                .Properties.CreateDate.columnName).append(" ASC");

        String sql = builder.toString();
        String[] whereArgs = {"image", "2"};

        Cursor cursor = QDGreenDaoHelper.getInstance().getSession().getDatabase().rawQuery(sql, whereArgs);

        List<QDMessage> list = new ArrayList<>();
        if (cursor == null) return list;
        boolean hasMore = cursor.moveToFirst();
        while (hasMore) {

            list.add(initMessage(cursor));

            hasMore = cursor.moveToNext();
        }

        cursor.close();
        return list;
    }
}
