/*
 * Checks that a connection dropped while the device has no active network is not restored until a
 * connectivity broadcast reports the network back, after which the session logs in again and the
 * client is online. The original NetworkInfo is kept so it can be put back later.
 */
package com.eldanix.base;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network receiver that QDIMService registers after the first login (one test: the receiver
 * lives on the application of the test that logged in first).
 */
@RunWith(RobolectricTestRunner.class)
public class QDNetworkChangeJobTest {

    @Test
    public void theNetworkComingBackReconnectsADropThatHappenedOffline() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();
        ConnectivityManager connectivity = QDConnectionJobsTest.connectivity();
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network first makes the drop below happen offline, so no reconnect
        // should start on its own.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        QDConnectionJobsTest.drop(session);
        // Three seconds with no new loginSuccess shows the client waits rather than retrying while
        // there is no network.
        assertFalse(session.events.toString(), session.awaitAdvancing("loginSuccess", 3000));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        QDClient.getInstance().getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertTrue(session.events.toString(), session.awaitAdvancing("loginSuccess", 10000));
        assertTrue(QDClient.getInstance().isOnline());
    }
}
