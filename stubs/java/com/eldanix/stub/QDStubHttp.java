// Stand-in for the web API server that can't be had: the HTTP side of QDStubServer, on the JDK's
// com.sun.net.httpserver on 127.0.0.1. Routes by method + path pattern ("{name}" = path param),
// parses query, form-urlencoded and multipart bodies, keeps uploaded files in memory and answers
// with the QDBaseEntity envelope {"status","msg","code","data"}. Endpoints: QDStubHttpApi
// (groups, friends, profile, files) and QDStubHttpCloud (cloud disk, instructions, meetings, ...).
package com.eldanix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QDStubHttp {

    /** One endpoint: returns the envelope's data (JsonElement, String, Number, Boolean; null = {}), or a Reply. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An uploaded multipart file part. */
    public static class Part {
        public String name, fileName, contentType;
        public byte[] bytes;
    }

    /** A file kept in memory; served raw (with Range) at its url. */
    public static class StoredFile {
        public String id, name, contentType, ownerId, url;
        public byte[] bytes;
        public long createTime;
    }

    public static class Request {
        public String method, path, rawQuery;
        public final Map<String, String> pathParams = new HashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        /** urlencoded fields and the non-file multipart parts */
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        public Headers headers;
        public byte[] body;
        /** remote address of the connection */
        public String remote;
        /** the caller: a known token, else a user id the request names, else the one its connection named before */
        public String userId;

        /** path param, else query param, else form field; "" when absent */
        public String param(String name) {
            String v = pathParams.get(name);
            if (v == null) {
                v = query.get(name);
            }
            if (v == null) {
                v = form.get(name);
            }
            return v == null ? "" : v;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }
    }

    /** A non-default answer: envelope with another status, an HTTP error, or raw bytes. */
    public static class Reply {
        int status = 1, httpCode = 200;
        String msg = "", code = "0", contentType;
        JsonElement data;
        byte[] raw;
    }

    /** Thrown by a handler to answer {"status":0,"msg":msg,"code":code,"data":null}. */
    public static class Failure extends RuntimeException {
        final String code;

        public Failure(String msg) {
            this(msg, "1");
        }

        public Failure(String msg, String code) {
            super(msg);
            this.code = code;
        }
    }

    public static Reply fail(String msg, String code) {
        Reply r = new Reply();
        r.status = 0;
        r.msg = msg;
        r.code = code;
        r.data = JsonNull.INSTANCE;
        return r;
    }

    public static Reply httpError(int httpCode, String text) {
        Reply r = new Reply();
        r.httpCode = httpCode;
        r.raw = text.getBytes(StandardCharsets.UTF_8);
        r.contentType = "text/plain; charset=utf-8";
        return r;
    }

    /** Raw bytes (a download); a Range header gets 206 and the bytes from its start. */
    public static Reply bytes(byte[] bytes, String contentType) {
        Reply r = new Reply();
        r.raw = bytes;
        r.contentType = contentType == null ? "application/octet-stream" : contentType;
        return r;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;
        final String caller;

        Route(String method, String pathPattern, String caller, Handler handler) {
            this.method = method;
            this.handler = handler;
            this.caller = caller;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(pathPattern);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(pathPattern.substring(last, m.start()))).append("([^/]+?)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(pathPattern.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    private static final Gson GSON = new Gson();

    private final QDStubServer server;
    private final QDStubState state;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** web token -> user id */
    private final Map<String, String> tokens = new HashMap<>();
    /** remote address of a keep-alive connection -> the user it last named */
    private final Map<String, String> connections = new HashMap<>();
    private volatile String lastUser;
    private volatile int failNext;
    private volatile int downloadRate;
    private HttpServer http;
    private int fileSeq;

    public QDStubHttp(QDStubServer server) {
        this.server = server;
        this.state = server.getState();
    }

    public QDStubServer getServer() {
        return server;
    }

    public QDStubState getState() {
        return state;
    }

    /** Binds 127.0.0.1:port (0 = free port) and returns the bound port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "QDStubHttp");
            t.setDaemon(true);
            return t;
        }));
        QDStubHttpApi.register(this);
        QDStubHttpCloud.register(this);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A route whose path param "user_id", when present, is the caller. */
    public void route(String method, String pathPattern, Handler handler) {
        route(method, pathPattern, "user_id", handler);
    }

    /** A route whose path param callerParam names the caller (null: no path param does). */
    public synchronized void route(String method, String pathPattern, String callerParam, Handler handler) {
        routes.add(new Route(method.toUpperCase(), pathPattern, callerParam, handler));
    }

    /** The next request is answered with this HTTP status and no envelope (a transport-level failure). */
    public void failNext(int httpCode) {
        failNext = httpCode;
    }

    /** Raw downloads go out at about this many bytes a second (0 = at once): a slow link, so a client can stop one midway. */
    public void setDownloadRate(int bytesPerSecond) {
        downloadRate = bytesPerSecond;
    }

    // ---------------------------------------------------------------- files and tokens

    public synchronized StoredFile storeFile(String name, byte[] bytes, String contentType, String ownerId) {
        StoredFile f = new StoredFile();
        f.id = "f" + (1000 + ++fileSeq);
        f.name = name;
        f.bytes = bytes;
        f.contentType = contentType;
        f.ownerId = ownerId;
        f.createTime = System.currentTimeMillis();
        // the last path segment is the file id (QDRequestDGM sends it as fguid)
        f.url = baseUrl() + "/files/" + f.id;
        files.put(f.id, f);
        return f;
    }

    public synchronized StoredFile getFile(String id) {
        return files.get(id);
    }

    public synchronized boolean deleteFile(String id) {
        return files.remove(id) != null;
    }

    public String newToken(String userId) {
        String token = state.newId().replace("stub-", "tk");
        synchronized (this) {
            tokens.put(token, userId);
        }
        return token;
    }

    public synchronized String tokenUser(String token) {
        return tokens.get(token);
    }

    // ---------------------------------------------------------------- exchange

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = parse(ex);
            int fail = failNext;
            failNext = 0;
            if (fail != 0) {
                reply = httpError(fail, "failure requested");
            } else if (req.method.equals("GET") && req.path.startsWith("/files/")) {
                String[] seg = req.path.split("/");
                StoredFile f = seg.length > 2 ? getFile(seg[2]) : null;
                reply = f == null ? httpError(404, "no such file") : bytes(f.bytes, f.contentType);
            } else {
                reply = dispatch(req);
            }
        } catch (Failure e) {
            reply = fail(e.getMessage(), e.code);
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(String.valueOf(e), "500");
        }
        send(ex, reply);
    }

    private Reply dispatch(Request req) throws Exception {
        Route best = null;
        Matcher bestMatch = null;
        synchronized (this) {
            for (Route route : routes) {
                if (!route.method.equals(req.method)) {
                    continue;
                }
                Matcher m = route.pattern.matcher(req.path);
                // of several matches the one with the fewest path params (most literal) wins
                if (m.matches() && (best == null || route.names.size() < best.names.size())) {
                    best = route;
                    bestMatch = m;
                }
            }
        }
        if (best == null) {
            return httpError(404, "no route " + req.method + " " + req.path);
        }
        for (int i = 0; i < best.names.size(); i++) {
            req.pathParams.put(best.names.get(i), bestMatch.group(i + 1));
        }
        identify(req, best.caller);
        Object result;
        // handlers run under the state's lock, as the socket side's commands do
        synchronized (state) {
            result = best.handler.handle(req);
        }
        if (result instanceof Reply) {
            return (Reply) result;
        }
        Reply r = new Reply();
        r.data = toJson(result);
        return r;
    }

    private static JsonElement toJson(Object o) {
        if (o == null) {
            return new JsonObject();
        }
        if (o instanceof JsonElement) {
            return (JsonElement) o;
        }
        if (o instanceof String) {
            return new JsonPrimitive((String) o);
        }
        if (o instanceof Number) {
            return new JsonPrimitive((Number) o);
        }
        if (o instanceof Boolean) {
            return new JsonPrimitive((Boolean) o);
        }
        return GSON.toJsonTree(o);
    }

    /**
     * No visible client code sends credentials. A web token (Authorization: Bearer, or token) names
     * its user; otherwise the route's caller path param or the form user id (or owner) that names a known user, remembered
     * for the connection and as the latest caller, else what the connection or the latest caller named.
     */
    private void identify(Request req, String callerParam) {
        String token = req.header("Authorization");
        if (token != null && token.startsWith("Bearer ")) {
            token = token.substring(7);
        }
        if (token == null) {
            token = req.query.containsKey("token") ? req.query.get("token") : req.header("token");
        }
        String user = token == null ? null : tokenUser(token);
        if (user != null) {
            req.userId = user;
            return;
        }
        if (callerParam != null && state.getUser(req.pathParams.get(callerParam)) != null) {
            user = req.pathParams.get(callerParam);
        } else if (state.getUser(req.form.get("user_id")) != null) {
            user = req.form.get("user_id");
        } else if (state.getUser(req.form.get("owner")) != null) {
            user = req.form.get("owner");
        }
        synchronized (this) {
            if (user != null) {
                connections.put(req.remote, user);
                lastUser = user;
            } else {
                user = connections.containsKey(req.remote) ? connections.get(req.remote) : lastUser;
            }
        }
        req.userId = user;
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod().toUpperCase();
        req.path = ex.getRequestURI().getPath();
        req.rawQuery = ex.getRequestURI().getRawQuery();
        req.headers = ex.getRequestHeaders();
        req.remote = String.valueOf(ex.getRemoteAddress());
        req.body = readAll(ex.getRequestBody());
        parseUrlEncoded(req.rawQuery, req.query);
        String type = req.headers.getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(req.body, StandardCharsets.UTF_8), req.form);
        } else if (type != null && type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(req, m.group(1));
            }
        }
        return req;
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(Request req, String boundary) {
        byte[] body = req.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerValue(head, "name"), fileName = headerValue(head, "filename");
            if (fileName != null) {
                Part part = new Part();
                part.name = name;
                part.fileName = fileName;
                Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                part.contentType = ct.find() ? ct.group(1).trim() : "application/octet-stream";
                part.bytes = content;
                req.files.put(name, part);
            } else if (name != null) {
                req.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] out;
        int code = reply.httpCode;
        if (reply.raw != null) {
            out = reply.raw;
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            String range = ex.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
            if (code == 200 && m != null && m.find()) {
                int from = (int) Math.min(Long.parseLong(m.group(1)), out.length);
                ex.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (out.length - 1) + "/" + out.length);
                byte[] rest = new byte[out.length - from];
                System.arraycopy(out, from, rest, 0, rest.length);
                out = rest;
                code = 206;
            }
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("status", reply.status);
            env.addProperty("msg", reply.msg);
            env.addProperty("code", reply.code);
            env.add("data", reply.data == null ? JsonNull.INSTANCE : reply.data);
            out = env.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        int rate = reply.raw != null ? downloadRate : 0;
        try (OutputStream os = ex.getResponseBody()) {
            for (int off = 0, step = rate > 0 ? Math.max(1, rate / 10) : Math.max(1, out.length); off < out.length; off += step) {
                os.write(out, off, Math.min(step, out.length - off));
                if (rate > 0) {
                    os.flush();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }
}
