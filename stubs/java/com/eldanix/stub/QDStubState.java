// Stand-in for the IM server that can't be had: the in-memory state of QDStubServer (accounts,
// organisation, live sessions, mailboxes, groups, presence, secret chat, favourites), seeded
// from stub_seed.json. The web-API side calls the public methods (createGroup, addMember,
// pushNotice, pushGroupNotice, pushCommand, ...). Every method locks this object.
package com.eldanix.stub;

import com.eldanix.base.command.QDBaseCommand;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QDStubState {

    /** cmdOrder of server pushes; the client never numbers a request with it. */
    public static final int PUSH_ORDER = 0x7FFFFFFF;
    public static final int ROLE_MEMBER = 0;
    public static final int ROLE_MANAGER = 1;
    public static final int ROLE_OWNER = 2;

    public static class Company {
        public String id, name, code;
        public int sort;
        public long createDate;
    }

    public static class Dept {
        public String id, parentId, name, code;
        public int sort;
        public long createDate;
    }

    public static class User {
        public String id, account, password, name, sp, ap, mobile, email, job, phone, shortNum, room,
                birthday, empCode, note, avatar, lastOffDate;
        public int sex, level, admin;
        public List<String> depts = new ArrayList<>();
    }

    public static class BadWord {
        public String t, w;
    }

    private static class Seed {
        String ssid;
        Company company;
        List<Dept> depts;
        List<User> users;
        List<BadWord> badWords;
        List<JsonObject> apps;
        List<JsonObject> addons;
    }

    public static class Member {
        public String userId, name, nickName;
        public int role;
    }

    public static class Group {
        public String id, name, intro = "", avatar = "", ownerId, ownerName, notice = "";
        public int type, flag, userLimit = 200;
        public long createDate;
        public final Map<String, Member> members = new LinkedHashMap<>();
        /** user id -> notify type (absent = 1) */
        public final Map<String, Integer> notifyTypes = new HashMap<>();
        /** group files: id, name, size, url, user_id, user_name, create_time */
        public final List<JsonObject> files = new ArrayList<>();
        /** group notices, oldest first: id, notice, creater_id, creater_name, create_time */
        public final List<JsonObject> notices = new ArrayList<>();
        /** group mailbox, ascending msgnum */
        final List<JsonObject> mailbox = new ArrayList<>();
        /** user id -> msgnum acknowledged by GACK 449 */
        final Map<String, Integer> delivered = new HashMap<>();
        /** user id -> msgnum read up to (GSR 448) */
        final Map<String, Integer> readPointer = new HashMap<>();
        int seq;
    }

    public static class Invite {
        public String guid, from, to, reason;
        public int status = -1;
        public long time;
    }

    /** One client connection. userId is null until its login succeeds, and again after OUT or a kick. */
    public static class Session {
        final Socket socket;
        private final OutputStream out;
        String userId;
        int platform;
        /** CCL 113 heartbeats received on this connection */
        int heartbeats;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public String getUserId() {
            return userId;
        }

        public int getPlatform() {
            return platform;
        }

        public synchronized int getHeartbeats() {
            return heartbeats;
        }

        /** Drops the connection from the server side. */
        public void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        public synchronized void send(QDBaseCommand cmd) {
            try {
                out.write(cmd.toBytes());
                out.flush();
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    final String ssid;
    final Company company;
    final Map<String, Dept> depts = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<BadWord> badWords;
    /** sync id handed out with the org and bad-word pushes */
    int orgVersion = 1;

    final List<Session> sessions = new ArrayList<>();
    /** personal mailboxes: user id -> entries, ascending msgnum */
    final Map<String, List<JsonObject>> mailboxes = new HashMap<>();
    /** one counter for every personal message, so every mailbox and every sender sees ascending numbers */
    private int msgSeq;
    /** user id -> msgnum acknowledged by ACK 604 */
    final Map<String, Integer> delivered = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    private int groupSeq;
    /** watched user id -> subscriber user ids (SSB 768) */
    final Map<String, Set<String>> subscribers = new HashMap<>();
    /** "a|b" (ids sorted) -> burn-after-reading flag */
    final Map<String, Integer> secret = new HashMap<>();
    /** friendships, kept both ways: user id -> friend ids */
    final Map<String, Set<String>> friends = new HashMap<>();
    /** friend requests: guid, from, to, reason, status (-1 open, else the deal status) */
    final List<Invite> invites = new ArrayList<>();
    /** user id -> linkman ids (frequent contacts) */
    final Map<String, Set<String>> linkmen = new HashMap<>();
    /** sensitive-word alarms posted by clients: user_id, ext_data, time */
    final List<JsonObject> alarms = new ArrayList<>();
    final List<JsonObject> apps;
    final List<JsonObject> addons;
    /** user id -> favourites (CC 610) */
    final Map<String, List<JsonObject>> collects = new HashMap<>();
    private int ackSeq;
    private int idSeq;

    public QDStubState() {
        this("/stub_seed.json");
    }

    public QDStubState(String seedResource) {
        Seed seed;
        try (Reader reader = new InputStreamReader(QDStubState.class.getResourceAsStream(seedResource),
                StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seedResource, e);
        }
        ssid = seed.ssid;
        company = seed.company;
        for (Dept dept : seed.depts) {
            depts.put(dept.id, dept);
        }
        for (User user : seed.users) {
            users.put(user.id, user);
        }
        badWords = seed.badWords;
        apps = seed.apps == null ? new ArrayList<JsonObject>() : seed.apps;
        addons = seed.addons == null ? new ArrayList<JsonObject>() : seed.addons;
    }

    public static long nowMicros() {
        return System.currentTimeMillis() * 1000;
    }

    // ---------------------------------------------------------------- accounts and organisation

    public String getSsid() {
        return ssid;
    }

    public Company getCompany() {
        return company;
    }

    public synchronized List<Dept> getDepts() {
        return new ArrayList<>(depts.values());
    }

    public synchronized List<User> getUsers() {
        return new ArrayList<>(users.values());
    }

    public synchronized User getUser(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized User getUserByAccount(String account) {
        for (User user : users.values()) {
            if (user.account.equalsIgnoreCase(account)) {
                return user;
            }
        }
        return null;
    }

    public synchronized void setPassword(String userId, String password) {
        users.get(userId).password = password;
    }

    public synchronized List<User> getDeptUsers(String deptId) {
        List<User> list = new ArrayList<>();
        for (User user : users.values()) {
            if (user.depts.contains(deptId)) {
                list.add(user);
            }
        }
        return list;
    }

    public String nameOf(String userId) {
        User user = getUser(userId);
        return user == null ? "" : user.name;
    }

    // ---------------------------------------------------------------- sessions and presence

    public synchronized boolean isOnline(String userId) {
        return !sessionsOf(userId).isEmpty();
    }

    public synchronized List<Session> sessionsOf(String userId) {
        List<Session> list = new ArrayList<>();
        for (Session session : sessions) {
            if (session.userId != null && session.userId.equalsIgnoreCase(userId)) {
                list.add(session);
            }
        }
        return list;
    }

    /** Sends cmd to every live connection of the user; false when the user has none. */
    public synchronized boolean pushCommand(String userId, QDBaseCommand cmd) {
        List<Session> list = sessionsOf(userId);
        for (Session session : list) {
            session.send(cmd);
        }
        return !list.isEmpty();
    }

    synchronized String newId() {
        return "stub-" + System.currentTimeMillis() + "-" + (++idSeq);
    }

    synchronized String nextAck(String prefix) {
        return prefix + (++ackSeq);
    }

    /** NTE_NUSS 802: P0 status, P1 user id, P2 ssid, P3 name, P4 platform; prop ack. */
    synchronized QDBaseCommand statusCommand(String userId) {
        List<Session> list = sessionsOf(userId);
        QDBaseCommand cmd = QDStubServer.command(802, PUSH_ORDER, 0, null, list.isEmpty() ? "0" : "1", userId, ssid,
                nameOf(userId), String.valueOf(list.isEmpty() ? 0 : list.get(0).platform));
        cmd.setProp("ack", nextAck("nuss"));
        return cmd;
    }

    /** Tells every online subscriber of userId its current status. */
    synchronized void pushStatusChange(String userId) {
        Set<String> set = subscribers.get(userId);
        if (set == null) {
            return;
        }
        for (String subscriber : set) {
            pushCommand(subscriber, statusCommand(userId));
        }
    }

    // ---------------------------------------------------------------- personal mailboxes

    synchronized int nextMsgNum() {
        return ++msgSeq;
    }

    synchronized List<JsonObject> mailbox(String userId) {
        List<JsonObject> box = mailboxes.get(userId);
        if (box == null) {
            box = new ArrayList<>();
            mailboxes.put(userId, box);
        }
        return box;
    }

    public static String cid(String a, String b) {
        return a.compareTo(b) <= 0 ? a + "_" + b : b + "_" + a;
    }

    /**
     * A personal mailbox entry (the RCM/OLF list item). content is a JSON string for normal
     * messages and a JSON object for notices, app messages, cancel, confirmed and notify.
     */
    public synchronized JsonObject newEntry(String senderId, int senderPlatform, String receiverId, int ctype,
                                            String msgType, JsonElement content) {
        JsonObject entry = new JsonObject();
        entry.addProperty("msgid", newId());
        entry.addProperty("cid", cid(senderId, receiverId));
        entry.addProperty("ctype", ctype);
        entry.addProperty("cdata", "");
        entry.addProperty("senderid", senderId);
        entry.addProperty("sendername", nameOf(senderId));
        entry.addProperty("senderplatform", senderPlatform);
        entry.addProperty("receiveusers", receiverId + ";" + nameOf(receiverId));
        entry.addProperty("senddate", String.valueOf(nowMicros()));
        entry.addProperty("subject", "");
        entry.addProperty("msgtype", msgType);
        entry.addProperty("msgexttype", "");
        entry.addProperty("msgflag", 0);
        entry.addProperty("extdata", "");
        entry.addProperty("contenttype", QDBaseCommand.CONTENT_TYPE_TEXT);
        entry.add("content", content);
        entry.addProperty("isread", 0);
        entry.addProperty("avatar", "");
        return entry;
    }

    /**
     * Stores the entry in the user's mailbox (numbering it when it has no msgnum yet) and pushes
     * NTE_MSG 800 to the user's live connections except skip; returns the entry's msgnum.
     */
    public synchronized int deliver(String userId, JsonObject entry, Session skip) {
        if (!entry.has("msgnum")) {
            entry.addProperty("msgnum", nextMsgNum());
        }
        if (!entry.has("sendermsgnum")) {
            entry.addProperty("sendermsgnum", entry.get("msgnum").getAsInt());
        }
        mailbox(userId).add(entry);
        JsonObject nte = new JsonObject();
        nte.add("msgid", entry.get("msgid"));
        nte.add("cid", entry.get("cid"));
        nte.add("ctype", entry.get("ctype"));
        nte.add("cdata", entry.get("cdata"));
        for (Session session : sessionsOf(userId)) {
            if (session != skip) {
                session.send(QDStubServer.command(800, PUSH_ORDER, 0, nte.toString()));
            }
        }
        return entry.get("msgnum").getAsInt();
    }

    /**
     * A ctype-4 notice (content must carry "optype", e.g. friend_invite, group_create,
     * contact_add) from senderId into userId's mailbox, pushed at once when userId is online.
     */
    public synchronized int pushNotice(String userId, String senderId, JsonObject content) {
        return pushEntry(userId, senderId, 4, "notify", "", content);
    }

    /** Any personal entry: ctype 3 (app message, keyed by cdata) or 4 (notice). */
    public synchronized int pushEntry(String userId, String senderId, int ctype, String msgType, String cdata,
                                      JsonObject content) {
        JsonObject entry = newEntry(senderId, 0, userId, ctype, msgType, content);
        entry.addProperty("cdata", cdata);
        return deliver(userId, entry, null);
    }

    /** A copy of the user's personal mailbox, ascending msgnum. */
    public synchronized List<JsonObject> getMailbox(String userId) {
        return new ArrayList<>(mailbox(userId));
    }

    /** msgnum up to which the user acknowledged its personal mailbox (ACK 604), 0 when never. */
    public synchronized int getDelivered(String userId) {
        Integer num = delivered.get(userId);
        return num == null ? 0 : num;
    }

    /** msgnum up to which the member acknowledged the group mailbox (GACK 449), 0 when never. */
    public synchronized int getGroupDelivered(String groupId, String userId) {
        Integer num = groups.get(groupId).delivered.get(userId);
        return num == null ? 0 : num;
    }

    /** A copy of the group's mailbox, ascending msgnum. */
    public synchronized List<JsonObject> getGroupMailbox(String groupId) {
        return new ArrayList<>(groups.get(groupId).mailbox);
    }

    synchronized JsonObject findEntry(String userId, String msgId) {
        for (JsonObject entry : mailbox(userId)) {
            if (entry.get("msgid").getAsString().equals(msgId)) {
                return entry;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- groups

    public synchronized Group createGroup(String ownerId, String name, String intro, int type) {
        Group group = new Group();
        group.id = "g" + (1000 + ++groupSeq);
        group.name = name;
        group.intro = intro == null ? "" : intro;
        group.type = type;
        group.ownerId = ownerId;
        group.ownerName = nameOf(ownerId);
        group.createDate = System.currentTimeMillis();
        groups.put(group.id, group);
        addMember(group.id, ownerId, ROLE_OWNER);
        return group;
    }

    public synchronized Group getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public synchronized List<Group> getGroupsOf(String userId) {
        List<Group> list = new ArrayList<>();
        for (Group group : groups.values()) {
            if (group.members.containsKey(userId)) {
                list.add(group);
            }
        }
        return list;
    }

    public synchronized Member addMember(String groupId, String userId, int role) {
        Group group = groups.get(groupId);
        Member member = group.members.get(userId);
        if (member == null) {
            member = new Member();
            member.userId = userId;
            member.name = nameOf(userId);
            member.nickName = "";
            group.members.put(userId, member);
        }
        member.role = role;
        if (role == ROLE_OWNER) {
            group.ownerId = userId;
            group.ownerName = member.name;
        }
        return member;
    }

    public synchronized boolean removeMember(String groupId, String userId) {
        Group group = groups.get(groupId);
        return group != null && group.members.remove(userId) != null;
    }

    public synchronized boolean deleteGroup(String groupId) {
        return groups.remove(groupId) != null;
    }

    /** A group mailbox entry (the GRM/GOLF list item); senddate is a number here. */
    synchronized JsonObject newGroupEntry(Group group, String senderId, String msgType, JsonElement content) {
        JsonObject entry = new JsonObject();
        entry.addProperty("msgid", newId());
        entry.addProperty("msgnum", ++group.seq);
        entry.addProperty("senderid", senderId);
        entry.addProperty("sendername", nameOf(senderId));
        entry.addProperty("senddate", nowMicros());
        entry.addProperty("subject", "");
        entry.addProperty("msgtype", msgType);
        entry.addProperty("msgflag", 0);
        entry.addProperty("extdata", "");
        entry.addProperty("contenttype", QDBaseCommand.CONTENT_TYPE_TEXT);
        entry.add("content", content);
        entry.addProperty("atdata", "");
        return entry;
    }

    /** Stores the entry in the group mailbox and pushes NTE_GMSG 804 to every online member except skip. */
    synchronized void deliverGroup(Group group, JsonObject entry, Session skip) {
        group.mailbox.add(entry);
        JsonObject nte = new JsonObject();
        nte.addProperty("groupid", group.id);
        for (String memberId : group.members.keySet()) {
            for (Session session : sessionsOf(memberId)) {
                if (session != skip) {
                    session.send(QDStubServer.command(804, PUSH_ORDER, 0, nte.toString()));
                }
            }
        }
    }

    /**
     * A group notice (content carries "optype": group_rename, group_joinuser, group_removeuser,
     * group_changeowner, ...) from senderId into the group mailbox, pushed to the online members.
     */
    public synchronized int pushGroupNotice(String groupId, String senderId, JsonObject content) {
        Group group = groups.get(groupId);
        JsonObject entry = newGroupEntry(group, senderId, "notify", content);
        deliverGroup(group, entry, null);
        return entry.get("msgnum").getAsInt();
    }

    // ---------------------------------------------------------------- friends, linkmen, alarms

    public synchronized Set<String> friendsOf(String userId) {
        Set<String> set = friends.get(userId);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(userId, set);
        }
        return set;
    }

    public synchronized void setFriends(String a, String b, boolean friendsNow) {
        if (friendsNow) {
            friendsOf(a).add(b);
            friendsOf(b).add(a);
        } else {
            friendsOf(a).remove(b);
            friendsOf(b).remove(a);
        }
    }

    public synchronized Invite addInvite(String from, String to, String reason) {
        Invite invite = new Invite();
        invite.guid = newId();
        invite.from = from;
        invite.to = to;
        invite.reason = reason;
        invite.time = System.currentTimeMillis();
        invites.add(invite);
        return invite;
    }

    /** The latest open request from one user to another, or null. */
    public synchronized Invite openInvite(String from, String to) {
        for (int i = invites.size() - 1; i >= 0; i--) {
            Invite invite = invites.get(i);
            if (invite.status == -1 && invite.from.equals(from) && invite.to.equals(to)) {
                return invite;
            }
        }
        return null;
    }

    public synchronized List<Invite> getInvites() {
        return new ArrayList<>(invites);
    }

    public synchronized Set<String> linkmenOf(String userId) {
        Set<String> set = linkmen.get(userId);
        if (set == null) {
            set = new LinkedHashSet<>();
            linkmen.put(userId, set);
        }
        return set;
    }

    public synchronized void addAlarm(JsonObject alarm) {
        alarms.add(alarm);
    }

    public synchronized List<JsonObject> getAlarms() {
        return new ArrayList<>(alarms);
    }

    public synchronized List<JsonObject> getApps() {
        return new ArrayList<>(apps);
    }

    public synchronized List<JsonObject> getAddons() {
        return new ArrayList<>(addons);
    }

    // ---------------------------------------------------------------- secret chat

    public synchronized int getSecret(String a, String b) {
        Integer flag = secret.get(cid(a, b));
        return flag == null ? 0 : flag;
    }

    synchronized void setSecret(String a, String b, int flag) {
        secret.put(cid(a, b), flag);
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s == null ? "" : s);
    }
}
