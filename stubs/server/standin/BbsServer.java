// Stand-in for the BBS server of the bundled BBS client library, which cannot be had here: a plain in-memory HTTP
// server (JDK httpserver) seeded from stubs/data/bbs.json. It speaks the client's protocol: /v2/settings hands out
// the app key and a secret made at start; every other request carries the headers appkey and duid and a body that is
// Base64 of AES-128 (key: the secret's first 16 characters) over JSON, and is answered the same way with the envelope
// {"status","res","message"}. It listens on loopback at the port of the string BBS_CONFIG_HOSTURL in
// src/main/res/values/strings.xml and serves the pictures it stores under /files/.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class BbsServer {
    static final int OK = 200;
    static final int NOT_SIGNED_IN = 111;
    static final int NEEDS_ANSWER = 605;
    static final int EMAIL_NOT_VERIFIED = 606;

    private final String appkey;
    private final String secret = UUID.randomUUID().toString().replace("-", "");
    private final String base;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> forums = new ArrayList<>();
    private final Map<Integer, JsonObject> threads = new LinkedHashMap<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final JsonArray portalBanners;
    private final JsonArray forumBanners;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> devices = new HashMap<>();
    private final Map<Integer, Set<Integer>> following = new HashMap<>();
    private final Map<Integer, Set<Integer>> threadLikes = new HashMap<>();
    private final Map<String, Set<Integer>> articleClicks = new HashMap<>();
    private final List<JsonObject> favorites = new ArrayList<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final List<JsonObject> accusations = new ArrayList<>();
    private final Map<String, JsonObject> social = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int nextId = 100;

    /** Starts the server once per JVM; does nothing when its port already answers. */
    public static synchronized void start() throws IOException {
        int port = URI.create(hostUrl()).getPort();
        if (!AppServer.answers(port)) {
            new BbsServer(port);
        }
    }

    static String hostUrl() throws IOException {
        return AppServer.stringResource("BBS_CONFIG_HOSTURL");
    }

    private BbsServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port;
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/data/bbs.json"))) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        appkey = seed.get("appkey").getAsString();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("uid").getAsInt(), u.getAsJsonObject());
        }
        seed.getAsJsonArray("forums").forEach(f -> forums.add(f.getAsJsonObject()));
        for (JsonElement t : seed.getAsJsonArray("threads")) {
            threads.put(t.getAsJsonObject().get("tid").getAsInt(), t.getAsJsonObject());
        }
        for (JsonElement p : seed.getAsJsonArray("posts")) {
            JsonObject post = p.getAsJsonObject();
            post.addProperty("pid", ++nextId);
            post.addProperty("fid", threads.get(post.get("tid").getAsInt()).get("fid").getAsInt());
            posts.add(post);
        }
        seed.getAsJsonArray("categories").forEach(c -> categories.add(c.getAsJsonObject()));
        for (JsonElement a : seed.getAsJsonArray("articles")) {
            JsonObject article = a.getAsJsonObject();
            String pic = article.get("pic").getAsString();
            article.addProperty("pic", pic.isEmpty() ? "" : base + "/files/" + pic);
            articles.put(article.get("aid").getAsInt(), article);
        }
        for (JsonElement c : seed.getAsJsonArray("comments")) {
            JsonObject comment = c.getAsJsonObject();
            comment.addProperty("cid", ++nextId);
            comments.add(comment);
        }
        portalBanners = seed.getAsJsonArray("portalBanners");
        forumBanners = seed.getAsJsonArray("forumBanners");
        AppServer.loadSeedImages(files);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
    }

    // ---------------------------------------------------------------- wire

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(secret.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.startsWith("/files/")) {
            String query = exchange.getRequestURI().getQuery();
            byte[] file = files.get(path.substring("/files/".length()) + (query == null ? "" : "?" + query));
            reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/png");
            return;
        }
        String key = exchange.getRequestHeaders().getFirst("appkey");
        if (path.equals("/v2/settings") && key == null) {
            // the bootstrap: plain JSON, before the client has the secret
            JsonObject res = settings();
            res.addProperty("appkey", appkey);
            res.addProperty("appsecret", secret);
            reply(exchange, 200, envelope(OK, res, null).toString().getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        if (!appkey.equals(key)) {
            reply(exchange, 403, envelope(403, null, "appkey invalid").toString().getBytes(StandardCharsets.UTF_8),
                    "application/json");
            return;
        }
        JsonObject answer;
        try {
            JsonObject params = new JsonObject();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            if (body.length > 0) {
                String json = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder()
                        .decode(new String(body, StandardCharsets.UTF_8).trim())), StandardCharsets.UTF_8);
                JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            }
            String duid = exchange.getRequestHeaders().getFirst("duid");
            synchronized (this) {
                answer = route(path, new Call(params, duid));
            }
        } catch (Exception e) {
            answer = envelope(500, null, "服务器错误: " + e);
        }
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(answer.toString().getBytes(StandardCharsets.UTF_8));
            reply(exchange, 200, Base64.getEncoder().encode(encrypted), "text/plain");
        } catch (Exception e) {
            reply(exchange, 500, new byte[0], "text/plain");
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject envelope(int status, JsonElement res, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (res != null) {
            o.add("res", res);
        }
        if (message != null) {
            o.addProperty("message", message);
        }
        return o;
    }

    static JsonObject ok(JsonElement res) {
        return envelope(OK, res, null);
    }

    static JsonObject ok(String field, JsonElement value) {
        JsonObject res = new JsonObject();
        res.add(field, value);
        return ok(res);
    }

    /** One call's parameters and the caller, known by its token or by the device it signed in on. */
    final class Call {
        final JsonObject params;
        final String duid;
        final Integer uid;

        Call(JsonObject params, String duid) {
            this.params = params;
            this.duid = duid;
            Integer byToken = params.has("token") ? tokens.get(params.get("token").getAsString()) : null;
            this.uid = byToken != null ? byToken : devices.get(duid == null ? "" : duid);
            if (uid != null && duid != null) {
                devices.put(duid, uid);
            }
        }

        String str(String name) {
            return params.has(name) && !params.get(name).isJsonNull() ? params.get(name).getAsString() : null;
        }

        long num(String name, long fallback) {
            try {
                return params.has(name) ? params.get(name).getAsLong() : fallback;
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        int integer(String name, int fallback) {
            return (int) num(name, fallback);
        }

        <T> List<T> page(List<T> all) {
            int size = Math.max(1, Math.min(20, integer("pageSize", 20)));
            int index = Math.max(1, integer("pageIndex", 1));
            return all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size));
        }
    }

    // ---------------------------------------------------------------- records

    JsonObject settings() {
        JsonObject res = new JsonObject();
        res.addProperty("floodctrl", 15);
        res.addProperty("portal", 1);
        res.addProperty("bbssdk_version", "2.4.0");
        return res;
    }

    String avatarOf(JsonObject user) {
        return user.has("avatar") ? user.get("avatar").getAsString() : base + "/files/seed/avatar" + (1 + user.get("uid").getAsInt() % 3) + ".png";
    }

    JsonObject userJson(int uid, Integer viewer) {
        JsonObject u = users.get(uid);
        JsonObject out = new JsonObject();
        for (String key : new String[]{"uid", "email", "userName", "nickName", "gender", "groupId", "groupName", "emailStatus",
                "regDate", "sightml", "birthyear", "birthmonth", "birthday", "resideprovince", "residecity"}) {
            if (u.has(key)) {
                out.add(key, u.get(key));
            }
        }
        out.addProperty("avatar", avatarOf(u));
        out.addProperty("readAccess", 10);
        out.addProperty("allowPost", 1);
        out.addProperty("allowReply", 1);
        out.addProperty("follow", viewer != null && following.getOrDefault(viewer, new HashSet<>()).contains(uid));
        return out;
    }

    String name(int uid) {
        JsonObject u = users.get(uid);
        return u == null ? "" : u.get("userName").getAsString();
    }

    JsonObject threadJson(JsonObject t, Integer viewer) {
        JsonObject out = t.deepCopy();
        int tid = t.get("tid").getAsInt();
        int author = t.get("authorId").getAsInt();
        int replies = 0;
        for (JsonObject p : posts) {
            replies += p.get("tid").getAsInt() == tid ? 1 : 0;
        }
        int favs = 0;
        for (JsonObject f : favorites) {
            favs += f.get("tid").getAsInt() == tid ? 1 : 0;
        }
        String message = t.get("message").getAsString();
        out.addProperty("summary", message.length() > 40 ? message.substring(0, 40) : message);
        out.addProperty("author", name(author));
        out.addProperty("avatar", avatarOf(users.get(author)));
        out.addProperty("forumName", forum(t.get("fid").getAsInt()).get("name").getAsString());
        out.addProperty("replies", replies);
        out.addProperty("favtimes", favs);
        out.addProperty("recommend_add", threadLikes.getOrDefault(tid, new HashSet<>()).size());
        out.addProperty("recommends", threadLikes.getOrDefault(tid, new HashSet<>()).size());
        out.addProperty("lastPost", lastPost(t));
        out.addProperty("heatLevel", replies);
        out.addProperty("threadurl", base + "/thread/" + tid);
        out.addProperty("follow", viewer != null && following.getOrDefault(viewer, new HashSet<>()).contains(author));
        if (!out.has("views")) {
            out.addProperty("views", 0);
        }
        if (!out.has("images")) {
            out.add("images", new JsonArray());
        }
        return out;
    }

    long lastPost(JsonObject t) {
        long last = t.get("createdOn").getAsLong();
        for (JsonObject p : posts) {
            if (p.get("tid").getAsInt() == t.get("tid").getAsInt()) {
                last = Math.max(last, p.get("createdOn").getAsLong());
            }
        }
        return last;
    }

    JsonObject forum(int fid) {
        for (JsonObject f : forums) {
            if (f.get("fid").getAsInt() == fid) {
                return f;
            }
        }
        return null;
    }

    JsonObject postJson(JsonObject p) {
        JsonObject out = p.deepCopy();
        int author = p.get("authorId").getAsInt();
        out.addProperty("author", name(author));
        out.addProperty("avatar", avatarOf(users.get(author)));
        int position = 1;
        for (JsonObject other : posts) {
            if (other == p) {
                break;
            }
            position += other.get("tid").getAsInt() == p.get("tid").getAsInt() ? 1 : 0;
        }
        out.addProperty("position", position);
        if (p.has("reppid")) {
            for (JsonObject pre : posts) {
                if (pre.get("pid").getAsInt() == p.get("reppid").getAsInt()) {
                    JsonObject prePost = new JsonObject();
                    prePost.addProperty("author", name(pre.get("authorId").getAsInt()));
                    prePost.add("message", pre.get("message"));
                    prePost.add("createdOn", pre.get("createdOn"));
                    prePost.add("position", postJson(pre).get("position"));
                    out.add("prePost", prePost);
                }
            }
        }
        return out;
    }

    JsonObject articleJson(JsonObject a, boolean withContent) {
        JsonObject out = a.deepCopy();
        int aid = a.get("aid").getAsInt();
        if (!withContent) {
            out.remove("content");
        }
        int count = 0;
        for (JsonObject c : comments) {
            count += c.get("aid").getAsInt() == aid ? 1 : 0;
        }
        out.addProperty("commentnum", count);
        out.addProperty("username", name(a.get("uid").getAsInt()));
        out.addProperty("author", users.get(a.get("uid").getAsInt()).get("nickName").getAsString());
        out.addProperty("avatar", avatarOf(users.get(a.get("uid").getAsInt())));
        out.addProperty("shareurl", base + "/article/" + aid);
        for (JsonObject c : categories) {
            if (c.get("catid").getAsInt() == a.get("catid").getAsInt()) {
                out.add("catname", c.get("catname"));
            }
        }
        for (int i = 1; i <= 5; i++) {
            out.addProperty("click" + i, articleClicks.getOrDefault(aid + ":" + i, new HashSet<>()).size());
        }
        if (!out.has("viewnum")) {
            out.addProperty("viewnum", 0);
        }
        return out;
    }

    JsonObject commentJson(JsonObject c) {
        JsonObject out = c.deepCopy();
        int uid = c.get("uid").getAsInt();
        out.add("id", c.get("aid"));
        out.addProperty("idtype", "aid");
        out.addProperty("username", name(uid));
        out.addProperty("avatar", avatarOf(users.get(uid)));
        out.addProperty("status", 1);
        return out;
    }

    JsonObject banner(JsonObject ref) {
        JsonObject b = new JsonObject();
        if (ref.has("aid")) {
            JsonObject a = articles.get(ref.get("aid").getAsInt());
            b.addProperty("btype", "portal");
            b.addProperty("aid", a.get("aid").getAsString());
            b.addProperty("title", a.get("title").getAsString());
            b.addProperty("picture", a.get("pic").getAsString());
            b.addProperty("link", base + "/article/" + a.get("aid").getAsString());
        } else {
            JsonObject t = threads.get(ref.get("tid").getAsInt());
            b.addProperty("btype", "thread");
            b.addProperty("tid", t.get("tid").getAsString());
            b.addProperty("fid", t.get("fid").getAsString());
            b.addProperty("title", t.get("subject").getAsString());
            b.addProperty("picture", base + "/files/seed/cover4.png");
            b.addProperty("link", base + "/thread/" + t.get("tid").getAsString());
        }
        return b;
    }

    void notify(int to, int from, String type, JsonObject thread, String note) {
        if (to == from) {
            return;
        }
        JsonObject n = new JsonObject();
        n.addProperty("noid", String.valueOf(++nextId));
        n.addProperty("to", to);
        n.addProperty("type", type);
        n.addProperty("authorid", from);
        n.addProperty("author", name(from));
        n.addProperty("avatar", avatarOf(users.get(from)));
        n.addProperty("note", note);
        n.addProperty("dateline", System.currentTimeMillis());
        n.addProperty("isnew", 1);
        if (thread != null) {
            n.add("tid", thread.get("tid"));
            n.add("fid", thread.get("fid"));
            n.add("title", thread.get("subject"));
        } else {
            n.addProperty("title", name(from));
        }
        notifications.add(n);
    }

    JsonObject signIn(int uid, Call call) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        if (call.duid != null) {
            devices.put(call.duid, uid);
        }
        JsonObject res = userJson(uid, uid);
        res.addProperty("token", token);
        return ok(res);
    }

    List<JsonObject> threadsWhere(java.util.function.Predicate<JsonObject> filter, Integer viewer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : threads.values()) {
            if (filter.test(t)) {
                list.add(threadJson(t, viewer));
            }
        }
        list.sort(Comparator.comparing((JsonObject t) -> t.get("createdOn").getAsLong()).reversed());
        return list;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** Stores a picture; with sizes, one copy scaled to each size, answered as one URL per size. */
    JsonObject upload(Call call) throws IOException {
        byte[] file = Base64.getDecoder().decode(call.str("file"));
        String id = "upload/" + (++nextId) + ".png";
        String sizes = call.str("sizes");
        if (sizes == null) {
            files.put(id, file);
            return ok(new JsonPrimitive(base + "/files/" + id));
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
        if (image == null) {
            return envelope(80001, null, "不是图片");
        }
        JsonArray urls = new JsonArray();
        String[] names = {"big", "middle", "small"};
        String[] each = sizes.split(",");
        for (int i = 0; i < each.length; i++) {
            int size = Integer.parseInt(each[i].trim());
            BufferedImage scaled = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            scaled.createGraphics().drawImage(image, 0, 0, size, size, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(scaled, "png", out);
            String name = id + "?size=" + (i < names.length ? names[i] : String.valueOf(size));
            files.put(name, out.toByteArray());
            urls.add(base + "/files/" + name);
        }
        return ok(urls);
    }

    // ---------------------------------------------------------------- routes

    private JsonObject route(String path, Call call) throws IOException {
        switch (path) {
            case "/v2/settings":
                return ok(settings());
            case "/v2/upload":
                return upload(call);
            case "/v2/portal/banner":
            case "/v2/forum/banner": {
                JsonArray out = new JsonArray();
                (path.startsWith("/v2/portal") ? portalBanners : forumBanners).forEach(b -> out.add(banner(b.getAsJsonObject())));
                return ok(out);
            }
            case "/v2/portal/categories":
                return ok("categories", array(categories));
            case "/v2/portal/list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : articles.values()) {
                    if (a.get("catid").getAsLong() == call.num("catid", -1)) {
                        list.add(articleJson(a, false));
                    }
                }
                list.sort(Comparator.comparing((JsonObject a) -> a.get("dateline").getAsLong()).reversed());
                return ok(array(call.page(list)));
            }
            case "/v2/portal/detail": {
                JsonObject a = articles.get(call.integer("aid", -1));
                if (a == null) {
                    return envelope(404, null, "文章不存在");
                }
                a.addProperty("viewnum", (a.has("viewnum") ? a.get("viewnum").getAsInt() : 0) + 1);
                return ok(articleJson(a, true));
            }
            case "/v2/portal/comments": {
                List<JsonObject> list = new ArrayList<>();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    if (comments.get(i).get("aid").getAsLong() == call.num("aid", -1)) {
                        list.add(commentJson(comments.get(i)));
                    }
                }
                return ok("comments", array(call.page(list)));
            }
            case "/v2/portal/like": {
                int aid = call.integer("aid", -1);
                if (call.uid == null) {
                    return envelope(NOT_SIGNED_IN, null, "请先登录");
                }
                articleClicks.computeIfAbsent(aid + ":" + call.integer("clickid", 1), k -> new HashSet<>()).add(call.uid);
                JsonObject res = new JsonObject();
                JsonObject a = articleJson(articles.get(aid), false);
                for (int i = 1; i <= 5; i++) {
                    res.add("click" + i, a.get("click" + i));
                }
                return ok(res);
            }
            case "/v2/portal/comment/add": {
                JsonObject a = articles.get(call.integer("aid", -1));
                if (call.uid == null) {
                    return envelope(NOT_SIGNED_IN, null, "请先登录");
                }
                if (a == null || a.get("allowcomment").getAsInt() == 0) {
                    return envelope(704, null, "评论已关闭");
                }
                JsonObject c = new JsonObject();
                c.addProperty("cid", ++nextId);
                c.add("aid", a.get("aid"));
                c.addProperty("uid", call.uid);
                c.addProperty("message", call.str("message"));
                c.addProperty("dateline", System.currentTimeMillis() / 1000);
                for (String key : new String[]{"POITitle", "address", "lat", "lon"}) {
                    if (call.params.has(key)) {
                        c.add(key, call.params.get(key));
                    }
                }
                comments.add(c);
                return ok(commentJson(c));
            }
            default:
                return path.startsWith("/v2/forum/") ? forumRoute(path, call) : userRoute(path, call);
        }
    }

    private JsonObject forumRoute(String path, Call call) {
        switch (path) {
            case "/v2/forum/forums": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject f : forums) {
                    if (f.get("fup").getAsLong() == call.num("fup", 0)) {
                        JsonObject out = f.deepCopy();
                        int today = 0;
                        for (JsonObject t : threads.values()) {
                            today += t.get("fid").equals(f.get("fid")) ? 1 : 0;
                        }
                        out.addProperty("todayposts", today);
                        list.add(out);
                    }
                }
                return ok("forums", array(list));
            }
            case "/v2/forum/threads": {
                long fid = call.num("fid", -1);
                String select = call.str("selectType");
                List<JsonObject> list = threadsWhere(t -> t.get("fid").getAsLong() == fid
                        && (!"digest".equals(select) || t.has("digest") && t.get("digest").getAsInt() > 0), call.uid);
                if ("lastPost".equals(call.str("orderType"))) {
                    list.sort(Comparator.comparing((JsonObject t) -> t.get("lastPost").getAsLong()).reversed());
                }
                if ("heats".equals(select)) {
                    list.sort(Comparator.comparing((JsonObject t) -> t.get("replies").getAsInt()).reversed());
                } else if ("displayOrder".equals(select)) {
                    list.sort(Comparator.comparing((JsonObject t) -> t.has("displayOrder") ? -t.get("displayOrder").getAsInt() : 0));
                }
                return ok("threads", array(call.page(list)));
            }
            case "/v2/forum/thread/detail": {
                JsonObject t = threads.get(call.integer("tid", -1));
                if (t == null) {
                    return envelope(404, null, "帖子不存在");
                }
                t.addProperty("views", (t.has("views") ? t.get("views").getAsInt() : 0) + 1);
                return ok(threadJson(t, call.uid));
            }
            case "/v2/forum/posts": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject p : posts) {
                    if (p.get("tid").getAsLong() == call.num("tid", -1)
                            && (call.num("authorId", 0) == 0 || p.get("authorId").getAsLong() == call.num("authorId", 0))) {
                        list.add(postJson(p));
                    }
                }
                return ok("posts", array(call.page(list)));
            }
            case "/v2/forum/thread/add": {
                if (call.uid == null) {
                    return envelope(NOT_SIGNED_IN, null, "请先登录");
                }
                if (forum(call.integer("fid", -1)) == null) {
                    return envelope(404, null, "版块不存在");
                }
                JsonObject t = new JsonObject();
                t.addProperty("tid", ++nextId);
                t.addProperty("fid", call.integer("fid", -1));
                t.addProperty("authorId", call.uid);
                t.addProperty("subject", call.str("subject"));
                t.addProperty("message", call.str("message"));
                t.addProperty("deviceName", call.str("deviceName"));
                t.addProperty("createdOn", System.currentTimeMillis());
                for (String key : new String[]{"POITitle", "address", "lat", "lon"}) {
                    if (call.params.has(key)) {
                        t.add(key, call.params.get(key));
                    }
                }
                threads.put(t.get("tid").getAsInt(), t);
                return ok(threadJson(t, call.uid));
            }
            case "/v2/forum/post/add": {
                if (call.uid == null) {
                    return envelope(NOT_SIGNED_IN, null, "请先登录");
                }
                JsonObject t = threads.get(call.integer("tid", -1));
                if (t == null) {
                    return envelope(404, null, "帖子不存在");
                }
                JsonObject p = new JsonObject();
                p.addProperty("pid", ++nextId);
                p.add("tid", t.get("tid"));
                p.add("fid", t.get("fid"));
                p.addProperty("authorId", call.uid);
                p.addProperty("message", call.str("message"));
                p.addProperty("createdOn", System.currentTimeMillis());
                if (call.params.has("reppid")) {
                    p.addProperty("reppid", call.integer("reppid", 0));
                }
                posts.add(p);
                notify(t.get("authorId").getAsInt(), call.uid, "post", t, call.str("message"));
                return ok(postJson(p));
            }
            default:
                return envelope(404, null, "no such call: " + path);
        }
    }

    private JsonObject userRoute(String path, Call call) throws IOException {
        switch (path) {
            case "/v2/user/register": {
                for (JsonObject u : users.values()) {
                    if (u.get("userName").getAsString().equals(call.str("userName"))
                            || u.get("email").getAsString().equals(call.str("email"))) {
                        return envelope(502, null, "用户名或邮箱已被注册");
                    }
                }
                JsonObject u = new JsonObject();
                u.addProperty("uid", ++nextId);
                u.addProperty("userName", call.str("userName"));
                u.addProperty("nickName", call.str("userName"));
                u.addProperty("email", call.str("email"));
                u.addProperty("password", call.str("password"));
                u.addProperty("groupName", "注册会员");
                u.addProperty("emailStatus", 1);
                u.addProperty("regDate", System.currentTimeMillis());
                users.put(u.get("uid").getAsInt(), u);
                return signIn(u.get("uid").getAsInt(), call);
            }
            case "/v2/user/login":
                return login(call, find(call));
            case "/v2/auth/login":
                return socialLogin(call);
            case "/v2/user/sendResetPassword":
            case "/v2/user/sendIdentyEmail": {
                JsonObject u = find(call);
                if (u == null || !u.get("email").getAsString().equals(call.str("email"))) {
                    return envelope(504, null, "用户不存在");
                }
                if (path.endsWith("sendIdentyEmail")) {
                    if (u.get("emailStatus").getAsInt() == 1) {
                        return envelope(EMAIL_NOT_VERIFIED, null, "邮箱已验证");
                    }
                    // no mail is sent: the stand-in takes the address as confirmed
                    u.addProperty("emailStatus", 1);
                }
                return ok(new JsonPrimitive(true));
            }
            default:
                return memberRoute(path, call);
        }
    }

    JsonObject find(Call call) {
        for (JsonObject u : users.values()) {
            String email = call.str("email");
            String userName = call.str("userName");
            if (email != null && u.get("email").getAsString().equals(email)
                    || userName != null && u.get("userName").getAsString().equals(userName)) {
                return u;
            }
        }
        return null;
    }

    JsonObject login(Call call, JsonObject u) {
        if (u == null || !u.get("password").getAsString().equals(call.str("password"))) {
            return envelope(501, null, "用户名或密码错误");
        }
        if (u.has("question")) {
            JsonObject q = u.getAsJsonObject("question");
            if (call.str("answer") == null) {
                JsonObject ask = new JsonObject();
                ask.add("questionId", q.get("questionId"));
                ask.add("question", q.get("question"));
                JsonArray questions = new JsonArray();
                questions.add(ask);
                return envelope(NEEDS_ANSWER, questions, "请回答安全提问");
            }
            if (call.integer("questionId", -1) != q.get("questionId").getAsInt()
                    || !q.get("answer").getAsString().equals(call.str("answer"))) {
                return envelope(503, null, "安全提问回答错误");
            }
        }
        int uid = u.get("uid").getAsInt();
        if (u.get("emailStatus").getAsInt() == 0) {
            return envelope(EMAIL_NOT_VERIFIED, userJson(uid, null), "邮箱未验证");
        }
        return signIn(uid, call);
    }

    JsonObject socialLogin(Call call) {
        String id = call.str("authType") + ":" + call.str("openid");
        JsonObject bound = social.get(id);
        if (bound != null) {
            return signIn(bound.get("uid").getAsInt(), call);
        }
        int uid;
        if (call.integer("createNew", 0) == 1) {
            JsonObject u = new JsonObject();
            uid = ++nextId;
            u.addProperty("uid", uid);
            u.addProperty("userName", call.str("authType") + "_" + uid);
            u.addProperty("nickName", call.str("authType") + "用户");
            u.addProperty("email", "");
            u.addProperty("password", UUID.randomUUID().toString());
            u.addProperty("emailStatus", 1);
            u.addProperty("regDate", System.currentTimeMillis());
            users.put(uid, u);
        } else {
            JsonObject u = find(call);
            if (u == null || !u.get("password").getAsString().equals(call.str("password"))) {
                return envelope(610, null, "第三方账号未绑定");
            }
            uid = u.get("uid").getAsInt();
        }
        JsonObject link = new JsonObject();
        link.addProperty("uid", uid);
        link.addProperty("unionid", call.str("unionid"));
        social.put(id, link);
        return signIn(uid, call);
    }

    private JsonObject memberRoute(String path, Call call) throws IOException {
        if (call.uid == null) {
            return envelope(NOT_SIGNED_IN, null, "请先登录");
        }
        int me = call.uid;
        switch (path) {
            case "/v2/user/logout":
                tokens.values().removeIf(uid -> uid == me);
                devices.values().removeIf(uid -> uid == me);
                return ok(new JsonPrimitive(true));
            case "/v2/user/editUserInfo": {
                JsonObject u = users.get(me);
                for (String key : new String[]{"gender", "sightml", "birthday"}) {
                    if (call.params.has(key)) {
                        u.add(key, call.params.get(key));
                    }
                }
                if (call.params.has("residence")) {
                    u.add("resideprovince", call.params.get("residence"));
                }
                if (call.params.has("avatarBig")) {
                    u.add("avatar", call.params.get("avatarBig"));
                }
                return ok(userJson(me, me));
            }
            case "/v2/user/getUserInfo": {
                JsonObject u = call.params.has("uid") ? users.get(call.integer("uid", -1)) : find(call);
                return u == null ? envelope(504, null, "用户不存在") : ok(userJson(u.get("uid").getAsInt(), me));
            }
            case "/v2/member/profile/count": {
                int uid = call.integer("authorid", me);
                JsonObject res = new JsonObject();
                int followers = 0;
                for (Set<Integer> set : following.values()) {
                    followers += set.contains(uid) ? 1 : 0;
                }
                int favs = 0;
                for (JsonObject f : favorites) {
                    favs += f.get("uid").getAsInt() == uid ? 1 : 0;
                }
                int notices = 0;
                for (JsonObject n : notifications) {
                    notices += n.get("to").getAsInt() == uid && n.get("isnew").getAsInt() == 1 ? 1 : 0;
                }
                res.addProperty("followers", followers);
                res.addProperty("firends", following.getOrDefault(uid, new HashSet<>()).size());
                res.addProperty("threads", threadsWhere(t -> t.get("authorId").getAsInt() == uid, me).size());
                res.addProperty("favorites", favs);
                res.addProperty("notices", notices);
                res.addProperty("signurl", base + "/sign?");
                res.add("userInfo", userJson(uid, me));
                return ok(res);
            }
            case "/v2/member/accusation": {
                JsonObject a = call.params.deepCopy();
                a.addProperty("uid", me);
                accusations.add(a);
                return ok(new JsonPrimitive(true));
            }
            case "/v2/member/thread/like":
                if (!threads.containsKey(call.integer("tid", -1))) {
                    return envelope(404, null, "帖子不存在");
                }
                threadLikes.computeIfAbsent(call.integer("tid", -1), k -> new HashSet<>()).add(me);
                return ok(new JsonPrimitive(true));
            case "/v2/member/thread/favorite": {
                JsonObject t = threads.get(call.integer("tid", -1));
                if (t == null) {
                    return envelope(404, null, "帖子不存在");
                }
                JsonObject f = new JsonObject();
                f.addProperty("favid", ++nextId);
                f.addProperty("uid", me);
                f.add("tid", t.get("tid"));
                f.addProperty("dateline", System.currentTimeMillis() / 1000);
                favorites.add(f);
                JsonObject res = new JsonObject();
                res.addProperty("idtype", "tid");
                res.addProperty("type", "thread");
                res.add("title", t.get("subject"));
                res.add("id", t.get("tid"));
                res.add("theid", t.get("tid"));
                res.add("favid", f.get("favid"));
                res.add("dateline", f.get("dateline"));
                res.addProperty("spaceuid", me);
                res.addProperty("url", base + "/thread/" + t.get("tid").getAsString());
                res.addProperty("description", "");
                res.addProperty("icon", "");
                return ok(res);
            }
            case "/v2/member/thread/unfavorite":
                return favorites.removeIf(f -> f.get("favid").getAsLong() == call.num("favid", -1) && f.get("uid").getAsInt() == me)
                        ? ok(new JsonPrimitive(true)) : envelope(404, null, "收藏不存在");
            case "/v2/member/thread/favorites": {
                List<JsonObject> list = new ArrayList<>();
                for (int i = favorites.size() - 1; i >= 0; i--) {
                    JsonObject f = favorites.get(i);
                    if (f.get("uid").getAsInt() == me) {
                        JsonObject fav = threadJson(threads.get(f.get("tid").getAsInt()), me);
                        fav.add("favid", f.get("favid"));
                        fav.addProperty("id", f.get("favid").getAsString());
                        fav.add("heats", fav.get("heatLevel"));
                        list.add(fav);
                    }
                }
                return ok("favorites", array(call.page(list)));
            }
            case "/v2/member/thread/list": {
                int uid = call.integer("authorid", me);
                return ok("threads", array(call.page(threadsWhere(t -> t.get("authorId").getAsInt() == uid, me))));
            }
            case "/v2/member/follow/threads": {
                Set<Integer> mine = following.getOrDefault(me, new HashSet<>());
                return ok("threads", array(call.page(threadsWhere(t -> mine.contains(t.get("authorId").getAsInt()), me))));
            }
            case "/v2/search":
                return search(call, me);
            case "/v2/member/notifications": {
                List<JsonObject> list = new ArrayList<>();
                for (int i = notifications.size() - 1; i >= 0; i--) {
                    if (notifications.get(i).get("to").getAsInt() == me) {
                        list.add(notifications.get(i));
                    }
                }
                return ok("notifications", array(call.page(list)));
            }
            case "/v2/member/notification/read":
            case "/v2/member/notification/delete": {
                for (JsonObject n : notifications) {
                    if (n.get("noid").getAsString().equals(call.str("noid")) && n.get("to").getAsInt() == me) {
                        if (path.endsWith("read")) {
                            n.addProperty("isnew", 0);
                        } else {
                            notifications.remove(n);
                        }
                        return ok(new JsonPrimitive(true));
                    }
                }
                return envelope(404, null, "提醒不存在");
            }
            case "/v2/member/follow":
            case "/v2/member/unfollow": {
                int other = call.integer("followuid", -1);
                if (!users.containsKey(other) || other == me) {
                    return envelope(504, null, "不能关注该用户");
                }
                Set<Integer> mine = following.computeIfAbsent(me, k -> new HashSet<>());
                if (path.endsWith("/follow")) {
                    if (mine.add(other)) {
                        notify(other, me, "follow", null, name(me) + " 关注了你");
                    }
                } else {
                    mine.remove(other);
                }
                return ok(new JsonPrimitive(true));
            }
            case "/v2/member/firends":
            case "/v2/member/followers": {
                int uid = call.integer("authorid", me);
                List<JsonObject> list = new ArrayList<>();
                for (int other : users.keySet()) {
                    boolean iFollow = following.getOrDefault(uid, new HashSet<>()).contains(other);
                    boolean followsMe = following.getOrDefault(other, new HashSet<>()).contains(uid);
                    if (path.endsWith("firends") ? iFollow : followsMe) {
                        JsonObject f = new JsonObject();
                        JsonObject u = userJson(other, me);
                        f.add("uid", u.get("uid"));
                        f.add("userName", u.get("userName"));
                        f.add("avatar", u.get("avatar"));
                        f.addProperty("gender", u.has("gender") ? u.get("gender").getAsInt() : 0);
                        f.addProperty("mutual", iFollow && followsMe ? 1 : 0);
                        f.addProperty("isFollow", following.getOrDefault(me, new HashSet<>()).contains(other));
                        list.add(f);
                    }
                }
                return ok(path.endsWith("firends") ? "firends" : "followers", array(call.page(list)));
            }
            default:
                return envelope(404, null, "no such call: " + path);
        }
    }

    JsonObject search(Call call, int me) {
        String wd = call.str("wd") == null ? "" : call.str("wd");
        String type = call.str("type");
        List<JsonObject> list = new ArrayList<>();
        if ("thread".equals(type) || "all".equals(type)) {
            for (JsonObject t : threadsWhere(t -> t.get("subject").getAsString().contains(wd)
                    || t.get("message").getAsString().contains(wd), me)) {
                JsonObject hit = new JsonObject();
                hit.addProperty("type", "thread");
                hit.add("item", t);
                list.add(hit);
            }
        }
        if ("portal".equals(type) || "all".equals(type)) {
            for (JsonObject a : articles.values()) {
                if (a.get("title").getAsString().contains(wd) || a.get("content").getAsString().contains(wd)) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("type", "portal");
                    hit.add("item", articleJson(a, false));
                    list.add(hit);
                }
            }
        }
        return ok("list", array(call.page(list)));
    }
}
