// Stand-in for the web API server that can't be had: the cloud-disk, instruction, meeting,
// sign-in and official-account endpoints, added to QDStubHttp. Keeps in memory what the calls
// create (clouds, folders, files and upload chunks, instructions with their reads and feedback,
// meetings, sign records, official accounts with followers and articles) and answers from it.
// Instruction and account events reach the users as app messages (ctype 3) through QDStubState.
package com.eldanix.stub;

import com.eldanix.base.util.QDStringUtil;
import com.eldanix.stub.QDStubState.Session;
import com.eldanix.stub.QDStubState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class QDStubHttpCloud {

    private static final Map<QDStubHttp, QDStubHttpCloud> INSTANCES = new WeakHashMap<>();

    static class Root {
        String id, name, ownerId;
    }

    static class Folder {
        String id, name, pid, rootId;
        long createTime;
    }

    static class CloudFile {
        String id, name, md5, rootId, folderId;
        long size, createTime;
        QDStubHttp.StoredFile stored;
    }

    static class Order {
        String id, code, name, content, senderId, typeId, typeName, level, updateUid;
        long createTime, updateTime, feedbackTime;
        JsonObject fields;
        final Set<String> receivers = new LinkedHashSet<>();
        /** user id -> read time */
        final Map<String, Long> reads = new LinkedHashMap<>();
        final List<JsonObject> feedbacks = new ArrayList<>();
    }

    static class Meeting {
        String id, title, address, content, creatorId;
        long startTime, endTime;
        final Set<String> users = new LinkedHashSet<>();
    }

    static class Acc {
        String id, name, intro;
        final Set<String> followers = new LinkedHashSet<>();
        final List<JsonObject> articles = new ArrayList<>();
        final JsonArray menus = new JsonArray();
        final List<JsonObject> inbox = new ArrayList<>();
    }

    private final QDStubHttp http;
    private final QDStubState state;
    private final Map<String, Root> roots = new LinkedHashMap<>();
    private final Map<String, Folder> folders = new LinkedHashMap<>();
    private final Map<String, CloudFile> cloudFiles = new LinkedHashMap<>();
    /** md5 -> stored bytes, shared by every cloud file with that content */
    private final Map<String, QDStubHttp.StoredFile> blobs = new HashMap<>();
    /** md5 -> chunk number (1-based) -> bytes, until the merge */
    private final Map<String, TreeMap<Integer, byte[]>> chunks = new HashMap<>();
    private final Map<String, Integer> chunkSums = new HashMap<>();
    private final JsonArray orderTypes = new JsonArray();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Meeting> meetings = new LinkedHashMap<>();
    private final List<JsonObject> signs = new ArrayList<>();
    private final Map<String, Acc> accs = new LinkedHashMap<>();
    private volatile long chunkDelay;
    private int seq;

    private QDStubHttpCloud(QDStubHttp http) {
        this.http = http;
        this.state = http.getState();
        newRoot(state.getCompany().name, null);
        addType("1", "Notice");
        addType("2", "Task");
        addType("3", "Alert");
        Acc news = addAcc("acc1", state.getCompany().name + " News", "Company news and announcements");
        addMenu(news, "m11", "Latest");
        addMenu(news, "m12", "Archive");
        Acc help = addAcc("acc2", "IT Help Desk", "Ask the IT team");
        addMenu(help, "m21", "Open a ticket");
    }

    static void register(QDStubHttp http) {
        QDStubHttpCloud cloud = new QDStubHttpCloud(http);
        synchronized (QDStubHttpCloud.class) {
            INSTANCES.put(http, cloud);
        }
        cloud.routes();
    }

    /** The cloud side of a started stand-in, for the server-side actions below. */
    public static synchronized QDStubHttpCloud of(QDStubHttp http) {
        return INSTANCES.get(http);
    }

    /** Every chunk upload is answered this much later: a slow link, so a client can pause or cancel midway. */
    public void setChunkDelay(long millis) {
        chunkDelay = millis;
    }

    private void routes() {
        route("GET", "/api/pan/users/{user_id}/personal.html", this::personalCloud);
        route("GET", "/api/pan/users/{user_id}/shared.html", this::sharedClouds);
        route("GET", "/api/pan/roots/{root_id}/detail.html", this::rootDetail);
        route("POST", "/api/pan/roots/{root_id}/folders.html", this::createFolder);
        route("GET", "/api/pan/roots/{root_id}/folders/{folder_id}/detail.html", this::folderDetail);
        route("PUT", "/api/pan/roots/{root_id}/folders/{folder_id}.html", this::renameFolder);
        route("DELETE", "/api/pan/roots/{root_id}/folders/{folder_id}.html", this::deleteFolder);
        route("PUT", "/api/pan/roots/{root_id}/files/{file_id}.html", this::renameFile);
        route("DELETE", "/api/pan/roots/{root_id}/files/{file_id}.html", this::deleteFile);
        route("GET", "/api/pan/roots/{root_id}/files.html", this::searchFiles);
        route("POST", "/api/pan/roots/{root_id}/files.html", this::uploadFile);
        route("POST", "/api/pan/roots/{root_id}/files/md5.html", this::instantUpload);
        route("POST", "/api/pan/roots/{root_id}/chunk.html", this::uploadChunk);
        route("POST", "/api/pan/roots/{root_id}/files/chunk.html", this::mergeChunks);

        route("GET", "/api/instr/managers/{user_id}", this::orderPower);
        route("GET", "/api/instr/types", r -> orderTypes());
        route("GET", "/api/instr/code/{type_id}", this::orderCode);
        route("POST", "/api/instr", this::createOrder);
        route("GET", "/api/instr", this::orderList);
        route("GET", "/api/instr/{instr_id}", this::orderDetail);
        route("GET", "/api/instr/{instr_id}/reads", this::orderReads);
        route("GET", "/api/instr/{instr_id}/feedbacks", this::orderFeedbacks);
        route("POST", "/api/instr/{instr_id}/feedbacks", this::createFeedback);

        route("GET", "/api/meeting/users/{user_id}", this::meetingList);
        route("POST", "/api/meeting", this::createMeeting);
        route("GET", "/api/meeting/{meeting_id}", this::meetingDetail);

        route("POST", "/api/sign", this::addSign);
        route("GET", "/api/sign/users/{user_id}", r -> signRecords("user_id", user(r.param("user_id"))));
        route("GET", "/api/sign/notifiers/{user_id}", r -> signRecords("notifiers", user(r.param("user_id"))));

        route("GET", "/api/acc", this::accList);
        route("GET", "/api/acc/{acc_id}", this::accDetail);
        route("POST", "/api/acc/{acc_id}/follow", this::follow);
        route("DELETE", "/api/acc/{acc_id}/follow/users/{user_id}", this::unfollow);
        route("GET", "/api/acc/{acc_id}/articles", this::articles);
        route("GET", "/api/acc/{acc_id}/menus", r -> menus(r.param("acc_id")));
        route("POST", "/api/im/custom.html", this::customMessage);
    }

    /** Every handler runs under the state's lock, like the socket side's commands. */
    private void route(String method, String path, QDStubHttp.Handler handler) {
        http.route(method, path, r -> {
            synchronized (state) {
                return handler.handle(r);
            }
        });
    }

    // ---------------------------------------------------------------- common

    private String newId(String prefix) {
        return prefix + (++seq);
    }

    private String user(String userId) {
        if (state.getUser(userId) == null) {
            throw new QDStubHttp.Failure("no such user " + userId, "404");
        }
        return userId;
    }

    /** The caller the core found; before any HTTP call named one, the user last logged in over IM. */
    private String caller(QDStubHttp.Request r) {
        String userId = r.userId;
        if (userId == null) {
            for (Session session : state.sessions) {
                if (session.getUserId() != null) {
                    userId = session.getUserId();
                }
            }
        }
        if (userId == null || state.getUser(userId) == null) {
            throw new QDStubHttp.Failure("unknown user", "401");
        }
        return userId;
    }

    private static String required(QDStubHttp.Request r, String name) {
        String value = r.param(name).trim();
        if (value.isEmpty()) {
            throw new QDStubHttp.Failure(name + " is empty");
        }
        return value;
    }

    private static long number(QDStubHttp.Request r, String name) {
        try {
            return Long.parseLong(r.param(name).trim());
        } catch (NumberFormatException e) {
            throw new QDStubHttp.Failure(name + " is not a number");
        }
    }

    /** User ids from a JSON array or a comma list; items may be "id_name". */
    private List<String> userIds(String value) {
        List<String> items = new ArrayList<>();
        if (value.trim().startsWith("[")) {
            for (com.google.gson.JsonElement e : JsonParser.parseString(value).getAsJsonArray()) {
                items.add(e.getAsString());
            }
        } else {
            for (String item : value.split(",")) {
                items.add(item);
            }
        }
        List<String> ids = new ArrayList<>();
        for (String item : items) {
            String id = item.trim();
            if (id.isEmpty()) {
                continue;
            }
            if (id.contains("_")) {
                id = id.substring(0, id.indexOf('_'));
            }
            ids.add(user(id));
        }
        return ids;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }

    private static JsonObject listOf(List<JsonObject> list) {
        JsonObject data = new JsonObject();
        data.add("list", array(list));
        return data;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- cloud disk

    private Root newRoot(String name, String ownerId) {
        Root root = new Root();
        root.id = newId("r");
        root.name = name;
        root.ownerId = ownerId;
        roots.put(root.id, root);
        return root;
    }

    private Root root(String rootId) {
        Root root = roots.get(rootId);
        if (root == null) {
            throw new QDStubHttp.Failure("no such cloud " + rootId, "404");
        }
        return root;
    }

    /** "" is the root itself. */
    private String parent(Root root, String folderId) {
        return folderId.isEmpty() ? "" : folder(root, folderId).id;
    }

    private Folder folder(Root root, String folderId) {
        Folder folder = folders.get(folderId);
        if (folder == null || !folder.rootId.equals(root.id)) {
            throw new QDStubHttp.Failure("no such folder " + folderId, "404");
        }
        return folder;
    }

    private CloudFile cloudFile(Root root, String fileId) {
        CloudFile file = cloudFiles.get(fileId);
        if (file == null || !file.rootId.equals(root.id)) {
            throw new QDStubHttp.Failure("no such file " + fileId, "404");
        }
        return file;
    }

    private static JsonObject json(Folder folder) {
        JsonObject o = new JsonObject();
        o.addProperty("id", folder.id);
        o.addProperty("name", folder.name);
        o.addProperty("pid", folder.pid);
        o.addProperty("root_id", folder.rootId);
        o.addProperty("create_time", folder.createTime);
        return o;
    }

    private static JsonObject json(CloudFile file) {
        JsonObject o = new JsonObject();
        o.addProperty("id", file.id);
        o.addProperty("name", file.name);
        o.addProperty("size", file.size);
        o.addProperty("md5", file.md5);
        o.addProperty("url", file.stored.url);
        o.addProperty("root_id", file.rootId);
        o.addProperty("folder_id", file.folderId);
        o.addProperty("create_time", file.createTime);
        return o;
    }

    /** A root ("" folder) or folder with the folders and files directly inside it. */
    private JsonObject contents(Root root, String folderId, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", folderId.isEmpty() ? root.id : folderId);
        o.addProperty("name", name);
        JsonArray subFolders = new JsonArray();
        for (Folder folder : folders.values()) {
            if (folder.rootId.equals(root.id) && folder.pid.equals(folderId)) {
                subFolders.add(json(folder));
            }
        }
        JsonArray files = new JsonArray();
        for (CloudFile file : cloudFiles.values()) {
            if (file.rootId.equals(root.id) && file.folderId.equals(folderId)) {
                files.add(json(file));
            }
        }
        o.add("folders", subFolders);
        o.add("files", files);
        return o;
    }

    private Object personalCloud(QDStubHttp.Request r) {
        String userId = user(r.param("user_id"));
        for (Root root : roots.values()) {
            if (userId.equals(root.ownerId)) {
                return contents(root, "", root.name);
            }
        }
        Root root = newRoot(state.nameOf(userId) + " (personal)", userId);
        return contents(root, "", root.name);
    }

    private Object sharedClouds(QDStubHttp.Request r) {
        user(r.param("user_id"));
        JsonArray list = new JsonArray();
        for (Root root : roots.values()) {
            if (root.ownerId == null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", root.id);
                o.addProperty("name", root.name);
                list.add(o);
            }
        }
        return list;
    }

    private Object rootDetail(QDStubHttp.Request r) {
        Root root = root(r.param("root_id"));
        return contents(root, "", root.name);
    }

    private Object folderDetail(QDStubHttp.Request r) {
        Root root = root(r.param("root_id"));
        Folder folder = folder(root, r.param("folder_id"));
        return contents(root, folder.id, folder.name);
    }

    private void checkFolderName(Root root, String pid, String name, Folder self) {
        for (Folder folder : folders.values()) {
            if (folder != self && folder.rootId.equals(root.id) && folder.pid.equals(pid) && folder.name.equals(name)) {
                throw new QDStubHttp.Failure("a folder named " + name + " exists there");
            }
        }
    }

    private Object createFolder(QDStubHttp.Request r) {
        Root root = root(r.param("root_id"));
        String name = required(r, "name");
        String pid = parent(root, r.param("pid"));
        checkFolderName(root, pid, name, null);
        Folder folder = new Folder();
        folder.id = newId("d");
        folder.name = name;
        folder.pid = pid;
        folder.rootId = root.id;
        folder.createTime = System.currentTimeMillis();
        folders.put(folder.id, folder);
        return json(folder);
    }

    private Object renameFolder(QDStubHttp.Request r) {
        Root root = root(r.param("root_id"));
        Folder folder = folder(root, r.param("folder_id"));
        String name = required(r, "name");
        if (!folder.pid.equals(r.param("pid"))) {
            throw new QDStubHttp.Failure("folder " + folder.id + " is not in " + r.param("pid"));
        }
        checkFolderName(root, folder.pid, name, folder);
        folder.name = name;
        return json(folder);
    }

    private Object deleteFolder(QDStubHttp.Request r) {
        Root root = root(r.param("root_id"));
        Set<String> gone = new LinkedHashSet<>();
        gone.add(folder(root, r.param("folder_id")).id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Folder folder : folders.values()) {
                if (gone.contains(folder.pid) && gone.add(folder.id)) {
                    grew = true;
                }
            }
        }
        folders.keySet().removeAll(gone);
        cloudFiles.values().removeIf(file -> gone.contains(file.folderId));
        return null;
    }

    private Object renameFile(QDStubHttp.Request r) {
        Root root = root(r.param("root_id"));
        CloudFile file = cloudFile(root, r.param("file_id"));
        String name = required(r, "name");
        if (!file.folderId.equals(r.param("folder_id"))) {
            throw new QDStubHttp.Failure("file " + file.id + " is not in " + r.param("folder_id"));
        }
        file.name = name;
        return json(file);
    }

    private Object deleteFile(QDStubHttp.Request r) {
        Root root = root(r.param("root_id"));
        cloudFiles.remove(cloudFile(root, r.param("file_id")).id);
        return null;
    }

    private Object searchFiles(QDStubHttp.Request r) {
        Root root = root(r.param("root_id"));
        String key = r.param("key").toLowerCase();
        JsonArray list = new JsonArray();
        for (CloudFile file : cloudFiles.values()) {
            if (file.rootId.equals(root.id) && file.name.toLowerCase().contains(key)) {
                list.add(json(file));
            }
        }
        return list;
    }

    private CloudFile addFile(Root root, String folderId, String name, QDStubHttp.StoredFile stored) {
        CloudFile file = new CloudFile();
        file.id = newId("cf");
        file.name = name;
        file.md5 = md5(stored.bytes);
        file.size = stored.bytes.length;
        file.rootId = root.id;
        file.folderId = folderId;
        file.stored = stored;
        file.createTime = System.currentTimeMillis();
        cloudFiles.put(file.id, file);
        return file;
    }

    /** Keeps the bytes once per content; the md5 and size the client sent must match them. */
    private QDStubHttp.StoredFile store(String name, byte[] bytes, String md5, String size, String ownerId) {
        if (!md5(bytes).equalsIgnoreCase(md5)) {
            throw new QDStubHttp.Failure("md5 does not match the content");
        }
        if (!String.valueOf(bytes.length).equals(size.trim())) {
            throw new QDStubHttp.Failure("size " + size + " does not match the content (" + bytes.length + ")");
        }
        QDStubHttp.StoredFile stored = blobs.get(md5(bytes));
        if (stored == null) {
            stored = http.storeFile(name, bytes, "application/octet-stream", ownerId);
            blobs.put(md5(bytes), stored);
        }
        return stored;
    }

    private Object uploadFile(QDStubHttp.Request r) {
        Root root = root(r.param("root_id"));
        QDStubHttp.Part part = r.files.get("file");
        if (part == null) {
            throw new QDStubHttp.Failure("no file part");
        }
        String folderId = parent(root, r.param("folder_id"));
        QDStubHttp.StoredFile stored = store(part.fileName, part.bytes, r.param("md5"), r.param("size"), r.userId);
        return json(addFile(root, folderId, part.fileName, stored));
    }

    private Object instantUpload(QDStubHttp.Request r) {
        Root root = root(r.param("root_id"));
        String folderId = parent(root, r.param("folder_id"));
        QDStubHttp.StoredFile stored = blobs.get(r.param("md5").toLowerCase());
        if (stored == null) {
            throw new QDStubHttp.Failure("no file with md5 " + r.param("md5") + " on the server", "404");
        }
        return json(addFile(root, folderId, required(r, "name"), stored));
    }

    private Object uploadChunk(QDStubHttp.Request r) throws InterruptedException {
        // waits without holding the state's lock
        long end = System.currentTimeMillis() + chunkDelay;
        for (long left = chunkDelay; left > 0; left = end - System.currentTimeMillis()) {
            state.wait(left);
        }
        root(r.param("root_id"));
        QDStubHttp.Part part = r.files.get("file");
        String md5 = required(r, "md5").toLowerCase();
        long chunk = number(r, "chunk");
        long sum = number(r, "chunk_sum");
        if (part == null || chunk < 1 || chunk > sum) {
            throw new QDStubHttp.Failure("chunk " + chunk + " of " + sum + " is out of range");
        }
        TreeMap<Integer, byte[]> parts = chunks.get(md5);
        if (parts == null) {
            parts = new TreeMap<>();
            chunks.put(md5, parts);
        }
        parts.put((int) chunk, part.bytes);
        chunkSums.put(md5, (int) sum);
        JsonObject data = new JsonObject();
        data.addProperty("chunk", chunk);
        data.addProperty("chunk_sum", sum);
        data.addProperty("received", parts.size());
        return data;
    }

    /** Joins chunks 1..chunk_sum in order; the result must have the md5 and size of the file. */
    private Object mergeChunks(QDStubHttp.Request r) {
        Root root = root(r.param("root_id"));
        String folderId = parent(root, r.param("folder_id"));
        String name = required(r, "name");
        String md5 = required(r, "md5").toLowerCase();
        TreeMap<Integer, byte[]> parts = chunks.get(md5);
        if (parts == null) {
            throw new QDStubHttp.Failure("no chunks of " + md5);
        }
        int sum = chunkSums.get(md5);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = 1; i <= sum; i++) {
            byte[] bytes = parts.get(i);
            if (bytes == null) {
                throw new QDStubHttp.Failure("chunk " + i + " of " + sum + " is missing");
            }
            joined.write(bytes, 0, bytes.length);
        }
        QDStubHttp.StoredFile stored = store(name, joined.toByteArray(), md5, r.param("size"), r.userId);
        chunks.remove(md5);
        chunkSums.remove(md5);
        return json(addFile(root, folderId, name, stored));
    }

    // ---------------------------------------------------------------- instructions

    private void addType(String id, String name) {
        JsonObject type = new JsonObject();
        type.addProperty("id", id);
        type.addProperty("name", name);
        orderTypes.add(type);
    }

    private Object orderTypes() {
        return orderTypes.deepCopy();
    }

    private JsonObject type(String typeId) {
        for (com.google.gson.JsonElement e : orderTypes) {
            if (e.getAsJsonObject().get("id").getAsString().equals(typeId)) {
                return e.getAsJsonObject();
            }
        }
        throw new QDStubHttp.Failure("no such instruction type " + typeId, "404");
    }

    private Object orderPower(QDStubHttp.Request r) {
        User user = state.getUser(user(r.param("user_id")));
        JsonObject data = new JsonObject();
        data.addProperty("hasPower", user.admin == 1 ? 1 : 0);
        return data;
    }

    /** The next free code of a type: T<type id><number of its instructions + 1>. */
    private Object orderCode(QDStubHttp.Request r) {
        String typeId = type(r.param("type_id")).get("id").getAsString();
        int n = 1;
        for (Order order : orders.values()) {
            if (order.typeId.equals(typeId)) {
                n++;
            }
        }
        JsonArray data = new JsonArray();
        data.add(String.format("T%s%03d", typeId, n));
        return data;
    }

    private Order order(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new QDStubHttp.Failure("no such instruction " + orderId, "404");
        }
        return order;
    }

    private static int level(String level) {
        try {
            return Integer.parseInt(level.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject detail(Order order) {
        JsonObject o = order.fields.deepCopy();
        o.addProperty("id", order.id);
        JsonArray receivers = new JsonArray();
        for (String id : order.receivers) {
            receivers.add(id);
        }
        o.add("receivers", receivers);
        o.addProperty("create_time", order.createTime);
        return o;
    }

    private Set<String> parties(Order order) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(order.senderId);
        ids.addAll(order.receivers);
        return ids;
    }

    /** An addon_instr app message about the instruction to one user. */
    private void pushOrder(Order order, String optype, String userId) {
        JsonObject content = new JsonObject();
        content.addProperty("app_code", "addon_instr");
        content.addProperty("optype", optype);
        content.addProperty("instr_id", order.id);
        content.addProperty("instr_title", QDStringUtil.EnCodeString(order.name));
        content.addProperty("instr_subject", QDStringUtil.EnCodeString(order.content));
        content.addProperty("level", level(order.level));
        content.addProperty("create_time", order.createTime);
        content.addProperty("type_id", order.typeId);
        state.pushEntry(userId, order.senderId, 3, "app", "addon_instr", content);
    }

    private Object createOrder(QDStubHttp.Request r) {
        String code = required(r, "instr_code");
        if (!code.matches("[a-zA-Z0-9]+")) {
            throw new QDStubHttp.Failure("instr_code must be letters and digits");
        }
        for (Order other : orders.values()) {
            if (other.code.equals(code)) {
                throw new QDStubHttp.Failure("instr_code " + code + " is taken");
            }
        }
        Order order = new Order();
        order.code = code;
        order.name = required(r, "instr_name");
        order.content = required(r, "instr_content");
        order.typeName = required(r, "type_name");
        order.typeId = type(r.param("type_id")).get("id").getAsString();
        order.senderId = r.param("sender_id").isEmpty() ? caller(r) : user(r.param("sender_id"));
        order.receivers.addAll(userIds(required(r, "receivers")));
        order.level = r.param("instr_level");
        order.id = newId("i");
        order.createTime = System.currentTimeMillis();
        order.updateTime = order.createTime;
        order.updateUid = order.senderId;
        order.reads.put(order.senderId, order.createTime);
        order.fields = new JsonObject();
        for (Map.Entry<String, String> field : r.form.entrySet()) {
            order.fields.addProperty(field.getKey(), field.getValue());
        }
        orders.put(order.id, order);
        for (String userId : parties(order)) {
            pushOrder(order, "new", userId);
        }
        return detail(order);
    }

    private Object orderList(QDStubHttp.Request r) {
        String me = caller(r);
        List<JsonObject> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (!parties(order).contains(me)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", order.id);
            o.addProperty("title", QDStringUtil.EnCodeString(order.name));
            o.addProperty("subject", QDStringUtil.EnCodeString(order.content));
            o.addProperty("type_id", order.typeId);
            o.addProperty("level", level(order.level));
            o.addProperty("read_status", order.reads.containsKey(me) ? 1 : 0);
            o.addProperty("update_uid", order.updateUid);
            o.addProperty("update_uname", state.nameOf(order.updateUid));
            o.addProperty("update_time", order.updateTime);
            o.addProperty("feedback_time", order.feedbackTime);
            list.add(0, o);
        }
        return listOf(list);
    }

    /** Opening the detail marks the instruction read by the caller. */
    private Object orderDetail(QDStubHttp.Request r) {
        Order order = order(r.param("instr_id"));
        String me = caller(r);
        if (parties(order).contains(me) && !order.reads.containsKey(me)) {
            order.reads.put(me, System.currentTimeMillis());
        }
        return detail(order);
    }

    private Object orderReads(QDStubHttp.Request r) {
        Order order = order(r.param("instr_id"));
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Long> read : order.reads.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", read.getKey());
            o.addProperty("user_name", state.nameOf(read.getKey()));
            o.addProperty("read_time", read.getValue());
            list.add(o);
        }
        return listOf(list);
    }

    private Object orderFeedbacks(QDStubHttp.Request r) {
        return listOf(order(r.param("instr_id")).feedbacks);
    }

    private Object createFeedback(QDStubHttp.Request r) {
        Order order = order(r.param("instr_id"));
        String me = caller(r);
        JsonObject o = new JsonObject();
        o.addProperty("id", newId("fb"));
        o.addProperty("user_id", me);
        o.addProperty("user_name", state.nameOf(me));
        o.addProperty("title", r.param("title"));
        o.addProperty("feedback", required(r, "feedback"));
        o.addProperty("create_time", System.currentTimeMillis());
        order.feedbacks.add(o);
        order.feedbackTime = o.get("create_time").getAsLong();
        order.updateTime = order.feedbackTime;
        order.updateUid = me;
        return o;
    }

    /** The instruction is withdrawn on the server: gone from the lists, "del" sent to everyone on it. */
    public void deleteOrder(String orderId) {
        synchronized (state) {
            Order order = order(orderId);
            orders.remove(orderId);
            for (String userId : parties(order)) {
                pushOrder(order, "del", userId);
            }
        }
    }

    /** The user archives the instruction (from another terminal): "archive" sent to that user. */
    public void archiveOrder(String orderId, String userId) {
        synchronized (state) {
            pushOrder(order(orderId), "archive", userId);
        }
    }

    // ---------------------------------------------------------------- meetings

    /** 1 not started yet, 2 over. */
    private static int status(Meeting meeting) {
        return meeting.endTime < System.currentTimeMillis() ? 2 : 1;
    }

    private JsonObject json(Meeting meeting) {
        JsonObject o = new JsonObject();
        o.addProperty("id", meeting.id);
        o.addProperty("title", meeting.title);
        o.addProperty("address", meeting.address);
        o.addProperty("start_time", meeting.startTime);
        o.addProperty("end_time", meeting.endTime);
        o.addProperty("status", status(meeting));
        return o;
    }

    private Object createMeeting(QDStubHttp.Request r) {
        Meeting meeting = new Meeting();
        meeting.title = required(r, "title");
        meeting.address = r.param("address");
        meeting.content = r.param("content");
        meeting.startTime = number(r, "start_time");
        meeting.endTime = number(r, "end_time");
        if (meeting.endTime <= meeting.startTime) {
            throw new QDStubHttp.Failure("end_time must be after start_time");
        }
        meeting.creatorId = caller(r);
        meeting.users.add(meeting.creatorId);
        meeting.users.addAll(userIds(r.param("users")));
        meeting.id = newId("mt");
        meetings.put(meeting.id, meeting);
        JsonArray data = new JsonArray();
        data.add(json(meeting));
        return data;
    }

    /** status 0 lists all of the user's meetings, otherwise those in that status. */
    private Object meetingList(QDStubHttp.Request r) {
        String userId = user(r.param("user_id"));
        long status = r.param("status").isEmpty() ? 0 : number(r, "status");
        List<JsonObject> list = new ArrayList<>();
        for (Meeting meeting : meetings.values()) {
            if (meeting.users.contains(userId) && (status == 0 || status(meeting) == status)) {
                list.add(json(meeting));
            }
        }
        return listOf(list);
    }

    private Object meetingDetail(QDStubHttp.Request r) {
        Meeting meeting = meetings.get(r.param("meeting_id"));
        if (meeting == null) {
            throw new QDStubHttp.Failure("no such meeting " + r.param("meeting_id"), "404");
        }
        JsonObject o = json(meeting);
        o.addProperty("content", meeting.content);
        JsonArray users = new JsonArray();
        for (String id : meeting.users) {
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("name", state.nameOf(id));
            users.add(u);
        }
        o.add("users", users);
        JsonArray data = new JsonArray();
        data.add(o);
        return data;
    }

    // ---------------------------------------------------------------- sign records

    private Object addSign(QDStubHttp.Request r) {
        String me = caller(r);
        JsonObject o = new JsonObject();
        o.addProperty("id", newId("s"));
        o.addProperty("user_id", me);
        o.addProperty("user_name", state.nameOf(me));
        o.addProperty("title", required(r, "title"));
        o.addProperty("content", r.param("content"));
        o.addProperty("status", 0);
        o.addProperty("create_time", System.currentTimeMillis());
        JsonArray notifiers = new JsonArray();
        for (String id : userIds(r.param("notifiers"))) {
            notifiers.add(id);
        }
        o.add("notifiers", notifiers);
        signs.add(o);
        return null;
    }

    /** The records whose key ("user_id" or "notifiers") names the user, newest first. */
    private Object signRecords(String key, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sign : signs) {
            boolean match = key.equals("user_id") ? sign.get("user_id").getAsString().equals(userId)
                    : sign.getAsJsonArray("notifiers").contains(new com.google.gson.JsonPrimitive(userId));
            if (match) {
                list.add(0, sign);
            }
        }
        return listOf(list);
    }

    // ---------------------------------------------------------------- official accounts

    private Acc addAcc(String id, String name, String intro) {
        Acc acc = new Acc();
        acc.id = id;
        acc.name = name;
        acc.intro = intro;
        accs.put(id, acc);
        return acc;
    }

    private static void addMenu(Acc acc, String id, String name) {
        JsonObject menu = new JsonObject();
        menu.addProperty("id", id);
        menu.addProperty("name", name);
        menu.addProperty("type", "click");
        menu.addProperty("url", "");
        acc.menus.add(menu);
    }

    private Acc acc(String accId) {
        Acc acc = accs.get(accId);
        if (acc == null) {
            throw new QDStubHttp.Failure("no such account " + accId, "404");
        }
        return acc;
    }

    private static JsonObject json(Acc acc, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", acc.id);
        o.addProperty("name", acc.name);
        o.addProperty("avatar", "");
        o.addProperty("intro", acc.intro);
        o.addProperty("followed", acc.followers.contains(userId) ? 1 : 0);
        o.addProperty("follower_count", acc.followers.size());
        return o;
    }

    private Object accList(QDStubHttp.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (Acc acc : accs.values()) {
            list.add(json(acc, r.userId));
        }
        return listOf(list);
    }

    private Object accDetail(QDStubHttp.Request r) {
        JsonArray data = new JsonArray();
        data.add(json(acc(r.param("acc_id")), r.userId));
        return data;
    }

    private Object follow(QDStubHttp.Request r) {
        acc(r.param("acc_id")).followers.add(caller(r));
        return null;
    }

    private Object unfollow(QDStubHttp.Request r) {
        Acc acc = acc(r.param("acc_id"));
        if (!acc.followers.remove(user(r.param("user_id")))) {
            throw new QDStubHttp.Failure(r.param("user_id") + " does not follow " + acc.id);
        }
        return null;
    }

    /** page counts from 1, newest first. */
    private Object articles(QDStubHttp.Request r) {
        Acc acc = acc(r.param("acc_id"));
        long page = Math.max(1, r.param("page").isEmpty() ? 1 : number(r, "page"));
        long size = r.param("page_size").isEmpty() ? 20 : Math.max(1, number(r, "page_size"));
        List<JsonObject> list = new ArrayList<>();
        for (int i = acc.articles.size() - 1 - (int) ((page - 1) * size); i >= 0 && list.size() < size; i--) {
            list.add(acc.articles.get(i));
        }
        JsonObject data = listOf(list);
        data.addProperty("total", acc.articles.size());
        return data;
    }

    private Object menus(String accId) {
        return acc(accId).menus.deepCopy();
    }

    /** A custom (menu or text) message to an account, kept in the account's inbox. */
    private Object customMessage(QDStubHttp.Request r) {
        Acc acc = acc(required(r, "acc_id"));
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> field : r.form.entrySet()) {
            o.addProperty(field.getKey(), field.getValue());
        }
        o.addProperty("sender_id", caller(r));
        o.addProperty("create_time", System.currentTimeMillis());
        acc.inbox.add(o);
        return null;
    }

    /** The custom messages the account received, oldest first. */
    public List<JsonObject> getInbox(String accId) {
        synchronized (state) {
            return new ArrayList<>(acc(accId).inbox);
        }
    }

    /** The account publishes an article: kept in its history and sent to every follower as an addon_acc app message. */
    public String publish(String accId, String title, String content) {
        synchronized (state) {
            Acc acc = acc(accId);
            JsonObject article = new JsonObject();
            article.addProperty("id", newId("a"));
            article.addProperty("title", title);
            article.addProperty("content", content);
            article.addProperty("url", "");
            article.addProperty("create_time", System.currentTimeMillis());
            acc.articles.add(article);
            for (String userId : acc.followers) {
                JsonObject push = article.deepCopy();
                push.addProperty("app_code", "addon_acc");
                push.addProperty("acc_id", acc.id);
                push.addProperty("acc_name", acc.name);
                state.pushEntry(userId, acc.id, 3, "app", acc.id, push);
            }
            return article.get("id").getAsString();
        }
    }
}
