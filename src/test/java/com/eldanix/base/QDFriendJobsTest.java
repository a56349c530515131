/*
 * Runs the friend and linkman calls of QDClient and QDFriendManager as the logged-in user u1001
 * against a local test server, then checks both the local tables (QDFriendHelper,
 * QDFriendInviteHelper, QDLinkmanHelper) and the server's QDStubState. Each test starts from a
 * fresh, logged-in QDTestSession and reads server data through that session's state. Results come
 * back in one of two ways: as session events awaited by name, such as "fetchFriend:true", or
 * through a QDCallProbe that blocks until onSuccess or onError. Notices on the server side are
 * checked through the newest entry in a user's mailbox. The post helper lets a second account act
 * over the web API.
 */
package com.eldanix.base;

import com.eldanix.base.dao.QDFriend;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDFriendHelper;
import com.eldanix.base.databases.QDFriendInviteHelper;
import com.eldanix.base.databases.QDLinkmanHelper;
import com.eldanix.base.manager.QDFriendManager;
import com.eldanix.base.model.gd.QDSearchModel;
import com.eldanix.stub.QDStubState;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Friends and linkmen (jobs 12, 46-51) as alice, through QDClient and QDFriendManager against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QDFriendJobsTest {

    private QDTestSession session;
    private QDStubState state;

    @Before
    public void setUp() throws Exception {
        // loggedIn yields a session already signed in as u1001, so every test starts past login;
        // taking state from that session's server makes seeding and assertions work on the same
        // data.
        session = QDTestSession.loggedIn();
        state = session.server.getState();
    }

    /**
     * Builds a minimal local row whose name is just its id, so a later name check can tell a row
     * fetched from the server from one made here.
     */
    private static QDFriend friend(String id) {
        QDFriend friend = new QDFriend();
        friend.setId(id);
        friend.setName(id);
        return friend;
    }

    /** The content of the latest personal notice in the user's stand-in mailbox. */
    private JsonObject lastNotice(String userId) {
        // Throws if the mailbox is empty, so it is only called after an action that must have
        // posted a notice; each entry holds its payload under content.
        List<JsonObject> box = state.getMailbox(userId);
        return box.get(box.size() - 1).getAsJsonObject("content");
    }

    @Test
    public void fetchAllFriendRefillsTheFriendTable() throws Exception {
        // The server records u1001 and u1002 as friends while u9999 exists only locally, so a full
        // fetch must replace the table rather than merge into it.
        state.setFriends("u1001", "u1002", true);
        QDFriendHelper.insertFriend(friend("u9999"));

        QDClient.getInstance().fetchAllFriend();

        assertTrue(session.await("fetchFriend:true", 10000));
        // Bob Li can only come from the server, because friend() would have set the name to the
        // id.
        assertEquals("Bob Li", QDFriendHelper.getFriendById("u1002").getName());
        assertNull(QDFriendHelper.getFriendById("u9999"));
    }

    @Test
    public void fetchAllFriendFailingOverHttpReportsFalseAndKeepsTheTable() throws Exception {
        QDFriendHelper.insertFriend(friend("u1002"));
        // Only the next HTTP request fails, with status 500, and that request is the fetch itself;
        // the row inserted above must survive, showing that a failed fetch leaves the table as it
        // was.
        session.server.getHttp().failNext(500);

        QDClient.getInstance().fetchAllFriend();

        assertTrue(session.await("fetchFriend:false", 10000));
        assertNotNull(QDFriendHelper.getFriendById("u1002"));
    }

    @Test
    public void inviteFriendReachesThePeer() throws Exception {
        // A second raw connection logged in as dave lets the push to u1004 be observed; it is
        // closed in finally so that a failed assertion doesn't leave it connected.
        QDTestPeer dave = QDTestPeer.login(session.port(), "dave", "dave123", 5);
        try {
            QDCallProbe<Boolean> cb = new QDCallProbe<>();
            QDClient.getInstance().inviteFriend("u1004", "Dave Chen", "hello", cb);

            assertEquals(Boolean.TRUE, cb.await());
            // Waits up to 5 s for a packet of type 800 on dave's connection; the mailbox then
            // shows that the notice carries the inviter's id u1001 and the greeting text.
            assertNotNull(dave.await((short) 800, 5000));
            JsonObject notice = lastNotice("u1004");
            assertEquals("friend_invite", notice.get("optype").getAsString());
            assertEquals("u1001", notice.get("id").getAsString());
            assertEquals("hello", notice.get("desc").getAsString());
        } finally {
            dave.close();
        }
    }

    @Test
    public void replyInviteAcceptsAndStoresTheFriend() throws Exception {
        state.setFriends("u1001", "u1003", false);
        // carol, holding a web token, asks alice over the web API; alice's SDK stores the request
        post("u1003", "/api/request/users/u1003/friends.html",
                "user_name=Carol&friend_id=u1001&friend_name=Alice&reason=hi");
        // The invite arrives asynchronously as a pushed notice; polling the invite table by the
        // notice's guid makes sure replyInvite below finds a stored request instead of racing the
        // push.
        assertTrue(QDTestHost.await(() -> QDFriendInviteHelper.getInviteByGuid(
                lastNotice("u1001").get("guid").getAsString()) != null, 10000));
        QDUser carol = new QDUser();
        carol.setId("u1003");
        carol.setName("Carol Zhao");

        QDCallProbe<Boolean> cb = new QDCallProbe<>();
        // Reply status 1 is the accepting case used here: the reply notice to u1003 carries
        // replystatus 1, and u1003's server friend list gains u1001.
        QDClient.getInstance().replyInvite(carol, 1, cb);

        assertEquals(Boolean.TRUE, cb.await());
        // The local row is written after the callback, so it is polled; its name comes from the
        // carol object passed to replyInvite.
        assertTrue(QDTestHost.await(() -> QDFriendHelper.getFriendById("u1003") != null, 5000));
        assertEquals("Carol Zhao", QDFriendHelper.getFriendById("u1003").getName());
        assertTrue(state.friendsOf("u1003").contains("u1001"));
        JsonObject reply = lastNotice("u1003");
        assertEquals("friend_reply", reply.get("optype").getAsString());
        assertEquals(1, reply.get("replystatus").getAsInt());
    }

    @Test
    public void deleteFriendDropsTheRowAndTellsTheFriend() throws Exception {
        // Friends on both sides so the server accepts the delete; after success the local row is
        // gone, the server pair is unlinked and u1002 gets a friend_removed notice.
        state.setFriends("u1001", "u1002", true);
        QDFriendHelper.insertFriend(friend("u1002"));

        QDCallProbe<Boolean> cb = new QDCallProbe<>();
        QDClient.getInstance().deleteFriend("u1002", cb);

        assertEquals(Boolean.TRUE, cb.await());
        assertNull(QDFriendHelper.getFriendById("u1002"));
        assertFalse(state.friendsOf("u1001").contains("u1002"));
        assertEquals("friend_removed", lastNotice("u1002").get("optype").getAsString());
    }

    @Test
    public void deleteFriendRefusedReachesOnErrorAndKeepsTheRow() throws Exception {
        // No server friendship with u1004 exists here, so the server refuses; its refusal text
        // reaches onError unchanged and the local row is left in place.
        QDFriendHelper.insertFriend(friend("u1004"));

        QDCallProbe<Boolean> cb = new QDCallProbe<>();
        QDClient.getInstance().deleteFriend("u1004", cb);

        assertEquals("not a friend", cb.awaitError());
        assertNotNull(QDFriendHelper.getFriendById("u1004"));
    }

    @Test
    public void searchFriendFindsUsersByName() throws Exception {
        QDCallProbe<QDSearchModel> cb = new QDCallProbe<>();
        // Searches with a lower-case name; only u1003 matches, so exactly one result comes back.
        QDFriendManager.getInstance().searchFriend("carol", cb);

        List<QDSearchModel.ListBean> list = cb.await().getList();
        assertEquals(1, list.size());
        assertEquals("u1003", list.get(0).getId());
    }

    @Test
    public void linkmenAddedAndRemovedReachTheLocalTableThroughTheEcho() throws Exception {
        QDCallProbe<Boolean> one = new QDCallProbe<>();
        QDClient.getInstance().addLinkman("u1002", "Bob Li", one);
        assertEquals(Boolean.TRUE, one.await());
        // Linkman changes reach the local table through a server echo that comes after the
        // callback, so each step polls with QDTestHost.await instead of asserting at once.
        assertTrue(QDTestHost.await(() -> QDLinkmanHelper.isLinkman("u1002"), 5000));

        QDCallProbe<Boolean> more = new QDCallProbe<>();
        // addLinkmen takes one comma-separated string of ids, and both ids must become linkmen.
        QDFriendManager.getInstance().addLinkmen("u1003,u1004", more);
        assertEquals(Boolean.TRUE, more.await());
        assertTrue(QDTestHost.await(() -> QDLinkmanHelper.isLinkman("u1003") && QDLinkmanHelper.isLinkman("u1004"), 5000));

        QDCallProbe<Boolean> gone = new QDCallProbe<>();
        QDClient.getInstance().deleteLinkman("u1002", gone);
        assertEquals(Boolean.TRUE, gone.await());
        assertTrue(QDTestHost.await(() -> !QDLinkmanHelper.isLinkman("u1002"), 5000));
        // The server's list is checked as well, so the removal is confirmed on both sides.
        assertFalse(state.linkmenOf("u1001").contains("u1002"));
    }

    /** A web API call made as another account that holds a web token. */
    private void post(String userId, String path, String form) throws Exception {
        // Targets the server's HTTP port and attaches a freshly issued bearer token for userId, so
        // the request acts as that account and not as u1001.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + session.server.getHttpPort() + path)
                .openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + session.server.getHttp().newToken(userId));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setDoOutput(true);
        // Try-with-resources closes the stream, which completes the form body before the response
        // code is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test at once; closing the input stream then releases
        // the connection.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
