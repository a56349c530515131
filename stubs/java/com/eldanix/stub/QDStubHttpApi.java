// Stand-in for the web API server that can't be had: the group, friend, linkman, profile, token
// and upload endpoints, added to QDStubHttp and served from QDStubState. Changes other accounts
// must see go out as the notices the client handles (personal ctype 4 and group notices).
package com.eldanix.stub;

import com.eldanix.stub.QDStubHttp.Failure;
import com.eldanix.stub.QDStubHttp.Part;
import com.eldanix.stub.QDStubHttp.Request;
import com.eldanix.stub.QDStubHttp.StoredFile;
import com.eldanix.stub.QDStubState.Group;
import com.eldanix.stub.QDStubState.Invite;
import com.eldanix.stub.QDStubState.Member;
import com.eldanix.stub.QDStubState.Session;
import com.eldanix.stub.QDStubState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class QDStubHttpApi {

    /** seconds a web token lives */
    private static final long TOKEN_LIFE = 7200;

    private final QDStubHttp http;
    private final QDStubState state;
    private StoredFile updatePackage;

    private QDStubHttpApi(QDStubHttp http) {
        this.http = http;
        this.state = http.getState();
    }

    static void register(QDStubHttp http) {
        final QDStubHttpApi api = new QDStubHttpApi(http);
        // resources, friends, linkmen
        http.route("GET", "/api/users/{user_id}/resources/{resources}.html", api::resources);
        http.route("GET", "/api/users/{user_id}/friends.html", r -> list(api.friendList(r.userId)));
        http.route("POST", "/api/request/users/{user_id}/friends.html", api::invite);
        http.route("PUT", "/api/request/users/{user_id}/friends/{friend_id}.html", "friend_id", api::reply);
        http.route("DELETE", "/api/users/{user_id}/friends/{friend_id}.html", api::deleteFriend);
        http.route("GET", "/api/users/{user_id}/linkmans.html", r -> list(api.linkmanList(r.userId)));
        http.route("POST", "/api/users/{user_id}/linkmans.html", api::addLinkmen);
        http.route("DELETE", "/api/users/{user_id}/linkmans/{linkman_id}.html", api::deleteLinkman);
        http.route("GET", "/api/users/search.html", api::search);
        // groups
        http.route("GET", "/api/users/{user_id}/groups.html", r -> list(api.groupList(r.userId)));
        http.route("POST", "/api/groups.html", api::createGroup);
        http.route("GET", "/api/groups/{group_id}.html", api::groupInfo);
        http.route("PUT", "/api/groups/{group_id}.html", api::updateGroup);
        http.route("DELETE", "/api/groups/{group_id}.html", api::deleteGroup);
        http.route("DELETE", "/api/users/{user_id}/groups/{group_id}.html", api::exitGroup);
        http.route("POST", "/api/groups/{group_id}/users.html", api::addMembers);
        http.route("DELETE", "/api/groups/{group_id}/users/{user_id}.html", null, api::removeMembers);
        http.route("PATCH", "/api/groups/{group_id}/users/{user_id}/nickname.html", api::nickname);
        http.route("PATCH", "/api/groups/{group_id}/users/{user_id}/role.html", null, api::role);
        http.route("PATCH", "/api/groups/{group_id}/owner.html", api::owner);
        http.route("PATCH", "/api/groups/{group_id}/flag.html", api::flag);
        http.route("PATCH", "/api/users/{user_id}/groups/{group_id}/notify_type.html", api::notifyType);
        http.route("GET", "/api/groups/{group_id}/file.html", api::groupFiles);
        http.route("DELETE", "/api/groups/{group_id}/file/{file}.html", api::deleteGroupFile);
        http.route("GET", "/api/groups/{group_id}/notices.html", api::notices);
        http.route("POST", "/api/groups/{group_id}/notices.html", api::issueNotice);
        http.route("DELETE", "/api/groups/{group_id}/notices/{notice_id}.html", api::deleteNotice);
        // profile, tokens, alarms, update package, uploads
        http.route("PUT", "/api/users/{user_id}.html", api::updateProfile);
        http.route("POST", "/api/token.html", api::token);
        http.route("PUT", "/api/token/{token}.html", api::renewToken);
        http.route("POST", "/api/notice/sensitive_word", api::alarm);
        http.route("GET", "/api/package.html", api::updatePackage);
        http.route("POST", "/api/upload.html", api::upload);
    }

    // ------------------------------------------------------------------------------ shapes

    private static JsonObject list(JsonArray array) {
        JsonObject data = new JsonObject();
        data.add("list", array);
        return data;
    }

    private User user(String id) {
        User user = state.getUser(id);
        if (user == null) {
            throw new Failure("no such user " + id, "404");
        }
        return user;
    }

    /** id, name, avatar, intro, py_first, py_full, mobile: the user shape of friends, linkmen, search, contact notices */
    private JsonObject person(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("avatar", u.avatar);
        o.addProperty("intro", u.note);
        o.addProperty("py_first", u.sp);
        o.addProperty("py_full", u.ap);
        o.addProperty("mobile", u.mobile);
        return o;
    }

    private JsonObject contact(User u) {
        JsonObject o = person(u);
        o.addProperty("nickname", "");
        o.addProperty("is_top", 0);
        return o;
    }

    private JsonArray friendList(String userId) {
        JsonArray array = new JsonArray();
        for (String id : state.friendsOf(userId)) {
            array.add(contact(user(id)));
        }
        return array;
    }

    private JsonArray linkmanList(String userId) {
        JsonArray array = new JsonArray();
        for (String id : state.linkmenOf(userId)) {
            array.add(contact(user(id)));
        }
        return array;
    }

    private JsonObject groupJson(Group g, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        o.addProperty("intro", g.intro);
        o.addProperty("user_limit", g.userLimit);
        o.addProperty("user_count", g.members.size());
        o.addProperty("avatar", g.avatar);
        o.addProperty("py_first", "");
        o.addProperty("py_full", "");
        o.addProperty("type", g.type);
        o.addProperty("creater_id", g.ownerId);
        o.addProperty("creater_name", g.ownerName);
        o.addProperty("create_time", String.valueOf(g.createDate));
        o.addProperty("notice", g.notice);
        Integer notify = g.notifyTypes.get(viewerId);
        o.addProperty("notify_type", notify == null ? 1 : notify);
        o.addProperty("flag", g.flag);
        return o;
    }

    private JsonArray groupList(String userId) {
        JsonArray array = new JsonArray();
        for (Group g : state.getGroupsOf(userId)) {
            array.add(groupJson(g, userId));
        }
        return array;
    }

    private JsonArray users(Group g) {
        JsonArray array = new JsonArray();
        for (Member m : g.members.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.userId);
            o.addProperty("name", m.name);
            o.addProperty("avatar", state.getUser(m.userId).avatar);
            o.addProperty("nickname", m.nickName);
            o.addProperty("role", m.role);
            array.add(o);
        }
        return array;
    }

    /** The personal group_create / group_joineduser notice (QDNFGroupCreate). */
    private JsonObject groupCreated(String optype, Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("optype", optype);
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        o.addProperty("intro", g.intro);
        o.addProperty("usercount", g.userLimit);
        o.addProperty("membercount", g.members.size());
        o.addProperty("avatar", g.avatar);
        o.addProperty("type", g.type);
        o.addProperty("ownerid", g.ownerId);
        o.addProperty("ownername", g.ownerName);
        o.addProperty("createdate", g.createDate);
        o.addProperty("flag", g.flag);
        return o;
    }

    private static JsonObject notice(String optype) {
        JsonObject o = new JsonObject();
        o.addProperty("optype", optype);
        return o;
    }

    private Group group(Request r) {
        Group g = state.getGroup(r.param("group_id"));
        if (g == null) {
            throw new Failure("no such group", "404");
        }
        return g;
    }

    /** The group, with the caller a member holding at least minRole. */
    private Group groupFor(Request r, int minRole) {
        Group g = group(r);
        Member me = g.members.get(r.userId);
        if (me == null) {
            throw new Failure("not a member of the group", "403");
        }
        if (me.role < minRole) {
            throw new Failure("not allowed", "403");
        }
        return g;
    }

    private Member member(Group g, String userId) {
        Member m = g.members.get(userId);
        if (m == null) {
            throw new Failure("not a member: " + userId, "404");
        }
        return m;
    }

    /** A member list given as a JSON array (of ids or of {user_id|id}) or as ids separated by , or ; */
    private List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        text = text.trim();
        if (text.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    ids.add((o.has("user_id") ? o.get("user_id") : o.get("id")).getAsString());
                } else {
                    ids.add(e.getAsString());
                }
            }
        } else {
            for (String id : text.split("[,;|]")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        for (String id : ids) {
            user(id);
        }
        return ids;
    }

    private static String userInfos(List<Member> members) {
        StringBuilder b = new StringBuilder();
        for (Member m : members) {
            b.append(b.length() == 0 ? "" : "|").append(m.userId).append(';').append(m.name);
        }
        return b.toString();
    }

    // ------------------------------------------------------------------------------ resources, friends, linkmen

    private Object resources(Request r) {
        JsonObject data = new JsonObject();
        for (String name : r.param("resources").split(",")) {
            switch (name.trim()) {
                case "groups":
                    data.add("groups", groupList(r.userId));
                    break;
                case "friends":
                    data.add("friends", friendList(r.userId));
                    break;
                case "linkmans":
                    data.add("linkmans", linkmanList(r.userId));
                    break;
                case "app":
                    data.add("app", toArray(state.getApps()));
                    break;
                case "addons":
                    data.add("addons", toArray(state.getAddons()));
                    break;
            }
        }
        return data;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject o : items) {
            array.add(o.deepCopy());
        }
        return array;
    }

    private Object invite(Request r) {
        User me = user(r.userId), friend = user(r.param("friend_id"));
        if (friend.id.equals(me.id) || state.friendsOf(me.id).contains(friend.id)) {
            throw new Failure("already friends", "409");
        }
        Invite invite = state.addInvite(me.id, friend.id, r.param("reason"));
        JsonObject content = notice("friend_invite");
        content.addProperty("guid", invite.guid);
        content.addProperty("id", me.id);
        content.addProperty("name", me.name);
        content.addProperty("desc", invite.reason);
        content.addProperty("operadate", String.valueOf(invite.time));
        state.pushNotice(friend.id, me.id, content);
        return null;
    }

    /** PUT /api/request/users/{inviter}/friends/{me}.html?deal_status=1 accepts, anything else rejects. */
    private Object reply(Request r) {
        User inviter = user(r.param("user_id")), me = user(r.param("friend_id"));
        Invite invite = state.openInvite(inviter.id, me.id);
        if (invite == null) {
            throw new Failure("no open friend request", "404");
        }
        int deal = Integer.parseInt(r.param("deal_status"));
        invite.status = deal;
        JsonArray data = new JsonArray();
        if (deal == 1) {
            state.setFriends(inviter.id, me.id, true);
            data.add(person(inviter));
        }
        JsonObject content = person(me);
        content.addProperty("optype", "friend_reply");
        content.addProperty("replystatus", deal);
        content.addProperty("guid", invite.guid);
        state.pushNotice(inviter.id, me.id, content);
        return data;
    }

    private Object deleteFriend(Request r) {
        String me = r.param("user_id"), friend = r.param("friend_id");
        if (!state.friendsOf(me).contains(friend)) {
            throw new Failure("not a friend", "404");
        }
        state.setFriends(me, friend, false);
        JsonObject content = notice("friend_removed");
        content.addProperty("id", me);
        state.pushNotice(friend, me, content);
        return null;
    }

    /** One linkman (linkman_id) or several (linkmans); the echo contact_add / contact_addmore goes to my devices. */
    private Object addLinkmen(Request r) {
        String me = user(r.param("user_id")).id;
        boolean single = r.form.containsKey("linkman_id");
        List<String> ids = ids(single ? r.param("linkman_id") : r.param("linkmans"));
        if (ids.isEmpty()) {
            throw new Failure("no linkman given", "400");
        }
        state.linkmenOf(me).addAll(ids);
        JsonObject content;
        if (single) {
            content = person(user(ids.get(0)));
            content.addProperty("optype", "contact_add");
        } else {
            content = notice("contact_addmore");
            JsonArray infos = new JsonArray();
            for (String id : ids) {
                infos.add(person(user(id)));
            }
            content.add("userinfos", infos);
        }
        state.pushNotice(me, me, content);
        return null;
    }

    private Object deleteLinkman(Request r) {
        String me = r.param("user_id"), id = r.param("linkman_id");
        if (!state.linkmenOf(me).remove(id)) {
            throw new Failure("not a linkman", "404");
        }
        JsonObject content = notice("contact_removed");
        content.addProperty("id", id);
        state.pushNotice(me, me, content);
        return null;
    }

    private Object search(Request r) {
        String key = r.param("key").toLowerCase();
        JsonArray array = new JsonArray();
        for (User u : state.getUsers()) {
            if (!key.isEmpty() && !u.id.equals(r.userId) && (u.name.toLowerCase().contains(key)
                    || u.account.toLowerCase().contains(key) || u.mobile.contains(key))) {
                array.add(person(u));
            }
        }
        return list(array);
    }

    // ------------------------------------------------------------------------------ groups

    /** POST /api/groups.html: name, owner (else the caller), users, avatar, [intro|desc, type]. */
    private Object createGroup(Request r) {
        String name = r.param("name");
        if (name.isEmpty()) {
            throw new Failure("group name missing", "400");
        }
        String owner = r.form.containsKey("owner") ? user(r.param("owner")).id : user(r.userId).id;
        List<String> ids = ids(r.param("users"));
        String intro = r.form.containsKey("intro") ? r.param("intro") : r.param("desc");
        Group g = state.createGroup(owner, name, intro, r.param("type").isEmpty() ? 0 : Integer.parseInt(r.param("type")));
        g.avatar = r.param("avatar");
        for (String id : ids) {
            if (!g.members.containsKey(id)) {
                state.addMember(g.id, id, QDStubState.ROLE_MEMBER);
            }
        }
        for (String id : g.members.keySet()) {
            state.pushNotice(id, owner, groupCreated("group_create", g));
        }
        JsonObject data = groupJson(g, owner);
        data.add("users", users(g));
        return data;
    }

    private Object groupInfo(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_MEMBER);
        JsonObject data = groupJson(g, r.userId);
        data.add("users", users(g));
        return data;
    }

    /** PUT: "name" renames, "avatar" sets the icon, any other field is the intro (as QDGroupManager stores it). */
    private Object updateGroup(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_MANAGER);
        for (String key : r.form.keySet()) {
            if (key.equalsIgnoreCase("name")) {
                g.name = r.form.get(key);
            } else if (key.equalsIgnoreCase("avatar")) {
                g.avatar = r.form.get(key);
            } else {
                g.intro = r.form.get(key);
            }
        }
        JsonObject content = notice("group_rename");
        content.addProperty("avatar", g.avatar);
        content.addProperty("createdate", g.createDate);
        content.addProperty("intro", g.intro);
        content.addProperty("membercount", g.members.size());
        content.addProperty("name", g.name);
        content.addProperty("ownerid", g.ownerId);
        content.addProperty("ownername", g.ownerName);
        content.addProperty("type", g.type);
        content.addProperty("usercount", g.userLimit);
        state.pushGroupNotice(g.id, r.userId, content);
        return null;
    }

    private Object deleteGroup(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_OWNER);
        state.deleteGroup(g.id);
        JsonObject content = notice("group_delete");
        content.addProperty("id", g.id);
        content.addProperty("name", g.name);
        for (String id : g.members.keySet()) {
            if (!id.equals(r.userId)) {
                state.pushNotice(id, r.userId, content);
            }
        }
        return null;
    }

    private Object exitGroup(Request r) {
        Group g = group(r);
        Member m = member(g, r.param("user_id"));
        if (m.role == QDStubState.ROLE_OWNER) {
            throw new Failure("the owner cannot leave; hand the group over or dissolve it", "403");
        }
        state.removeMember(g.id, m.userId);
        JsonObject content = notice("group_userleave");
        content.addProperty("userinfo", m.userId + ";" + m.name);
        state.pushGroupNotice(g.id, m.userId, content);
        return null;
    }

    /** users = [{"user_id":..,"name":..}]: the new members get group_joineduser, the group group_joinuser. */
    private Object addMembers(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_MEMBER);
        List<Member> added = new ArrayList<>();
        for (String id : ids(r.param("users"))) {
            if (!g.members.containsKey(id)) {
                if (g.members.size() >= g.userLimit) {
                    throw new Failure("the group is full", "409");
                }
                added.add(state.addMember(g.id, id, QDStubState.ROLE_MEMBER));
            }
        }
        if (added.isEmpty()) {
            throw new Failure("already members", "409");
        }
        for (Member m : added) {
            state.pushNotice(m.userId, r.userId, groupCreated("group_joineduser", g));
        }
        JsonObject content = notice("group_joinuser");
        content.addProperty("userinfos", userInfos(added));
        state.pushGroupNotice(g.id, r.userId, content);
        return null;
    }

    /** user_id may be "u1,u2"; the removed get group_removeduser, the rest of the group group_removeuser. */
    private Object removeMembers(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_MANAGER);
        List<Member> removed = new ArrayList<>();
        for (String id : r.param("user_id").split(",")) {
            Member m = member(g, id);
            if (m.role == QDStubState.ROLE_OWNER) {
                throw new Failure("the owner cannot be removed", "403");
            }
            removed.add(m);
        }
        JsonObject gone = notice("group_removeduser");
        gone.addProperty("id", g.id);
        gone.addProperty("name", g.name);
        for (Member m : removed) {
            state.removeMember(g.id, m.userId);
            state.pushNotice(m.userId, r.userId, gone);
        }
        JsonObject content = notice("group_removeuser");
        content.addProperty("userinfo", userInfos(removed));
        state.pushGroupNotice(g.id, r.userId, content);
        return null;
    }

    private Object nickname(Request r) {
        Group g = group(r);
        Member m = member(g, r.param("user_id"));
        m.nickName = r.param("nickname");
        JsonObject content = notice("group_setnickname");
        content.addProperty("user", m.userId);
        content.addProperty("nickname", m.nickName.isEmpty() ? m.name : m.nickName);
        state.pushGroupNotice(g.id, m.userId, content);
        return null;
    }

    /** role 1 makes a manager, 0 a plain member; only the owner may. */
    private Object role(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_OWNER);
        Member m = member(g, r.param("user_id"));
        int role = Integer.parseInt(r.param("role"));
        if (m.role == QDStubState.ROLE_OWNER || (role != QDStubState.ROLE_MEMBER && role != QDStubState.ROLE_MANAGER)) {
            throw new Failure("role not allowed", "403");
        }
        m.role = role;
        JsonObject content = notice("group_setmanager");
        content.addProperty("userinfo", m.userId + ";" + m.name);
        content.addProperty("role", role);
        content.addProperty("id", g.id);
        state.pushGroupNotice(g.id, r.userId, content);
        return null;
    }

    private Object owner(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_OWNER);
        Member next = member(g, r.param("owner"));
        g.members.get(r.userId).role = QDStubState.ROLE_MEMBER;
        state.addMember(g.id, next.userId, QDStubState.ROLE_OWNER);
        JsonObject content = notice("group_changeowner");
        content.addProperty("ownerid", g.ownerId);
        content.addProperty("ownername", g.ownerName);
        state.pushGroupNotice(g.id, r.userId, content);
        return null;
    }

    /** flag: 0 normal, 1 banned, 2 dissolved, 3 deleted. */
    private Object flag(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_MANAGER);
        int flag = Integer.parseInt(r.param("flag"));
        if (flag < 0 || flag > 3) {
            throw new Failure("unknown flag", "400");
        }
        g.flag = flag;
        JsonObject content = notice("group_modifyflag");
        content.addProperty("flag", flag);
        state.pushGroupNotice(g.id, r.userId, content);
        return null;
    }

    private Object notifyType(Request r) {
        Group g = group(r);
        Member m = member(g, r.param("user_id"));
        int type = Integer.parseInt(r.param("notify_type"));
        g.notifyTypes.put(m.userId, type);
        JsonObject content = notice("group_notifytype");
        content.addProperty("id", g.id);
        content.addProperty("notify_type", type);
        state.pushNotice(m.userId, m.userId, content);
        return null;
    }

    /** key filters by name; all=1 gives everything, else page (1-based) of page_size. */
    private Object groupFiles(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_MEMBER);
        String key = r.param("key").toLowerCase();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject f : g.files) {
            if (f.get("name").getAsString().toLowerCase().contains(key)) {
                hits.add(f.deepCopy());
            }
        }
        if (!"1".equals(r.param("all"))) {
            int size = Math.max(1, parse(r.param("page_size"), 20)), page = Math.max(1, parse(r.param("page"), 1));
            hits = hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size));
        }
        return list(toArray(hits));
    }

    private static int parse(String s, int otherwise) {
        return s.isEmpty() ? otherwise : Integer.parseInt(s);
    }

    /** The uploader, a manager or the owner may delete. */
    private Object deleteGroupFile(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_MEMBER);
        Iterator<JsonObject> it = g.files.iterator();
        while (it.hasNext()) {
            JsonObject f = it.next();
            if (f.get("id").getAsString().equals(r.param("file"))) {
                if (!f.get("user_id").getAsString().equals(r.userId)
                        && g.members.get(r.userId).role == QDStubState.ROLE_MEMBER) {
                    throw new Failure("not allowed", "403");
                }
                it.remove();
                http.deleteFile(r.param("file"));
                return null;
            }
        }
        throw new Failure("no such file", "404");
    }

    private Object notices(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_MEMBER);
        JsonArray array = new JsonArray();
        for (int i = g.notices.size() - 1; i >= 0; i--) {
            array.add(g.notices.get(i).deepCopy());
        }
        return list(array);
    }

    private Object issueNotice(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_MANAGER);
        JsonObject n = new JsonObject();
        n.addProperty("id", state.newId().replace("stub-", "n"));
        n.addProperty("notice", r.param("notice"));
        n.addProperty("creater_id", r.userId);
        n.addProperty("creater_name", state.nameOf(r.userId));
        n.addProperty("create_time", System.currentTimeMillis());
        g.notices.add(n);
        g.notice = r.param("notice");
        JsonObject content = notice("group_createnotice");
        content.addProperty("notice", g.notice);
        state.pushGroupNotice(g.id, r.userId, content);
        JsonObject data = new JsonObject();
        data.add("id", n.get("id"));
        return data;
    }

    private Object deleteNotice(Request r) {
        Group g = groupFor(r, QDStubState.ROLE_MANAGER);
        Iterator<JsonObject> it = g.notices.iterator();
        while (it.hasNext()) {
            if (it.next().get("id").getAsString().equals(r.param("notice_id"))) {
                it.remove();
                g.notice = g.notices.isEmpty() ? "" : g.notices.get(g.notices.size() - 1).get("notice").getAsString();
                return null;
            }
        }
        throw new Failure("no such notice", "404");
    }

    // ------------------------------------------------------------------------------ profile, tokens, files

    /** Fields named as in the answer (name, mobile, email, avatar, intro, birthday, ophone, title, sex); the rest is ignored. */
    private Object updateProfile(Request r) {
        User u = user(r.param("user_id"));
        for (String key : r.form.keySet()) {
            String v = r.form.get(key);
            switch (key) {
                case "name": u.name = v; break;
                case "mobile": u.mobile = v; break;
                case "email": u.email = v; break;
                case "avatar": u.avatar = v; break;
                case "intro": u.note = v; break;
                case "birthday": u.birthday = v; break;
                case "ophone": u.phone = v; break;
                case "title": u.job = v; break;
                case "sex": u.sex = Integer.parseInt(v); break;
            }
        }
        // NTE 807 tells every connected client about the new profile
        JsonObject changed = new JsonObject();
        changed.addProperty("id", u.id);
        changed.addProperty("name", u.name);
        changed.addProperty("avatar", u.avatar);
        changed.addProperty("intro", u.note);
        changed.addProperty("level", u.level);
        for (Session s : state.sessions) {
            if (s.getUserId() != null) {
                s.send(QDStubServer.command(807, QDStubState.PUSH_ORDER, 0, changed.toString()));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", u.id);
        data.addProperty("name", u.name);
        data.addProperty("py_first", u.sp);
        data.addProperty("py_full", u.ap);
        data.addProperty("account", u.account);
        data.addProperty("mobile", u.mobile);
        data.addProperty("email", u.email);
        data.addProperty("avatar", u.avatar);
        data.addProperty("intro", u.note);
        data.addProperty("birthday", u.birthday);
        data.addProperty("ophone", u.phone);
        data.addProperty("title", u.job);
        data.addProperty("sex", u.sex);
        return data;
    }

    private Object token(Request r) {
        User u = user(r.param("user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("access_token", http.newToken(u.id));
        data.addProperty("expire_time", System.currentTimeMillis() / 1000 + TOKEN_LIFE);
        return data;
    }

    private Object renewToken(Request r) {
        if (http.tokenUser(r.param("token")) == null) {
            throw new Failure("invalid token", "401");
        }
        JsonObject data = new JsonObject();
        data.addProperty("expire_time", System.currentTimeMillis() / 1000 + TOKEN_LIFE);
        return data;
    }

    private Object alarm(Request r) {
        JsonObject alarm = new JsonObject();
        alarm.addProperty("user_id", r.userId);
        alarm.addProperty("ext_data", r.param("ext_data"));
        alarm.addProperty("time", System.currentTimeMillis());
        state.addAlarm(alarm);
        return null;
    }

    private Object updatePackage(Request r) {
        if (updatePackage == null) {
            updatePackage = http.storeFile("eldanix-update.apk",
                    "QDStubServer update package".getBytes(StandardCharsets.UTF_8),
                    "application/vnd.android.package-archive", "");
        }
        JsonObject data = new JsonObject();
        data.addProperty("file_path", updatePackage.url);
        return data;
    }

    /** Parts path, user_id, file[, group_id]: with group_id the file is also listed in the group's files. */
    private Object upload(Request r) {
        Part part = r.files.get("file");
        if (part == null) {
            throw new Failure("no file part", "400");
        }
        User u = user(r.userId);
        Group g = null;
        if (r.form.containsKey("group_id")) {
            g = groupFor(r, QDStubState.ROLE_MEMBER);
        }
        StoredFile f = http.storeFile(part.fileName, part.bytes, part.contentType, u.id);
        JsonObject data = new JsonObject();
        data.addProperty("id", f.id);
        data.addProperty("name", f.name);
        data.addProperty("size", f.bytes.length);
        data.addProperty("url", f.url);
        data.addProperty("path", r.param("path"));
        if (g != null) {
            JsonObject item = data.deepCopy();
            item.remove("path");
            item.addProperty("user_id", u.id);
            item.addProperty("user_name", u.name);
            item.addProperty("create_time", String.valueOf(f.createTime));
            g.files.add(item);
        }
        return data;
    }
}
