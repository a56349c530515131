/*
 * Creates a group on the stub server, owned by whoever the SDK is logged in as, adds the given
 * members, and writes a group_create notice into the owner's own mailbox. It then blocks until the
 * SDK reports the group as added and reads back the SDK's stored row.
 */
package com.eldanix.base;

import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.databases.QDGroupHelper;
import com.eldanix.stub.QDStubState;
import com.google.gson.JsonObject;

/**
 * A group for the messaging tests: kept by the stand-in (created in its state, as the web API
 * does), owned by the SDK's account, and made known to the SDK through the group_create notice
 * the server puts in the owner's mailbox.
 */
public final class QDTestGroup {

    private QDTestGroup() {
    }

    /** Creates the group with the SDK's account as owner plus the members; returns the SDK's stored row. */
    public static QDGroup announce(QDTestSession session, QDMessageEvents events, String name, String... memberIds)
            throws Exception {
        QDStubState state = session.server.getState();
        // Requires a logged-in SDK, because the owner is its current user.
        String ownerId = QDClient.getInstance().getLoginInfo().getUserID();
        QDStubState.Group group = state.createGroup(ownerId, name, "", 0);
        for (String memberId : memberIds) {
            state.addMember(group.id, memberId, QDStubState.ROLE_MEMBER);
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("optype", "group_create");
        notice.addProperty("id", group.id);
        notice.addProperty("name", group.name);
        notice.addProperty("intro", group.intro);
        notice.addProperty("usercount", 200);
        // Counted after the members are added, so the notice matches the server's member list.
        notice.addProperty("membercount", group.members.size());
        notice.addProperty("avatar", "");
        notice.addProperty("type", group.type);
        notice.addProperty("ownerid", group.ownerId);
        notice.addProperty("ownername", group.ownerName);
        notice.addProperty("createdate", group.createDate);
        notice.addProperty("flag", 0);
        // The owner is both the mailbox and the sender of the notice.
        state.pushNotice(ownerId, ownerId, notice);
        // Fails after 5 s and reports every event recorded so far.
        if (!events.await("groupChange:" + group.id + ":true", 5000)) {
            throw new IllegalStateException("the SDK did not learn of " + group.id + ": " + events.events);
        }
        // Read only after the event has arrived, so the SDK has had the chance to store the row.
        return QDGroupHelper.getGroupById(group.id);
    }
}
