/*
 * Runs the group calls of QDClient and QDGroupManager as u1001 against a local test server. They
 * cover fetching the group list, creating and reading groups, changing members, roles, nicknames,
 * notify and ban flags, deleting and leaving groups, and group notices. Each test starts from a
 * freshly logged-in QDTestSession, and its QDStubState is both seeded directly and checked after
 * each call. Groups made through the SDK come from newGroup, which waits for the server's own
 * group_create echo before returning. Groups seeded only on the server with createGroup and
 * addMember cover cases where the client has no prior copy. Local results are read through
 * QDGroupHelper and QDGroupMemberHelper, and notices through the newest entry of a user's or a
 * group's mailbox.
 */
package com.eldanix.base;

import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDGroupMember;
import com.eldanix.base.databases.QDGroupHelper;
import com.eldanix.base.databases.QDGroupMemberHelper;
import com.eldanix.base.manager.QDGroupManager;
import com.eldanix.base.model.gd.QDGroupNoticeModel;
import com.eldanix.stub.QDStubState;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Group management, notices and the group list (jobs 11, 53-64, 68-70) as alice through QDClient. */
@RunWith(RobolectricTestRunner.class)
public class QDGroupJobsTest {

    private QDTestSession session;
    private QDStubState state;

    @Before
    public void setUp() throws Exception {
        session = QDTestSession.loggedIn();
        state = session.server.getState();
    }

    /** A group alice creates through QDClient, with bob and carol as members. */
    private String newGroup(String name) throws Exception {
        // The event recorder is registered before the create call so that neither groupChange
        // event for the new group can be missed.
        final QDMessageEvents events = QDMessageEvents.register();
        QDCallProbe<String> cb = new QDCallProbe<>();
        QDClient.getInstance().createGroup(name, "u1002,u1003", cb);
        String id = cb.await();
        // The server's group_create notice stores the group a second time: wait for it, so that it
        // can't write over a change the test makes next.
        final String stored = "groupChange:" + id + ":true";
        // Counting with Collections.frequency rather than contains tells the first store apart
        // from the echoed one; the event name needs the id, which is only known once cb.await()
        // returns. If both events don't appear within 5 s, the test fails.
        assertTrue(QDTestHost.await(() -> Collections.frequency(events.events, stored) == 2, 5000));
        return id;
    }

    /**
     * Returns the locally stored role, or -1 when there is no local member row, which is how
     * removal is checked. Roles seen in these tests: 2 for the owner, 1 after setManager with 1,
     * and 0 for plain members.
     */
    private int localRole(String groupId, String userId) {
        for (QDGroupMember member : QDGroupMemberHelper.getMembersByGroupId(groupId)) {
            if (member.getUid().equals(userId)) {
                return member.getRole();
            }
        }
        return -1;
    }

    /**
     * Content of the newest notice in a user's mailbox; throws if the mailbox is empty.
     */
    private JsonObject lastNotice(String userId) {
        List<JsonObject> box = state.getMailbox(userId);
        return box.get(box.size() - 1).getAsJsonObject("content");
    }

    private JsonObject lastGroupNotice(String groupId) {
        // Same as lastNotice, but for the mailbox shared by a group, where group-wide notices such
        // as renames, newcomer lists and leaves land.
        List<JsonObject> box = state.getGroupMailbox(groupId);
        return box.get(box.size() - 1).getAsJsonObject("content");
    }

    @Test
    public void fetchAllGroupRefillsTheGroupTable() throws Exception {
        // The server group is owned by u1002 and has u1001 as a member, while g-stale exists only
        // locally; the full fetch must bring in the server group with its owner and a count of 2
        // (owner plus u1001), and drop g-stale.
        String id = state.createGroup("u1002", "Bob's", "", 0).id;
        state.addMember(id, "u1001", QDStubState.ROLE_MEMBER);
        QDGroup stale = new QDGroup();
        stale.setId("g-stale");
        QDGroupHelper.insertGroup(stale);

        QDClient.getInstance().fetchAllGroup();

        assertTrue(session.await("fetchGroup:true", 10000));
        QDGroup group = QDGroupHelper.getGroupById(id);
        assertEquals("Bob's", group.getName());
        assertEquals("u1002", group.getOwnerId());
        assertEquals(2, group.getCount());
        assertNull(QDGroupHelper.getGroupById("g-stale"));
    }

    @Test
    public void fetchAllGroupFailingOverHttpKeepsTheGroupTable() throws Exception {
        QDGroup kept = new QDGroup();
        kept.setId("g-kept");
        QDGroupHelper.insertGroup(kept);
        // Only the next HTTP call fails, and that call is the list fetch, so the false event is
        // reported and the existing row is kept.
        session.server.getHttp().failNext(500);

        QDClient.getInstance().fetchAllGroup();

        assertTrue(session.await("fetchGroup:false", 10000));
        assertNotNull(QDGroupHelper.getGroupById("g-kept"));
    }

    @Test
    public void createGroupStoresTheGroupAndMembersAndTellsThePeer() throws Exception {
        // bob's raw connection watches for the push and is closed in finally even if an assertion
        // fails.
        QDTestPeer bob = QDTestPeer.login(session.port(), "bob", "bob123", 5);
        try {
            String id = newGroup("Team");

            QDGroup group = QDGroupHelper.getGroupById(id);
            assertEquals("Team", group.getName());
            assertEquals("u1001", group.getOwnerId());
            // A count of 3 is the owner plus the two ids passed to createGroup; u1001 is stored
            // with role 2 and the invited u1003 with role 0.
            assertEquals(3, group.getCount());
            assertEquals(2, localRole(id, "u1001"));
            assertEquals(0, localRole(id, "u1003"));
            assertEquals(3, state.getGroup(id).members.size());
            assertNotNull(bob.await((short) 800, 5000));
            JsonObject notice = lastNotice("u1002");
            assertEquals("group_create", notice.get("optype").getAsString());
            assertEquals(id, notice.get("id").getAsString());
        } finally {
            bob.close();
        }
    }

    @Test
    public void createGroupWithAnIconOrFromAMapSendsWhatItIsGiven() throws Exception {
        QDCallProbe<String> withIcon = new QDCallProbe<>();
        // The four-argument form carries an icon URL, which the server stores as the avatar; the
        // count of 2 is the owner plus u1002.
        QDClient.getInstance().createGroup("Icons", "u1002", "http://127.0.0.1/icon.png", withIcon);
        String first = withIcon.await();
        assertEquals("http://127.0.0.1/icon.png", state.getGroup(first).avatar);
        assertEquals(2, QDGroupHelper.getGroupById(first).getCount());

        // The map form passes its fields by key: intro becomes the local group description and
        // users lists the members to add.
        Map<String, Object> map = new HashMap<>();
        map.put("name", "Mapped");
        map.put("owner", "u1001");
        map.put("users", "u1004");
        map.put("intro", "from a map");
        QDCallProbe<String> fromMap = new QDCallProbe<>();
        QDClient.getInstance().createGroup(map, fromMap);
        String second = fromMap.await();
        assertEquals("from a map", QDGroupHelper.getGroupById(second).getDesc());
        assertTrue(state.getGroup(second).members.containsKey("u1004"));
    }

    @Test
    public void getGroupInfoStoresTheMembers() throws Exception {
        String id = state.createGroup("u1002", "Info", "", 0).id;
        // addMember returns the server's member record, so the nickname is set on it directly; the
        // local rows must show Ally for u1001, Bob Li for u1002 (which had no nickname set), and
        // the group name on every row.
        state.addMember(id, "u1001", QDStubState.ROLE_MEMBER).nickName = "Ally";

        QDCallProbe<List<QDGroupMember>> cb = new QDCallProbe<>();
        QDClient.getInstance().getGroupInfo(id, cb);

        assertEquals(2, cb.await().size());
        List<QDGroupMember> stored = QDGroupMemberHelper.getMembersByGroupId(id);
        assertEquals(2, stored.size());
        for (QDGroupMember member : stored) {
            assertEquals(member.getUid().equals("u1001") ? "Ally" : "Bob Li", member.getNickName());
            assertEquals("Info", member.getGroupName());
        }
    }

    @Test
    public void getGroupInfoRefusedReachesOnError() throws Exception {
        // u1001 isn't a member of this server-only group, so the server refuses; the refusal text
        // reaches onError and no members are stored locally.
        String id = state.createGroup("u1002", "Closed", "", 0).id;

        QDCallProbe<List<QDGroupMember>> cb = new QDCallProbe<>();
        QDClient.getInstance().getGroupInfo(id, cb);

        assertEquals("not a member of the group", cb.awaitError());
        assertTrue(QDGroupMemberHelper.getMembersByGroupId(id).isEmpty());
    }

    @Test
    public void getGroupInfoFailingOverHttpReachesOnError() throws Exception {
        String id = newGroup("Down");
        // The group is created first so that the one failed request hits getGroupInfo and not the
        // creation; the error text handed to onError includes the status 500.
        session.server.getHttp().failNext(500);

        QDCallProbe<List<QDGroupMember>> cb = new QDCallProbe<>();
        QDClient.getInstance().getGroupInfo(id, cb);

        assertTrue(cb.awaitError().contains("500"));
    }

    @Test
    public void addGroupMemberStoresTheMemberAndTellsTheNewcomer() throws Exception {
        String id = newGroup("Grow");
        // The member object carries uid, name and group id; the group notice lists newcomers as
        // id;name, so this one member gives "u1004;Dave Chen".
        QDGroupMember dave = new QDGroupMember();
        dave.setUid("u1004");
        dave.setName("Dave Chen");
        dave.setGroupId(id);

        QDCallProbe<Boolean> cb = new QDCallProbe<>();
        QDClient.getInstance().addGroupMember(id, Collections.singletonList(dave), cb);

        assertEquals(Boolean.TRUE, cb.await());
        assertEquals(0, localRole(id, "u1004"));
        assertTrue(state.getGroup(id).members.containsKey("u1004"));
        assertEquals("group_joineduser", lastNotice("u1004").get("optype").getAsString());
        assertEquals("u1004;Dave Chen", lastGroupNotice(id).get("userinfos").getAsString());
    }

    @Test
    public void removeGroupMemberDropsEachListedMember() throws Exception {
        String id = newGroup("Shrink");

        QDCallProbe<Boolean> cb = new QDCallProbe<>();
        // Takes comma-separated ids; each one is dropped locally (localRole gives -1) and on the
        // server, leaving only the owner u1001.
        QDClient.getInstance().removeGroupMember(id, "u1002,u1003", cb);

        assertEquals(Boolean.TRUE, cb.await());
        assertEquals(-1, localRole(id, "u1002"));
        assertEquals(-1, localRole(id, "u1003"));
        assertEquals(Collections.singleton("u1001"), state.getGroup(id).members.keySet());
        assertEquals("group_removeduser", lastNotice("u1003").get("optype").getAsString());
    }

    @Test
    public void updateGroupInfoRenamesTheGroup() throws Exception {
        String id = newGroup("Old");
        // The keys name and intro set the group's name and description both locally and on the
        // server, and a group_rename notice goes to the group mailbox.
        Map<String, String> map = new HashMap<>();
        map.put("name", "New");
        map.put("intro", "about");

        QDCallProbe<Boolean> cb = new QDCallProbe<>();
        QDClient.getInstance().updateGroupInfo(id, map, cb);

        assertEquals(Boolean.TRUE, cb.await());
        QDGroup group = QDGroupHelper.getGroupById(id);
        assertEquals("New", group.getName());
        assertEquals("about", group.getDesc());
        assertEquals("New", state.getGroup(id).name);
        assertEquals("group_rename", lastGroupNotice(id).get("optype").getAsString());
    }

    @Test
    public void updateNickNameStoresMyNickname() throws Exception {
        String id = newGroup("Nick");

        QDCallProbe<Boolean> cb = new QDCallProbe<>();
        QDClient.getInstance().updateNickName(id, "Al", cb);

        assertEquals(Boolean.TRUE, cb.await());
        // Only u1001's local row is checked, because updateNickName sets the caller's own nickname
        // in the group.
        for (QDGroupMember member : QDGroupMemberHelper.getMembersByGroupId(id)) {
            if (member.getUid().equals("u1001")) {
                assertEquals("Al", member.getNickName());
            }
        }
        assertEquals("Al", state.getGroup(id).members.get("u1001").nickName);
    }

    @Test
    public void setManagerGivesTheRoleAndAnswersUserAndRole() throws Exception {
        String id = newGroup("Managers");

        QDCallProbe<String> cb = new QDCallProbe<>();
        // Asks for role 1 for u1002; on success the callback answers with the user and the role
        // joined by a comma, e.g. "u1002,1", and the role is written both locally and on the
        // server.
        QDClient.getInstance().setManager(id, "u1002", 1, cb);

        assertEquals("u1002,1", cb.await());
        assertEquals(1, localRole(id, "u1002"));
        assertEquals(1, state.getGroup(id).members.get("u1002").role);
    }

    @Test
    public void setManagerRefusedReportsTheCode() throws Exception {
        // u1001 is a plain member of a group owned by u1002, so the server refuses and onError
        // receives the code as the string "403".
        String id = state.createGroup("u1002", "Not mine", "", 0).id;
        state.addMember(id, "u1001", QDStubState.ROLE_MEMBER);

        QDCallProbe<String> cb = new QDCallProbe<>();
        QDClient.getInstance().setManager(id, "u1001", 1, cb);

        assertEquals("403", cb.awaitError());
    }

    @Test
    public void changeOwnerHandsTheGroupOver() throws Exception {
        String id = newGroup("Handover");

        QDCallProbe<String> cb = new QDCallProbe<>();
        // The callback returns the new owner's id; the local roles then swap, with u1002 becoming
        // 2 and the former owner u1001 becoming 0.
        QDClient.getInstance().changeOwner(id, "u1002", cb);

        assertEquals("u1002", cb.await());
        assertEquals("u1002", QDGroupHelper.getGroupById(id).getOwnerId());
        assertEquals(2, localRole(id, "u1002"));
        assertEquals(0, localRole(id, "u1001"));
        assertEquals("u1002", state.getGroup(id).ownerId);
    }

    @Test
    public void setNotifyTypeIsStoredAndEchoedToTheLocalGroup() throws Exception {
        String id = newGroup("Quiet");

        QDCallProbe<Boolean> cb = new QDCallProbe<>();
        // The server records notify type 0 for u1001 alone; the local group only learns it through
        // the echoed notice, so that check polls.
        QDClient.getInstance().setNotifyType(id, 0, cb);

        assertEquals(Boolean.TRUE, cb.await());
        assertEquals(Integer.valueOf(0), state.getGroup(id).notifyTypes.get("u1001"));
        assertTrue(QDTestHost.await(() -> QDGroupHelper.getGroupById(id).getNotifyType() == 0, 5000));
    }

    @Test
    public void setGroupBannedIsStoredAndEchoedToTheLocalGroup() throws Exception {
        String id = newGroup("Banned");

        QDCallProbe<Boolean> cb = new QDCallProbe<>();
        // The ban flag 1 is set on the server, and the local flag likewise arrives through the
        // echo, hence the polling.
        QDGroupManager.getInstance().setGroupBanned(id, 1, cb);

        assertEquals(Boolean.TRUE, cb.await());
        assertEquals(1, state.getGroup(id).flag);
        assertTrue(QDTestHost.await(() -> QDGroupHelper.getGroupById(id).getFlag() == 1, 5000));
    }

    @Test
    public void deleteGroupDropsTheLocalGroupAndTellsTheMembers() throws Exception {
        // After the delete, the group is gone both locally and on the server, and member u1002
        // gets a group_delete notice.
        String id = newGroup("Gone");

        QDCallProbe<Boolean> cb = new QDCallProbe<>();
        QDClient.getInstance().deleteGroup(id, cb);

        assertEquals(Boolean.TRUE, cb.await());
        assertNull(QDGroupHelper.getGroupById(id));
        assertNull(state.getGroup(id));
        assertEquals("group_delete", lastNotice("u1002").get("optype").getAsString());
    }

    @Test
    public void exitGroupLeavesAsMemberAndIsRefusedToTheOwner() throws Exception {
        // As the owner of Mine, u1001 may not leave: onError gets text starting "the owner cannot
        // leave" and the local group stays.
        String mine = newGroup("Mine");
        QDCallProbe<Boolean> refused = new QDCallProbe<>();
        QDClient.getInstance().exitGroup(mine, refused);
        assertTrue(refused.awaitError().startsWith("the owner cannot leave"));
        assertNotNull(QDGroupHelper.getGroupById(mine));

        // Theirs exists on the server with u1001 as a member, and a bare local row is inserted so
        // that its removal after the exit can be seen.
        String theirs = state.createGroup("u1002", "Theirs", "", 0).id;
        state.addMember(theirs, "u1001", QDStubState.ROLE_MEMBER);
        QDGroup local = new QDGroup();
        local.setId(theirs);
        QDGroupHelper.insertGroup(local);
        QDCallProbe<Boolean> left = new QDCallProbe<>();
        QDClient.getInstance().exitGroup(theirs, left);
        assertEquals(Boolean.TRUE, left.await());
        assertNull(QDGroupHelper.getGroupById(theirs));
        assertFalse(state.getGroup(theirs).members.containsKey("u1001"));
        assertEquals("group_userleave", lastGroupNotice(theirs).get("optype").getAsString());
    }

    @Test
    public void noticesAreIssuedListedAndDeleted() throws Exception {
        String id = newGroup("Notices");

        QDCallProbe<String> issued = new QDCallProbe<>();
        // issueNotice answers with the new notice's id; the local group's notice field is only set
        // through the echo, so it is polled.
        QDClient.getInstance().issueNotice(id, "meeting at ten", issued);
        String noticeId = issued.await();
        assertTrue(QDTestHost.await(() -> "meeting at ten".equals(QDGroupHelper.getGroupById(id).getNotice()), 5000));

        QDCallProbe<List<QDGroupNoticeModel>> listed = new QDCallProbe<>();
        // The listing must hold exactly the one notice, with the same id, text and creator u1001.
        QDClient.getInstance().getGroupNotices(id, listed);
        List<QDGroupNoticeModel> notices = listed.await();
        assertEquals(1, notices.size());
        assertEquals(noticeId, notices.get(0).getId());
        assertEquals("meeting at ten", notices.get(0).getNotice());
        assertEquals("u1001", notices.get(0).getCreaterId());

        QDCallProbe<Boolean> deleted = new QDCallProbe<>();
        // Deleting by id leaves the server's notice list for the group empty.
        QDClient.getInstance().deleteGroupNotice(id, noticeId, deleted);
        assertEquals(Boolean.TRUE, deleted.await());
        assertTrue(state.getGroup(id).notices.isEmpty());
    }
}
