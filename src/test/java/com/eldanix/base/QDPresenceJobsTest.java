/*
 * Checks presence subscription and burn-after-reading flags between the logged-in SDK account and
 * other accounts logged in as raw peers. Each test builds its own session, and status or secret
 * changes appear as events such as "status:u1002:1", awaited with the event log as the failure
 * message. One test sets the flag from a peer while the SDK is logged out, then logs in and
 * subscribes to read it back; another turns the flag on from the SDK and looks for the notice in
 * the peer's mailbox.
 */
package com.eldanix.base;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequestBAR;
import com.eldanix.base.command.request.QDRequestRCM;
import com.eldanix.base.command.request.param.QDParamsRCM;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Presence and burn-after-reading, with a second account (the peer) on the other side. */
@RunWith(RobolectricTestRunner.class)
public class QDPresenceJobsTest {

    @Test
    public void subscribedStatusFollowsThePeersLoginAndLogout() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();

        QDClient.getInstance().subscribeStatus("u1002");
        // Subscribing to an account that is not logged in reports status 0.
        assertTrue(session.events.toString(), session.await("status:u1002:0", 5000));
        assertEquals(0, QDClient.getInstance().getUserStatus("u1002"));

        // The log is cleared before each expected change so an earlier event cannot satisfy the
        // next wait.
        session.events.clear();
        QDTestPeer bob = QDTestPeer.login(session.port(), "bob", "bob123", 1);
        try {
            assertTrue(session.events.toString(), session.await("status:u1002:1", 5000));
            assertEquals(1, QDClient.getInstance().getUserStatus("u1002"));

            session.events.clear();
            bob.logout();
            assertTrue(session.events.toString(), session.await("status:u1002:0", 5000));
            assertEquals(0, QDClient.getInstance().getUserStatus("u1002"));
        } finally {
            bob.close();
        }

        // the list form asks only for ids not yet subscribed
        session.events.clear();
        // u1002 is already subscribed, so only u1003 is asked for; waiting for u1003's event first
        // gives the reply time to arrive before checking that no new u1002 event came.
        QDClient.getInstance().subscribeStatus(Arrays.asList("u1002", "u1003"));
        assertTrue(session.events.toString(), session.await("status:u1003:0", 5000));
        assertTrue(session.events.toString(), !session.events.contains("status:u1002:0"));
    }

    @Test
    public void subscribeSecretReadsTheFlagThePeerTurnedOn() throws Exception {
        // The SDK stays logged out here so the peer's flag is stored on the server before the SDK
        // asks for it.
        QDTestSession session = QDTestSession.loggedOut();
        QDTestPeer carol = QDTestPeer.login(session.port(), "carol", "carol123", 1);
        try {
            // The BAR request turns burn-after-reading on for messages to u1001.
            JsonObject bar = new JsonObject();
            bar.addProperty("recvid", "u1001");
            bar.addProperty("recvname", "Alice Wang");
            bar.addProperty("enableburningmsg", 1);
            carol.send(new QDRequestBAR(bar.toString()));
            // Waits for the server's 615 reply so the flag is stored before the peer disconnects.
            assertNotNull(carol.await((short) 615, 5000));
        } finally {
            carol.close();
        }
        session = QDTestSession.loggedIn();

        QDClient.getInstance().subscribeSecret("u1003");

        assertTrue(session.events.toString(), session.await("secret:u1003:1", 5000));
        assertEquals(1, QDClient.getInstance().getUserSecret("u1003"));
    }

    @Test
    public void openOrCloseSecretReachesThePeer() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();
        QDTestPeer dave = QDTestPeer.login(session.port(), "dave", "dave123", 1);
        try {
            // The flag is readable locally right after the call, before any reply from the server.
            QDClient.getInstance().openOrCloseSecret("u1004", "Dave Chen", 1);
            assertEquals(1, QDClient.getInstance().getUserSecret("u1004"));

            // Waits for command 800 pushed to the peer, then pulls its mailbox from number 0 to
            // find the notice.
            assertNotNull(dave.await((short) 800, 5000));
            QDParamsRCM params = new QDParamsRCM();
            params.setMsgNum(0);
            dave.send(new QDRequestRCM(params));
            QDBaseCommand page = dave.await((short) 602, 5000);
            JsonObject notice = null;
            // Scans the page for an entry whose content is an object with optype
            // "enable_burningmsg"; if several match, the last one wins.
            for (JsonElement entry : JsonParser.parseString(page.getContent()).getAsJsonObject().getAsJsonArray("list")) {
                JsonElement content = entry.getAsJsonObject().get("content");
                if (content.isJsonObject() && "enable_burningmsg".equals(content.getAsJsonObject().get("optype").getAsString())) {
                    notice = content.getAsJsonObject();
                }
            }
            assertNotNull(page.getContent(), notice);
            assertEquals("u1001", notice.get("id").getAsString());
            assertEquals(1, notice.get("enable").getAsInt());
        } finally {
            dave.close();
        }
    }
}
