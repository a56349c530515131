/*
 * Has u1002 send three personal and two group messages to u1001 before u1001 logs in, then logs in
 * and calls fetchOfflineMsg to bring them down. A QDMessageEvents listener collects the arrivals,
 * so the test can compare ids and order per mailbox and check the conversation summaries. It then
 * checks that the stored mailbox numbers have advanced, so a second fetch delivers nothing.
 */
package com.eldanix.base;

import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.databases.QDConversationHelper;
import com.eldanix.base.databases.QDGroupHelper;
import com.eldanix.base.databases.QDNumberHelper;
import com.eldanix.stub.QDStubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Messages sent to alice while she is offline wait in her mailboxes and arrive, in order, when
 * the app calls fetchOfflineMsg after logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class QDOfflineMessageTest {

    @Test
    public void messagesSentWhileOfflineArriveInOrderWithFetchOfflineMsg() throws Exception {
        QDTestSession session = QDTestSession.get();
        QDMessageEvents events = QDMessageEvents.register();
        QDStubState state = session.server.getState();
        // The group is created on the server with u1002 as owner and u1001 added as a member, so
        // group sends reach u1001's group mailbox.
        QDStubState.Group team = state.createGroup("u1002", "team", "", 0);
        state.addMember(team.id, "u1001", QDStubState.ROLE_MEMBER);
        QDChatPeer bob = QDChatPeer.login(session.port(), "bob", "bob123", 1);
        List<String> personal = new ArrayList<>();
        List<String> grouped = new ArrayList<>();
        try {
            for (String text : Arrays.asList("one", "two", "three")) {
                personal.add(bob.sendText("u1001", "Alice Wang", text));
            }
            grouped.add(bob.sendGroupText(team.id, "g-one"));
            grouped.add(bob.sendGroupText(team.id, "g-two"));
        } finally {
            // Closing in finally ends the peer's connection even if a send throws.
            bob.close();
        }

        session.login("alice", "alice123");
        assertTrue(session.await("loginSuccess", 10000));
        // the app stores the groups it belongs to (fetchAllGroup) before fetching offline messages
        QDGroup group = new QDGroup();
        group.setId(team.id);
        group.setName(team.name);
        group.setOwnerId(team.ownerId);
        group.setNotifyType(1);
        QDGroupHelper.insertGroup(group);
        QDClient.getInstance().fetchOfflineMsg();

        // Only the last group message and the last personal message are awaited; the list
        // comparisons below then prove that the earlier ones arrived too, in send order.
        assertTrue(events.await("receiveG:" + team.id + ":" + grouped.get(1), 5000));
        assertTrue(events.await("receive:" + personal.get(2), 5000));
        List<String> personalIn = new ArrayList<>();
        List<String> groupIn = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (QDMessage message : events.received) {
            (message.getCtype() == 1 ? groupIn : personalIn).add(message.getMsgId());
            texts.add(QDChatPeer.textOf(message.getContent()));
        }
        assertEquals(personal, personalIn);
        assertEquals(grouped, groupIn);
        assertTrue(texts.containsAll(Arrays.asList("one", "two", "three", "g-one", "g-two")));
        assertTrue(QDMessageEvents.awaitConversation("u1002", "three"));
        assertEquals("g-two", QDConversationHelper.getConversationById(team.id).getSubname());
        // the mailbox pointers move to the last entries, so a second fetch brings nothing again
        int last = state.getMailbox("u1001").get(2).get("msgnum").getAsInt();
        assertEquals(last, QDNumberHelper.getNumberByIdAndType("u1001", 1000).getNumber());
        assertEquals(2, QDNumberHelper.getNumberByIdAndType(team.id, 1001).getNumber());
        events.clear();
        QDClient.getInstance().fetchOfflineMsg();
        // The first personal message not arriving within a second shows the second fetch starts
        // after the stored pointers.
        assertTrue(!events.await("receive:" + personal.get(0), 1000));
    }
}
