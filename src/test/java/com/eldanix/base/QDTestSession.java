/*
 * Keeps one stub IM server and one started SDK for the whole test JVM; they are created on the
 * first get and handed back to every later caller. register attaches recording callbacks to the
 * SDK's login, logout, user-status and user-info managers, and each callback appends an event
 * string to events. loggedIn and loggedOut change the SDK's state only when it differs from the
 * wanted one, wait for the matching event, and clear the list so each test starts from an empty
 * record. Tests then call await or awaitAdvancing, which keep the main looper running until an
 * expected string shows up.
 */
package com.eldanix.base;

import android.os.Looper;

import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.callback.QDLoginOutCallBack;
import com.eldanix.base.callback.QDUserInfoCallBack;
import com.eldanix.base.callback.QDUserStatusCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.manager.listener.QDLoginCallBackManager;
import com.eldanix.base.manager.listener.QDLoginOutCallBackManager;
import com.eldanix.base.manager.listener.QDUserInfoCallBackManager;
import com.eldanix.base.manager.listener.QDUserStatusCallBackManager;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.service.QDIMService;
import com.eldanix.stub.QDStubServer;
import com.eldanix.stub.QDStubState;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * One stand-in IM server and one started SDK per test JVM, with the app's callbacks recorded as
 * event strings ("loginSuccess", "loginFailed:2", "forceOut:1", "status:u1002:1", ...).
 */
public final class QDTestSession {

    /**
     * Set on the first get and never cleared, so the server, the service and the registered
     * callbacks outlive each test.
     */
    private static QDTestSession current;

    public final QDStubServer server;
    public final QDIMService service;
    /**
     * Copy-on-write because callbacks may append from other threads while the test thread calls
     * contains.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    private QDTestSession(QDStubServer server, QDIMService service) {
        this.server = server;
        this.service = service;
    }

    /** Starts the stand-in and the host once, registers the recording callbacks. */
    public static QDTestSession get() throws Exception {
        return get(null);
    }

    /** As get(), handing the app's service listener to QDIMClient before QDClient.init, as the app may. */
    public static QDTestSession get(QIServiceListener listener) throws Exception {
        // A listener passed after current exists is ignored.
        if (current == null) {
            QDStubServer server = new QDStubServer(0, 0);
            server.start();
            if (listener != null) {
                // Runs first, so QDIMClient holds the listener before QDTestHost.start calls
                // QDClient.init.
                QDIMClient.getInstance().init(RuntimeEnvironment.getApplication(), listener);
            }
            current = new QDTestSession(server, QDTestHost.start());
            // Runs only when current is first created, so each callback is attached once per JVM.
            current.register();
        }
        return current;
    }

    /** get(), then logs alice in through QDClient.loginLC unless she is online already. */
    public static QDTestSession loggedIn() throws Exception {
        QDTestSession session = get();
        // Skipped when the SDK is already online from an earlier test; the list is cleared either
        // way.
        if (!QDClient.getInstance().isOnline()) {
            session.login("alice", "alice123");
            // Allows 10 s for the login; on failure the message lists every event recorded so far,
            // such as a loginFailed code.
            if (!session.await("loginSuccess", 10000)) {
                throw new IllegalStateException("alice did not log in: " + session.events);
            }
        }
        session.events.clear();
        return session;
    }

    /** get(), then logs out through QDClient.loginOut if alice is online. */
    public static QDTestSession loggedOut() throws Exception {
        QDTestSession session = get();
        if (QDClient.getInstance().isOnline()) {
            QDClient.getInstance().loginOut();
            // Waits up to 5 s for the loginOut callback.
            if (!session.await("loginOut", 5000)) {
                throw new IllegalStateException("no logout: " + session.events);
            }
        }
        session.events.clear();
        return session;
    }

    public void login(String account, String password) {
        // Connects to the stub server on the loopback address at its IM port; the outcome is seen
        // only through the recorded events.
        QDClient.getInstance().loginLC(account, password, "127.0.0.1", server.getImPort(),
                QDClient.getInstance().getContext());
    }

    /** The stand-in's live, logged-in connections of a user. */
    public List<QDStubState.Session> sessionsOf(String userId) {
        // Read from the server's state on each call, so it reflects connections made or dropped
        // since.
        return server.getState().sessionsOf(userId);
    }

    public int port() {
        return server.getImPort();
    }

    public boolean await(final String event, long millis) throws Exception {
        return QDTestHost.await(events, event, millis);
    }

    /** As await, but moves the main looper's clock on 100 ms a step, for delayed work such as the reconnect. */
    public boolean awaitAdvancing(String event, long millis) throws Exception {
        // Unlike QDTestHost.await, this moves the looper's clock, so tasks posted with a delay
        // become due; each step runs 100 ms of scheduled work and then sleeps 20 ms of real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (events.contains(event)) {
                return true;
            }
            Thread.sleep(20);
        }
        // Final check after the deadline, with no further looper step.
        return events.contains(event);
    }

    /**
     * The single point through which every registered callback adds its string.
     */
    private void record(String event) {
        events.add(event);
    }

    private void register() {
        // The strings carry the flag or code a callback received, for example fetchGroup:true, so
        // tests can wait on an exact outcome.
        QDLoginCallBackManager.getInstance().setLoginCallBack(new QDLoginCallBack() {
            @Override
            public void onLoginSuccess(QDLoginInfo loginInfo) {
                record("loginSuccess");
            }

            @Override
            public void onLoginFailed(int code, String mobile) {
                record("loginFailed:" + code);
            }

            @Override
            public void onFetchGroup(boolean success, String errorMsg) {
                record("fetchGroup:" + success);
            }

            @Override
            public void onFetchFriend(boolean success, String errorMsg) {
                record("fetchFriend:" + success);
            }

            @Override
            public void onLoadingDept() {
                record("loadingDept");
            }

            @Override
            public void onLoadingUserInfo() {
                record("loadingUserInfo");
            }

            @Override
            public void onComplete() {
                record("complete");
            }

            @Override
            public void onLostConnect() {
                record("lostConnect");
            }

            @Override
            public void onFetchUserInfo(boolean success, String errorMsg) {
                record("fetchUserInfo:" + success);
            }

            @Override
            public void onGetToken(boolean success, String token, long deadline, String errorMsg) {
                record("getToken:" + success);
            }
        });
        QDLoginOutCallBackManager.getInstance().addCallBack(new QDLoginOutCallBack() {
            @Override
            public void onLoginOut() {
                record("loginOut");
            }

            @Override
            public void onForceOut(int errCode) {
                record("forceOut:" + errCode);
            }

            @Override
            public void onModifyPwd() {
                record("modifyPwd");
            }
        });
        QDUserStatusCallBackManager.getInstatnce().addCallBack(new QDUserStatusCallBack() {
            @Override
            public void onUserStatusChange(String userId, int status) {
                record("status:" + userId + ":" + status);
            }

            @Override
            public void onUserInfoChange(QDUser user) {
                // Only the changed user's id is recorded, not the user's fields.
                record("userInfoChange:" + user.getId());
            }

            @Override
            public void onUserSecretChange(String userId, int flag) {
                // Records the user id and the flag exactly as the callback delivers them.
                record("secret:" + userId + ":" + flag);
            }
        });
        QDUserInfoCallBackManager.getInstance().addCallBack(new QDUserInfoCallBack() {
            @Override
            public void onFetchUserInfo(String userId) {
                record("userInfo:" + userId);
            }
        });
    }
}
