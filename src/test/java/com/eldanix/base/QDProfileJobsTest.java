/*
 * Covers account jobs for the logged-in SDK user: resource refill, self-info update, password
 * change, update-package lookup and bad-word alarm. setUp logs in, keeps the server state so tests
 * can seed or inspect server data directly, and installs a QDLoginHeard recorder for callbacks
 * such as "fetchUserInfo:true". Results are checked in the local helper tables and in server
 * state; asynchronous answers arrive through QDCallProbe or session events.
 */
package com.eldanix.base;

import com.eldanix.base.dao.QDFriend;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.databases.QDAppHelper;
import com.eldanix.base.databases.QDFriendHelper;
import com.eldanix.base.databases.QDGroupHelper;
import com.eldanix.base.databases.QDLinkmanHelper;
import com.eldanix.base.databases.QDPlugHelper;
import com.eldanix.base.databases.QDUserHelper;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.manager.QDSelfInfoManager;
import com.eldanix.stub.QDStubState;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My resources, profile, password, web token, update package and alarms (jobs 10, 39, 76, 77, 80) as alice. */
@RunWith(RobolectricTestRunner.class)
public class QDProfileJobsTest {

    private QDTestSession session;
    private QDStubState state;
    private QDLoginHeard heard;

    @Before
    public void setUp() throws Exception {
        session = QDTestSession.loggedIn();
        state = session.server.getState();
        heard = QDLoginHeard.install();
    }

    @Test
    public void getUserResourceRefillsGroupsFriendsLinkmenAppsAndPlugs() throws Exception {
        // Seeds a group, a friendship and a linkman on the server, plus a local friend the server
        // does not know.
        String groupId = state.createGroup("u1001", "Mine", "", 0).id;
        state.setFriends("u1001", "u1002", true);
        state.linkmenOf("u1001").add("u1003");
        QDFriend stale = new QDFriend();
        stale.setId("u9999");
        QDFriendHelper.insertFriend(stale);

        QDClient.getInstance().getUserResource();

        // The tables are read only after the refill reports success.
        heard.await("fetchUserInfo:true");
        assertEquals("Mine", QDGroupHelper.getGroupById(groupId).getName());
        assertEquals("Bob Li", QDFriendHelper.getFriendById("u1002").getName());
        // The refill replaces the friend table, so the unknown local friend is dropped.
        assertNull(QDFriendHelper.getFriendById("u9999"));
        assertTrue(QDLinkmanHelper.isLinkman("u1003"));
        // These app and plug rows are not seeded by this test; they come from the server's
        // defaults.
        assertEquals("Instructions", QDAppHelper.getAppByCode("addon_instr").getName());
        assertEquals(1, QDPlugHelper.getPlugByType(1).size());
    }

    @Test
    public void getUserResourceFailingLeavesTheTablesUntouched() throws Exception {
        QDGroup kept = new QDGroup();
        kept.setId("g-kept");
        QDGroupHelper.insertGroup(kept);
        // The next HTTP call answers 503, so the refill reports false and the local group inserted
        // above survives.
        session.server.getHttp().failNext(503);

        QDClient.getInstance().getUserResource();

        heard.await("fetchUserInfo:false");
        assertNotNull(QDGroupHelper.getGroupById("g-kept"));
    }

    @Test
    public void updateSelfInfoStoresTheAnswerInMyUserRow() throws Exception {
        // The row is deleted and fetched again so it holds the server's current data before the
        // update.
        QDUserHelper.deleteUserById("u1001");
        QDClient.getInstance().fetchUserInfo("u1001");
        assertTrue(session.await("userInfo:u1001", 10000));
        Map<String, String> map = new HashMap<>();
        map.put("intro", "on leave");
        map.put("title", "Lead");

        QDCallProbe<Boolean> cb = new QDCallProbe<>();
        QDClient.getInstance().updateSelfInfo(map, cb);
        // The stand-in pushes NTE 807 before it answers, and the SDK's 807 handler rewrites the row
        // on the socket thread. The answer waits on the main looper until that write is done, so
        // the answer is written last.
        long end = System.currentTimeMillis() + 10000;
        // Polls up to 10000 ms for the 807 handler's write before checking the callback and the
        // row.
        while (!"on leave".equals(QDUserHelper.getUserById("u1001").getNote()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        assertEquals(Boolean.TRUE, cb.await());
        QDUser me = QDUserHelper.getUserById("u1001");
        assertEquals("on leave", me.getNote());
        assertEquals("Lead", me.getJob());
        // The server's own user record changed as well, not just the local row.
        assertEquals("Lead", state.getUser("u1001").job);
        // the stand-in tells every client (NTE 807); the SDK hands the row to the status listeners
        assertTrue(session.await("userInfoChange:u1001", 5000));
    }

    @Test
    public void modifyPwdChangesThePasswordAndRefusesAWrongOne() throws Exception {
        QDCallProbe<Boolean> wrong = new QDCallProbe<>();
        // A wrong old password fails through the error callback with an empty message.
        QDClient.getInstance().modifyPwd("nope", "x", wrong);
        assertEquals("", wrong.awaitError());

        try {
            QDClient.getInstance().modifyPwd("alice123", "alice456", new QDCallProbe<Boolean>());
            assertTrue(session.await("modifyPwd", 5000));
            assertEquals("alice456", state.getUser("u1001").password);
        } finally {
            // Puts back the password setUp logs in with, whatever the asserts above did.
            state.setPassword("u1001", "alice123");
        }
    }

    @Test
    public void getUpdateVerAnswersTheServedPackage() throws Exception {
        QDCallProbe<String> cb = new QDCallProbe<>();
        QDSelfInfoManager.getInstance().getUpdateVer(cb);

        String url = cb.await();
        // The URL points at the server's HTTP port under /files/, and its last path segment names
        // a file the server holds.
        assertTrue(url.startsWith("http://127.0.0.1:" + session.server.getHttpPort() + "/files/"));
        assertNotNull(session.server.getHttp().getFile(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void sendBadWordAlarmReachesTheServer() throws Exception {
        QDClient.getInstance().sendBadWordAlarm("{\"word\":\"secretplan\"}");

        // The alarm is posted asynchronously, so this polls up to 10000 ms for the server to
        // record it; ext_data comes through unchanged and user_id is the sender.
        assertTrue(QDTestHost.await(() -> !state.getAlarms().isEmpty(), 10000));
        JsonObject alarm = state.getAlarms().get(0);
        assertEquals("{\"word\":\"secretplan\"}", alarm.get("ext_data").getAsString());
        assertEquals("u1001", alarm.get("user_id").getAsString());
    }
}
