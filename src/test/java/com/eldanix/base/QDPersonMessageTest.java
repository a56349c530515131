/*
 * Exercises one-to-one messaging between the logged-in SDK account (u1001) and a raw protocol peer
 * (u1002) logged in on the same test server. Each test drives QDClient create, send, resend or
 * forward calls, then checks three places: callback events keyed as "label:ok:msgId" or
 * "label:error:msgId", what the peer reads off its own socket, and the rows written by the
 * message, conversation and number helpers. Incoming traffic is either sent by the peer or written
 * straight into the server state. The delivered helper polls the server until it reports the
 * expected acknowledged number.
 */
package com.eldanix.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import com.eldanix.base.btf.IMBTFLoc;
import com.eldanix.base.btf.IMBTFManager;
import com.eldanix.base.command.response.QDResponseRCM;
import com.eldanix.base.dao.QDConversation;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDConversationHelper;
import com.eldanix.base.databases.QDMessageHelper;
import com.eldanix.base.databases.QDNumberHelper;
import com.eldanix.base.model.QDCollectMessage;
import com.eldanix.base.util.QDUtil;
import com.eldanix.stub.QDStubState;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.eldanix.base.QDChatPeer.btfText;
import static com.eldanix.base.QDChatPeer.textOf;
import static com.eldanix.base.QDChatPeer.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 1:1 messaging between alice (the SDK, through QDClient) and bob (a raw peer) over the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QDPersonMessageTest {

    /**
     * The msgFlag value the tests expect on burn-after-reading messages, both in stored rows and
     * on the wire; plain messages carry 0.
     */
    private static final int SECRET = 8388608;

    /**
     * Rebuilt for every test in setUp, so no test sees another's events or peer connection.
     */
    private QDTestSession session;
    private QDMessageEvents events;
    private QDChatPeer bob;

    @Before
    public void setUp() throws Exception {
        session = QDTestSession.loggedIn();
        events = QDMessageEvents.register();
        // The peer logs in on the port of the session's server, so the session has to exist first.
        bob = QDChatPeer.login(session.port(), "bob", "bob123", 1);
    }

    @After
    public void tearDown() {
        // Only the peer is closed here; the session and event recorder are created anew by the
        // next setUp.
        bob.close();
    }

    @Test
    public void sendPersonMessageReachesThePeer() throws Exception {
        // The message comes back at once with its id, and that id builds the event key; the
        // outcome arrives later through the callback registered under "send".
        QDMessage msg = QDClient.getInstance().sendPersonMessage(bob.asUser(), "hello bob", events.result("send"));

        // Waits up to 5000 ms for the success event for this exact id, so an event for another
        // message cannot satisfy it.
        assertTrue(events.await("send:ok:" + msg.getMsgId(), 5000));
        List<QDResponseRCM.ListBean> got = bob.receive(5000);
        assertEquals(1, got.size());
        assertEquals(msg.getMsgId(), got.get(0).getMsgId());
        // The sender id seen by the peer is the SDK account's id, not the peer's own.
        assertEquals("u1001", got.get(0).getSenderId());
        // The wire content is a BTF string, and textOf pulls the plain text out of it.
        assertEquals("hello bob", textOf((String) got.get(0).getContent()));
        QDMessage stored = QDMessageHelper.getMessageById(msg.getMsgId());
        // Status 1 means the server accepted the send; across these tests 0 marks
        // created-but-unsent and 2 marks failed.
        assertEquals(1, stored.getStatus());
        // The number the server assigned to the entry is copied into the stored row, so both sides
        // agree on it.
        assertEquals(got.get(0).getMsgNum(), stored.getMsgNumber());
        // The conversation is keyed by the peer's id, and its subname holds the text of the latest
        // message.
        assertEquals("hello bob", QDConversationHelper.getConversationById("u1002").getSubname());
    }

    @Test
    public void peerMessageReachesOnReceiveTheConversationListAndIsAcknowledged() throws Exception {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Stops any earlier vibration so the isVibrating check below can only be caused by this
        // incoming message.
        vibrator.cancel();
        // The peer returns the id it gave the message, which the receive event and the stored row
        // are keyed by.
        String msgId = bob.sendText("u1001", "Alice Wang", "hi alice");

        assertTrue(events.await("receive:" + msgId, 5000));
        QDMessage in = events.receivedMessage(msgId);
        assertEquals("u1002", in.getSenderId());
        // Incoming messages are stored with direction 1 and are unread (0) until the app marks
        // them.
        assertEquals(1, in.getDirection());
        assertEquals(0, in.getIsRead());
        assertEquals("hi alice", textOf(in.getContent()));
        assertNotNull(QDMessageHelper.getMessageById(msgId));
        // Polls until the conversation for u1002 shows this text, because the list is updated
        // asynchronously after the receive event.
        assertTrue(QDMessageEvents.awaitConversation("u1002", "hi alice"));
        assertEquals("Bob Li", QDConversationHelper.getConversationById("u1002").getName());
        assertTrue(events.await("updateConversation", 5000));
        // ring and vibration for the new message
        assertTrue(shadowOf(vibrator).isVibrating());
        // The new-message alert vibrates for 400 ms.
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        // the page is acknowledged (ACK 604) up to its last entry
        assertTrue(delivered(in.getMsgNumber()));
    }

    @Test
    public void createdMessagesAreStoredButNotSent() throws Exception {
        // Builds a plain QDUser from id and name; no third account logs in, it is only the subject
        // of the card.
        QDUser carol = user("u1003", "Carol Zhao");

        QDMessage text = QDClient.getInstance().createPersonTextMessage(bob.asUser(), "draft", false);
        QDMessage card = QDClient.getInstance().createCardMessage(carol, bob.asUser(), false);
        QDMessage notify = QDClient.getInstance().createNotifyMessage(bob.asUser(), "a note");
        // The favourite is filled by hand; createMessageFromCollectMsg copies its content and
        // takes "kept" as the subject.
        QDCollectMessage favourite = new QDCollectMessage();
        favourite.setContent(btfText("kept"));
        favourite.setContentType("Text/Btf");
        favourite.setMsgType("text");
        QDMessage fromFavourite = QDClient.getInstance().createMessageFromCollectMsg(favourite, "kept", "");

        QDMessage storedText = QDMessageHelper.getMessageById(text.getMsgId());
        assertEquals("draft", textOf(storedText.getContent()));
        assertEquals("u1002", storedText.getReceiverId());
        // Created messages stay at status 0 because nothing was sent.
        assertEquals(0, storedText.getStatus());
        assertEquals("draft", QDConversationHelper.getConversationById("u1002").getSubname());
        QDMessage storedCard = QDMessageHelper.getMessageById(card.getMsgId());
        assertEquals("card", storedCard.getMsgType());
        // Card content is JSON naming the carded user through userid and title.
        JsonObject cardContent = JsonParser.parseString(storedCard.getContent()).getAsJsonObject();
        assertEquals("u1003", cardContent.get("userid").getAsString());
        assertEquals("Carol Zhao", cardContent.get("title").getAsString());
        assertEquals("notify", QDMessageHelper.getMessageById(notify.getMsgId()).getMsgType());
        assertEquals(favourite.getContent(), fromFavourite.getContent());
        assertEquals("kept", fromFavourite.getSubject());
        // receive returns null when nothing arrives within 500 ms, which shows that none of the
        // four create calls reached the peer.
        assertNull(bob.receive(500));
    }

    @Test
    public void sendMessageAndResendPersonMessageDeliverPreparedMessages() throws Exception {
        QDMessage card = QDClient.getInstance().createCardMessage(user("u1003", "Carol Zhao"), bob.asUser(), false);
        // sendMessage sends a message that was already created and stored, rather than building a
        // new one.
        QDClient.getInstance().sendMessage(bob.asUser(), card, events.result("card"));
        assertTrue(events.await("card:ok:" + card.getMsgId(), 5000));
        QDResponseRCM.ListBean gotCard = bob.receive(5000).get(0);
        assertEquals("card", gotCard.getMsgType());
        assertEquals("u1003", JsonParser.parseString((String) gotCard.getContent()).getAsJsonObject()
                .get("userid").getAsString());

        // made while the network is down: stored as failed, resent later
        QDMessage draft;
        // The active network is removed through the Robolectric shadow only around the create call
        // and restored in finally, so the resend below and later tests see the original network.
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        try {
            draft = QDClient.getInstance().createPersonTextMessage(bob.asUser(), "later", false);
        } finally {
            shadowOf(connectivity()).setActiveNetworkInfo(network);
        }
        // A message created with no network is stored as failed (2) instead of unsent (0).
        assertEquals(2, QDMessageHelper.getMessageById(draft.getMsgId()).getStatus());
        // Resending the failed row moves it to 1 once the server accepts it.
        QDClient.getInstance().resendPersonMessage(draft, events.result("resend"));
        assertTrue(events.await("resend:ok:" + draft.getMsgId(), 5000));
        assertEquals(1, QDMessageHelper.getMessageById(draft.getMsgId()).getStatus());
        assertEquals("later", textOf((String) bob.receive(5000).get(0).getContent()));

        // a favourite made into a message, addressed by the app
        QDCollectMessage favourite = new QDCollectMessage();
        favourite.setContent(btfText("from favourites"));
        favourite.setContentType("Text/Btf");
        favourite.setMsgType("text");
        QDMessage fromFavourite = QDClient.getInstance().createMessageFromCollectMsg(favourite, "from favourites", "");
        // The test gives the message from the favourite its own GUID and its receiver before
        // sending it.
        fromFavourite.setMsgId(QDUtil.newGuid());
        fromFavourite.setReceiverId("u1002");
        fromFavourite.setReceiverName("Bob Li");
        QDClient.getInstance().sendMessage(bob.asUser(), fromFavourite, events.result("favourite"));
        assertTrue(events.await("favourite:ok:" + fromFavourite.getMsgId(), 5000));
        assertEquals("from favourites", textOf((String) bob.receive(5000).get(0).getContent()));
    }

    @Test
    public void sendLocationMessageSharesTheLocation() throws Exception {
        // The location travels as a single "lat,lon;label" string.
        QDMessage msg = QDClient.getInstance().sendLocationMessage(bob.asUser(), "31.23,121.47;People's Square",
                events.result("loc"));

        assertTrue(events.await("loc:ok:" + msg.getMsgId(), 5000));
        QDResponseRCM.ListBean got = bob.receive(5000).get(0);
        assertEquals("location", got.getMsgType());
        // A location sent without the secret argument carries flag 0.
        assertEquals(0, got.getMsgFlag());
        // Parsing the wire content with IMBTFManager yields an IMBTFLoc first item holding the
        // string unchanged.
        IMBTFManager btf = new IMBTFManager((String) got.getContent());
        assertTrue(btf.getItemList().get(0) instanceof IMBTFLoc);
        assertEquals("31.23,121.47;People's Square", btf.getItemList().get(0).getContent());
        assertEquals(1, QDMessageHelper.getMessageById(msg.getMsgId()).getStatus());
    }

    @Test
    public void forwardMessageSendsACopyUnderANewId() throws Exception {
        // A second peer on the same server receives the forward; it is closed in finally even when
        // an assert fails.
        QDChatPeer carol = QDChatPeer.login(session.port(), "carol", "carol123", 1);
        try {
            String originalId = bob.sendText("u1001", "Alice Wang", "pass it on");
            assertTrue(events.await("receive:" + originalId, 5000));
            // The received message is read back from the local store, so the forward starts from
            // the stored row.
            QDMessage msg = QDMessageHelper.getMessageById(originalId);

            QDMessage forwarded = QDClient.getInstance().forwardMessage(carol.asUser(), msg, events.result("fwd"));

            // The copy gets a new id, and the original row below is left in place.
            assertNotEquals(originalId, forwarded.getMsgId());
            assertTrue(events.await("fwd:ok:" + forwarded.getMsgId(), 5000));
            QDResponseRCM.ListBean got = carol.receive(5000).get(0);
            assertEquals(forwarded.getMsgId(), got.getMsgId());
            // The forward is sent as the SDK account, not as the original sender.
            assertEquals("u1001", got.getSenderId());
            assertEquals("pass it on", textOf((String) got.getContent()));
            assertNotNull(QDMessageHelper.getMessageById(originalId));
            assertEquals("u1003", QDMessageHelper.getMessageById(forwarded.getMsgId()).getReceiverId());
        } finally {
            carol.close();
        }
    }

    @Test
    public void secretMessagesCarryTheFlagAndArePurgedOnceRead() throws Exception {
        // The extra true argument marks the text as secret; the stored row carries SECRET as its
        // flag.
        QDMessage secret = QDClient.getInstance().createPersonTextMessage(bob.asUser(), "burn me", true, false);
        QDMessage secretCard = QDClient.getInstance().createCardMessage(user("u1003", "Carol Zhao"), bob.asUser(), true);
        assertEquals(SECRET, QDMessageHelper.getMessageById(secret.getMsgId()).getMsgFlag());
        assertEquals(SECRET, QDMessageHelper.getMessageById(secretCard.getMsgId()).getMsgFlag());
        QDClient.getInstance().sendMessage(bob.asUser(), secret, events.result("secret"));
        // Three sends go out back to back: secret text, plain text, secret location.
        QDMessage plain = QDClient.getInstance().sendPersonMessage(bob.asUser(), "keep me", events.result("plain"));
        QDMessage secretLoc = QDClient.getInstance().sendLocationMessage(bob.asUser(), "here", true,
                events.result("secretLoc"));
        assertTrue(events.await("secretLoc:ok:" + secretLoc.getMsgId(), 5000));
        // Only the last send is awaited; the first one's event is then expected to be recorded
        // already, which relies on replies arriving in send order.
        assertTrue(events.events.contains("secret:ok:" + secret.getMsgId()));

        // Waits until the peer holds three entries, and the indexes below assume they arrive in
        // send order.
        List<QDResponseRCM.ListBean> got = bob.receive(3, 5000);
        assertEquals(SECRET, got.get(0).getMsgFlag());
        assertEquals(0, got.get(1).getMsgFlag());
        assertEquals(SECRET, got.get(2).getMsgFlag());

        // bob reads them all: alice hears the receipt and the read time is stored
        bob.read(got.get(2));
        assertTrue(events.await("readed:u1002", 5000));
        assertTrue(QDMessageHelper.getMessageById(secret.getMsgId()).getReadTime() > 0);

        // The cutoff is the current time in milliseconds times 1000; the asserts below show that
        // read secret rows are purged while the plain row stays.
        QDMessageHelper.deleteTimeOutSecretMessage(System.currentTimeMillis() * 1000);

        assertNull(QDMessageHelper.getMessageById(secret.getMsgId()));
        assertNull(QDMessageHelper.getMessageById(secretLoc.getMsgId()));
        assertNotNull(QDMessageHelper.getMessageById(plain.getMsgId()));
        // never sent, so never read: kept
        assertNotNull(QDMessageHelper.getMessageById(secretCard.getMsgId()));
    }

    @Test
    public void aSendTheServerRefusesIsMarkedFailed() throws Exception {
        // u9999 is unknown to the server, so the send is refused: the error event fires and the
        // row is marked failed (2).
        QDMessage msg = QDClient.getInstance().sendPersonMessage(user("u9999", "Nobody"), "anyone?",
                events.result("send"));

        assertTrue(events.await("send:error:" + msg.getMsgId(), 5000));
        assertEquals(2, QDMessageHelper.getMessageById(msg.getMsgId()).getStatus());
    }

    @Test
    public void aSendThatGetsNoReplyIn20SecondsIsMarkedFailed() throws Exception {
        QDStubState state = session.server.getState();
        QDMessage msg;
        // the stand-in answers nothing while its state is held
        synchronized (state) {
            msg = QDClient.getInstance().sendPersonMessage(bob.asUser(), "slow", events.result("send"));
            assertTrue(events.await("send:error:" + msg.getMsgId(), 25000));
        }
        // A timed-out send is stored as failed (2), just like a refused one.
        assertEquals(2, QDMessageHelper.getMessageById(msg.getMsgId()).getStatus());
    }

    @Test
    public void personalPagesArePulledWhileTheServerHasMore() throws Exception {
        QDStubState state = session.server.getState();
        List<String> sent = new ArrayList<>();
        int last = 0;
        // 60 entries (the stand-in pages by 50) put in the mailbox at once
        synchronized (state) {
            for (int i = 0; i < 60; i++) {
                JsonObject entry = state.newEntry("u1002", 1, "u1001", 0, "text", new JsonPrimitive(btfText("n" + i)));
                entry.addProperty("subject", "n" + i);
                sent.add(entry.get("msgid").getAsString());
                last = state.deliver("u1001", entry, null);
            }
        }

        // The wait allows 10000 ms because two pages are pulled before the last entry arrives.
        assertTrue(events.await("receive:" + sent.get(59), 10000));
        List<String> received = new ArrayList<>();
        for (QDMessage message : events.received) {
            received.add(message.getMsgId());
        }
        // The received ids match the sent order exactly, across the page boundary.
        assertEquals(sent, received);
        // The number row of type 1000 for u1001 records the highest number pulled.
        assertEquals(last, QDNumberHelper.getNumberByIdAndType("u1001", 1000).getNumber());
        // The acknowledgement reaches the last entry, not just the end of the first page.
        assertTrue(delivered(last));
    }

    @Test
    public void myMessageFromAnotherDeviceKeepsThePeersConversationPinned() throws Exception {
        // A pinned conversation for the peer exists before the message arrives.
        QDConversation pinned = new QDConversation();
        pinned.setId("u1002");
        pinned.setIsTop(1);
        QDConversationHelper.insertConversation(pinned);
        QDStubState state = session.server.getState();
        // The entry is from u1001 to u1002 but lands in u1001's own mailbox, as a message sent
        // from another device would.
        JsonObject entry = state.newEntry("u1001", 1, "u1002", 0, "text", new JsonPrimitive(btfText("from my pc")));

        state.deliver("u1001", entry, null);

        assertTrue(events.await("receive:" + entry.get("msgid").getAsString(), 5000));
        // Handling that message must not reset isTop on the peer's conversation.
        assertEquals(1, QDConversationHelper.getConversationById("u1002").getIsTop());
    }

    /**
     * Polls for up to 5000 ms until the server's delivered number for u1001 equals msgNum, and
     * returns the result of that wait.
     */
    private boolean delivered(final int msgNum) throws Exception {
        return QDTestHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return session.server.getState().getDelivered("u1001") == msgNum;
            }
        }, 5000);
    }

    /**
     * The Robolectric application's connectivity manager, whose shadow is used to take the active
     * network away and put it back.
     */
    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
