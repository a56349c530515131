// Stand-in for the IM server that can't be had: a small working replacement that speaks the SDK's
// socket protocol (QDCmdHead + QDBaseCommand framing) on 127.0.0.1 and answers from the state in
// QDStubState. Its login reply points serverinfo at http://127.0.0.1:<httpPort>.
// Start: java -cp <classes>:<stubs/resources> com.eldanix.stub.QDStubServer [imPort=7001] [httpPort=9001]
package com.eldanix.stub;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.QDUtil;
import com.eldanix.base.util.encrypt.QDAES256;
import com.eldanix.stub.QDStubState.Company;
import com.eldanix.stub.QDStubState.Dept;
import com.eldanix.stub.QDStubState.Group;
import com.eldanix.stub.QDStubState.Member;
import com.eldanix.stub.QDStubState.Session;
import com.eldanix.stub.QDStubState.User;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class QDStubServer {

    /** LGN failure codes (P0 of a status-1 reply to code 7). */
    public static final String LOGIN_NO_ACCOUNT = "1";
    public static final String LOGIN_BAD_PASSWORD = "2";
    private static final int PAGE = 50;
    private static final int PUSH = QDStubState.PUSH_ORDER;

    private final QDStubState state = new QDStubState();
    private int imPort;
    private volatile int httpPort;
    private ServerSocket serverSocket;
    private volatile boolean running;
    private final QDStubHttp http = new QDStubHttp(this);

    public QDStubServer(int imPort, int httpPort) {
        this.imPort = imPort;
        this.httpPort = httpPort;
    }

    public static void main(String[] args) throws Exception {
        QDStubServer server = new QDStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 7001,
                args.length > 1 ? Integer.parseInt(args[1]) : 9001);
        server.start();
        System.out.println("QDStubServer: IM on 127.0.0.1:" + server.getImPort() + ", serverinfo http://127.0.0.1:"
                + server.getHttpPort());
        Thread.currentThread().join();
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(imPort, 50, InetAddress.getByName("127.0.0.1"));
        imPort = serverSocket.getLocalPort();
        setHttpPort(http.start(httpPort));
        running = true;
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "QDStubServer-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        running = false;
        http.stop();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (state) {
            for (Session session : state.sessions) {
                try {
                    session.socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public int getImPort() {
        return imPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    /** For the HTTP side when it binds a port of its own choosing (httpPort 0). */
    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public QDStubState getState() {
        return state;
    }

    public QDStubHttp getHttp() {
        return http;
    }

    private void acceptLoop() {
        while (running) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(socket);
                }
            }, "QDStubServer-conn");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void serve(Socket socket) {
        Session session;
        try {
            session = new Session(socket);
        } catch (IOException e) {
            return;
        }
        synchronized (state) {
            state.sessions.add(session);
        }
        QDDataBuffer buffer = new QDDataBuffer();
        byte[] chunk = new byte[8192];
        try {
            InputStream in = socket.getInputStream();
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.writeByteArray(chunk, 0, n);
                QDDataBuffer one;
                while ((one = buffer.readFirstCmd()) != null) {
                    QDBaseCommand cmd = new QDBaseCommand();
                    cmd.parseData(one);
                    try {
                        synchronized (state) {
                            handle(session, cmd);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (state) {
                state.sessions.remove(session);
                String userId = session.userId;
                session.userId = null;
                if (userId != null) {
                    userLeft(userId);
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ------------------------------------------------------------------------------ framing

    /** A command with the given code, order and status; params in order, content as UTF-8 text. */
    static QDBaseCommand command(int code, int order, int status, String content, String... params) {
        QDBaseCommand cmd = new QDBaseCommand();
        cmd.setCmdCode((short) code);
        cmd.setCmdOrder(order);
        cmd.getHead().setCmdStatus((byte) status);
        for (String param : params) {
            cmd.setParam(param);
        }
        if (content != null) {
            cmd.setContent(content);
        }
        return cmd;
    }

    private static QDBaseCommand reply(QDBaseCommand req, int status, String content, String... params) {
        return command(req.getCmdCode(), req.getCmdOrder(), status, content, params);
    }

    /** Params the client leaves empty at the end of the line are dropped by the parser: read them as "". */
    private static String p(QDBaseCommand cmd, int i) {
        String value = cmd.getParam(i);
        return value == null ? "" : value;
    }

    private static JsonObject obj(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ------------------------------------------------------------------------------ dispatch

    private void handle(Session s, QDBaseCommand c) {
        switch (c.getCmdCode()) {
            case 7:
                login(s, c);
                return;
            case 113:   // CCL heartbeat, also accepted before the login reply
                synchronized (s) {
                    s.heartbeats++;
                }
                s.send(reply(c, 0, null));
                return;
            case 114:   // SCL: the client's answer to a probe
                return;
        }
        if (s.userId == null) {
            return;
        }
        User me = state.getUser(s.userId);
        switch (c.getCmdCode()) {
            case 11:    // OUT: reply first, the client closes the socket
                s.send(reply(c, 0, null));
                s.userId = null;
                userLeft(me.id);
                break;
            case 200:
                org(s, c);
                break;
            case 201:
                children(s, c);
                break;
            case 202:
                orgInfo(s, c);
                break;
            case 203:
                orgUsers(s, c);
                break;
            case 205:
                userInfo(s, c);
                break;
            case 209:
                modifyPwd(s, c, me);
                break;
            case 266:
                String pwd = p(c, 1);
                s.send(reply(c, me.password.equals(pwd) || me.password.equals(plainPwd(pwd, "2")) ? 0 : 1, null));
                break;
            case 280:
                s.send(reply(c, 0, null));
                QDBaseCommand gbw = command(852, PUSH, 0, new Gson().toJson(state.badWords),
                        String.valueOf(state.orgVersion));
                gbw.setProp("ischange", "1");
                s.send(gbw);
                break;
            case 419:
                groupMessage(s, c, me);
                break;
            case 420:
                groupPage(s, c, me);
                break;
            case 448:
                groupRead(s, c, me);
                break;
            case 464:
                groupOffline(s, c, me);
                break;
            case 465:
                dropGroupMessage(s, c, me);
                break;
            case 599:
                deleteConversation(s, c, me);
                break;
            case 600:
            case 602:
                personalPage(s, c, me);
                break;
            case 601:
                message(s, c, me);
                break;
            case 603:
                messageRead(s, c, me);
                break;
            case 607:
            case 608:
                avCall(s, c, me);
                break;
            case 610:
            case 611:
            case 612:
                collect(s, c, me);
                break;
            case 615:
                secretToggle(s, c, me);
                break;
            case 616:
                String other = str(obj(c.getContent()), "recvid");
                JsonObject flag = new JsonObject();
                flag.addProperty("recvid", other);
                flag.addProperty("enableburningmsg", state.getSecret(me.id, other));
                s.send(reply(c, 0, flag.toString()));
                break;
            case 768:
                subscribe(s, c, me);
                break;
            case 604:   // ACK of a personal page (content msgnum) or of a push (P0 token)
            case 449:   // GACK of a group page
                JsonObject ack = obj(c.getContent());
                if (ack.has("msgnum")) {
                    int num = QDStringUtil.strToInt(str(ack, "msgnum"));
                    Group acked = state.getGroup(str(ack, "groupid"));
                    if (c.getCmdCode() == 604) {
                        state.delivered.put(me.id, num);
                    } else if (acked != null) {
                        acked.delivered.put(me.id, num);
                    }
                }
                s.send(reply(c, 0, null));
                break;
            default:
                // Custom commands (sendCustomCMD): the client matches the
                // reply by cmdOrder; answer with the request's own params and content.
                QDBaseCommand echo = reply(c, 0, c.getContent());
                for (String param : c.getCmdParams()) {
                    echo.setParam(QDStringUtil.DeCodeString(param));
                }
                s.send(echo);
                break;
        }
    }

    // ------------------------------------------------------------------------------ session

    private void login(Session s, QDBaseCommand c) {
        User user = state.getUserByAccount(p(c, 0));
        if (user == null || !passwordMatches(user.password, p(c, 3), p(c, 4))) {
            s.send(reply(c, 1, null, user == null ? LOGIN_NO_ACCOUNT : LOGIN_BAD_PASSWORD));
            return;
        }
        int platform = QDStringUtil.strToInt(p(c, 2));
        String previous = s.userId;
        s.userId = null;
        if (previous != null && !previous.equals(user.id)) {
            userLeft(previous);
        }
        boolean wasOnline = state.isOnline(user.id);
        // the same account logged in again on the same platform: force the older connection out
        for (Session old : state.sessionsOf(user.id)) {
            if (old.platform == platform) {
                QDBaseCommand out = command(810, PUSH, 0, null, String.valueOf(platform));
                out.setProp("desc", "1");
                out.setProp("ack", state.nextAck("out"));
                old.send(out);
                old.userId = null;
            }
        }
        s.userId = user.id;
        s.platform = platform;
        QDBaseCommand ok = reply(c, 0, null, user.id, state.getSsid(), user.account, user.name,
                state.nextAck("session"), "stub", "86400", user.admin == 1 ? "1" : "0");
        String web = "http://127.0.0.1:" + httpPort;
        JsonObject serverInfo = new JsonObject();
        serverInfo.addProperty("7", web);
        serverInfo.addProperty("20", web);
        serverInfo.addProperty("21", web);
        ok.setProp("serverinfo", serverInfo.toString());
        ok.setProp("stime", String.valueOf(System.currentTimeMillis()));
        ok.setProp("upic", user.avatar);
        ok.setProp("useclevel", String.valueOf(user.level));
        ok.setProp("roleacexml", "<r/>");
        s.send(ok);
        if (!wasOnline) {
            state.pushStatusChange(user.id);
        }
    }

    private void userLeft(String userId) {
        if (!state.isOnline(userId)) {
            state.getUser(userId).lastOffDate = String.valueOf(System.currentTimeMillis());
            state.pushStatusChange(userId);
        }
    }

    /** pwdType: -1 empty, 0 plain, 1 MD5 (QDUtil.getMd5), 2 QDAES256.encryptPwd. */
    private static boolean passwordMatches(String stored, String given, String pwdType) {
        switch (pwdType) {
            case "-1":
                return stored.isEmpty();
            case "1":
                return QDUtil.getMd5(stored).equalsIgnoreCase(given);
            default:
                return stored.equals(plainPwd(given, pwdType));
        }
    }

    private static String plainPwd(String given, String pwdType) {
        if ("0".equals(pwdType)) {
            return given;
        }
        if ("2".equals(pwdType)) {
            try {
                return new String(QDAES256.decryptPwd(given), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private void modifyPwd(Session s, QDBaseCommand c, User me) {
        String type = p(c, 0);
        String newPwd = plainPwd(c.getProp("newpwd"), type);
        if (newPwd == null || !me.password.equals(plainPwd(c.getProp("oldpwd"), type))) {
            s.send(reply(c, 1, null, LOGIN_BAD_PASSWORD));
            return;
        }
        state.setPassword(me.id, newPwd);
        s.send(reply(c, 0, null));
        for (Session other : state.sessionsOf(me.id)) {
            if (other != s) {
                other.send(command(808, PUSH, 0, null));
            }
        }
    }

    // ------------------------------------------------------------------------------ organisation

    private void org(Session s, QDBaseCommand c) {
        s.send(reply(c, 0, null));
        Company company = state.getCompany();
        JsonArray ao = new JsonArray();
        // The company entry lists only the users directly under it (in no dept): the client stores
        // them as type-3 relations and counts them as the company's own users.
        List<User> direct = new ArrayList<>();
        for (User user : state.getUsers()) {
            if (user.depts.isEmpty()) {
                direct.add(user);
            }
        }
        ao.add(orgEntry(company.id, "", "", company.name, company.sort, company.code, company.createDate, company.id,
                direct));
        for (Dept dept : state.getDepts()) {
            ao.add(orgEntry(company.id, dept.parentId, dept.id, dept.name, dept.sort, dept.code, dept.createDate,
                    path(dept), state.getDeptUsers(dept.id)));
        }
        JsonObject team = new JsonObject();
        team.add("AO", ao);
        QDBaseCommand gao = command(815, PUSH, 0, team.toString(), "1", String.valueOf(state.orgVersion));
        gao.setProp("ischange", "1");
        s.send(gao);
    }

    private static JsonObject orgEntry(String cid, String parentId, String deptId, String name, int sort, String code,
                                       long createDate, String path, List<User> users) {
        JsonObject entry = new JsonObject();
        entry.addProperty("S1", cid);
        entry.addProperty("S2", parentId);
        entry.addProperty("S3", deptId);
        entry.addProperty("S4", name);
        entry.addProperty("S5", String.valueOf(sort));
        entry.addProperty("S6", code);
        entry.addProperty("S7", String.valueOf(createDate));
        entry.addProperty("S8", path);
        JsonArray u = new JsonArray();
        for (int i = 0; i < users.size(); i++) {
            JsonObject relation = new JsonObject();
            relation.addProperty("U1", users.get(i).id);
            relation.addProperty("U2", String.valueOf(i));
            u.add(relation);
        }
        entry.add("U", u);
        return entry;
    }

    private String path(Dept dept) {
        Dept parent = dept.parentId.isEmpty() ? null : state.depts.get(dept.parentId);
        return (parent == null ? state.getCompany().id : path(parent)) + "/" + dept.id;
    }

    private void orgUsers(Session s, QDBaseCommand c) {
        s.send(reply(c, 0, null));
        JsonArray u = new JsonArray();
        for (User user : state.getUsers()) {
            Dept dept = user.depts.isEmpty() ? null : state.depts.get(user.depts.get(0));
            String[] values = {user.id, user.name, user.account, user.avatar, user.phone, user.mobile, user.shortNum,
                    user.email, user.job, user.room, user.sp, user.ap, String.valueOf(user.sex), user.birthday,
                    state.isOnline(user.id) ? "1" : "0", dept == null ? "" : dept.id, String.valueOf(user.level),
                    user.note, dept == null ? "" : dept.name, user.empCode, user.lastOffDate};
            JsonObject bean = new JsonObject();
            for (int i = 0; i < values.length; i++) {
                bean.addProperty("S" + (i + 1), values[i] == null ? "" : values[i]);
            }
            u.add(bean);
        }
        JsonObject model = new JsonObject();
        model.add("U", u);
        String orgType = p(c, 0).isEmpty() ? "0" : p(c, 0);
        QDBaseCommand goui = command(816, PUSH, 0, model.toString(), orgType, "1", String.valueOf(state.orgVersion));
        goui.setProp("ischange", "1");
        s.send(goui);
    }

    private void userInfo(Session s, QDBaseCommand c) {
        User user = state.getUser(p(c, 0));
        if (user == null) {
            s.send(reply(c, 1, null, "1"));
            return;
        }
        Dept dept = user.depts.isEmpty() ? null : state.depts.get(user.depts.get(0));
        JsonObject all = new JsonObject();
        all.addProperty("LOGIN", user.account);
        all.addProperty("NAME", user.name);
        all.addProperty("SEX", String.valueOf(user.sex));
        all.addProperty("BIRTHDAY", user.birthday);
        all.addProperty("INTRO", user.note);
        all.addProperty("MOBILE", user.mobile);
        all.addProperty("EMAIL", user.email);
        all.addProperty("EMPCODE", user.empCode);
        all.addProperty("PHONE", user.phone);
        all.addProperty("TITLE", user.job);
        all.addProperty("AVATAR", user.avatar);
        all.addProperty("PY_FIRST", user.sp);
        all.addProperty("PY_FULL", user.ap);
        all.addProperty("STATUS", state.isOnline(user.id) ? "1" : "0");
        all.addProperty("SECLEVEL", String.valueOf(user.level));
        all.addProperty("SHORTNUM", user.shortNum);
        all.addProperty("DEPT_ID", dept == null ? "" : dept.id);
        all.addProperty("DEPT_NAME", dept == null ? "" : dept.name);
        all.addProperty("LASTOFFTIME", user.lastOffDate == null ? "" : user.lastOffDate);
        JsonObject infos = new JsonObject();
        for (String key : p(c, 1).split(",")) {
            String name = key.trim().toUpperCase();
            if (all.has(name) && !all.get(name).isJsonNull()) {
                infos.add(name, all.get(name));
            }
        }
        s.send(reply(c, 0, infos.toString(), user.id));
    }

    /** GOM 201: the departments and users directly under a company or department. */
    private void children(Session s, QDBaseCommand c) {
        String parentId = p(c, 0);
        boolean isCompany = parentId.equals(state.getCompany().id);
        if (!isCompany && !state.depts.containsKey(parentId)) {
            s.send(reply(c, 1, null, "1"));
            return;
        }
        JsonArray depts = new JsonArray();
        for (Dept dept : state.getDepts()) {
            if (dept.parentId.equals(isCompany ? "" : parentId)) {
                depts.add(idName(dept.id, dept.name));
            }
        }
        JsonArray users = new JsonArray();
        for (User user : isCompany ? new ArrayList<User>() : state.getDeptUsers(parentId)) {
            users.add(idName(user.id, user.name));
        }
        JsonObject result = new JsonObject();
        result.add("depts", depts);
        result.add("users", users);
        s.send(reply(c, 0, result.toString(), parentId));
    }

    /** GOI 202: one company or department. */
    private void orgInfo(Session s, QDBaseCommand c) {
        String id = p(c, 0);
        Dept dept = state.depts.get(id);
        if (dept == null && !id.equals(state.getCompany().id)) {
            s.send(reply(c, 1, null, "1"));
            return;
        }
        JsonObject info = idName(id, dept == null ? state.getCompany().name : dept.name);
        info.addProperty("parentid", dept == null ? "" : dept.parentId);
        info.addProperty("cid", state.getCompany().id);
        s.send(reply(c, 0, info.toString(), id));
    }

    private static JsonObject idName(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    // ------------------------------------------------------------------------------ personal messages

    private static boolean objectContent(String msgType) {
        return "cancel".equalsIgnoreCase(msgType) || "confirmed".equalsIgnoreCase(msgType)
                || "notify".equalsIgnoreCase(msgType);
    }

    /** MSG 601: normal messages, revoke ("cancel") and sign ("confirmed"). */
    private void message(Session s, QDBaseCommand c, User me) {
        JsonObject req = obj(c.getContent());
        String to = str(req, "recvid");
        String msgId = str(req, "msgid");
        User receiver = state.getUser(to);
        if (receiver == null || msgId.isEmpty()) {
            s.send(reply(c, 1, null, "1"));
            return;
        }
        String msgType = str(req, "msgtype").isEmpty() ? "text" : str(req, "msgtype");
        String text = str(req, "content");
        JsonElement content = objectContent(msgType) ? obj(text) : QDStubState.str(text);
        JsonObject entry = state.newEntry(me.id, s.platform, to, 0, msgType, content);
        entry.addProperty("msgid", msgId);
        entry.addProperty("subject", str(req, "subject"));
        entry.addProperty("msgflag", QDStringUtil.strToInt(str(req, "msgflag")));
        entry.addProperty("extdata", str(req, "extdata"));
        entry.addProperty("attachments", str(req, "attachments"));
        entry.addProperty("contenttype", str(req, "contenttype"));
        entry.addProperty("avatar", str(req, "avatar"));
        int msgNum = state.deliver(to, entry, s);
        JsonObject result = new JsonObject();
        result.addProperty("msgid", msgId);
        result.addProperty("senddate", entry.get("senddate").getAsLong());
        result.addProperty("msgnum", msgNum);
        result.addProperty("cid", str(entry, "cid"));
        s.send(reply(c, 0, result.toString()));
    }

    /** Entries numbered above from, ascending; readerId set for group entries (isread per reader). */
    private static JsonArray after(List<JsonObject> box, int from, int limit, String readerId) {
        JsonArray list = new JsonArray();
        for (JsonObject entry : box) {
            if (entry.get("msgnum").getAsInt() > from && list.size() < limit) {
                JsonObject copy = entry.deepCopy();
                if (readerId != null) {
                    copy.addProperty("isread", readerId.equals(str(entry, "senderid")) ? 1 : 0);
                }
                list.add(copy);
            }
        }
        return list;
    }

    /** RCM 602 (paged) and OLF 600 (everything). */
    private void personalPage(Session s, QDBaseCommand c, User me) {
        int from = QDStringUtil.strToInt(str(obj(c.getContent()), "msgnum"));
        List<JsonObject> box = state.mailbox(me.id);
        boolean paged = c.getCmdCode() == 602;
        JsonArray list = after(box, from, paged ? PAGE : Integer.MAX_VALUE, null);
        JsonObject result = new JsonObject();
        result.addProperty("userid", me.id);
        if (paged) {
            int last = list.size() == 0 ? from : list.get(list.size() - 1).getAsJsonObject().get("msgnum").getAsInt();
            result.addProperty("moredata", after(box, last, 1, null).size());
        } else {
            result.addProperty("curmsgnum", box.isEmpty() ? 0 : box.get(box.size() - 1).get("msgnum").getAsInt());
        }
        result.add("list", list);
        s.send(reply(c, 0, result.toString()));
    }

    /** SMR 603: mark read, receipt 801 to the sender, 811 to the reader's other devices. */
    private void messageRead(Session s, QDBaseCommand c, User me) {
        JsonObject req = obj(c.getContent());
        String peer = str(req, "sender");
        JsonObject entry = state.findEntry(me.id, str(req, "msgid"));
        if (entry != null) {
            entry.addProperty("isread", 1);
        }
        JsonObject opm = new JsonObject();
        opm.addProperty("msgid", str(req, "msgid"));
        opm.addProperty("msgnum", QDStringUtil.strToInt(str(req, "sendermsgnum")));
        opm.addProperty("recvid", me.id);
        opm.addProperty("recvname", me.name);
        opm.addProperty("recvssid", state.getSsid());
        opm.addProperty("opendate", QDStubState.nowMicros());
        opm.addProperty("cid", str(req, "cid"));
        opm.addProperty("ctype", QDStringUtil.strToInt(str(req, "ctype")));
        opm.addProperty("cdata", str(req, "cdata"));
        opm.addProperty("subject", str(req, "subject"));
        state.pushCommand(peer, command(801, PUSH, 0, opm.toString()));
        JsonObject popm = new JsonObject();
        popm.addProperty("msgnum", QDStringUtil.strToInt(str(req, "msgnum")));
        popm.addProperty("senderid", peer);
        for (Session other : state.sessionsOf(me.id)) {
            if (other != s) {
                other.send(command(811, PUSH, 0, popm.toString()));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("msgid", str(req, "msgid"));
        s.send(reply(c, 0, result.toString()));
    }

    /** DC 599: a conversion_delete notice to all of the user's devices. */
    private void deleteConversation(Session s, QDBaseCommand c, User me) {
        String winId = str(obj(c.getContent()), "recvusers");
        JsonObject content = new JsonObject();
        content.addProperty("optype", "conversion_delete");
        JsonObject entry = state.newEntry(me.id, s.platform, me.id, 4, "notify", content);
        Group group = state.getGroup(winId);
        entry.addProperty("receiveusers", winId + ";" + (group != null ? group.name : state.nameOf(winId)));
        state.deliver(me.id, entry, null);
        s.send(reply(c, 0, null));
    }

    /** BAR 615: store the flag for the pair and tell the peer with a notify entry. */
    private void secretToggle(Session s, QDBaseCommand c, User me) {
        JsonObject req = obj(c.getContent());
        String peer = str(req, "recvid");
        int flag = QDStringUtil.strToInt(str(req, "enableburningmsg"));
        if (state.getUser(peer) == null) {
            s.send(reply(c, 1, null, "1"));
            return;
        }
        state.setSecret(me.id, peer, flag);
        JsonObject content = new JsonObject();
        content.addProperty("optype", "enable_burningmsg");
        content.addProperty("enable", flag);
        content.addProperty("id", me.id);
        state.deliver(peer, state.newEntry(me.id, s.platform, peer, 0, "notify", content), null);
        s.send(reply(c, 0, null));
    }

    /** SSB 768: remember the subscriptions and report the current status of each. */
    private void subscribe(Session s, QDBaseCommand c, User me) {
        s.send(reply(c, 0, null));
        for (String id : c.getContent().split(";")) {
            if (state.getUser(id) == null) {
                continue;
            }
            if (!state.subscribers.containsKey(id)) {
                state.subscribers.put(id, new HashSet<String>());
            }
            state.subscribers.get(id).add(me.id);
            s.send(state.statusCommand(id));
        }
    }

    /** SREQ 607 → 822 to the callee; SRET 608 → 823 to the caller's device, 824 to the callee's others. */
    private void avCall(Session s, QDBaseCommand c, User me) {
        boolean isRequest = c.getCmdCode() == 607;
        String to = p(c, 3);
        List<String> params = new ArrayList<>();
        params.add(p(c, 0));
        params.add(p(c, 1));
        params.add(state.getSsid());
        params.add(me.id);
        params.add(me.name);
        params.add(String.valueOf(s.platform));
        params.add(String.valueOf(System.currentTimeMillis()));
        if (!isRequest) {
            params.add(String.valueOf(QDStringUtil.strToInt(p(c, 5))));
        }
        QDBaseCommand nte = command(isRequest ? 822 : 823, PUSH, 0, c.getContent(),
                params.toArray(new String[params.size()]));
        nte.setProp("subject", c.getProp("subject"));
        nte.setProp("content-type", c.getProp("content-type"));
        nte.setProp("ack", state.nextAck("av"));
        List<Session> targets = state.sessionsOf(to);
        if (!isRequest) {
            nte.setProp("reason", c.getProp("reason"));
            List<Session> device = new ArrayList<>();
            for (Session target : targets) {
                if (target.platform == QDStringUtil.strToInt(p(c, 4))) {
                    device.add(target);
                }
            }
            if (!device.isEmpty()) {
                targets = device;
            }
            for (Session other : state.sessionsOf(me.id)) {
                if (other != s) {
                    other.send(command(824, PUSH, 0, null));
                }
            }
        }
        for (Session target : targets) {
            target.send(nte);
        }
        s.send(targets.isEmpty() ? reply(c, 1, null, "1") : reply(c, 0, null));
    }

    /** CC 610 store, CGC 611 list, CDC 612 delete (by msgId). */
    private void collect(Session s, QDBaseCommand c, User me) {
        if (!state.collects.containsKey(me.id)) {
            state.collects.put(me.id, new ArrayList<JsonObject>());
        }
        List<JsonObject> list = state.collects.get(me.id);
        if (c.getCmdCode() == 610) {
            JsonObject item = obj(c.getContent());
            item.addProperty("gid", "");
            item.addProperty("createDate", System.currentTimeMillis());
            item.remove("fileIds");
            list.add(item);
            s.send(reply(c, 0, null));
        } else if (c.getCmdCode() == 611) {
            JsonArray array = new JsonArray();
            for (JsonObject item : list) {
                array.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("list", array);
            s.send(reply(c, 0, result.toString()));
        } else {
            String id = str(obj(c.getContent()), "id");
            Iterator<JsonObject> it = list.iterator();
            while (it.hasNext()) {
                if (str(it.next(), "msgId").equals(id)) {
                    it.remove();
                }
            }
            s.send(reply(c, 0, null));
        }
    }

    // ------------------------------------------------------------------------------ group messages

    /** GMSG 419: normal messages and revoke ("cancel"); the reply always carries content. */
    private void groupMessage(Session s, QDBaseCommand c, User me) {
        JsonObject req = obj(c.getContent());
        Group group = state.getGroup(str(req, "groupid"));
        JsonObject result = new JsonObject();
        result.addProperty("groupid", str(req, "groupid"));
        result.addProperty("msgid", str(req, "msgid"));
        if (group == null || !group.members.containsKey(me.id)) {
            s.send(reply(c, 1, result.toString(), "1"));
            return;
        }
        String msgType = str(req, "msgtype").isEmpty() ? "text" : str(req, "msgtype");
        String text = str(req, "content");
        JsonObject entry = state.newGroupEntry(group, me.id, msgType,
                "cancel".equalsIgnoreCase(msgType) ? obj(text) : QDStubState.str(text));
        entry.addProperty("msgid", str(req, "msgid"));
        entry.addProperty("subject", str(req, "subject"));
        entry.addProperty("msgflag", QDStringUtil.strToInt(str(req, "msgflag")));
        entry.addProperty("extdata", str(req, "extdata"));
        entry.addProperty("attachments", str(req, "attachments"));
        entry.addProperty("contenttype", str(req, "contenttype"));
        entry.addProperty("atdata", str(req, "atdata"));
        state.deliverGroup(group, entry, s);
        result.add("senddate", entry.get("senddate"));
        result.add("msgnum", entry.get("msgnum"));
        s.send(reply(c, 0, result.toString()));
    }

    /** GRM 420: one page of the group mailbox above msgnum. */
    private void groupPage(Session s, QDBaseCommand c, User me) {
        JsonObject req = obj(c.getContent());
        Group group = state.getGroup(str(req, "groupid"));
        JsonObject result = new JsonObject();
        result.addProperty("groupid", str(req, "groupid"));
        JsonArray list = new JsonArray();
        int more = 0;
        if (group != null && group.members.containsKey(me.id)) {
            int from = QDStringUtil.strToInt(str(req, "msgnum"));
            list = after(group.mailbox, from, PAGE, me.id);
            int last = list.size() == 0 ? from : list.get(list.size() - 1).getAsJsonObject().get("msgnum").getAsInt();
            more = after(group.mailbox, last, 1, me.id).size();
        }
        result.addProperty("moredata", more);
        result.add("list", list);
        s.send(reply(c, 0, result.toString()));
    }

    /** GOLF 464: for each listed group the user belongs to, everything above its msgnum. */
    private void groupOffline(Session s, QDBaseCommand c, User me) {
        JsonArray result = new JsonArray();
        JsonElement req;
        try {
            req = JsonParser.parseString(c.getContent());
        } catch (RuntimeException e) {
            req = new JsonArray();
        }
        if (req.isJsonArray()) {
            for (JsonElement element : req.getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                Group group = state.getGroup(str(item, "groupid"));
                if (group == null || !group.members.containsKey(me.id)) {
                    continue;
                }
                Integer read = group.readPointer.get(me.id);
                JsonObject page = new JsonObject();
                page.addProperty("groupid", group.id);
                page.addProperty("curmsgnum", read == null ? 0 : read);
                page.add("list", after(group.mailbox, QDStringUtil.strToInt(str(item, "msgnum")), Integer.MAX_VALUE,
                        me.id));
                result.add(page);
            }
        }
        s.send(reply(c, 0, result.toString()));
    }

    /** GSR 448: the user's read pointer, and 812 to the user's other devices. */
    private void groupRead(Session s, QDBaseCommand c, User me) {
        JsonObject req = obj(c.getContent());
        Group group = state.getGroup(str(req, "groupid"));
        if (group != null) {
            group.readPointer.put(me.id, QDStringUtil.strToInt(str(req, "msgnum")));
        }
        JsonObject pgopm = new JsonObject();
        pgopm.addProperty("groupid", str(req, "groupid"));
        for (Session other : state.sessionsOf(me.id)) {
            if (other != s) {
                other.send(command(812, PUSH, 0, pgopm.toString()));
            }
        }
        s.send(reply(c, 0, null));
    }

    /** DGM 465: the sender or a manager/owner deletes a group message; the members get group_destorymsg. */
    private void dropGroupMessage(Session s, QDBaseCommand c, User me) {
        JsonObject req = obj(c.getContent());
        Group group = state.getGroup(str(req, "groupid"));
        JsonArray infos = req.has("msginfo") && req.get("msginfo").isJsonArray()
                ? req.getAsJsonArray("msginfo") : new JsonArray();
        String msgId = infos.size() == 0 ? "" : str(infos.get(0).getAsJsonObject(), "msgid");
        Member member = group == null ? null : group.members.get(me.id);
        JsonObject target = null;
        if (member != null) {
            for (JsonObject entry : group.mailbox) {
                if (str(entry, "msgid").equals(msgId)) {
                    target = entry;
                }
            }
        }
        if (target == null || (!str(target, "senderid").equals(me.id) && member.role == QDStubState.ROLE_MEMBER)) {
            QDBaseCommand fail = reply(c, 1, null, "1");
            fail.setProp("msgid", msgId);
            s.send(fail);
            return;
        }
        group.mailbox.remove(target);
        JsonObject result = new JsonObject();
        result.addProperty("msgid", msgId);
        s.send(reply(c, 0, result.toString()));
        JsonObject notice = new JsonObject();
        notice.addProperty("optype", "group_destorymsg");
        notice.addProperty("msgid", msgId);
        state.pushGroupNotice(group.id, me.id, notice);
    }
}
