/*
 * Exercises how the SDK keeps a session alive and recovers it: heartbeats on an idle link,
 * automatic login after the server closes the socket, a manual doReconnect once the network is
 * back, and cancelling pending reconnects when the service is destroyed. Server-side sessions and
 * recorded callback names come from QDTestSession, whose await methods poll for an event with a
 * timeout. The last two tests drive a bare QDCmdManager, built with null, to show how timed-out
 * and failed requests reach every response handler registered through addResponse.
 */
package com.eldanix.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.request.QDRequestCCL;
import com.eldanix.base.manager.QDCmdManager;
import com.eldanix.base.service.QDIMService;
import com.eldanix.base.socket.QDSocketClient;
import com.eldanix.stub.QDStubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Staying connected: heartbeat, automatic reconnect after a drop, doReconnect. The network receiver
 * has a class of its own (QDNetworkChangeJobTest): it is registered on the first login's application.
 */
@RunWith(RobolectricTestRunner.class)
public class QDConnectionJobsTest {

    /**
     * Taken from the client's own context so tests can swap the active network through
     * Robolectric's shadow.
     */
    static ConnectivityManager connectivity() {
        return (ConnectivityManager) QDClient.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Drops alice's connection server-side and waits for the SDK to notice. */
    static void drop(QDTestSession session) throws Exception {
        // Closing the first server session of u1001 simulates a drop; lostConnect and isOnline
        // false confirm the client noticed before the caller goes on.
        session.sessionsOf("u1001").get(0).close();
        assertTrue(session.events.toString(), session.await("lostConnect", 5000));
        assertFalse(QDClient.getInstance().isOnline());
    }

    @Test
    public void anIdleSessionSendsAHeartbeatAfterTwentySecondsOfSilence() throws Exception {
        QDTestSession session = QDTestSession.loggedOut();
        session.login("alice", "alice123");
        assertTrue(session.await("loginSuccess", 10000));
        final QDStubState.Session alice = session.sessionsOf("u1001").get(0);
        Callable<Boolean> heartbeat = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alice.getHeartbeats() > 0;
            }
        };

        // No heartbeat may reach the server in the first 18 seconds, but one must arrive within
        // the next 10, so it falls between about 18 and 28 seconds of silence.
        assertFalse(QDTestHost.await(heartbeat, 18000));
        assertTrue(QDTestHost.await(heartbeat, 10000));
        assertTrue(QDClient.getInstance().isOnline());
    }

    @Test
    public void aDroppedConnectionIsLoggedInAgainASecondLater() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();

        drop(session);

        // Exactly one server session afterwards shows the reconnect replaced the dropped session
        // instead of adding a second, and the reconnecting flag must be cleared again.
        assertTrue(session.events.toString(), session.awaitAdvancing("loginSuccess", 10000));
        assertTrue(QDClient.getInstance().isOnline());
        assertFalse(QDIMClient.getInstance().getLoginManager().isReconnecting());
        assertEquals(1, session.sessionsOf("u1001").size());
    }

    @Test
    public void doReconnectLogsBackInAfterADropThatHappenedOffline() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        // The drop happens while the shadow reports no active network; the saved NetworkInfo is
        // put back only afterwards, leaving doReconnect as the call expected to log back in.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        drop(session);
        shadowOf(connectivity()).setActiveNetworkInfo(network);

        QDClient.getInstance().doReconnect();

        assertTrue(session.events.toString(), session.await("loginSuccess", 10000));
        assertTrue(QDClient.getInstance().isOnline());
    }

    @Test
    public void aStoppedClientIsNotConnected() {
        // A client that was never started and is then stopped must still report not connected
        // rather than throw.
        QDSocketClient client = new QDSocketClient();
        client.stop();

        assertFalse(client.isConnected());
    }

    @Test
    public void aReconnectPendingWhenTheServiceIsDestroyedNeverRuns() throws Exception {
        QDTestSession.loggedOut();
        ServiceController<QDIMService> controller = Robolectric.buildService(QDIMService.class).create();
        // Per the test name, this leaves a reconnect pending; destroying the service and then
        // idling the main looper for two seconds must end with no reconnect in progress.
        controller.get().connectListener("doReconnect");

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(QDIMClient.getInstance().getLoginManager().isReconnecting());
    }

    @Test
    public void aTimeoutHandlerThatThrowsLeavesTheTimeoutCheckRunning() throws Exception {
        final List<QDBaseCommand> timedOut = new CopyOnWriteArrayList<>();
        // Every handler added through addResponse receives the timed-out command; the first always
        // throws, so the second being called for both requests shows one failing handler stops
        // neither the others nor the periodic check.
        QDCmdManager cmds = new QDCmdManager(null);
        cmds.addResponse(cmd -> {
            throw new IllegalStateException("broken process");
        });
        cmds.addResponse(timedOut::add);
        try {
            for (int i = 1; i <= 2; i++) {
                QDRequest request = new QDRequestCCL();
                cmds.addRequest(request);
                // Back-dating the request by 30 seconds after adding it makes it overdue at once;
                // the loop awaits a count of 1 and then 2, proving the check still runs after the
                // first handler threw.
                request.setTime(System.currentTimeMillis() - 30000);
                final int count = i;
                assertTrue(QDTestHost.await(() -> timedOut.size() == count, 5000));
            }
        } finally {
            // exit stops the manager so its checking does not keep running past the test.
            cmds.exit();
        }
    }

    @Test
    public void aRequestThatFailedToSendIsReportedWithoutWaitingForTheTimeout() throws Exception {
        final List<QDBaseCommand> reported = new CopyOnWriteArrayList<>();
        QDCmdManager cmds = new QDCmdManager(null);
        cmds.addResponse(reported::add);
        try {
            QDRequest request = new QDRequestCCL();
            cmds.addRequest(request);
            // Nothing back-dates this request, so its appearance within 5 seconds comes from
            // onCmdSendFailed reporting it directly, not from the timeout check.
            cmds.onCmdSendFailed(request);
            assertTrue(QDTestHost.await(() -> reported.contains(request), 5000));
        } finally {
            cmds.exit();
        }
    }
}
