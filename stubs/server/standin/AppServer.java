// Stand-in for the app's backend, which cannot be had here: a plain in-memory HTTP server (JDK httpserver) seeded
// from stubs/data/app.json, answering in the app's wrapper {"typeCode","msg","data","dataList"}. It listens on
// loopback at the port of API_URL in src/main/assets/config.properties and serves the pictures it stores.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class AppServer {
    static final int PAGE_SIZE = 20;
    private static final Map<String, AtomicInteger> HITS = new ConcurrentHashMap<>();
    private static final AtomicInteger ACTIVE = new AtomicInteger();
    /** The query string each path was last called with. */
    private static final Map<String, String> QUERIES = new ConcurrentHashMap<>();

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final TreeMap<Integer, JsonObject> pieces = new TreeMap<>();
    final JsonArray categories;
    final List<JsonObject> comments = new ArrayList<>();
    final Map<Integer, Set<String>> likes = new HashMap<>();
    final Map<Integer, Set<String>> dislikes = new HashMap<>();
    final Map<Integer, Set<String>> collects = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Set<String> tokens = new HashSet<>();
    private final String base;

    /** Starts the server once per JVM; does nothing when its port already answers. */
    public static synchronized void start() throws IOException {
        if (!answers(port())) {
            new AppServer(port());
        }
    }

    /** Whether a server already answers on the loopback port (Robolectric loads the stand-ins once per sandbox). */
    static boolean answers(int port) {
        try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), port)) {
            return true;
        } catch (IOException notRunning) {
            return false;
        }
    }

    /** The seed pictures, keyed "seed/<file name>". */
    static void loadSeedImages(Map<String, byte[]> files) throws IOException {
        try (java.util.stream.Stream<java.nio.file.Path> images = Files.list(Paths.get("stubs/data/img"))) {
            for (java.nio.file.Path image : (Iterable<java.nio.file.Path>) images::iterator) {
                files.put("seed/" + image.getFileName(), Files.readAllBytes(image));
            }
        }
    }

    /** A string resource of the app, as a setting. */
    static String stringResource(String name) throws IOException {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"" + name + "\">([^<]+)<").matcher(strings);
        if (!m.find()) {
            throw new IOException(name + " is not set");
        }
        return m.group(1).trim();
    }

    /** How many requests a path has had (asked over HTTP: each Robolectric sandbox loads this class anew). */
    public static int hits(String path) {
        try (InputStream in = new java.net.URL(apiUrl() + "/hits?path=" + path).openStream()) {
            return Integer.parseInt(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String apiUrl() throws IOException {
        Properties config = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("src/main/assets/config.properties"))) {
            config.load(in);
        }
        return config.getProperty("API_URL");
    }

    static int port() throws IOException {
        return URI.create(apiUrl()).getPort();
    }

    private AppServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port;
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/data/app.json"))) {
            seed = withUrls(JsonParser.parseReader(in)).getAsJsonObject();
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("uuid").getAsString(), user.getAsJsonObject());
        }
        for (JsonElement piece : seed.getAsJsonArray("pieces")) {
            JsonObject p = piece.getAsJsonObject();
            p.addProperty("content", p.get("content").toString());
            pieces.put(p.get("id").getAsInt(), p);
        }
        categories = seed.getAsJsonArray("categories");
        for (JsonElement c : seed.getAsJsonArray("comments")) {
            JsonObject comment = c.getAsJsonObject();
            int parent = comment.has("reply_to") ? comment.get("reply_to").getAsInt() + 1 : -1;
            addComment(comment.get("piece").getAsInt(), comment.get("uuid").getAsString(),
                    comment.get("content").getAsString(), parent, -1, "");
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("likes").entrySet()) {
            Set<String> who = new HashSet<>();
            e.getValue().getAsJsonArray().forEach(u -> who.add(u.getAsString()));
            likes.put(Integer.parseInt(e.getKey()), who);
        }
        loadSeedImages(files);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Seed keys ("seed/...") become URLs of this server. */
    private JsonElement withUrls(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("seed/")) {
            return new JsonPrimitive(fileUrl(e.getAsString()));
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(withUrls(x)));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> out.add(x.getKey(), withUrls(x.getValue())));
            return out;
        }
        return e;
    }

    String fileUrl(String key) {
        return base + "/file/" + key;
    }

    // ---------------------------------------------------------------- HTTP

    static final class Request {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        String get(String name) {
            return params.get(name);
        }

        String get(String name, String fallback) {
            String v = params.get(name);
            return v == null ? fallback : v;
        }

        int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        ACTIVE.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            ACTIVE.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        HITS.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        Request request = new Request(path);
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        QUERIES.put(path, String.valueOf(exchange.getRequestURI().getRawQuery()));
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("application/json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                    .getAsJsonObject().entrySet()) {
                request.params.putIfAbsent(e.getKey(), e.getValue().getAsString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        }
        Object answer;
        try {
            synchronized (this) {
                answer = route(request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = fail("服务器错误: " + e);
        }
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            contentType = path.endsWith(".png") ? "image/png" : "application/octet-stream";
        } else if (answer instanceof String) {
            out = ((String) answer).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
        } else if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        } else {
            out = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4, part.length() - 2);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headerEnd).contains("filename=")) {
                request.parts.put(name, bytes);
            } else {
                request.params.putIfAbsent(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- wrapper

    static JsonObject ok(JsonElement data, JsonArray dataList) {
        JsonObject o = new JsonObject();
        o.addProperty("typeCode", 1);
        o.addProperty("msg", "成功");
        if (data != null) {
            o.add("data", data);
        }
        o.add("dataList", dataList == null ? new JsonArray() : dataList);
        return o;
    }

    static JsonObject code(int typeCode, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("typeCode", typeCode);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject fail(String msg) {
        return code(0, msg);
    }

    // ---------------------------------------------------------------- pieces

    JsonObject author(String uuid) {
        JsonObject user = userJson(users.getOrDefault(uuid, new JsonObject()));
        JsonObject info = new JsonObject();
        info.addProperty("uuid", uuid);
        info.add("nickname", user.get("nickname"));
        info.add("avatar", user.get("avatar"));
        return info;
    }

    JsonObject pieceJson(JsonObject piece, boolean withContent) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "title", "image", "status", "uuid", "tags_list"}) {
            out.add(key, piece.get(key));
        }
        if (withContent) {
            out.add("content", piece.get("content"));
        }
        out.add("userInfo", author(piece.get("uuid").getAsString()));
        return out;
    }

    List<JsonObject> published() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : pieces.descendingMap().values()) {
            if (p.get("status").getAsInt() == 0) {
                list.add(p);
            }
        }
        return list;
    }

    JsonObject page(List<JsonObject> list, Request request) {
        int page = Math.max(1, request.getInt("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            out.add(pieceJson(list.get(i), false));
        }
        return ok(null, out);
    }

    int commentCount(int pieceId) {
        int n = 0;
        for (JsonObject c : comments) {
            if (c.get("piece").getAsInt() == pieceId) {
                n++;
            }
        }
        return n;
    }

    List<JsonObject> ranked(Function<JsonObject, Integer> score) {
        List<JsonObject> list = published();
        list.sort(Comparator.comparing(score).reversed());
        return list;
    }

    static boolean hasTag(JsonObject piece, int category) {
        for (String tag : piece.get("tags_list").getAsString().split(",")) {
            if (tag.trim().equals(String.valueOf(category))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- users

    static final String[] USER_FIELDS = {"uuid", "tel", "unionID", "openid", "nickname", "sex", "birthday", "avatar"};

    /** The user as the app stores it: every field present, none null, no password. */
    JsonObject userJson(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String field : USER_FIELDS) {
            out.add(field, user.has(field) ? user.get(field) : new JsonPrimitive(field.equals("sex") ? "0" : ""));
        }
        return out;
    }

    JsonObject findUser(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject user : users.values()) {
            if (user.has(field) && user.get(field).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    /**
     * /userinfo: one upsert for sign-in by WeChat (openid) or QQ (unionID), registering (tel, password), binding
     * (with the signed-in uuid) and editing the profile.
     */
    Object userinfo(Request r) {
        String[][] keys = {{"openid", "openid"}, {"unionID", "unionID"}, {"tel", "tel"}};
        JsonObject user = users.get(r.get("uuid", ""));
        for (String[] key : keys) {
            JsonObject owner = findUser(key[1], r.get(key[0]));
            if (owner != null && user != null && owner != user) {
                return fail(key[0].equals("tel") ? "该手机号已绑定其他账号" : "该账号已绑定其他用户");
            }
            if (owner != null && user == null) {
                if (key[0].equals("tel")) {
                    return fail("该手机号已注册");
                }
                user = owner;
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uuid", "u-" + (2001 + users.size()));
            users.put(user.get("uuid").getAsString(), user);
        }
        // A WeChat or QQ sign-in or binding fills nickname, sex and avatar only where the account has none.
        boolean social = r.get("openid") != null || r.get("unionID") != null;
        for (String field : new String[]{"openid", "unionID", "tel", "password", "nickname", "sex", "birthday"}) {
            if (r.get(field) != null && !(social && user.has(field) && field.matches("nickname|sex"))) {
                user.addProperty(field, r.get(field));
            }
        }
        String avatar = r.get("avatar");
        if (avatar != null && !avatar.isEmpty() && !(social && user.has("avatar"))) {
            user.addProperty("avatar", avatar.contains("://") ? avatar : fileUrl(avatar));
        }
        return ok(userJson(user), null);
    }

    /**
     * /insert: an upsert by id. Id -1 creates a draft (status 2) owned by the sender; otherwise the owner's piece
     * takes the fields sent with a value: title, image, tags_list, content and status (0 published, 1 deleted).
     */
    Object insert(Request r, String uuid) {
        if (!users.containsKey(uuid)) {
            return fail("请先登录");
        }
        int id = r.getInt("id", -1);
        JsonObject piece = pieces.get(id);
        if (id == -1) {
            piece = new JsonObject();
            id = pieces.isEmpty() ? 1 : pieces.lastKey() + 1;
            piece.addProperty("id", id);
            piece.addProperty("uuid", uuid);
            piece.addProperty("status", 2);
            for (String field : new String[]{"title", "image", "tags_list", "content"}) {
                piece.addProperty(field, "");
            }
            pieces.put(id, piece);
        } else if (piece == null || !piece.get("uuid").getAsString().equals(uuid)) {
            return fail("不能修改别人的作品");
        }
        for (String field : new String[]{"title", "image", "tags_list", "content"}) {
            if (!r.get(field, "").isEmpty()) {
                piece.addProperty(field, r.get(field));
            }
        }
        if (r.get("status") != null) {
            piece.addProperty("status", r.getInt("status", 2));
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return ok(data, null);
    }

    Object upload(Request r) {
        byte[] file = r.parts.get("file");
        if (!tokens.contains(r.get("token", "")) || file == null) {
            return fail("上传凭证无效");
        }
        files.put(r.get("key"), file);
        JsonObject out = new JsonObject();
        out.addProperty("key", r.get("key"));
        return out;
    }

    // ---------------------------------------------------------------- comments

    JsonObject addComment(int piece, String uuid, String content, int parent, int toId, String toUuid) {
        JsonObject c = new JsonObject();
        c.addProperty("id", comments.size() + 1);
        c.addProperty("piece", piece);
        c.addProperty("uuid", uuid);
        c.addProperty("content", content);
        c.addProperty("parent", parent);
        c.addProperty("toId", toId);
        c.addProperty("toUuid", toUuid);
        c.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        c.add("likers", new JsonArray());
        comments.add(c);
        return c;
    }

    /** A top-level comment as the viewer sees it, with its replies in secontList. */
    JsonObject commentJson(JsonObject c, String viewer) {
        JsonObject out = new JsonObject();
        JsonObject author = author(c.get("uuid").getAsString());
        out.add("id", c.get("id"));
        out.add("nickname", author.get("nickname"));
        out.add("avatar", author.get("avatar"));
        out.add("content", c.get("content"));
        out.add("created_at", c.get("created_at"));
        JsonArray likers = c.getAsJsonArray("likers");
        out.addProperty("likes", likers.size());
        out.addProperty("islike", likers.contains(new JsonPrimitive(String.valueOf(viewer))) ? "1" : "0");
        JsonArray replies = new JsonArray();
        for (JsonObject r : comments) {
            if (r.get("parent").getAsInt() == c.get("id").getAsInt()) {
                JsonObject reply = new JsonObject();
                reply.add("id", r.get("id"));
                reply.add("toId", r.get("toId"));
                reply.add("uuid", r.get("uuid"));
                reply.add("content", r.get("content"));
                reply.add("nickname", author(r.get("uuid").getAsString()).get("nickname"));
                reply.add("toUuid", r.get("toUuid"));
                reply.add("toNickname", author(r.get("toUuid").getAsString()).get("nickname"));
                replies.add(reply);
            }
        }
        out.add("secontList", replies);
        return out;
    }

    List<JsonObject> topComments(int piece) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            if (c.get("piece").getAsInt() == piece && c.get("parent").getAsInt() < 0) {
                list.add(c);
            }
        }
        return list;
    }

    JsonObject commentPage(List<JsonObject> list, int from, int to, String viewer) {
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(list.size(), to); i++) {
            out.add(commentJson(list.get(i), viewer));
        }
        return ok(null, out);
    }

    /** Adds (status 1) or removes (status 2) the user in a per-piece set. */
    static void toggle(Map<Integer, Set<String>> sets, int piece, String uuid, int status) {
        Set<String> who = sets.computeIfAbsent(piece, k -> new HashSet<>());
        if (status == 1) {
            who.add(uuid);
        } else {
            who.remove(uuid);
        }
    }

    static JsonObject yesNo(Map<Integer, Set<String>> sets, int piece, String uuid) {
        return sets.getOrDefault(piece, Collections.emptySet()).contains(uuid) ? code(1, "是") : code(2, "否");
    }

    // ---------------------------------------------------------------- routes

    private Object route(Request r) {
        String path = r.path;
        if (path.equals("/busy")) {
            return String.valueOf(ACTIVE.get() - 1);
        }
        if (path.equals("/hits")) {
            AtomicInteger n = HITS.get(r.get("path"));
            return String.valueOf(n == null ? 0 : n.get());
        }
        if (path.equals("/query")) {
            return QUERIES.getOrDefault(r.get("path"), "");
        }
        if (path.startsWith("/file/")) {
            return files.get(path.substring("/file/".length()));
        }
        if (path.startsWith("/detail/")) {
            JsonObject piece = pieces.get(Integer.parseInt(path.substring("/detail/".length())));
            return piece == null ? fail("作品不存在") : ok(pieceJson(piece, true), null);
        }
        switch (path) {
            case "/lunboList": {
                JsonArray out = new JsonArray();
                for (JsonObject p : published()) {
                    if (p.has("banner") && p.get("banner").getAsBoolean()) {
                        out.add(pieceJson(p, false));
                    }
                }
                return ok(null, out);
            }
            case "/recommendList":
                return page(published(), r);
            case "/getCategory":
                return ok(null, categories);
            case "/categoryList": {
                int category = r.getInt("CategoryId", -1);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject p : published()) {
                    if (hasTag(p, category)) {
                        list.add(p);
                    }
                }
                return page(list, r);
            }
            case "/commentPieceList":
                return page(ranked(p -> commentCount(p.get("id").getAsInt())), r);
            case "/likePieceList":
                return page(ranked(p -> likes.getOrDefault(p.get("id").getAsInt(), Collections.emptySet()).size()), r);
            case "/randList": {
                List<JsonObject> list = published();
                Collections.shuffle(list);
                return page(list, r);
            }
            default:
                return viewerRoute(r);
        }
    }

    /** Calls that concern the signed-in user (uuid, added by the app's getParams). */
    private Object viewerRoute(Request r) {
        String uuid = r.get("uuid", "");
        int likeId = r.getInt("likeId", -1);
        switch (r.path) {
            case "/userinfo":
                return userinfo(r);
            case "/tellogin": {
                JsonObject user = findUser("tel", r.get("tel"));
                if (user == null || !user.has("password") || !user.get("password").getAsString().equals(r.get("password"))) {
                    return fail("手机号或密码错误");
                }
                return ok(userJson(user), null);
            }
            case "/reRegister": {
                JsonObject user = findUser("tel", r.get("tel"));
                if (user == null) {
                    return fail("该手机号未注册");
                }
                user.addProperty("password", r.get("password", ""));
                return ok(userJson(user), null);
            }
            case "/unUserInfo": {
                JsonObject user = users.get(uuid);
                if (user == null) {
                    return fail("请先登录");
                }
                user.addProperty("qq".equals(r.get("type")) ? "unionID" : "openid", "");
                return ok(userJson(user), null);
            }
            case "/getQiniuToken": {
                String token = java.util.UUID.randomUUID().toString();
                tokens.add(token);
                return token;
            }
            case "/upload":
                return upload(r);
            case "/insert":
                return insert(r, uuid);
            case "/myList":
            case "/collectList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject p : pieces.descendingMap().values()) {
                    int status = p.get("status").getAsInt();
                    if (r.path.equals("/myList") ? status != 1 && p.get("uuid").getAsString().equals(uuid)
                            : status == 0 && collects.getOrDefault(p.get("id").getAsInt(), Collections.emptySet()).contains(uuid)) {
                        list.add(p);
                    }
                }
                return page(list, r);
            }
            case "/getHotCommentList": {
                List<JsonObject> list = topComments(r.getInt("id", -1));
                list.sort(Comparator.comparing((JsonObject c) -> c.getAsJsonArray("likers").size()).reversed());
                return commentPage(list, 0, 4, uuid);
            }
            case "/getCommentList": {
                int page = Math.max(1, r.getInt("page", 1));
                return commentPage(topComments(r.getInt("id", -1)), (page - 1) * PAGE_SIZE, page * PAGE_SIZE, uuid);
            }
            case "/postSquareCommit": {
                if (!users.containsKey(uuid)) {
                    return fail("请先登录");
                }
                JsonObject c = addComment(r.getInt("activity_id", -1), uuid, r.get("content", ""),
                        r.getInt("parent_id", -1), r.getInt("toId", -1), r.get("toUuid", ""));
                return ok(c.get("id"), null);
            }
            case "/squarePostLike": {
                for (JsonObject c : comments) {
                    if (c.get("id").getAsInt() == r.getInt("id", -1)) {
                        JsonArray likers = c.getAsJsonArray("likers");
                        likers.remove(new JsonPrimitive(uuid));
                        if ("1".equals(r.get("setlike"))) {
                            likers.add(uuid);
                        }
                        return ok(null, null);
                    }
                }
                return fail("评论不存在");
            }
            case "/likeCount": {
                Set<String> who = likes.getOrDefault(likeId, Collections.emptySet());
                JsonObject data = new JsonObject();
                data.addProperty("count", who.size());
                data.addProperty("mycount", who.contains(uuid) ? 1 : 0);
                return ok(data, null);
            }
            case "/like":
                toggle(likes, likeId, uuid, 1);
                return ok(null, null);
            case "/nolike":
                toggle(dislikes, likeId, uuid, r.getInt("status", 1));
                return ok(null, null);
            case "/newcollect":
                toggle(collects, likeId, uuid, r.getInt("status", 1));
                return ok(null, null);
            case "/iscollect":
                return yesNo(collects, likeId, uuid);
            case "/isnolike":
                return yesNo(dislikes, likeId, uuid);
            case "/myinfo": {
                JsonArray out = new JsonArray();
                JsonObject author = author(r.get("uuid", ""));
                author.remove("uuid");
                out.add(author);
                return ok(null, out);
            }
            case "/userList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject p : published()) {
                    if (p.get("uuid").getAsString().equals(r.get("useruuid"))) {
                        list.add(p);
                    }
                }
                return page(list, r);
            }
            default:
                return null;
        }
    }
}
