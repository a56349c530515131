/*
 * Logs alice in through QDTestSession and prints her online state and login info. Then it logs bob
 * in over a second connection to the same port with QDTestPeer and prints his reply's head status,
 * user id, name and serverinfo prop. It asserts nothing and only shows the output.
 */
package com.eldanix.example;

import com.eldanix.base.QDClient;
import com.eldanix.base.QDTestPeer;
import com.eldanix.base.QDTestSession;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.model.QDLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example (run with: mvn test -Dtest=QDLoginExample): starts the stand-in server, lets Robolectric
 * play the host app, logs alice in through QDClient and bob in over a second connection, and prints
 * what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class QDLoginExample {

    @Test
    public void run() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();
        QDLoginInfo info = QDLoginInfo.getInstance();
        System.out.println("alice: online=" + QDClient.getInstance().isOnline() + " userId=" + info.getUserID()
                + " name=" + info.getUserName());

        QDTestPeer bob = new QDTestPeer(session.port());
        QDBaseCommand reply = bob.sendLogin("bob", "bob123", 5);
        // Params 0 and 3 of the login reply are read as the user id and the name, as the printed
        // labels say.
        System.out.println("bob: status=" + reply.getHead().getCmdStatus() + " userId=" + reply.getParam(0)
                + " name=" + reply.getParam(3)
                + " serverinfo=" + reply.getProp("serverinfo"));
        bob.close();
    }
}
