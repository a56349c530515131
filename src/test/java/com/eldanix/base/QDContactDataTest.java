/*
 * Verifies that contact data received by the logged-in account is stored locally and reads back
 * through the helper classes. The org tree arrives through QDClient.fetchDept and is checked
 * through the user, company, dept and relation helpers. Groups, group notices, friends,
 * invitations and linkmen arrive as notices built with the QDMailboxPages helpers and fed through
 * receive or receiveGroup. They are then read back through QDGroupHelper, QDGroupNoticeHelper,
 * QDFriendInviteHelper and the rest. The friend test also answers the stub server through
 * replyInvite, so the invite record must change after the reply as well as after the notice.
 */
package com.eldanix.base;

import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.dao.QDFriendInvite;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDGroupMember;
import com.eldanix.base.dao.QDGroupNotice;
import com.eldanix.base.dao.QDLinkman;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDCompanyHelper;
import com.eldanix.base.databases.QDConversationHelper;
import com.eldanix.base.databases.QDDeptHelper;
import com.eldanix.base.databases.QDFriendHelper;
import com.eldanix.base.databases.QDFriendInviteHelper;
import com.eldanix.base.databases.QDGroupHelper;
import com.eldanix.base.databases.QDGroupMemberHelper;
import com.eldanix.base.databases.QDGroupNoticeHelper;
import com.eldanix.base.databases.QDLinkmanHelper;
import com.eldanix.base.databases.QDRelationHelper;
import com.eldanix.base.databases.QDUserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static com.eldanix.base.QDMailboxPages.groupNotice;
import static com.eldanix.base.QDMailboxPages.json;
import static com.eldanix.base.QDMailboxPages.notice;
import static com.eldanix.base.QDMailboxPages.receive;
import static com.eldanix.base.QDMailboxPages.receiveGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Local contact data (jobs 119 to 122): alice is logged in at the stand-in; the org comes through
 * QDClient.fetchDept, groups, friends and linkmen through the notices the message manager receives.
 */
@RunWith(RobolectricTestRunner.class)
public class QDContactDataTest {

    /**
     * Account id of the peer that sends every notice in these tests.
     */
    private static final String BOB = "u1002";
    /**
     * Base time for the notices; each later notice adds 1000 so their times strictly increase and
     * their order is fixed.
     */
    private static final long T = 1700000000000L;

    // ------------------------------------------------------------------ job 119

    @Test
    public void orgTreeLoadedByFetchDeptIsReadBackLocally() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();
        QDClient.getInstance().fetchDept();
        // fetchDept reports complete only once the tree is stored, so every read below waits on
        // that event.
        assertTrue(session.events.toString(), session.await("complete", 10000));

        assertEquals(4, QDUserHelper.getAllUser().size());
        assertEquals("Bob Li", QDUserHelper.getUserById(BOB).getName());
        assertEquals("Eldanix Demo Co", QDCompanyHelper.getCompanyById("c100").getName());
        assertEquals(1, QDCompanyHelper.getAllCompanies().size());
        assertEquals("d110", QDDeptHelper.getDeptById("d111").getParentId());
        // The second argument is a relation type; type 2 lists the users of d111 in stored order,
        // u1001 first and the peer second, whose index field is 1.
        List<QDUser> mobile = QDRelationHelper.getUserList("d111", 2);
        assertEquals(Arrays.asList("u1001", BOB), userIds(mobile));
        assertEquals(1, mobile.get(1).getIndex());
        assertEquals(2, QDRelationHelper.getUserCountByDeptId("d120"));
        assertEquals(2, QDRelationHelper.getRelationByDeptId("d120").size());
        // Finds the dept holding u1003 under the same relation type 2 used to list users above.
        assertEquals("d120", QDDeptHelper.getDeptByChildIdAndRelationType("u1003", 2).getId());
        // every seeded user is in a dept, so none hangs directly under the company
        assertEquals(0, QDRelationHelper.getUserList("c100", 3).size());
        assertEquals(Collections.singletonList("u1003"), userIds(QDUserHelper.searchUser("carol")));
    }

    // ------------------------------------------------------------------ job 120

    @Test
    public void groupsAndMembersComeFromGroupNotices() throws Exception {
        QDTestSession.loggedIn();
        // group_create carries the full group record; membercount 2 is the starting count before
        // the join below.
        receive(notice("n1", 1, BOB, T, json("optype", "group_create", "id", "g-120", "name", "Team",
                "intro", "our team", "usercount", 200, "membercount", 2, "avatar", "", "type", 1, "ownerid", BOB,
                "ownername", "Bob", "createdate", T, "flag", 0)));
        // userinfos lists members as id;name pairs separated by |, here two users, which raise the
        // count from 2 to 4 and add two member rows.
        receiveGroup("g-120", groupNotice("j1", 1, BOB, T + 1000,
                json("optype", "group_joinuser", "userinfos", "u1003;Carol|u1004;Dave")));

        QDGroup group = QDGroupHelper.getGroupById("g-120");
        assertEquals("Team", group.getName());
        assertEquals(BOB, group.getOwnerId());
        assertEquals(4, group.getCount());
        assertTrue(QDGroupHelper.getAllGroupId().contains("g-120"));
        assertEquals(2, QDGroupMemberHelper.getMembersByGroupId("g-120").size());
        assertEquals("Carol", QDGroupMemberHelper.getMemberInfoByGroupIdAndUserId("g-120", "u1003").getName());
        // The query dav finds the member named Dave, so part of a name is enough for searchMember.
        List<QDGroupMember> found = QDGroupMemberHelper.searchMember("g-120", "dav");
        assertEquals(1, found.size());
        assertEquals("u1004", found.get(0).getUid());

        // group_removeuser takes a single id;name pair in userinfo; removing u1004 deletes its
        // member row and drops the count from 4 to 3.
        receiveGroup("g-120", groupNotice("r1", 2, BOB, T + 2000,
                json("optype", "group_removeuser", "userinfo", "u1004;Dave")));
        assertNull(QDGroupMemberHelper.getMemberInfoByGroupIdAndUserId("g-120", "u1004"));
        assertEquals(3, QDGroupHelper.getGroupById("g-120").getCount());
    }

    // ------------------------------------------------------------------ job 121

    @Test
    public void dissolvedAndLeftGroupsLeaveNoticesToRead() throws Exception {
        QDTestSession.loggedIn();
        // The notice table is emptied first so the list and unread count below hold only the two
        // notices of this test.
        QDGroupNoticeHelper.deleteTable();
        receive(notice("n1", 1, BOB, T, json("optype", "group_create", "id", "g-121", "name", "Old team",
                "intro", "", "usercount", 200, "membercount", 2, "avatar", "", "type", 1, "ownerid", BOB,
                "ownername", "Bob", "createdate", T, "flag", 0)));
        // Both notices arrive in one receive call: group_delete removes the stored group g-121,
        // and group_removeduser names g-122, which was never stored; each still leaves a group
        // notice.
        receive(notice("n2", 2, BOB, T + 1000, json("optype", "group_delete", "id", "g-121", "name", "Old team")),
                notice("n3", 3, BOB, T + 2000, json("optype", "group_removeduser", "id", "g-122", "name", "Other")));

        assertNull(QDGroupHelper.getGroupById("g-121"));
        List<QDGroupNotice> notices = QDGroupNoticeHelper.loadAll();
        // loadAll returns newest first: g-122 at T + 2000 comes before g-121 at T + 1000.
        assertEquals(Arrays.asList("g-122", "g-121"), Arrays.asList(notices.get(0).getId(), notices.get(1).getId()));
        assertTrue(notices.get(1).getSubject().contains("Old team"));
        assertEquals(2, QDGroupNoticeHelper.getUnreadCount());
        // The notices also keep a conversation with id groupNotice, whose type is 5.
        assertEquals(5, QDConversationHelper.getConversationById("groupNotice").getType());
        QDGroupNoticeHelper.setReaded();
        assertEquals(0, QDGroupNoticeHelper.getUnreadCount());
    }

    // ------------------------------------------------------------------ job 122

    @Test
    public void friendsInvitationsAndLinkmenFollowTheNoticesAndTheReply() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();
        // Bob asks alice at the stand-in, which pushes her the friend_invite notice
        String guid = session.server.getState().addInvite(BOB, "u1001", "let's be friends").guid;
        receive(notice("f1", 1, BOB, T, json("optype", "friend_invite", "guid", guid, "id", BOB,
                "name", "Bob", "desc", "let's be friends", "operadate", "1700000000")));
        // The stored invite starts unread with reply 0 until the account answers.
        QDFriendInvite invite = QDFriendInviteHelper.getInviteByGuid(guid);
        assertEquals(BOB, invite.getUserId());
        assertEquals(QDFriendInvite.STATUS_UNREAD, invite.getIsRead());
        assertEquals(0, invite.getReply());

        // alice accepts
        QDUser bob = new QDUser();
        bob.setId(BOB);
        final List<Object> replied = new ArrayList<>();
        // Reply value 1 accepts; the callback adds either the success data or an error string, so
        // the list being exactly [true] rules out an error.
        QDClient.getInstance().replyInvite(bob, 1, new QDResultCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                replied.add(data);
            }

            @Override
            public void onError(String msg) {
                replied.add("error: " + msg);
            }
        });
        // replyInvite answers through the callback later, so the test polls until something has
        // been added.
        assertTrue(QDTestHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !replied.isEmpty();
            }
        }, 10000));
        assertEquals(Collections.<Object>singletonList(true), replied);
        // Read again from the database: accepting stores reply 1, marks the invite read and adds
        // the peer to the friend table with its full name.
        invite = QDFriendInviteHelper.getInviteByGuid(guid);
        assertEquals(1, invite.getReply());
        assertEquals(QDFriendInvite.STATUS_READED, invite.getIsRead());
        assertEquals("Bob Li", QDFriendHelper.getFriendById(BOB).getName());

        // contact_add carries the linkman fields; its id x1 is the key that isLinkman and
        // contact_removed use.
        receive(notice("c1", 2, BOB, T + 1000, json("optype", "contact_add", "id", "x1", "name", "Xu",
                "mobile", "13900000000", "avatar", "", "py_first", "x", "py_full", "xu", "intro", "")));
        List<QDLinkman> linkmen = QDLinkmanHelper.getAll();
        assertEquals(1, linkmen.size());
        assertEquals("Xu", linkmen.get(0).getName());
        assertTrue(QDLinkmanHelper.isLinkman("x1"));

        // friend_removed and contact_removed arrive in one call and each deletes its own record.
        receive(notice("f2", 3, BOB, T + 2000, json("optype", "friend_removed", "id", BOB)),
                notice("c2", 4, BOB, T + 3000, json("optype", "contact_removed", "id", "x1")));
        assertNull(QDFriendHelper.getFriendById(BOB));
        assertFalse(QDLinkmanHelper.isLinkman("x1"));
    }

    /**
     * Maps users to their ids in list order so whole lists can be compared with a single
     * assertEquals.
     */
    private static List<String> userIds(List<QDUser> users) {
        List<String> ids = new ArrayList<>();
        for (QDUser user : users) {
            ids.add(user.getId());
        }
        return ids;
    }
}
