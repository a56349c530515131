/*
 * Runs the session jobs of the singleton QDClient against a local test server through
 * QDTestSession. That helper sets up the logged-out or logged-in state and collects the app's
 * callbacks as strings in events. Each test starts an action and waits for an event prefix within
 * a timeout. It then checks the client flags and the server's own session list through sessionsOf.
 * The time-out tests use raw sockets instead of the server: a port with nothing listening, and a
 * listener that accepts but never answers.
 */
package com.eldanix.base;

import android.os.Parcel;

import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.manager.listener.QDLoginCallBackManager;
import com.eldanix.base.manager.listener.QDLoginOutCallBackManager;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDLoginParams;
import com.eldanix.stub.QDStubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Session jobs through QDClient against the stand-in: log in, approve a PC, log out, be forced out. */
@RunWith(RobolectricTestRunner.class)
public class QDLoginJobsTest {

    /**
     * Builds the params form of a login, aimed at the loopback address on the given port; only
     * account and password vary between callers.
     */
    private static QDLoginParams params(String account, String password, int port) {
        QDLoginParams params = new QDLoginParams();
        params.setDomainName("Default");
        params.setServerIP("127.0.0.1");
        params.setServerPort(port);
        params.setLogin(account);
        params.setPassword(password, 0);
        params.setPlatform(5);
        params.setUpdatePlatform(11);
        params.setLoginFlag(0);
        return params;
    }

    @Test
    public void loginLCLogsInWithTheServersSessionData() throws Exception {
        QDTestSession session = QDTestSession.loggedOut();

        session.login("alice", "alice123");

        // The events list is the assertion message, so a failed wait shows what the app was told
        // instead.
        assertTrue(session.events.toString(), session.await("loginSuccess", 10000));
        assertTrue(QDClient.getInstance().isOnline());
        QDLoginInfo info = QDClient.getInstance().getLoginInfo();
        assertEquals("u1001", info.getUserID());
        assertEquals("Default", info.getSSID());
        assertEquals("Alice Wang", info.getUserName());
        // The expected web API address is built from the test server's HTTP port, which is chosen
        // per run.
        assertEquals("http://127.0.0.1:" + session.server.getHttpPort(), info.getWebApiServer());
        // Reads the server's record of the session, not the client's, to check the platform that
        // arrived.
        assertEquals(5, session.sessionsOf("u1001").get(0).getPlatform());
    }

    @Test
    public void loginLCWithParamsReportsTheServersCodeForAWrongPasswordThenLogsIn() throws Exception {
        QDTestSession session = QDTestSession.loggedOut();

        QDClient.getInstance().loginLC(params("alice", "wrong", session.port()));
        // A wrong password must end as loginFailed with code 2 and leave the client offline. The
        // retry on the same client below then shows a failed attempt does not block the next
        // loginLC.
        assertTrue(session.events.toString(), session.await("loginFailed:2", 10000));
        assertFalse(QDClient.getInstance().isOnline());

        QDClient.getInstance().loginLC(params("alice", "alice123", session.port()));
        assertTrue(session.events.toString(), session.await("loginSuccess", 10000));
        assertTrue(QDClient.getInstance().isOnline());
    }

    @Test
    public void aServerThatCannotBeReachedFailsTheLoginAsTimeOut() throws Exception {
        QDTestSession session = QDTestSession.loggedOut();
        // Binding port 0 lets the OS pick a free port. Closing the probe right away leaves a port
        // with nothing listening, so the client's connect is refused.
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int closedPort = probe.getLocalPort();
        probe.close();

        QDClient.getInstance().loginLC("alice", "alice123", "127.0.0.1", closedPort, QDClient.getInstance().getContext());

        // A refused connection is reported with the same LOGIN_TIME_OUT code as an unanswered one.
        assertTrue(session.events.toString(), session.await("loginFailed:" + QDLoginInfo.LOGIN_TIME_OUT, 10000));
    }

    @Test
    public void anUnansweredLoginTimesOutAfterTwentySeconds() throws Exception {
        QDTestSession session = QDTestSession.loggedOut();
        // One accept on a backlog of 1: the acceptor thread takes a single connection and holds it
        // open without ever writing, so the login request is never answered.
        final ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final List<Socket> accepted = new CopyOnWriteArrayList<>();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    accepted.add(silent.accept());
                } catch (Exception ignored) {
                }
            }
        });
        acceptor.start();
        try {
            QDClient.getInstance().loginLC("alice", "alice123", "127.0.0.1", silent.getLocalPort(),
                    QDClient.getInstance().getContext());
            String timeOut = "loginFailed:" + QDLoginInfo.LOGIN_TIME_OUT;

            // The two waits bracket the time-out. No event within 17 s shows it does not fire
            // early; an event within the next 8 s (25 s in total) shows it does fire, which pins
            // it near 20 s.
            assertFalse(session.events.toString(), session.await(timeOut, 17000));
            // Exactly one accepted socket shows the client made a single connection and did not
            // reconnect while waiting.
            assertEquals(1, accepted.size());
            assertTrue(session.events.toString(), session.await(timeOut, 8000));
        } finally {
            silent.close();
            for (Socket socket : accepted) {
                socket.close();
            }
        }
    }

    @Test
    public void loginToPCApprovesWithTheAccountPasswordAndRefusesAnother() throws Exception {
        QDTestSession.loggedIn();
        final List<String> results = new CopyOnWriteArrayList<>();
        // Both outcomes go into one list, so the second call's "error" is told apart from the
        // first call's "ok:true".
        QDResultCallBack<Boolean> callBack = new QDResultCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                results.add("ok:" + data);
            }

            @Override
            public void onError(String msg) {
                results.add("error");
            }
        };

        QDClient.getInstance().loginToPC("alice123", "pc-session-1", callBack);
        assertTrue(QDTestHost.await(contains(results, "ok:true"), 5000));
        // The same session id is not reused; only the wrong password should make this call fail.
        QDClient.getInstance().loginToPC("nope", "pc-session-2", callBack);
        assertTrue(QDTestHost.await(contains(results, "error"), 5000));
    }

    @Test
    public void loginOutTellsTheAppAndResetsTheSession() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();

        // After loginOut the test expects all of these: offline, logout set in the login manager,
        // socket closed, no server session for u1001, and no "lostConnect" event for a deliberate
        // logout.
        QDClient.getInstance().loginOut();

        assertTrue(session.events.toString(), session.await("loginOut", 5000));
        assertFalse(QDClient.getInstance().isOnline());
        assertTrue(QDIMClient.getInstance().getLoginManager().isLogout());
        assertFalse(QDIMClient.getInstance().isSocketConnect());
        assertTrue(session.sessionsOf("u1001").isEmpty());
        assertFalse(session.events.contains("lostConnect"));
    }

    @Test
    public void theSameAccountLoggingInOnAnotherPhoneForcesThisOneOut() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();

        // A second connection logs the same account in on platform 5; the server then forces this
        // client out with reason 1.
        QDTestPeer other = QDTestPeer.login(session.port(), "alice", "alice123", 5);
        try {
            assertTrue(session.events.toString(), session.await("forceOut:1", 5000));
            assertFalse(QDClient.getInstance().isOnline());
            assertTrue(QDIMClient.getInstance().getLoginManager().isLogout());
            assertFalse(QDIMClient.getInstance().isSocketConnect());
            List<QDStubState.Session> alice = session.sessionsOf("u1001");
            // Only the other phone's session is left on the server.
            assertEquals(1, alice.size());
            // forced out, the SDK does not log itself back in
            QDTestHost.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return false;
                }
            }, 2000);
            assertEquals(1, session.sessionsOf("u1001").size());
            assertFalse(session.events.contains("loginSuccess"));
        } finally {
            // Closed in finally so the peer's session cannot leak into later tests when an
            // assertion fails.
            other.close();
        }
    }

    @Test
    public void aRemovedCallBackIsSkippedAndANewerOneKept() throws Exception {
        // A new manager instead of the singleton, so the callback the session installed is left
        // alone.
        QDLoginCallBackManager login = new QDLoginCallBackManager();
        QDLoginHeard older = new QDLoginHeard();
        QDLoginHeard newer = new QDLoginHeard();
        login.setLoginCallBack(older);
        login.setLoginCallBack(newer);
        // the older screen unregisters after the newer one registered
        login.removeCallBack(older);
        login.onFetchUserInfo(true, "");
        assertEquals("fetchUserInfo:true", newer.await("fetchUserInfo"));
        // no callback left: the events are dropped
        login.removeCallBack(newer);
        // With no callback left, these calls only have to return without an exception; the null
        // login info is passed on the empty path.
        login.onLoginOk(null);
        login.onFetchUserInfo(true, "");
        QDLoginOutCallBackManager loginOut = new QDLoginOutCallBackManager();
        loginOut.loginOut();
        loginOut.onModifyPwd();
        // Runs pending work last, so anything the managers posted runs while this test is still
        // active.
        QDTestHost.idle();
    }

    @Test
    public void loginParamsKeepTheSmsCodeTypeThroughAParcel() {
        QDLoginParams params = params("alice", "alice123", 6661);
        // SMS type 1 is a value that is not the default, so the round trip shows the field really
        // travels.
        params.setSMSCode("123456", 1);
        params.setDeviceInfo("phone");
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinds to the start; reading from the write position would find no data.
        parcel.setDataPosition(0);
        QDLoginParams copy = QDLoginParams.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(1, copy.getSmsType());
        assertEquals(params.getSMSCode(), copy.getSMSCode());
        assertEquals("phone", copy.getDeviceInfo());
    }

    /**
     * Wraps list.contains in a Callable so QDTestHost.await can poll it.
     */
    private static Callable<Boolean> contains(final List<String> list, final String item) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.contains(item);
            }
        };
    }
}
