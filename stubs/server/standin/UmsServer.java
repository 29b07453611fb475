// Stand-in for the user server of the bundled user service library, which cannot be had here: a plain in-memory
// HTTP server (JDK httpserver) seeded from stubs/data/ums.json. Each call is a JSON POST to /umssdk/<call> and is
// answered {"status":200,"res":...} or {"status":<code>,"error":<reason>}; a token that is unknown or ended gives
// 425. Queries read the views users, friends, friendRequests, relationship, blocks and bindedLoginMethods with
// eq/in/and conditions, a sort, an offset and a size. It listens on loopback at the port of the string
// UMS_CONFIG_HOSTURL in src/main/res/values/strings.xml and serves the avatars it stores under /files/.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UmsServer {
    static final int SESSION_ENDED = 425;

    private final String base;
    private final JsonArray snsIds;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> bindings = new ArrayList<>();
    private final List<JsonObject> friends = new ArrayList<>();
    private final List<JsonObject> friendRequests = new ArrayList<>();
    private final List<JsonObject> follows = new ArrayList<>();
    private final List<JsonObject> blocks = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Session statistics: one record per call, with what it carried. */
    private final JsonArray stats = new JsonArray();
    private int nextId = 2000;

    /** Starts the server once per JVM; does nothing when its port already answers. */
    public static synchronized void start() throws IOException {
        int port = URI.create(hostUrl()).getPort();
        if (!AppServer.answers(port)) {
            new UmsServer(port);
        }
    }

    public static String hostUrl() throws IOException {
        return AppServer.stringResource("UMS_CONFIG_HOSTURL");
    }

    private UmsServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port;
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/data/ums.json"))) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        snsIds = seed.getAsJsonArray("snsIds");
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            JsonArray avatars = new JsonArray();
            user.getAsJsonArray("avatar").forEach(a -> avatars.add(base + "/files/" + a.getAsString()));
            user.add("avatar", avatars);
            users.put(user.get("id").getAsString(), user);
            bind(user.get("id").getAsString(), "0", user.get("phone").getAsString());
        }
        for (JsonElement f : seed.getAsJsonArray("friends")) {
            JsonArray pair = f.getAsJsonArray();
            befriend(pair.get(0).getAsString(), pair.get(1).getAsString(), pair.get(2).getAsLong());
        }
        for (JsonElement r : seed.getAsJsonArray("friendRequests")) {
            JsonArray req = r.getAsJsonArray();
            JsonObject request = new JsonObject();
            request.addProperty("requestId", String.valueOf(++nextId));
            request.add("id", req.get(0));
            request.add("applicantId", req.get(1));
            request.add("message", req.get(2));
            request.addProperty("status", 0);
            request.add("applyAt", req.get(3));
            friendRequests.add(request);
        }
        AppServer.loadSeedImages(files);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
    }

    private void bind(String userId, String bindType, String account) {
        JsonObject b = new JsonObject();
        b.addProperty("id", userId);
        b.addProperty("bindType", bindType);
        b.addProperty("account", account);
        bindings.add(b);
    }

    private void befriend(String a, String b, long at) {
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            JsonObject f = new JsonObject();
            f.addProperty("id", pair[0]);
            f.addProperty("friendId", pair[1]);
            f.addProperty("remark", "");
            f.addProperty("agreeAt", at);
            friends.add(f);
        }
    }

    // ---------------------------------------------------------------- wire

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/files/")) {
            out = files.get(path.substring("/files/".length()));
            type = "image/png";
        } else {
            JsonObject answer;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject params = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                synchronized (this) {
                    // a copy, so that requests after this one can't change it while it is written out
                    answer = route(path.substring(path.indexOf('/', 1) + 1), params).deepCopy();
                }
            } catch (RuntimeException e) {
                answer = error(500, "服务器错误: " + e);
            }
            out = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static JsonObject ok(JsonElement res) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.add("res", res == null ? JsonNull.INSTANCE : res);
        return o;
    }

    static JsonObject error(int status, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("error", reason);
        return o;
    }

    static String str(JsonObject params, String name) {
        return params.has(name) && !params.get(name).isJsonNull() ? params.get(name).getAsString() : null;
    }

    // ---------------------------------------------------------------- records

    /** A user as others see it: no phone, no password. */
    JsonObject publicUser(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("phone");
        out.remove("countryCode");
        out.remove("password");
        return out;
    }

    JsonObject session(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        JsonObject res = new JsonObject();
        res.addProperty("token", token);
        res.add("user", publicUser(users.get(userId)));
        return ok(res);
    }

    JsonObject byPhone(String phone) {
        for (JsonObject b : bindings) {
            if (b.get("bindType").getAsString().equals("0") && b.get("account").getAsString().equals(phone)) {
                return users.get(b.get("id").getAsString());
            }
        }
        return null;
    }

    JsonObject newUser(String nickname) {
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(++nextId));
        user.addProperty("nickname", nickname);
        user.add("avatar", new JsonArray());
        user.addProperty("gender", 0);
        user.addProperty("allowAddFriend", true);
        users.put(user.get("id").getAsString(), user);
        return user;
    }

    // ---------------------------------------------------------------- routes

    private JsonObject route(String call, JsonObject p) {
        switch (call) {
            case "config": {
                JsonObject config = new JsonObject();
                config.add("snsIds", snsIds);
                return ok(config);
            }
            case "login": {
                JsonObject user = byPhone(str(p, "account"));
                if (user == null || !user.has("password") || !user.get("password").getAsString().equals(str(p, "password"))) {
                    return error(401, "账号或密码错误");
                }
                return session(user.get("id").getAsString());
            }
            case "register": {
                if (byPhone(str(p, "account")) != null) {
                    return error(409, "手机号已注册");
                }
                JsonObject user = newUser(str(p, "account"));
                user.addProperty("phone", str(p, "account"));
                user.addProperty("password", str(p, "password"));
                bind(user.get("id").getAsString(), "0", str(p, "account"));
                return session(user.get("id").getAsString());
            }
            case "checkAccount": {
                JsonObject res = new JsonObject();
                res.addProperty("exists", byPhone(str(p, "account")) != null);
                return ok(res);
            }
            case "resetPassword": {
                JsonObject user = byPhone(str(p, "account"));
                if (user == null) {
                    return error(404, "手机账号未注册");
                }
                user.addProperty("password", str(p, "password"));
                return ok(null);
            }
            case "socialLogin": {
                String type = p.get("snsId").getAsString();
                for (JsonObject b : bindings) {
                    if (b.get("bindType").getAsString().equals(type) && b.get("account").getAsString().equals(str(p, "openId"))) {
                        return session(b.get("id").getAsString());
                    }
                }
                JsonObject user = newUser(str(p, "nickname"));
                if (str(p, "avatarId") != null) {
                    user.getAsJsonArray("avatar").add(base + "/files/" + str(p, "avatarId"));
                }
                if (p.has("gender")) {
                    user.add("gender", p.get("gender"));
                }
                bind(user.get("id").getAsString(), type, str(p, "openId"));
                return session(user.get("id").getAsString());
            }
            case "uploadAvatar": {
                String id = "avatar/" + (++nextId) + ".png";
                files.put(id, Base64.getDecoder().decode(str(p, "file")));
                JsonObject res = new JsonObject();
                res.addProperty("id", id);
                return ok(res);
            }
            case "qqUnionId": {
                String token = str(p, "access_token");
                if (token == null || token.isEmpty()) {
                    return ok(new JsonPrimitive("callback( {\"error\":100016,\"error_description\":\"access token check failed\"} );"));
                }
                return ok(new JsonPrimitive("callback( {\"client_id\":\"umssdk\",\"unionid\":\"UID_" + digest(token) + "\"} );"));
            }
            case "userInfo": {
                JsonObject user = users.get(str(p, "userId"));
                return user == null ? error(404, "用户不存在") : ok(publicUser(user));
            }
            case "query":
                return query(p);
            case "stats/daily":
            case "stats/session":
            case "stats/foreground": {
                JsonObject record = p.deepCopy();
                record.addProperty("userId", userOf(p));
                record.remove("token");
                record.addProperty("kind", call.substring("stats/".length()));
                stats.add(record);
                return ok(null);
            }
            case "stats/list":
                return ok(stats);
            default:
                return signedIn(call, p);
        }
    }

    static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                hex.append(String.format("%02x", hash[i]));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String userOf(JsonObject p) {
        return tokens.get(str(p, "token") == null ? "" : str(p, "token"));
    }

    /** Calls made as the signed-in user. */
    private JsonObject signedIn(String call, JsonObject p) {
        String me = userOf(p);
        if (me == null) {
            return error(SESSION_ENDED, "登录已失效");
        }
        JsonObject user = users.get(me);
        String other = str(p, "userId");
        switch (call) {
            case "logout":
                tokens.remove(str(p, "token"));
                return ok(null);
            case "updateUser": {
                for (Map.Entry<String, JsonElement> field : p.getAsJsonObject("fields").entrySet()) {
                    if (!field.getKey().equals("id")) {
                        user.add(field.getKey(), field.getValue());
                    }
                }
                return ok(publicUser(user));
            }
            case "bindAccount": {
                JsonObject target = other == null ? user : users.get(other);
                JsonObject owner = byPhone(str(p, "account"));
                if (owner != null && owner != target) {
                    return error(409, "手机号已绑定其他账号");
                }
                bindings.removeIf(b -> b.get("id").getAsString().equals(target.get("id").getAsString())
                        && b.get("bindType").getAsString().equals("0"));
                bind(target.get("id").getAsString(), "0", str(p, "account"));
                target.addProperty("phone", str(p, "account"));
                return ok(publicUser(target));
            }
            case "changePhone": {
                if (!str(p, "account").equals(user.has("phone") ? user.get("phone").getAsString() : null)) {
                    return error(403, "原手机号不对");
                }
                if (byPhone(str(p, "newAccount")) != null) {
                    return error(409, "手机号已注册");
                }
                for (JsonObject b : bindings) {
                    if (b.get("id").getAsString().equals(me) && b.get("bindType").getAsString().equals("0")) {
                        b.addProperty("account", str(p, "newAccount"));
                    }
                }
                user.addProperty("phone", str(p, "newAccount"));
                return ok(null);
            }
            case "bindSocial": {
                String type = p.get("snsId").getAsString();
                for (JsonObject b : bindings) {
                    if (b.get("bindType").getAsString().equals(type) && b.get("account").getAsString().equals(str(p, "openId"))) {
                        return b.get("id").getAsString().equals(me) ? ok(null) : error(409, "该账号已绑定其他用户");
                    }
                }
                bind(me, type, str(p, "openId"));
                return ok(null);
            }
            case "friendRemark":
                for (JsonObject f : friends) {
                    if (f.get("id").getAsString().equals(me) && f.get("friendId").getAsString().equals(str(p, "friendId"))) {
                        f.addProperty("remark", str(p, "remark"));
                        return ok(null);
                    }
                }
                return error(404, "不是好友");
            case "removeFriend":
                return friends.removeIf(f -> f.get("id").getAsString().equals(me) && f.get("friendId").getAsString().equals(str(p, "friendId"))
                        || f.get("id").getAsString().equals(str(p, "friendId")) && f.get("friendId").getAsString().equals(me))
                        ? ok(null) : error(404, "不是好友");
            case "allowAddFriend":
                if (!user.has("password") || !user.get("password").getAsString().equals(str(p, "password"))) {
                    return error(401, "密码错误");
                }
                user.add("allowAddFriend", p.get("allow"));
                return ok(null);
            case "follow":
            case "unfollow":
                if (!users.containsKey(other) || other.equals(me)) {
                    return error(404, "用户不存在");
                }
                follows.removeIf(f -> f.get("id").getAsString().equals(other) && f.get("followerId").getAsString().equals(me));
                if (call.equals("follow")) {
                    JsonObject f = new JsonObject();
                    f.addProperty("id", other);
                    f.addProperty("followerId", me);
                    f.addProperty("followAt", System.currentTimeMillis());
                    follows.add(f);
                }
                return ok(null);
            case "block":
            case "unblock":
            case "removeBlockRecord":
                if (!users.containsKey(other)) {
                    return error(404, "用户不存在");
                }
                blocks.removeIf(b -> b.get("id").getAsString().equals(me) && b.get("blackerId").getAsString().equals(other));
                if (call.equals("block")) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", me);
                    b.addProperty("blackerId", other);
                    b.addProperty("addAt", System.currentTimeMillis());
                    blocks.add(b);
                }
                return ok(null);
            default:
                return error(404, "no such call: " + call);
        }
    }

    // ---------------------------------------------------------------- queries

    List<JsonObject> view(String name) {
        List<JsonObject> rows = new ArrayList<>();
        switch (name) {
            case "users":
                users.values().forEach(u -> rows.add(publicUser(u)));
                break;
            case "friends":
                friends.forEach(f -> rows.add(f.deepCopy()));
                break;
            case "friendRequests":
                friendRequests.forEach(r -> rows.add(r.deepCopy()));
                break;
            case "relationship":
                for (JsonObject f : follows) {
                    JsonObject row = f.deepCopy();
                    boolean back = follows.stream().anyMatch(g -> g.get("id").equals(f.get("followerId"))
                            && g.get("followerId").equals(f.get("id")));
                    row.addProperty("isEachFollow", back ? 1 : 0);
                    rows.add(row);
                }
                break;
            case "blocks":
                blocks.forEach(b -> rows.add(b.deepCopy()));
                break;
            case "bindedLoginMethods":
                bindings.forEach(b -> rows.add(b.deepCopy()));
                break;
            default:
                break;
        }
        return rows;
    }

    static boolean matches(JsonObject row, JsonObject condition) {
        switch (condition.get("op").getAsString()) {
            case "and":
                for (JsonElement c : condition.getAsJsonArray("conditions")) {
                    if (!matches(row, c.getAsJsonObject())) {
                        return false;
                    }
                }
                return true;
            case "in":
                for (JsonElement value : condition.getAsJsonArray("values")) {
                    if (same(row.get(condition.get("field").getAsString()), value)) {
                        return true;
                    }
                }
                return false;
            default:
                return same(row.get(condition.get("field").getAsString()), condition.get("value"));
        }
    }

    static boolean same(JsonElement a, JsonElement b) {
        return a != null && b != null && a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsString().equals(b.getAsString());
    }

    private JsonObject query(JsonObject p) {
        String view = str(p, "view");
        if (!"users".equals(view) && userOf(p) == null) {
            return error(SESSION_ENDED, "登录已失效");
        }
        List<JsonObject> rows = view(view);
        if (p.has("condition")) {
            rows.removeIf(row -> !matches(row, p.getAsJsonObject("condition")));
        }
        if (p.has("sort")) {
            String field = str(p, "sort");
            Comparator<JsonObject> order = Comparator.comparing((JsonObject r) -> r.has(field) ? r.get(field).getAsString() : "");
            rows.sort(p.get("descending").getAsBoolean() ? order.reversed() : order);
        }
        int offset = Math.max(0, p.get("offset").getAsInt());
        int size = Math.max(0, p.get("size").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(Math.min(offset, rows.size()), (int) Math.min((long) offset + size, rows.size()))) {
            if (p.has("fields")) {
                JsonObject picked = new JsonObject();
                p.getAsJsonArray("fields").forEach(f -> {
                    if (row.has(f.getAsString())) {
                        picked.add(f.getAsString(), row.get(f.getAsString()));
                    }
                });
                list.add(picked);
            } else {
                list.add(row);
            }
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return ok(res);
    }
}
