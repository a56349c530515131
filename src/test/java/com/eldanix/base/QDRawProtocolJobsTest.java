/*
 * Exercises lower-level protocol paths: a custom command through the login manager, a manual
 * network reset, reconnect and raw request through QDIMClient, and QDSocketExManager, which opens
 * its own second connection. One static QDTestServiceListener is passed to every QDTestSession.get
 * call and collects what the app-level service listener receives. The QDSocketExManager tests
 * connect to the session's port, log in as u1003 with getSingleResponse, then exchange requests or
 * close the server side to show that reading stops. Each manager is closed in finally.
 */
package com.eldanix.base;

import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.command.request.QDRequestGAO;
import com.eldanix.base.command.request.QDRequestGUI;
import com.eldanix.base.command.request.param.QDParamsGAO;
import com.eldanix.base.command.request.param.QDParamsGUI;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDUserHelper;
import com.eldanix.base.manager.QDSocketExManager;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.stub.QDStubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Raw protocol jobs: a custom command through the login manager, a request and a reconnect by hand
 * through QDIMClient, the one-shot QDSocketExManager.
 */
@RunWith(RobolectricTestRunner.class)
public class QDRawProtocolJobsTest {

    /**
     * Shared by every test; its customReplies list is read only by the custom-command test, which
     * waits for exactly one entry.
     */
    private static final QDTestServiceListener LISTENER = new QDTestServiceListener();

    @Test
    public void aCustomCommandsReplyReachesTheAppsServiceListener() throws Exception {
        QDTestSession.get(LISTENER);
        QDTestSession.loggedIn();
        Map<String, String> props = new HashMap<>();
        props.put("note", "a:b");

        // Sends code 3000 with two params, properties and a JSON body; the reply is checked to
        // carry the same code, params and body back.
        QDIMClient.getInstance().getLoginManager().sendCustomCMD((short) 3000, Arrays.asList("hello world", "42"),
                props, "{\"x\":1}");

        assertTrue(QDTestHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LISTENER.customReplies.size() == 1;
            }
        }, 5000));
        QDResponse reply = LISTENER.customReplies.get(0);
        assertEquals(3000, reply.getCmdCode());
        assertEquals("hello world", reply.getParam(0));
        assertEquals("42", reply.getParam(1));
        assertEquals("{\"x\":1}", reply.getContent());
    }

    @Test
    public void aDropIsReconnectedByHandAndARequestSentByHandIsAnswered() throws Exception {
        QDTestSession session = QDTestSession.get(LISTENER);
        QDTestSession.loggedIn();
        // Cuts the connection first, so the reset and reconnect below start from a dropped socket.
        QDConnectionJobsTest.drop(session);

        // The reset comes before the reconnect; the test then waits for a fresh "loginSuccess"
        // event and a connected socket.
        QDIMClient.getInstance().resetNetwork();
        QDIMClient.getInstance().reconnect();

        assertTrue(session.events.toString(), session.await("loginSuccess", 10000));
        assertTrue(QDIMClient.getInstance().isSocketConnect());
        QDParamsGUI params = new QDParamsGUI();
        params.setUserID("u1004");
        // TAG_ALL_INFOS requests every profile field for the user.
        params.setInfos(QDUser.TAG_ALL_INFOS);

        QDIMClient.getInstance().sendRequest(new QDRequestGUI(params));

        // The reply to the hand-sent request is handled like any other: a userInfo event fires and
        // the user row is stored.
        assertTrue(session.events.toString(), session.await("userInfo:u1004", 5000));
        assertEquals("Dave Chen", QDUserHelper.getUserById("u1004").getName());
    }

    @Test
    public void theSocketExManagerExchangesRequestsOnASecondConnection() throws Exception {
        QDTestSession session = QDTestSession.get(LISTENER);
        QDSocketExManager ex = new QDSocketExManager();
        try {
            // connectServerEx returns true once the second socket is open.
            assertTrue(ex.connectServerEx(new QDServerInfo("127.0.0.1", session.port())));

            // The login is one request, one answer; param 0 of the reply is the logged-in user's
            // id.
            QDResponse login = ex.getSingleResponse(QDTestPeer.loginRequest("carol", "carol123", 1, session.port()));
            assertTrue(login.isCorrect());
            assertEquals("u1003", login.getParam(0));

            QDParamsGAO params = new QDParamsGAO();
            // Flag "0" with empty sync and group ids.
            params.setnFlag("0");
            params.setSyncID("");
            params.setGroupIDs("");
            final List<Short> codes = new ArrayList<>();
            // getResponse keeps handing replies to the listener until it returns true; stopping at
            // 815 records codes 200 then 815.
            ex.getResponse(new QDRequestGAO(params), new QDSocketExManager.CmdResponseListener() {
                @Override
                public boolean onResponse(QDResponse response) {
                    codes.add(response.getCmdCode());
                    return response.getCmdCode() == 815;
                }
            });
            assertEquals(Arrays.asList((short) 200, (short) 815), codes);
        } finally {
            ex.closeSocketEx();
        }
    }

    @Test
    public void theSocketExManagerStopsReadingWhenTheServerCloses() throws Exception {
        final QDTestSession session = QDTestSession.get(LISTENER);
        QDServerInfo server = new QDServerInfo("127.0.0.1", session.port());
        QDSocketExManager ex = new QDSocketExManager();
        try {
            // closed in the middle of an exchange: the listener has not said it is done
            assertTrue(ex.connectServerEx(server));
            ex.getSingleResponse(QDTestPeer.loginRequest("carol", "carol123", 1, session.port()));
            QDParamsGAO params = new QDParamsGAO();
            params.setnFlag("0");
            params.setSyncID("");
            params.setGroupIDs("");
            // The listener closes the server side and returns false, so getResponse would keep
            // reading; it ends only because the socket closed, leaving the manager disconnected.
            ex.getResponse(new QDRequestGAO(params), new QDSocketExManager.CmdResponseListener() {
                @Override
                public boolean onResponse(QDResponse response) {
                    closeCarol(session);
                    return false;
                }
            });
            assertFalse(ex.isConnected());

            // closed while a single answer is awaited
            assertTrue(ex.connectServerEx(server));
            ex.getSingleResponse(QDTestPeer.loginRequest("carol", "carol123", 1, session.port()));
            closeCarol(session);
            // With the server side gone, waiting for a single response returns null.
            assertNull(ex.getResponse());
        } finally {
            ex.closeSocketEx();
        }
    }

    /**
     * Closes every server-side session of u1003, which is the account the QDSocketExManager logs
     * in as.
     */
    private static void closeCarol(QDTestSession session) {
        for (QDStubState.Session carol : session.sessionsOf("u1003")) {
            carol.close();
        }
    }
}
