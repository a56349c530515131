/*
 * Collects every callback the SDK's listener managers deliver into one ordered log of event
 * strings, so a test can wait for a named event instead of sleeping. The instance is created once.
 * It is attached to the message, group, friend and refresh managers through addCallBack and to the
 * conversation manager through setCallBack. Each register call then empties the log, so one test
 * never sees another's events. The listener methods only append strings and keep delivered
 * messages. await and awaitConversation wait through QDTestHost, and result builds result
 * callbacks that write into the same log, so sends and deliveries share one timeline.
 */
package com.eldanix.base;

import com.eldanix.base.callback.QDConversationCallBack;
import com.eldanix.base.callback.QDFriendCallBack;
import com.eldanix.base.callback.QDGroupCallBack;
import com.eldanix.base.callback.QDMessageCallBack;
import com.eldanix.base.callback.QDRefreshCallBack;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.dao.QDConversation;
import com.eldanix.base.dao.QDFriend;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDGroupMember;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.databases.QDConversationHelper;
import com.eldanix.base.manager.listener.QDConversationCallBackManager;
import com.eldanix.base.manager.listener.QDFriendCallBackManager;
import com.eldanix.base.manager.listener.QDGroupCallBackManager;
import com.eldanix.base.manager.listener.QDMessageCallBackManager;
import com.eldanix.base.manager.listener.QDRefreshCallBackManager;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's message, conversation, group, friend and refresh listeners, registered once per test
 * JVM, recording what they hear as event strings ("receive:<msgId>", "receiveG:<gid>:<msgId>",
 * "readed:<chatId>", "revoke:<msgId>:<info>", "delete:<msgId>:<chatId>", "updateConversation",
 * "groupChange:<gid>", "friend:<id>:<isFriend>", "refresh", ...) and keeping the received messages.
 */
public final class QDMessageEvents implements QDMessageCallBack, QDConversationCallBack, QDGroupCallBack,
        QDFriendCallBack, QDRefreshCallBack {

    /**
     * Kept for the life of the JVM, so register attaches the listeners to the managers only on its
     * first call.
     */
    private static QDMessageEvents instance;

    /**
     * Callbacks append to this list while tests and await loops read it, and a copy-on-write list
     * lets those reads iterate during appends without a ConcurrentModificationException. Entries
     * stay in arrival order, and repeated events are kept as separate entries.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Holds messages from both 1:1 and group deliveries in arrival order; receivedMessage searches
     * this list.
     */
    public final List<QDMessage> received = new CopyOnWriteArrayList<>();

    private QDMessageEvents() {
    }

    /**
     * Returns the same instance on every call. The first call creates and attaches it, and every
     * call clears both lists, so an event left over from an earlier test cannot satisfy a later
     * await.
     */
    public static QDMessageEvents register() {
        if (instance == null) {
            instance = new QDMessageEvents();
            QDMessageCallBackManager.getInstance().addCallBack(instance);
            QDConversationCallBackManager.getInstance().setCallBack(instance);
            QDGroupCallBackManager.getInstance().addCallBack(instance);
            QDFriendCallBackManager.getInstance().addCallBack(instance);
            QDRefreshCallBackManager.getInstance().addCallBack(instance);
        }
        instance.clear();
        return instance;
    }

    public void clear() {
        events.clear();
        received.clear();
    }

    /** Runs the main looper (where the managers post to the listeners) until the event is heard. */
    public boolean await(final String event, long millis) throws Exception {
        return QDTestHost.await(events, event, millis);
    }

    /**
     * Waits until the conversation is stored with that preview (any preview when null); the SDK
     * stores a 1:1 conversation just after it posts onReceive.
     */
    public static boolean awaitConversation(final String id, final String subname) throws Exception {
        return QDTestHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                QDConversation conversation = QDConversationHelper.getConversationById(id);
                // A null subname accepts any stored row. With subname "hi", a row whose preview is
                // still "old" keeps the poll going until the 5000 ms limit.
                return conversation != null && (subname == null || subname.equals(conversation.getSubname()));
            }
        }, 5000);
    }

    /**
     * Linear scan that returns the first message with that id, or null when none was delivered.
     * msgId must not be null, because equals is called on it.
     */
    public QDMessage receivedMessage(String msgId) {
        for (QDMessage message : received) {
            if (msgId.equals(message.getMsgId())) {
                return message;
            }
        }
        return null;
    }

    /** A QDResultCallBack that records "ok:<data>" or "error:<msg>" under the given tag. */
    public QDResultCallBack<Object> result(final String tag) {
        // Every callback made here writes into the shared events list. With tag "send" and data m1
        // the entry is "send:ok:m1", and a failure "timeout" gives "send:error:timeout". A null
        // data or msg prints as "null" through string concatenation.
        return new QDResultCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                events.add(tag + ":ok:" + data);
            }

            @Override
            public void onError(String msg) {
                events.add(tag + ":error:" + msg);
            }
        };
    }

    @Override
    public void onReceive(List<QDMessage> messageList) {
        // Adds one event per message in list order, so a batch of two yields two "receive:"
        // entries, and received stays in step with them.
        for (QDMessage message : messageList) {
            received.add(message);
            events.add("receive:" + message.getMsgId());
        }
    }

    @Override
    public void onReceiveGMsg(String groupId, List<QDMessage> msgList) {
        // Same as onReceive, but the group id goes before each message id. For example, group g1
        // with message m1 gives "receiveG:g1:m1".
        for (QDMessage message : msgList) {
            received.add(message);
            events.add("receiveG:" + groupId + ":" + message.getMsgId());
        }
    }

    @Override
    public void onMsgReaded(String otherId) {
        events.add("readed:" + otherId);
    }

    @Override
    public void onRevokeMessage(String msgId, String otherId) {
        // Both arguments are recorded as given, and a null second argument prints as "null".
        // Sign-for confirmations also arrive through this callback in the tests.
        events.add("revoke:" + msgId + ":" + otherId);
    }

    @Override
    public void onDeleteMessage(String msgId, String chatId) {
        events.add("delete:" + msgId + ":" + chatId);
    }

    @Override
    public void removeConversation(String id) {
        events.add("removeConversation:" + id);
    }

    @Override
    public void updateConversation() {
        events.add("updateConversation");
    }

    @Override
    public void groupChange(String owner, QDGroup group, boolean flag) {
        // Records the owner argument and only whether a group object came with the event. The
        // group's own fields and flag are not recorded.
        events.add("groupChange:" + owner + ":" + (group != null));
    }

    @Override
    public void groupMemberAdd(String groupId, List<QDGroupMember> members) {
        events.add("memberAdd:" + groupId);
    }

    @Override
    public void groupMemberDelete(String groupId, List<String> members) {
        // The member ids are printed through the list's toString, for example
        // "memberDelete:g1:[u1, u2]".
        events.add("memberDelete:" + groupId + ":" + members);
    }

    @Override
    public void groupInfoChange(String groupId, QDGroup group) {
        events.add("groupInfo:" + groupId);
    }

    @Override
    public void nickNameChange(String groupId, String userId, String newNickName) {
        events.add("nickName:" + groupId + ":" + userId);
    }

    @Override
    public void groupManagerChange(String groupId, String userId, boolean isManager) {
        events.add("manager:" + groupId + ":" + userId + ":" + isManager);
    }

    @Override
    public void groupOwnerChange(String groupId, String ownerId) {
        events.add("owner:" + groupId + ":" + ownerId);
    }

    @Override
    public void groupCreateNotice(String groupId, String notice) {
        events.add("groupNotice:" + groupId);
    }

    @Override
    public void groupNotifyChange(String groupId, int type) {
        events.add("notifyType:" + groupId + ":" + type);
    }

    @Override
    public void groupBannedChange(String groupId, int flag) {
        events.add("banned:" + groupId + ":" + flag);
    }

    @Override
    public void friendRelationChange(QDFriend friend, boolean isFriend) {
        // A null friend is recorded as "friend:null:<isFriend>" instead of throwing.
        events.add("friend:" + (friend == null ? null : friend.getId()) + ":" + isFriend);
    }

    @Override
    public void friendInviteStatusChange(String from, int reply) {
        events.add("invite:" + from + ":" + reply);
    }

    @Override
    public void onRefresh() {
        events.add("refresh");
    }
}
