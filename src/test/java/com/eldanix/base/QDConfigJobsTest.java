/*
 * Checks that QDSDKConfig, reached through getInstance, reads and writes its settings in a
 * SharedPreferences file chosen by the logged-in account, here sp_u1001_Default for u1001. Each
 * test first sets up a session through QDTestSession, then drives the setters and getters. It also
 * reads the backing file directly to prove the values were written there. One test swaps out the
 * static sp field by reflection to see what the getters report when no file is bound.
 */
package com.eldanix.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldanix.base.config.QDSDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** QDSDKConfig after login: the settings are kept per account and domain. */
@RunWith(RobolectricTestRunner.class)
public class QDConfigJobsTest {

    @Test
    public void settingsAfterLoginAreStoredInTheAccountsOwnFile() throws Exception {
        // loggedIn brings the client to an authenticated u1001 session, so the three asserts below
        // read the defaults of an untouched account: sound and vibrate on, normal text size.
        QDTestSession.loggedIn();
        QDSDKConfig config = QDSDKConfig.getInstance();
        assertTrue(config.isHaveSound());
        assertTrue(config.isHaveVibrate());
        assertEquals(QDSDKConfig.SIZE_NORMAL, config.getMsgTextSize());

        config.setConfigSound(false);
        config.setConfigVibrate(false);
        config.setConfigMute(true);
        config.setConfigHook(true);
        config.setConfigMsgTextSize(QDSDKConfig.SIZE_LARGE);
        config.setWebToken("token-1");
        config.setWebValidity(1700000000L);
        config.setIsForbidden(true);
        config.setForbiddenType(2);
        config.setLastBadTime(1700000001L);

        assertFalse(config.isHaveSound());
        assertFalse(config.isHaveVibrate());
        assertTrue(config.isHaveMute());
        assertTrue(config.isHaveHook());
        assertEquals(QDSDKConfig.SIZE_LARGE, config.getMsgTextSize());
        assertEquals("token-1", config.getWebToken());
        assertEquals(1700000000L, config.getWebValidity());
        assertTrue(config.getIsForbidden());
        assertEquals(2, config.getForbiddenType());
        assertEquals(1700000001L, config.getLastBadTime());
        // Reading the file directly, not through QDSDKConfig, shows the setters wrote through to
        // the file named from the user id and the Default suffix, not just to memory.
        SharedPreferences file = QDClient.getInstance().getContext()
                .getSharedPreferences("sp_u1001_Default", Context.MODE_PRIVATE);
        // The fallbacks true and 0 differ from what was written, so these asserts fail if the keys
        // are missing from the file.
        assertFalse(file.getBoolean("sound", true));
        assertEquals(QDSDKConfig.SIZE_LARGE, file.getInt("msgTextSize", 0));
    }

    @Test
    public void beforeInitSoundAndMuteReadAsOff() {
        // sp is the static preferences handle; it is saved first and restored in finally so the
        // null never outlives this test.
        SharedPreferences saved = ReflectionHelpers.getStaticField(QDSDKConfig.class, "sp");
        ReflectionHelpers.setStaticField(QDSDKConfig.class, "sp", null);
        try {
            // With sp null the getters must not throw and must report sound and mute as off,
            // unlike the sound-on default of a bound but empty file.
            assertFalse(QDSDKConfig.getInstance().isHaveSound());
            assertFalse(QDSDKConfig.getInstance().isHaveMute());
        } finally {
            ReflectionHelpers.setStaticField(QDSDKConfig.class, "sp", saved);
        }
    }

    @Test
    public void anotherAccountLoggedInOnTheSameDeviceHasItsOwnSettings() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();
        QDSDKConfig.getInstance().setConfigMute(true);
        QDSDKConfig.getInstance().setWebToken("alice-token");

        // Logging out and in as bob switches QDSDKConfig to bob's file, so mute false and an empty
        // web token show nothing carried over from u1001.
        QDTestSession.loggedOut();
        session.login("bob", "bob123");
        assertTrue(session.events.toString(), session.await("loginSuccess", 10000));

        assertFalse(QDSDKConfig.getInstance().isHaveMute());
        assertEquals("", QDSDKConfig.getInstance().getWebToken());
        // Writing mute to bob's file must leave the true value in sp_u1001_Default untouched,
        // which is read straight from that file below.
        QDSDKConfig.getInstance().setConfigMute(false);
        SharedPreferences alice = QDClient.getInstance().getContext()
                .getSharedPreferences("sp_u1001_Default", Context.MODE_PRIVATE);
        assertTrue(alice.getBoolean("mute", false));
        QDTestSession.loggedOut();
    }
}
