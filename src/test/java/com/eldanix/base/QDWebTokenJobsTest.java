/*
 * Logs in, asks QDClient for a web token and reads each answer heard under the getToken: prefix as
 * colon-separated fields: success flag, token, then expiry in epoch seconds. The token must name
 * user u1001 on the test server's HTTP side. Renewing it with updateToken must keep the same
 * token. Renewing an unknown token must fail with an empty token, zero expiry and the server's
 * message.
 */
package com.eldanix.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The web token (jobs 78, 79) in a JVM of its own: right after login, before any other
 * QDSelfInfoManager call, as an app asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class QDWebTokenJobsTest {

    @Test
    public void getWebTokenThenUpdateTokenRenewsIt() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();
        QDLoginHeard heard = QDLoginHeard.install();

        QDClient.getInstance().getWebToken();
        String[] got = heard.await("getToken:").split(":");
        assertEquals("true", got[1]);
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Long.parseLong(got[3]) > now);
        assertEquals("u1001", session.server.getHttp().tokenUser(got[2]));

        QDClient.getInstance().updateToken(got[2]);
        String[] renewed = heard.await("getToken:").split(":");
        assertEquals("true", renewed[1]);
        assertEquals(got[2], renewed[2]);

        QDClient.getInstance().updateToken("bogus");
        assertEquals("getToken:false::0:invalid token", heard.await("getToken:"));
    }
}
