/*
 * Checks the organisation jobs on QDClient and QDIMClient against a logged-in session. fetchDept
 * must report its stages in order and fill the company, department, relation, user and bad-word
 * tables, and a later incremental push must also be applied. fetchUserInfo and a pushed profile
 * reply must both store the user and report userInfo. On-demand node lookups must reach the
 * registered service listener with one success and one failure.
 */
package com.eldanix.base;

import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.dao.QDCompany;
import com.eldanix.base.dao.QDRelation;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDBadWordHelper;
import com.eldanix.base.databases.QDCompanyHelper;
import com.eldanix.base.databases.QDDeptHelper;
import com.eldanix.base.databases.QDRelationHelper;
import com.eldanix.base.databases.QDUserHelper;

import com.eldanix.stub.QDStubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Organisation jobs against the stand-in: load it all, one profile, nodes on demand. */
@RunWith(RobolectricTestRunner.class)
public class QDOrgJobsTest {

    /**
     * Static, so the same listener instance collects results across tests;
     * QDTestSession.get(LISTENER) hands it to the session.
     */
    private static final QDTestServiceListener LISTENER = new QDTestServiceListener();
    private QDTestSession session;

    @Before
    public void logIn() throws Exception {
        // Attaching the listener before loggedIn lets the on-demand node lookups report to it.
        QDTestSession.get(LISTENER);
        session = QDTestSession.loggedIn();
    }

    @Test
    public void fetchDeptStoresTheOrganisationAndTheBadWordsStageByStage() throws Exception {
        QDClient.getInstance().fetchDept();

        assertTrue(session.events.toString(), session.await("complete", 10000));
        List<String> events = session.events;
        // Stages must appear as loadingDept, then loadingUserInfo, then complete.
        assertTrue(events.toString(), events.indexOf("loadingDept") < events.indexOf("loadingUserInfo"));
        assertTrue(events.toString(), events.indexOf("loadingUserInfo") < events.indexOf("complete"));
        List<QDCompany> companies = QDCompanyHelper.getAllCompanies();
        assertEquals(1, companies.size());
        assertEquals("Eldanix Demo Co", companies.get(0).getName());
        assertEquals("d110", QDDeptHelper.getDeptById("d111").getParentId());
        Set<String> mobileTeam = new HashSet<>();
        for (QDRelation relation : QDRelationHelper.getRelationByDeptId("d111")) {
            mobileTeam.add(relation.getChildId());
        }
        // The relations of d111 list exactly its two member users.
        assertEquals(new HashSet<>(Arrays.asList("u1001", "u1002")), mobileTeam);
        assertEquals(4, QDUserHelper.getAllUser().size());
        assertEquals("Carol Zhao", QDUserHelper.getUserById("u1003").getName());
        assertEquals(new HashSet<>(Arrays.asList("badword", "forbidden", "secretplan")), QDBadWordHelper.getAllWords());

        // An incremental 815 with only a UO list, no AO, is still applied.
        events.clear();
        // Command 815 is built by hand and pushed to u1001 over the socket; 0x7FFFFFFF is
        // Integer.MAX_VALUE.
        QDBaseCommand gao = new QDBaseCommand();
        gao.setCmdCode((short) 815);
        gao.setCmdOrder(0x7FFFFFFF);
        gao.setParam("0");
        gao.setParam("2");
        gao.setProp("ischange", "1");
        // The UO entry's S3 becomes the department id and S4 its name, as the lookup below shows.
        gao.setContent("{\"UO\":[{\"S1\":\"c100\",\"S2\":\"d120\",\"S3\":\"d121\",\"S4\":\"Sales East\"}]}");
        assertTrue(session.server.getState().pushCommand("u1001", gao));
        assertTrue(events.toString(), session.await("complete", 10000));
        assertEquals("Sales East", QDDeptHelper.getDeptById("d121").getName());
        // Removes the pushed department again, so the department table returns to what fetchDept
        // stored.
        QDDeptHelper.deleteDeptByIds(Arrays.asList("d121"));
    }

    @Test
    public void fetchUserInfoStoresTheProfileAndTellsTheApp() throws Exception {
        // Deleting first proves the stored profile comes from this fetch.
        QDUserHelper.deleteUserById("u1004");

        QDClient.getInstance().fetchUserInfo("u1004");

        assertTrue(session.events.toString(), session.await("userInfo:u1004", 5000));
        QDUser dave = QDUserHelper.getUserById("u1004");
        assertEquals("Dave Chen", dave.getName());
        assertEquals("dave", dave.getAccount());
        assertEquals("13800000004", dave.getMobile());
        assertEquals("d120", dave.getDeptId());
        assertEquals("Sales", dave.getDeptName());
    }

    @Test
    public void aProfileWithAJsonNullFieldIsStillStored() throws Exception {
        QDUserHelper.deleteUserById("u1004");
        QDBaseCommand reply = new QDBaseCommand();
        // A 205 reply is pushed without any request from the client, and its BIRTHDAY is a JSON
        // null that must not stop NAME from being stored.
        reply.setCmdCode((short) 205);
        reply.setCmdOrder(QDStubState.PUSH_ORDER);
        reply.setParam("u1004");
        reply.setContent("{\"NAME\":\"Dave Chen\",\"BIRTHDAY\":null}");

        session.server.getState().pushCommand("u1001", reply);

        assertTrue(session.events.toString(), session.await("userInfo:u1004", 5000));
        assertEquals("Dave Chen", QDUserHelper.getUserById("u1004").getName());
    }

    @Test
    public void orgNodesAreBrowsedOnDemandThroughTheAppsServiceListener() throws Exception {
        // Both calls answer asynchronously through LISTENER; the second asks for a node that does
        // not exist.
        QDIMClient.getInstance().getOrgManager().getChildrenByOrgID("d110", "Default");
        QDIMClient.getInstance().getOrgManager().getOrgByID("nowhere", "Default");

        assertTrue(QDTestHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls for up to five seconds until exactly one result of each kind has arrived.
                return LISTENER.children.size() == 1 && LISTENER.orgs.size() == 1;
            }
        }, 5000));
        assertTrue(LISTENER.children.get(0).isCorrect());
        assertFalse(LISTENER.orgs.get(0).isCorrect());
        // The failed lookup reports error code "1".
        assertEquals("1", LISTENER.orgs.get(0).errCode);
    }
}
