/*
 * Exercises group messaging between the SDK user u1001 and two raw peers, bob (u1002) and carol
 * (u1003), each logged in as a QDChatPeer. setUp gives every test a group of its own, announced
 * through QDTestGroup, then clears the recorded events so that only the test's own events are
 * matched; tearDown closes both peers. Outgoing paths are checked by what the peers receive plus
 * the stored QDMessage status and conversation. Incoming paths are checked by QDMessageEvents
 * strings such as "receiveG:<group>:<msgId>" and by the server's delivered counter. The
 * QDAtSharpHelper tests trace how edits to text holding mentions become BTF items.
 */
package com.eldanix.base;

import com.eldanix.base.btf.IMBTFAT;
import com.eldanix.base.btf.IMBTFItem;
import com.eldanix.base.btf.IMBTFLoc;
import com.eldanix.base.btf.IMBTFManager;
import com.eldanix.base.btf.IMBTFText;
import com.eldanix.base.command.request.QDRequestDGM;
import com.eldanix.base.command.response.QDResponseGRM;
import com.eldanix.base.dao.QDConversation;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.databases.QDConversationHelper;
import com.eldanix.base.databases.QDGroupHelper;
import com.eldanix.base.databases.QDMessageHelper;
import com.eldanix.base.databases.QDNumberHelper;
import com.eldanix.base.util.QDAtSharpHelper;
import com.eldanix.stub.QDStubState;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.eldanix.base.QDChatPeer.textOf;
import static com.eldanix.base.QDChatPeer.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Group messaging: alice (the SDK, owner) with bob and carol (raw peers) in a group the stand-in
 * keeps; each test has a group of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class QDGroupMessageTest {

    private QDTestSession session;
    private QDMessageEvents events;
    private QDChatPeer bob;
    private QDChatPeer carol;
    private QDGroup group;

    @Before
    public void setUp() throws Exception {
        session = QDTestSession.loggedIn();
        // Registered before the peers and the group exist, so the events raised while announcing
        // the group are recorded and can be awaited.
        events = QDMessageEvents.register();
        bob = QDChatPeer.login(session.port(), "bob", "bob123", 1);
        carol = QDChatPeer.login(session.port(), "carol", "carol123", 1);
        // The group is announced with u1002 and u1003 as members; the clear that follows drops the
        // setup's events so each test begins with an empty log.
        group = QDTestGroup.announce(session, events, "team", "u1002", "u1003");
        events.clear();
    }

    @After
    public void tearDown() {
        bob.close();
        carol.close();
    }

    @Test
    public void sendGroupMessageReachesEveryMember() throws Exception {
        // The returned message is stored at once; the send callback later records "send:ok:"
        // followed by its id.
        QDMessage msg = QDClient.getInstance().sendGroupMessage(group, "hello all", events.result("send"));

        assertTrue(events.await("send:ok:" + msg.getMsgId(), 5000));
        for (QDChatPeer member : new QDChatPeer[]{bob, carol}) {
            List<QDResponseGRM.ListBean> got = member.receiveGroup(group.getId(), 5000);
            assertEquals(1, got.size());
            assertEquals(msg.getMsgId(), got.get(0).getMsgId());
            assertEquals("u1001", got.get(0).getSenderId());
            assertEquals("hello all", textOf((String) got.get(0).getContent()));
        }
        QDMessage stored = QDMessageHelper.getMessageById(msg.getMsgId());
        // Status 1 marks a sent message and msgNumber 1 makes it the first in the group; the group
        // conversation has type 1 and shows the text as its subname.
        assertEquals(1, stored.getStatus());
        assertEquals(1, stored.getMsgNumber());
        QDConversation conversation = QDConversationHelper.getConversationById(group.getId());
        assertEquals(1, conversation.getType());
        assertEquals("hello all", conversation.getSubname());
    }

    @Test
    public void memberMessagesReachOnReceiveGMsgAndAreAcknowledged() throws Exception {
        // bob's send returns the message id the server will deliver to the other members.
        String msgId = bob.sendGroupText(group.getId(), "hi team");

        assertTrue(events.await("receiveG:" + group.getId() + ":" + msgId, 5000));
        QDMessage in = events.receivedMessage(msgId);
        assertEquals("u1002", in.getSenderId());
        assertEquals(group.getId(), in.getGroupId());
        // Direction 1 marks an incoming message.
        assertEquals(1, in.getDirection());
        assertEquals("hi team", textOf(in.getContent()));
        // the group conversation is stored and announced before onReceiveGMsg
        assertTrue(events.events.contains("updateConversation"));
        assertEquals("hi team", QDConversationHelper.getConversationById(group.getId()).getSubname());
        assertEquals(msgId, carol.receiveGroup(group.getId(), 5000).get(0).getMsgId());
        // the page is acknowledged (GACK 449) up to its last entry
        assertTrue(QDTestHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server's delivered counter for u1001 reaches 1 only after the
                // acknowledgement arrives, which comes after the event, so it is polled.
                return session.server.getState().getGroupDelivered(group.getId(), "u1001") == 1;
            }
        }, 5000));
    }

    @Test
    public void groupPagesArePulledWhileTheServerHasMore() throws Exception {
        QDStubState state = session.server.getState();
        List<String> sent = new ArrayList<>();
        // 60 group notices (the stand-in pages by 50) put in the group mailbox at once
        synchronized (state) {
            for (int i = 0; i < 60; i++) {
                JsonObject notice = new JsonObject();
                notice.addProperty("optype", "group_createnotice");
                notice.addProperty("notice", "notice " + i);
                state.pushGroupNotice(group.getId(), "u1002", notice);
            }
            for (JsonObject entry : state.getGroupMailbox(group.getId())) {
                sent.add(entry.get("msgid").getAsString());
            }
        }

        // Waiting for the 60th id means both pages, 50 and then 10, were pulled; the equal lists
        // show no entry was lost, duplicated or reordered across the page boundary.
        assertTrue(events.await("receiveG:" + group.getId() + ":" + sent.get(59), 10000));
        List<String> received = new ArrayList<>();
        for (QDMessage message : events.received) {
            received.add(message.getMsgId());
        }
        assertEquals(sent, received);
        // The last notice wins locally, the number stored for the group under type 1001 counts all
        // 60, and the delivered counter must reach 60 once both pages are acknowledged.
        assertEquals("notice 59", QDGroupHelper.getGroupById(group.getId()).getNotice());
        assertEquals(60, QDNumberHelper.getNumberByIdAndType(group.getId(), 1001).getNumber());
        assertTrue(QDTestHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return session.server.getState().getGroupDelivered(group.getId(), "u1001") == 60;
            }
        }, 5000));
    }

    @Test
    public void preparedGroupMessagesAreStoredThenSentAndResent() throws Exception {
        // Only stores a draft, with status 0 and ctype 1 like the other group messages here;
        // nothing is sent.
        QDMessage draft = QDClient.getInstance().createGroupTextMessage(group, "draft");
        IMBTFManager at = new IMBTFManager();
        // An IMBTFAT item followed by text, serialized with toBTFXml, forms the mention's content;
        // u1002 and Bob Li become the stored message's subject and atData.
        at.addItem(new IMBTFAT("@Bob Li"));
        at.addItem(new IMBTFText(" look"));
        QDMessage mention = QDClient.getInstance().createAtMessage(group, at.toBTFXml(), "u1002", "Bob Li",
                events.result("at"));
        QDMessage card = QDClient.getInstance().createGCardMessage(user("u1004", "Dave Chen"), group);

        QDMessage storedDraft = QDMessageHelper.getMessageById(draft.getMsgId());
        assertEquals(1, storedDraft.getCtype());
        assertEquals(group.getId(), storedDraft.getGroupId());
        assertEquals(0, storedDraft.getStatus());
        QDMessage storedMention = QDMessageHelper.getMessageById(mention.getMsgId());
        assertEquals("u1002", storedMention.getSubject());
        assertEquals("Bob Li", storedMention.getAtData());
        assertTrue(new IMBTFManager(storedMention.getContent()).getItemList().get(0) instanceof IMBTFAT);
        assertEquals("card", QDMessageHelper.getMessageById(card.getMsgId()).getMsgType());
        // Nothing reaches bob within 500 ms, which shows that none of the three create calls sent
        // anything.
        assertNull(bob.receiveGroup(group.getId(), 500));

        // The card is sent first and the draft resent second, so bob receives them in that order,
        // and the resent draft's status becomes 1.
        QDClient.getInstance().sendGroupMessage(group, card, events.result("card"));
        assertTrue(events.await("card:ok:" + card.getMsgId(), 5000));
        QDClient.getInstance().resendGroupMessage(draft, events.result("resend"));
        assertTrue(events.await("resend:ok:" + draft.getMsgId(), 5000));

        List<QDResponseGRM.ListBean> got = bob.receiveGroup(group.getId(), 2, 5000);
        assertEquals(2, got.size());
        assertEquals("card", got.get(0).getMsgType());
        assertTrue(((String) got.get(0).getContent()).contains("u1004"));
        assertEquals("draft", textOf((String) got.get(1).getContent()));
        assertEquals(1, QDMessageHelper.getMessageById(draft.getMsgId()).getStatus());
        // the @ message is stored only: never sent, its callback never called
        assertTrue(events.events.toString(), events.events.toString().indexOf("at:") < 0);
    }

    @Test
    public void aMentionTypedThroughQDAtSharpHelperIsSentAsOneAtItem() throws Exception {
        QDAtSharpHelper editor = new QDAtSharpHelper();
        // the editor's text changes: "hi @", Bob picked after the '@', then " look" typed at the end
        editor.changeToBTF("hi @", 0, 0, 4, QDAtSharpHelper.MODE_NORMAL, null);
        // Adds 6 characters at 4 in MODE_AT, which completes "@Bob Li" and makes the mention span
        // 3 to 10; the next call adds 5 characters at 10.
        editor.changeToBTF("hi @Bob Li", 4, 0, 6, QDAtSharpHelper.MODE_AT, "@Bob Li");
        editor.changeToBTF("hi @Bob Li look", 10, 0, 5, QDAtSharpHelper.MODE_NORMAL, null);
        // the mention [3, 10) is deleted whole and a caret inside it moves to its nearer edge
        assertEquals(7, editor.getDelCount(10));
        QDAtSharpHelper.BTSelection caret = editor.new BTSelection();
        caret.mStart = 4;
        caret.mEnd = 4;
        assertEquals(3, editor.getNewSelection(caret).mStart);
        // initBtfMgr runs before getBtfString is read, just as it runs before getBtfItems in the
        // next test.
        editor.initBtfMgr();

        QDMessage mention = QDClient.getInstance().createAtMessage(group, editor.getBtfString(), "u1002", "Bob Li",
                null);
        QDClient.getInstance().sendGroupMessage(group, mention, events.result("at"));

        assertTrue(events.await("at:ok:" + mention.getMsgId(), 5000));
        List<IMBTFItem> items = new IMBTFManager((String) bob.receiveGroup(group.getId(), 5000).get(0).getContent())
                .getItemList();
        // The received content splits into three items: text, the mention, and text, with the
        // mention kept as an IMBTFAT.
        assertEquals(3, items.size());
        assertEquals("hi ", items.get(0).getContent());
        assertTrue(items.get(1) instanceof IMBTFAT);
        assertEquals("@Bob Li", items.get(1).getContent());
        assertEquals(" look", items.get(2).getContent());
    }

    @Test
    public void qdAtSharpHelperSnapsToTheNearerEdgeAndKeepsItemsInTextOrder() {
        QDAtSharpHelper editor = new QDAtSharpHelper();
        editor.changeToBTF("hi @Bob Li", 4, 0, 6, QDAtSharpHelper.MODE_AT, "@Bob Li");
        editor.changeToBTF("hi @Bob Li look", 10, 0, 5, QDAtSharpHelper.MODE_NORMAL, null);
        // the mention is [3, 10): 5 is nearer its start, 8 nearer its end
        QDAtSharpHelper.BTSelection select = editor.new BTSelection();
        // A caret at 5 is 2 from the mention's start at 3 and 5 from its end at 10, so it moves to
        // 3; a selection ending at 12, past the mention, still moves its start to 3.
        select.mStart = 5;
        select.mEnd = 5;
        assertEquals(3, editor.getNewSelection(select).mStart);
        select.mEnd = 12;
        assertEquals(3, editor.getNewSelection(select).mStart);
        // For a selection from 0 to 8, the end at 8 is 2 from 10 and 5 from 3, so it moves to 10.
        select.mStart = 0;
        select.mEnd = 8;
        assertEquals(10, editor.getNewSelection(select).mEnd);
        // an '@' typed inside "hi " and Ann picked after it
        editor.changeToBTF("h@i @Bob Li look", 1, 0, 1, QDAtSharpHelper.MODE_NORMAL, null);
        editor.changeToBTF("h@Anni @Bob Li look", 2, 0, 3, QDAtSharpHelper.MODE_AT, "@Ann");
        editor.initBtfMgr();
        List<String> contents = new ArrayList<>();
        for (IMBTFItem item : editor.getBtfItems()) {
            contents.add(item.getContent());
        }
        // Items follow the text order, with the newer mention placed before the older one.
        assertEquals(Arrays.asList("h", "@Ann", "i ", "@Bob Li", " look"), contents);
        // A caret at 5, the end of "@Ann", deletes its 4 characters at once.
        assertEquals(4, editor.getDelCount(5));
    }

    @Test
    public void sendGLocationMessageSharesTheLocationInTheGroup() throws Exception {
        // The location string is passed as given and arrives unchanged in an IMBTFLoc item of a
        // message whose type is location.
        QDMessage msg = QDClient.getInstance().sendGLocationMessage(group, "31.23,121.47;Bund", events.result("loc"));

        assertTrue(events.await("loc:ok:" + msg.getMsgId(), 5000));
        QDResponseGRM.ListBean got = carol.receiveGroup(group.getId(), 5000).get(0);
        assertEquals("location", got.getMsgType());
        IMBTFManager btf = new IMBTFManager((String) got.getContent());
        assertTrue(btf.getItemList().get(0) instanceof IMBTFLoc);
        assertEquals("31.23,121.47;Bund", btf.getItemList().get(0).getContent());
    }

    @Test
    public void forwardGMessageSendsACopyIntoTheGroup() throws Exception {
        // bob sends a one-to-one text to u1001, whose stored copy is what gets forwarded.
        String originalId = bob.sendText("u1001", "Alice Wang", "share this");
        assertTrue(events.await("receive:" + originalId, 5000));
        QDMessage msg = QDMessageHelper.getMessageById(originalId);

        QDMessage forwarded = QDClient.getInstance().forwardGMessage(group, msg, events.result("fwd"));

        // The forward is a new message with its own id, sent as u1001 and stored with ctype 1 and
        // the group's id.
        assertNotEquals(originalId, forwarded.getMsgId());
        assertTrue(events.await("fwd:ok:" + forwarded.getMsgId(), 5000));
        QDResponseGRM.ListBean got = carol.receiveGroup(group.getId(), 5000).get(0);
        assertEquals(forwarded.getMsgId(), got.getMsgId());
        assertEquals("u1001", got.getSenderId());
        assertEquals("share this", textOf((String) got.getContent()));
        QDMessage stored = QDMessageHelper.getMessageById(forwarded.getMsgId());
        assertEquals(1, stored.getCtype());
        assertEquals(group.getId(), stored.getGroupId());
    }

    @Test
    public void dropGroupMessageDeletesItForEveryMember() throws Exception {
        QDMessage mine = QDClient.getInstance().sendGroupMessage(group, "oops", events.result("send"));
        assertTrue(events.await("send:ok:" + mine.getMsgId(), 5000));
        assertEquals(1, bob.receiveGroup(group.getId(), 5000).size());

        // Dropping removes the local copy and sends every member a group_destorymsg notice that
        // carries the dropped msgid.
        QDClient.getInstance().dropGroupMessage(QDMessageHelper.getMessageById(mine.getMsgId()),
                events.result("drop"));

        assertTrue(events.await("drop:ok:true", 5000));
        assertNull(QDMessageHelper.getMessageById(mine.getMsgId()));
        JsonObject notice = (JsonObject) bob.receiveGroup(group.getId(), 5000).get(0).getContent();
        assertEquals("group_destorymsg", notice.get("optype").getAsString());
        assertEquals(mine.getMsgId(), notice.get("msgid").getAsString());

        // bob drops his own message: alice's copy goes and her listener hears (msgId, groupId)
        String bobsId = bob.sendGroupText(group.getId(), "mine too");
        assertTrue(events.await("receiveG:" + group.getId() + ":" + bobsId, 5000));
        QDMessage bobs = new QDMessage();
        bobs.setMsgId(bobsId);
        bobs.setGroupId(group.getId());
        bobs.setSenderId("u1002");
        // bob sends the drop request for his own message over his raw connection; alice's listener
        // records the msgId and groupId, and her local copy is deleted.
        bob.send(new QDRequestDGM(bobs), (short) 465);

        assertTrue(events.await("delete:" + bobsId + ":" + group.getId(), 5000));
        assertNull(QDMessageHelper.getMessageById(bobsId));
    }

    @Test
    public void aGroupSendTheServerRefusesIsMarkedFailed() throws Exception {
        // g-gone doesn't exist on the server, so the send is refused: the error event fires and
        // the stored message gets status 2.
        QDGroup gone = new QDGroup();
        gone.setId("g-gone");
        gone.setName("gone");

        QDMessage msg = QDClient.getInstance().sendGroupMessage(gone, "anyone?", events.result("send"));

        assertTrue(events.await("send:error:" + msg.getMsgId(), 5000));
        assertEquals(2, QDMessageHelper.getMessageById(msg.getMsgId()).getStatus());
    }

    @Test
    public void aDropTheServerRefusesCallsOnError() throws Exception {
        QDMessage unsent = QDClient.getInstance().createGroupTextMessage(group, "never sent");

        // The draft was never sent, so the server refuses the drop; onError fires and the local
        // message stays, still holding its text as subject.
        QDClient.getInstance().dropGroupMessage(unsent, events.result("drop"));

        assertTrue(events.await("drop:error:", 5000));
        assertEquals("never sent", QDMessageHelper.getMessageById(unsent.getMsgId()).getSubject());
    }

    @Test
    public void livePagesForAMemberOrAGroupNotStoredLocallyAreStillHandled() throws Exception {
        // A group_setnickname notice about u1004, who isn't among the group's members, still
        // raises the nickName event.
        JsonObject nickName = new JsonObject();
        nickName.addProperty("optype", "group_setnickname");
        nickName.addProperty("user", "u1004");
        nickName.addProperty("nickname", "D");
        session.server.getState().pushGroupNotice(group.getId(), "u1002", nickName);
        assertTrue(events.await("nickName:" + group.getId() + ":u1004", 5000));

        // With the local group row deleted, an incoming group message is still received and
        // stored.
        QDGroupHelper.deleteGroupById(group.getId());
        String msgId = bob.sendGroupText(group.getId(), "still here");

        assertTrue(events.await("receiveG:" + group.getId() + ":" + msgId, 5000));
        assertNotNull(QDMessageHelper.getMessageById(msgId));
    }
}
