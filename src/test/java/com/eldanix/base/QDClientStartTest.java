/*
 * Checks client start-up under Robolectric. QDTestHost.start returns the bound service, and the
 * tests assert that QDClient hands out that same service, that QDIMClient's four managers exist,
 * that the client starts offline and that the encrypt type is 0. The second test clears the
 * package's meta-data and resets QDClient's static instance by reflection, so a new client is
 * built against the altered package info.
 */
package com.eldanix.base;

import android.app.Application;

import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.service.QDIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QDClientStartTest {

    @Test
    public void initBindsTheServiceAndCreatesTheManagers() {
        QDIMService service = QDTestHost.start();

        assertSame(service, QDClient.getInstance().getService());
        assertNotNull(QDIMClient.getInstance().getLoginManager());
        assertNotNull(QDIMClient.getInstance().getMsgManager());
        assertNotNull(QDIMClient.getInstance().getOrgManager());
        assertNotNull(QDIMClient.getInstance().getStatusManager());
        assertFalse(QDClient.getInstance().isOnline());
        // ENCRYPT_TYPE comes from the manifest's meta-data: 0, a plain login packet.
        assertEquals(0, QDClient.getInstance().getEncryptType());
    }

    @Test
    public void anAppWithoutMetaDataStartsWithAPlainLoginPacket() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info is edited so that the application reports no
        // meta-data bundle at all, not merely a missing key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = null;
        // a fresh client, as at an app start
        ReflectionHelpers.setStaticField(QDClient.class, "instance", null);
        try {
            QDIMService service = QDTestHost.start();

            assertSame(service, QDClient.getInstance().getService());
            assertEquals(0, QDClient.getInstance().getEncryptType());
        } finally {
            // Reset again so that later tests don't reuse the client built without meta-data.
            ReflectionHelpers.setStaticField(QDClient.class, "instance", null);
        }
    }
}
