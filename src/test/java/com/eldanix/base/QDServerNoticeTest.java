/*
 * Drives the logged-in SDK account u1001 with notices written into the stub server's mailboxes,
 * and checks that they come back as listener events, stored rows and conversations. Each test
 * pushes through QDStubState, then waits on the event strings recorded by QDMessageEvents. Notices
 * pushed inside one synchronized block are awaited by the receive event of the last mailbox entry,
 * so every assertion after that wait sees the whole batch. The session and its SDK persist across
 * tests, because QDTestSession keeps one per JVM.
 */
package com.eldanix.base;

import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.databases.QDConversationHelper;
import com.eldanix.base.databases.QDFriendHelper;
import com.eldanix.base.databases.QDGroupHelper;
import com.eldanix.stub.QDStubState;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Server notices that reach alice (the SDK) as mailbox entries through the stand-in's routing:
 * friend, contact, group and app notices in her personal mailbox, and group events in a group's
 * mailbox, each reaching the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class QDServerNoticeTest {

    /**
     * Shared by every test in the JVM through QDTestSession; setUp only fetches it, and logs in
     * only when the SDK is offline.
     */
    private QDTestSession session;
    private QDStubState state;
    /**
     * Recorder whose event strings and received messages the assertions read; it is registered
     * afresh before each test.
     */
    private QDMessageEvents events;

    @Before
    public void setUp() throws Exception {
        // loggedIn clears the session's own event list, so nothing recorded by an earlier test is
        // left in it.
        session = QDTestSession.loggedIn();
        state = session.server.getState();
        events = QDMessageEvents.register();
    }

    @Test
    public void friendAndContactNoticesReachTheirListeners() throws Exception {
        // Declared outside the block so that the number returned by the last push can be compared
        // with the delivered notice after the block ends.
        int accepted;
        // one batch, so one mailbox pull brings them all
        synchronized (state) {
            state.pushNotice("u1001", "u1003", json("optype", "friend_invite", "guid", "inv-1", "id", "u1003",
                    "name", "Carol Zhao", "desc", "hello", "operadate", "1700000000"));
            state.pushNotice("u1001", "u1001", json("optype", "contact_add", "id", "u1004", "name", "Dave Chen"));
            accepted = state.pushNotice("u1001", "u1002", json("optype", "friend_reply", "guid", "inv-2",
                    "id", "u1002", "name", "Bob Li", "replystatus", 1));
        }

        // The newest entry in u1001's mailbox is the friend reply pushed last, so its receive
        // event means the whole batch has been handled.
        assertTrue(events.await("receive:" + lastEntryId(), 5000));
        // The reply carries replystatus 1, and the listener is expected to report it as true for
        // u1002.
        assertTrue(events.events.contains("friend:u1002:true"));
        assertTrue(events.events.contains("refresh"));
        QDMessage notice = events.received.get(0);
        assertEquals("notify", notice.getMsgType());
        assertEquals(accepted, notice.getMsgNumber());
        assertTrue(QDMessageEvents.awaitConversation("u1002", "Bob Li通过了你的好友请求"));

        // Cleared so that the refresh from the first batch cannot satisfy the next await.
        events.clear();
        // A single notice needs no batch; the removal is checked against the local friend table
        // once its refresh arrives.
        state.pushNotice("u1001", "u1002", json("optype", "friend_removed", "id", "u1002"));
        assertTrue(events.await("refresh", 5000));
        assertNull(QDFriendHelper.getFriendById("u1002"));
    }

    @Test
    public void groupNoticesInTheMailboxReachTheGroupListeners() throws Exception {
        // The group is created in the server's state with u1002 as owner, and u1001 is added
        // before the notice, so the server already lists u1001 as a member when the SDK handles
        // it.
        QDStubState.Group team = state.createGroup("u1002", "bob's team", "", 0);
        state.addMember(team.id, "u1001", QDStubState.ROLE_MEMBER);

        state.pushNotice("u1001", "u1002", json("optype", "group_create", "id", team.id, "name", team.name,
                "intro", "", "usercount", 200, "membercount", 2, "avatar", "", "type", 0, "ownerid", "u1002",
                "ownername", "Bob Li", "createdate", team.createDate, "flag", 0));

        // Both events come from the same group_create notice; the group change is awaited first,
        // then the mailbox receive.
        assertTrue(events.await("groupChange:" + team.id + ":true", 5000));
        assertTrue(events.await("receive:" + lastEntryId(), 5000));
        assertTrue(QDMessageEvents.awaitConversation(team.id, "Bob Li邀请你加入了本群"));
        // Group conversations are expected to be stored with type 1; the app test below expects
        // type 4 for app conversations.
        assertEquals(1, QDConversationHelper.getConversationById(team.id).getType());

        // notify_type 0 must reach both the notifyType listener event and the stored group row.
        state.pushNotice("u1001", "u1002", json("optype", "group_notifytype", "id", team.id, "notify_type", 0));
        assertTrue(events.await("notifyType:" + team.id + ":0", 5000));
        assertEquals(0, QDGroupHelper.getGroupById(team.id).getNotifyType());

        // Deleting the group must drop both the group row and its conversation; both are checked
        // after the false groupChange event.
        state.pushNotice("u1001", "u1002", json("optype", "group_delete", "id", team.id, "name", team.name));
        assertTrue(events.await("groupChange:" + team.id + ":false", 5000));
        assertNull(QDGroupHelper.getGroupById(team.id));
        assertNull(QDConversationHelper.getConversationById(team.id));
    }

    @Test
    public void groupEventsInTheGroupMailboxReachTheGroupListeners() throws Exception {
        // announce makes u1001 the owner, with u1002 and u1003 as members, and returns only after
        // the SDK has stored the group.
        QDGroup group = QDTestGroup.announce(session, events, "events", "u1002", "u1003");
        String id = group.getId();
        // Drops the announce events, so the checks below see only this batch.
        events.clear();

        // All eight notices go into the group's mailbox as one batch; the owner change is pushed
        // last, by u1002, and its event is awaited first.
        synchronized (state) {
            state.pushGroupNotice(id, "u1001", json("optype", "group_rename", "name", "renamed", "intro", "new intro",
                    "avatar", "", "ownerid", "u1001", "ownername", "Alice Wang", "membercount", 3, "usercount", 200,
                    "type", 0, "createdate", 1700000000));
            // Users are given as an id;name pair, the same form the removeuser notice uses below.
            state.pushGroupNotice(id, "u1001", json("optype", "group_joinuser", "userinfos", "u1004;Dave Chen"));
            state.pushGroupNotice(id, "u1001", json("optype", "group_setmanager", "userinfo", "u1002;Bob Li",
                    "role", 1, "id", id));
            state.pushGroupNotice(id, "u1001", json("optype", "group_setnickname", "user", "u1004", "nickname", "D"));
            state.pushGroupNotice(id, "u1001", json("optype", "group_createnotice", "notice", "meet at 10"));
            state.pushGroupNotice(id, "u1001", json("optype", "group_modifyflag", "flag", 1));
            state.pushGroupNotice(id, "u1001", json("optype", "group_removeuser", "userinfo", "u1004;Dave Chen"));
            state.pushGroupNotice(id, "u1002", json("optype", "group_changeowner", "ownerid", "u1002",
                    "ownername", "Bob Li"));
        }

        // Once the last notice's event is in, the others are checked with containsAll, so their
        // order is not asserted; on failure the message shows the full event list.
        assertTrue(events.await("owner:" + id + ":u1002", 5000));
        assertTrue(events.events.toString(), events.events.containsAll(Arrays.asList("groupInfo:" + id,
                "memberAdd:" + id, "manager:" + id + ":u1002:true", "nickName:" + id + ":u1004",
                "groupNotice:" + id, "banned:" + id + ":1", "memberDelete:" + id + ":[u1004]")));
        // The stored row must reflect the rename, the notice, the flag and the owner change
        // together.
        QDGroup stored = QDGroupHelper.getGroupById(id);
        assertEquals("renamed", stored.getName());
        assertEquals("meet at 10", stored.getNotice());
        // flag 1 from group_modifyflag is reported as a banned event with 1 and stored as the
        // group's flag.
        assertEquals(1, stored.getFlag());
        assertEquals("u1002", stored.getOwnerId());
        assertTrue(QDMessageEvents.awaitConversation(id, "群已转让给Bob Li"));
    }

    @Test
    public void appNoticesReachOnReceiveAndTheirConversations() throws Exception {
        int num;
        // Both app entries go in as one batch, pushed with ctype 3 and the app id as cdata.
        synchronized (state) {
            num = state.pushEntry("u1001", "u1004", 3, "app", "app-42",
                    json("app_code", "survey", "title", "fill in the survey"));
            // For an addon_acc entry, the delivered cdata is expected to be the acc_id, acc-7,
            // rather than app-43, and its conversation is keyed by acc-7.
            state.pushEntry("u1001", "u1004", 3, "app", "app-43", json("app_code", "addon_acc", "acc_id", "acc-7"));
        }

        assertTrue(events.await("receive:" + lastEntryId(), 5000));
        // Exactly two messages are expected, in push order: the survey entry first, the account
        // entry second.
        assertEquals(2, events.received.size());
        QDMessage app = events.received.get(0);
        assertEquals(3, app.getCtype());
        assertEquals("app-42", app.getCdata());
        assertEquals(num, app.getMsgNumber());
        assertEquals("acc-7", events.received.get(1).getCdata());
        assertTrue(QDMessageEvents.awaitConversation("acc-7", null));
        // App conversations are stored with type 4, whichever id keys them.
        assertEquals(4, QDConversationHelper.getConversationById("app-42").getType());
        assertEquals(4, QDConversationHelper.getConversationById("acc-7").getType());
    }

    /**
     * Reads the msgid of the newest entry in u1001's mailbox; an empty mailbox makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private String lastEntryId() {
        List<JsonObject> box = state.getMailbox("u1001");
        return box.get(box.size() - 1).get("msgid").getAsString();
    }

    /**
     * Builds a JsonObject from alternating keys and values; for example, json("flag", 1) gives
     * {"flag":1}. Keys must be Strings, every key needs a following value, and a value that is
     * neither a Number nor a String throws ClassCastException.
     */
    private static JsonObject json(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            // "1700000000" is stored as a JSON string and 1700000000 as a number, so operadate and
            // createdate above reach the SDK in different types.
            if (value instanceof Number) {
                o.addProperty((String) keysAndValues[i], (Number) value);
            } else {
                o.addProperty((String) keysAndValues[i], (String) value);
            }
        }
        return o;
    }
}
