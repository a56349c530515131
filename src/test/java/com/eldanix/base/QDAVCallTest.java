/*
 * Tests audio and video call signalling between the logged-in SDK user alice (u1001) and a peer
 * client bob (u1002) on the same test server. Calls from the SDK are checked in the commands bob
 * receives; answers and incoming calls are checked in the broadcasts the SDK sends, which a
 * receiver registered in setUp collects into broadcasts. heard polls that list and avCmd pulls the
 * QDAVCmd out of a matching broadcast, while call and answer build the raw SREQ and SRET commands
 * a peer sends.
 */
package com.eldanix.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequestSREQ;
import com.eldanix.base.command.request.QDRequestSRET;
import com.eldanix.base.command.request.param.QDParamsSREQ;
import com.eldanix.base.command.request.param.QDParamsSRET;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.databases.QDConversationHelper;
import com.eldanix.base.databases.QDMessageHelper;
import com.eldanix.base.model.QDAVCmd;
import com.eldanix.base.util.QDUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Audio/video call signalling between alice (the SDK) and bob (a peer); the SDK's results are
 * broadcasts, heard here by a receiver the test registers as an app would.
 */
@RunWith(RobolectricTestRunner.class)
public class QDAVCallTest {

    /**
     * These action strings must equal the ones the SDK broadcasts for an incoming call, a peer's
     * answer and a call finished on another device.
     */
    private static final String AVCALL = "com.qd.eldanix.avcall";
    private static final String AVRESPONSE = "com.qd.eldanix.avresponse";
    private static final String AVFINISH = "com.qd.eldanix.avfinish";

    /**
     * A CopyOnWriteArrayList lets heard and avCmd iterate while the receiver appends, without
     * ConcurrentModificationException.
     */
    private final List<Intent> broadcasts = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };
    private QDTestSession session;
    private QDChatPeer bob;

    @Before
    public void setUp() throws Exception {
        session = QDTestSession.loggedIn();
        // bob logs in to the same test server port as alice's session so the two clients can reach
        // each other.
        bob = QDChatPeer.login(session.port(), "bob", "bob123", 1);
        IntentFilter filter = new IntentFilter();
        filter.addAction(AVCALL);
        filter.addAction(AVRESPONSE);
        filter.addAction(AVFINISH);
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from inside the app, which is why avCmd
        // also checks the intent's package.
        RuntimeEnvironment.getApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() {
        // Unregistering and closing bob keeps the receiver and the peer connection from carrying
        // over into the next test.
        RuntimeEnvironment.getApplication().unregisterReceiver(receiver);
        bob.close();
    }

    @Test
    public void doAVCallRingsThePeerAndItsAnswerIsBroadcast() throws Exception {
        // true asks for a video call; the subject and body travel with the ring.
        QDAVCmd call = QDClient.getInstance().doAVCall(bob.asUser(), true, "video?", "offer");

        // Waits up to 5000 ms for command 822 at bob; null means it never came.
        QDBaseCommand ring = bob.peer.await((short) 822, 5000);
        assertNotNull(ring);
        // The ring's params: 0 the command name, 1 the call guid, 3 the caller's id.
        assertEquals("VideoReq", ring.getParam(0));
        assertEquals(call.getGuid(), ring.getParam(1));
        assertEquals("u1001", ring.getParam(3));
        assertEquals("video?", ring.getProp("subject"));
        assertEquals("offer", ring.getContent());

        // bob accepts with nReturn 1, which must reach alice as an AVRESPONSE broadcast.
        answer(bob, ring, 1, "welcome");

        QDAVCmd answer = avCmd(AVRESPONSE);
        assertEquals(call.getGuid(), answer.getGuid());
        assertEquals("u1002", answer.getSendID());
        // isRequest 1 marks this as the reply to alice's own request.
        assertEquals(1, answer.getnReturn());
        assertEquals(1, answer.getIsRequest());
    }

    @Test
    public void anIncomingCallIsBroadcastAndReplyAVCallAnswersIt() throws Exception {
        // bob rings alice under a fresh guid.
        String guid = call(bob, "AudioReq", QDUtil.newGuid(), "call me", "offer");

        QDAVCmd incoming = avCmd(AVCALL);
        assertEquals(guid, incoming.getGuid());
        assertEquals("AudioReq", incoming.getCmdName());
        assertEquals("u1002", incoming.getSendID());
        assertEquals("offer", incoming.getBody());
        // isRequest 0 marks a call that someone else started.
        assertEquals(0, incoming.getIsRequest());

        // false answers the audio call with reason "busy now" and nReturn 2.
        QDClient.getInstance().replyAVCall(incoming, bob.asUser(), false, "busy now", 2);

        // The reply goes out as command 823 with nReturn as param 7 and the reason as a prop.
        QDBaseCommand reply = bob.peer.await((short) 823, 5000);
        assertNotNull(reply);
        assertEquals("AudioReq", reply.getParam(0));
        assertEquals(guid, reply.getParam(1));
        assertEquals("u1001", reply.getParam(3));
        assertEquals("2", reply.getParam(7));
        assertEquals("busy now", reply.getProp("reason"));
    }

    @Test
    public void doAVHangUpEndsTheCallAndAnAnswerOnTheOtherDeviceIsBroadcastAsFinished() throws Exception {
        QDAVCmd call = QDClient.getInstance().doAVCall(bob.asUser(), false, "voice", "");
        // Waiting for the ring first makes sure the hang-up follows the call.
        assertNotNull(bob.peer.await((short) 822, 5000));

        QDClient.getInstance().doAVHangUp(call.getGuid(), bob.asUser(), false, "bye");

        // The hang-up reuses command 822, now named AudioEnd and carrying the same guid.
        QDBaseCommand end = bob.peer.await((short) 822, 5000);
        assertNotNull(end);
        assertEquals("AudioEnd", end.getParam(0));
        assertEquals(call.getGuid(), end.getParam(1));

        // bob calls; alice answers on her PC: the phone hears that the call is taken elsewhere
        QDChatPeer alicePc = QDChatPeer.login(session.port(), "alice", "alice123", 1);
        try {
            // bob's call rings alice's PC as well; when the PC answers, the phone side must hear
            // AVFINISH.
            call(bob, "VideoReq", QDUtil.newGuid(), "", "");
            QDBaseCommand ring = alicePc.peer.await((short) 822, 5000);
            assertNotNull(ring);
            answer(alicePc, ring, 1, "");
            assertTrue(heard(AVFINISH));
        } finally {
            // Closed in finally so the second connection ends even when an assertion fails.
            alicePc.close();
        }
    }

    @Test
    public void saveAVMessageAndCreateAVMessageStoreTheCallRecords() throws Exception {
        // Per the assertions below this is a video record sent by alice (direction 0), with the
        // duration "00:42" as content.
        QDMessage outgoing = QDClient.getInstance().saveAVMessage(bob.asUser(), true, true, "00:42");
        // An audio record from u1003 that arrives (direction 1) with status 3, which also creates
        // that user's conversation.
        QDMessage incoming = QDClient.getInstance().createAVMessage("u1003", "Carol Zhao", "00:07", false, false);

        QDMessage storedOut = QDMessageHelper.getMessageById(outgoing.getMsgId());
        assertEquals("video", storedOut.getMsgType());
        assertEquals("u1001", storedOut.getSenderId());
        assertEquals("u1002", storedOut.getReceiverId());
        assertEquals(0, storedOut.getDirection());
        assertEquals("00:42", storedOut.getContent());
        QDMessage storedIn = QDMessageHelper.getMessageById(incoming.getMsgId());
        assertEquals("audio", storedIn.getMsgType());
        assertEquals("u1003", storedIn.getSenderId());
        assertEquals(1, storedIn.getDirection());
        assertEquals(3, storedIn.getStatus());
        // The new conversation shows "[语音通话]" as its subname.
        assertEquals("[语音通话]", QDConversationHelper.getConversationById("u1003").getSubname());
    }

    @Test
    public void startVideoRingsUntilStopVideo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's ShadowMediaPlayer can only prepare a data source that has media info
        // registered; here the default ringtone gets 1000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // Records each MediaPlayer created, so the test can reach the one startVideo plays.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });

        QDClient.getInstance().startVideo();

        assertEquals(1, players.size());
        ShadowMediaPlayer ring = Shadow.extract(players.get(0));
        // Started and looping means the ringtone keeps playing until it is stopped.
        assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());
        assertTrue(players.get(0).isLooping());

        QDClient.getInstance().stopVideo();

        // END is the state after release, so stopVideo stops the player and releases it.
        assertEquals(ShadowMediaPlayer.State.END, ring.getState());
    }

    /** The peer calls alice (SREQ 607); returns the call's guid. */
    private static String call(QDChatPeer from, String cmdName, String guid, String subject, String body) {
        // Addressed to alice's id on the "Default" SSID; the guid is returned so the caller can
        // match the broadcast.
        QDParamsSREQ params = new QDParamsSREQ();
        params.setCmdName(cmdName);
        params.setGuid(guid);
        params.setReceiveSSID("Default");
        params.setReceiveID("u1001");
        params.setSubject(subject);
        params.setContentType("Text/Text");
        params.setContent(body);
        from.peer.send(new QDRequestSREQ(params));
        return guid;
    }

    /** The peer answers a ring (SRET 608) to the caller's device. */
    private static void answer(QDChatPeer callee, QDBaseCommand ring, int nReturn, String reason) {
        QDParamsSRET params = new QDParamsSRET();
        // Copying the command name and guid ties the answer to the same call; params 2, 3 and 5
        // send it back to the device that rang.
        params.setCmdName(ring.getParam(0));
        params.setGuid(ring.getParam(1));
        params.setReceiveSSID(ring.getParam(2));
        params.setReceiveID(ring.getParam(3));
        params.setReceivePlatForm(ring.getParam(5));
        // nReturn goes as text; the tests use 1 to accept.
        params.setnReturn(String.valueOf(nReturn));
        params.setContentType("Text/Text");
        params.setSubject("");
        params.setReason(reason);
        params.setContent("");
        callee.peer.send(new QDRequestSRET(params));
    }

    private boolean heard(final String action) throws Exception {
        // Re-checks the collected broadcasts until one has the action or 5000 ms pass.
        return QDTestHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent intent : broadcasts) {
                    if (action.equals(intent.getAction())) {
                        return true;
                    }
                }
                return false;
            }
        }, 5000);
    }

    private QDAVCmd avCmd(String action) throws Exception {
        // heard does the waiting; then the first broadcast with that action is returned.
        assertTrue("no " + action + " broadcast", heard(action));
        for (Intent intent : broadcasts) {
            if (action.equals(intent.getAction())) {
                // The SDK must address the intent to this app's package, or the not-exported
                // receiver would not get it.
                assertEquals(RuntimeEnvironment.getApplication().getPackageName(), intent.getPackage());
                return intent.getParcelableExtra("AvCmd");
            }
        }
        // Not reached after heard succeeded, since broadcasts only grows.
        return null;
    }
}
