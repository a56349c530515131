/*
 * Tests the SDK client's message operations under Robolectric against a local test session. Two
 * extra connections take part: a peer logged in as the other user (u1002), and a second login of
 * the SDK's own account (u1001) that receives that account's sync traffic. Each test acts through
 * QDClient or a peer, then checks three things. It waits for event strings from QDMessageEvents,
 * waits for command codes arriving at a peer, and polls the SDK's message and conversation tables
 * through QDTestHost.await. The revoke helper builds the revoke and sign-for commands, and json
 * parses the content of a command a peer received.
 */
package com.eldanix.base;

import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequestGSR;
import com.eldanix.base.command.request.param.QDParamsGSR;
import com.eldanix.base.command.response.QDResponseGRM;
import com.eldanix.base.command.response.QDResponseRCM;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.databases.QDConversationHelper;
import com.eldanix.base.databases.QDMessageHelper;
import com.eldanix.base.model.QDCollectMessage;
import com.eldanix.base.model.QDRevokeMsg;
import com.eldanix.base.util.QDUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static com.eldanix.base.QDChatPeer.btfText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Operations on messages between alice (the SDK), her other device (a peer on the PC platform)
 * and bob (a peer): read receipts and read sync, revoke, sign-for, favourites, and deleting a
 * conversation on every device.
 */
@RunWith(RobolectricTestRunner.class)
public class QDMessageOpsTest {

    private QDTestSession session;
    private QDMessageEvents events;
    /**
     * The other user in every 1:1 chat and a group member in the group tests; its sendText calls
     * address u1001, the SDK's account.
     */
    private QDChatPeer bob;
    /**
     * The same account as the SDK logged in a second time, so read syncs and conversation deletes
     * made by the SDK reach it as commands.
     */
    private QDChatPeer alicePc;

    /**
     * The session must exist first, because the peers connect to its port. register clears the
     * event log before the peers log in.
     */
    @Before
    public void setUp() throws Exception {
        session = QDTestSession.loggedIn();
        events = QDMessageEvents.register();
        bob = QDChatPeer.login(session.port(), "bob", "bob123", 1);
        alicePc = QDChatPeer.login(session.port(), "alice", "alice123", 1);
    }

    /**
     * Only the peer connections are closed; the session and the registered listeners carry over
     * into the next test.
     */
    @After
    public void tearDown() {
        bob.close();
        alicePc.close();
    }

    @Test
    public void setMsgReadSendsTheReceiptToTheSenderAndTheOtherDevice() throws Exception {
        String msgId = bob.sendText("u1001", "Alice Wang", "read me");
        assertTrue(events.await("receive:" + msgId, 5000));
        // getMessageById is read only after the receive event, so the stored row is expected to
        // exist by then.
        QDMessage msg = QDMessageHelper.getMessageById(msgId);

        QDClient.getInstance().setMsgRead("u1002", msg);

        // Bob is sent a receipt carrying the sender's own message number (getSenderMsgNumber). The
        // account's other device gets a sync carrying the local number (getMsgNumber) with bob as
        // senderid, so the two counters are checked separately.
        JsonObject receipt = json(bob.peer.await((short) 801, 5000));
        assertEquals("u1001", receipt.get("recvid").getAsString());
        assertEquals(msg.getSenderMsgNumber(), receipt.get("msgnum").getAsInt());
        JsonObject sync = json(alicePc.peer.await((short) 811, 5000));
        assertEquals("u1002", sync.get("senderid").getAsString());
        assertEquals(msg.getMsgNumber(), sync.get("msgnum").getAsInt());
    }

    @Test
    public void readsByThePeerAndOnTheOtherDeviceReachTheSdk() throws Exception {
        // bob reads what alice sent him: she hears onMsgReaded and the message is marked read
        QDMessage sent = QDClient.getInstance().sendPersonMessage(bob.asUser(), "did you read it", events.result("send"));
        // The message must be sent before bob can receive and read it; the result callback logs
        // "send:ok:" followed by the sent message id.
        assertTrue(events.await("send:ok:" + sent.getMsgId(), 5000));
        bob.read(bob.receive(5000).get(0));
        assertTrue(events.await("readed:u1002", 5000));
        // After bob's read arrives, the SDK is expected to store status 3 on its sent copy.
        assertEquals(3, QDMessageHelper.getMessageById(sent.getMsgId()).getStatus());

        // alice reads bob's messages on her PC: the SDK's copies become read
        String first = bob.sendText("u1001", "Alice Wang", "first");
        String second = bob.sendText("u1001", "Alice Wang", "second");
        assertTrue(events.await("receive:" + second, 5000));
        // Still unread at this point, so a later read can only come from the other device.
        assertEquals(0, QDMessageHelper.getMessageById(first).getIsRead());
        List<QDResponseRCM.ListBean> onPc = alicePc.receive(2, 5000);
        // Only the second message is read on the other device, yet both copies are expected to
        // become read, so one read covers the earlier message too.
        alicePc.read(onPc.get(1));

        assertTrue(isRead(first));
        assertTrue(isRead(second));
        assertTrue(events.await("updateConversation", 5000));
    }

    @Test
    public void groupReadMarksGoToTheServerAndSyncBetweenDevices() throws Exception {
        // Creates a group with u1002 as a member and waits until the SDK knows it, so group
        // messages can be delivered.
        final QDGroup group = QDTestGroup.announce(session, events, "readers", "u1002");
        String first = bob.sendGroupText(group.getId(), "g first");
        assertTrue(events.await("receiveG:" + group.getId() + ":" + first, 5000));

        QDClient.getInstance().setGMsgRead(group.getId());

        // Marking the group read makes the SDK send the account's other device a command carrying
        // that group's id.
        assertEquals(group.getId(), json(alicePc.peer.await((short) 812, 5000)).get("groupid").getAsString());

        // read on the PC: the SDK marks the group's messages read
        String second = bob.sendGroupText(group.getId(), "g second");
        assertTrue(events.await("receiveG:" + group.getId() + ":" + second, 5000));
        assertEquals(0, QDMessageHelper.getMessageById(second).getIsRead());
        QDParamsGSR params = new QDParamsGSR();
        params.setGroupId(group.getId());
        // The read mark sent from the other device carries message number 2, and the SDK is
        // expected to mark the second group message read.
        params.setMsgNumber(2);
        alicePc.send(new QDRequestGSR(params), (short) 448);

        assertTrue(isRead(second));
        assertTrue(events.await("updateConversation", 5000));
    }

    @Test
    public void revokeMessageWithdrawsOnBothSides() throws Exception {
        QDMessage sent = QDClient.getInstance().sendPersonMessage(bob.asUser(), "take it back", events.result("send"));
        assertTrue(events.await("send:ok:" + sent.getMsgId(), 5000));
        // Draining bob's copy first means the next receive returns the revoke notice rather than
        // the original text.
        bob.receive(5000);

        // A 1:1 revoke names the recipient and leaves the group id null.
        QDClient.getInstance().revokeMessage(revoke("cancel", sent, "u1002", null));

        // The event is keyed by the target message's id, and the SDK's stored copy turns into a
        // message of type "cancel".
        assertTrue(events.await("revoke:" + sent.getMsgId() + ":", 5000));
        assertEquals("cancel", QDMessageHelper.getMessageById(sent.getMsgId()).getMsgType());
        QDResponseRCM.ListBean got = bob.receive(5000).get(0);
        assertEquals("cancel", got.getMsgType());
        // Bob's notice is a separate "cancel" message whose content points back to the target id.
        assertEquals(sent.getMsgId(), ((JsonObject) got.getContent()).get("msgid").getAsString());

        // bob takes back his own message
        String bobs = bob.sendText("u1001", "Alice Wang", "never mind");
        assertTrue(events.await("receive:" + bobs, 5000));
        // The reverse direction: bob's cancel refers to his own message, and the SDK withdraws its
        // received copy.
        bob.sendAbout("u1001", "cancel", bobs);
        assertTrue(events.await("revoke:" + bobs + ":", 5000));
        assertEquals("cancel", QDMessageHelper.getMessageById(bobs).getMsgType());
    }

    @Test
    public void aRevokeTheServerRefusesIsReportedUnderItsOwnId() throws Exception {
        QDMessage sent = QDClient.getInstance().sendPersonMessage(bob.asUser(), "keep it", events.result("send"));
        assertTrue(events.await("send:ok:" + sent.getMsgId(), 5000));
        // Sent to u9999 instead of the chat partner.
        QDRevokeMsg refused = revoke("cancel", sent, "u9999", null);

        QDClient.getInstance().revokeMessage(refused);

        // The expected key is the revoke command's own new id, not the target message's id. The
        // log is passed as the assertion message so a failure shows what was heard.
        assertTrue(events.events.toString(), events.await("revoke:" + refused.getMsgId() + ":撤回消息失败", 5000));
    }

    @Test
    public void revokeGMessageWithdrawsOnBothSides() throws Exception {
        QDGroup group = QDTestGroup.announce(session, events, "revokers", "u1002");
        QDMessage sent = QDClient.getInstance().sendGroupMessage(group, "group oops", events.result("send"));
        assertTrue(events.await("send:ok:" + sent.getMsgId(), 5000));
        bob.receiveGroup(group.getId(), 5000);

        // A group revoke leaves the recipient null and names the group instead.
        QDClient.getInstance().revokeGMessage(revoke("cancel", sent, null, group.getId()));

        assertTrue(events.await("revoke:" + sent.getMsgId() + ":", 5000));
        assertEquals("cancel", QDMessageHelper.getMessageById(sent.getMsgId()).getMsgType());
        QDResponseGRM.ListBean got = bob.receiveGroup(group.getId(), 5000).get(0);
        assertEquals("cancel", got.getMsgType());
        assertEquals(sent.getMsgId(), ((JsonObject) got.getContent()).get("msgid").getAsString());

        String bobs = bob.sendGroupText(group.getId(), "group never mind");
        assertTrue(events.await("receiveG:" + group.getId() + ":" + bobs, 5000));
        // Bob's cancel for his own group message reaches the SDK through the same revoke event as
        // the 1:1 case.
        bob.sendGroupAbout(group.getId(), "cancel", bobs);
        assertTrue(events.await("revoke:" + bobs + ":", 5000));
        assertEquals("cancel", QDMessageHelper.getMessageById(bobs).getMsgType());
    }

    @Test
    public void signForMessagesAreSentSignedAndReported() throws Exception {
        QDMessage made = QDClient.getInstance().createPersonTextMessage(bob.asUser(), "sign this", true);
        // With true as the third argument, the stored message has type "confirm".
        assertEquals("confirm", QDMessageHelper.getMessageById(made.getMsgId()).getMsgType());

        // alice asks bob to sign; bob signs; alice hears it through the revoke event
        QDMessage sent = QDClient.getInstance().sendPersonMessage(bob.asUser(), "please sign", true,
                events.result("send"));
        assertTrue(events.await("send:ok:" + sent.getMsgId(), 5000));
        // The message sent with true reaches bob with msgFlag 131072.
        assertEquals(131072, bob.receive(5000).get(0).getMsgFlag());
        bob.sendAbout("u1001", "confirmed", sent.getMsgId());
        // Bob's "confirmed" reply is reported through the revoke event, and the SDK's copy takes
        // the "confirmed" type.
        assertTrue(events.await("revoke:" + sent.getMsgId() + ":", 5000));
        assertEquals("confirmed", QDMessageHelper.getMessageById(sent.getMsgId()).getMsgType());

        // alice signs bob's message
        final String bobs = bob.sendText("u1001", "Alice Wang", "sign mine");
        assertTrue(events.await("receive:" + bobs, 5000));
        // Signing uses the same command shape as a revoke, with type "confirmed" and bob as
        // recipient.
        QDClient.getInstance().signForMessage(revoke("confirmed", QDMessageHelper.getMessageById(bobs), "u1002", null));

        QDResponseRCM.ListBean got = bob.receive(5000).get(0);
        assertEquals("confirmed", got.getMsgType());
        assertEquals(bobs, ((JsonObject) got.getContent()).get("msgid").getAsString());
        // Nothing is logged for this local update, so the stored message type is polled instead.
        assertTrue(QDTestHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "confirmed".equals(QDMessageHelper.getMessageById(bobs).getMsgType());
            }
        }, 5000));
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        QDCollectMessage favourite = new QDCollectMessage();
        favourite.setMsgId(QDUtil.newGuid());
        favourite.setMsgType("text");
        favourite.setSenderId("u1002");
        favourite.setSenderName("Bob Li");
        favourite.setSource("Bob Li");
        favourite.setContentType("Text/Btf");
        favourite.setContent(btfText("worth keeping"));
        // The favourite's content and fields are set by hand, as an app would build them.
        favourite.setFileIds("");

        QDClient.getInstance().collectMsg(favourite, events.result("collect"));
        // A successful collect reports data true, which result() logs as "collect:ok:true".
        assertTrue(events.await("collect:ok:true", 5000));

        List<QDCollectMessage> list = fetchCollectMsg();
        // Exactly one entry is expected, so the store must hold no earlier favourites when the
        // test starts.
        assertEquals(1, list.size());
        assertEquals(favourite.getMsgId(), list.get(0).getMsgId());
        assertEquals(favourite.getContent(), list.get(0).getContent());
        assertEquals("u1002", list.get(0).getSenderId());
        assertTrue(list.get(0).getCreateDate() > 0);

        // deleteCollectMsg takes no callback; the empty list fetched afterwards is what confirms
        // the removal.
        QDClient.getInstance().deleteCollectMsg(favourite.getMsgId());
        assertEquals(0, fetchCollectMsg().size());
    }

    @Test
    public void deleteConversationRemovesItOnEveryDevice() throws Exception {
        String msgId = bob.sendText("u1001", "Alice Wang", "chat to delete");
        assertTrue(events.await("receive:" + msgId, 5000));
        // The conversation must be stored before the delete. Otherwise the null check below would
        // pass without anything being deleted.
        assertTrue(QDMessageEvents.awaitConversation("u1002", "chat to delete"));
        // Drains bob's message on the other device so its next receive is the delete notice.
        alicePc.receive(5000);

        QDClient.getInstance().deleteConversation("u1002");

        assertTrue(QDTestHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return QDConversationHelper.getConversationById("u1002") == null;
            }
        }, 5000));
        assertTrue(events.await("updateConversation", 5000));
        // Deleting the conversation also marks its messages read.
        assertEquals(1, QDMessageHelper.getMessageById(msgId).getIsRead());
        QDResponseRCM.ListBean onPc = alicePc.receive(5000).get(0);
        assertEquals("conversion_delete", ((JsonObject) onPc.getContent()).get("optype").getAsString());
        // receiveUsers is a ";"-separated list, and its first entry names the deleted
        // conversation.
        assertEquals("u1002", onPc.getReceiveUsers().split(";")[0]);
    }

    private static boolean isRead(final String msgId) throws Exception {
        // Polls for up to 5000 ms and assumes the message is stored, since getIsRead is called on
        // the lookup result directly.
        return QDTestHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return QDMessageHelper.getMessageById(msgId).getIsRead() == 1;
            }
        }, 5000);
    }

    private List<QDCollectMessage> fetchCollectMsg() throws Exception {
        // Carries the callback's result back to the test thread. onError leaves it null, so the
        // wait times out and the assertion fails.
        final AtomicReference<List<QDCollectMessage>> list = new AtomicReference<>();
        QDClient.getInstance().fetchCollectMsg(new QDResultCallBack<List<QDCollectMessage>>() {
            @Override
            public void onSuccess(List<QDCollectMessage> data) {
                list.set(data);
            }

            @Override
            public void onError(String msg) {
            }
        });
        assertTrue(QDTestHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.get() != null;
            }
        }, 5000));
        return list.get();
    }

    /** The revoke / sign command an app builds for a message: its own id, the target in content. */
    private static QDRevokeMsg revoke(String msgType, QDMessage target, String recvId, String groupId) {
        QDRevokeMsg.ContentBean content = new QDRevokeMsg.ContentBean();
        content.setMsgId(target.getMsgId());
        content.setMsgNum(target.getMsgNumber());
        content.setMsgType(target.getMsgType());
        content.setSenderMsgNum(target.getSenderMsgNumber());
        content.setFguid("");
        QDRevokeMsg msg = new QDRevokeMsg();
        msg.setMsgId(QDUtil.newGuid());
        msg.setRecvId(recvId);
        msg.setRecvName("");
        msg.setGroupId(groupId);
        msg.setMsgType(msgType);
        msg.setSubject("");
        msg.setExtData("");
        msg.setContentType("Text/Json");
        msg.setAttachments("");
        msg.setContent(content);
        return msg;
    }

    private static JsonObject json(QDBaseCommand cmd) {
        // A peer wait that heard nothing ends here as a clear assertion failure instead of an
        // exception while parsing.
        assertNotNull(cmd);
        return JsonParser.parseString(cmd.getContent()).getAsJsonObject();
    }
}
