/*
 * Stand-in for the app's own backend server, which can't be had here: a small working replacement on
 * com.sun.net.httpserver and Gson. It keeps its state in memory, seeded from seed.json beside it, and
 * answers every call the app makes with {"code", "msg", "data"}; code 0 is success. Tests start it
 * in-process on a free loopback port; the README's start runs it too.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** A call's handler: the JSON body and the signed-in user's id (null without a valid token). */
    public interface Route {
        Object handle(JsonObject body, Integer userId);
    }

    /** Answers a non-zero code with its msg. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    public final JsonObject seed;
    public final Map<String, Integer> tokens = new HashMap<>();
    public final List<JsonObject> creations = new ArrayList<>();
    public final List<JsonObject> userActions = new ArrayList<>();
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    public final Set<String> likes = new HashSet<>();
    public final Set<String> collects = new HashSet<>();
    /** Files stored by the Qiniu-style form upload, by key; served under files/. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private int nextId = 1000;

    public BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("creations")) {
            creations.add(e.getAsJsonObject().deepCopy());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        registerRoutes();
        registerUploadRoutes();
        AiRoutes.register(this);
        server.start();
    }

    /** The base URL the app's Urls.BASEURL takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public int newId() {
        return nextId++;
    }

    public static Integer needLogin(Integer userId) {
        if (userId == null) {
            throw new Refused(401, "请先登录");
        }
        return userId;
    }

    public JsonObject user(int id) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused(404, "用户不存在");
    }

    public JsonObject creation(int id) {
        for (JsonObject c : creations) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
        }
        throw new Refused(404, "作品不存在");
    }

    /** A creation as the app's list shows it: with its author's name, head and title. */
    private JsonObject withAuthor(JsonObject creation) {
        JsonObject item = creation.deepCopy();
        JsonObject author = user(creation.get("userId").getAsInt());
        item.add("name", author.get("name"));
        item.add("header", author.get("header"));
        item.add("userTitle", author.get("userTitle"));
        return item;
    }

    private static int intOf(JsonObject body, String key, int orElse) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : orElse;
    }

    private static String stringOf(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private void registerRoutes() {
        route("system/login", (body, userId) -> {
            String phone = stringOf(body, "phone");
            for (JsonElement e : seed.getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, e.getAsJsonObject().get("id").getAsInt());
                    Map<String, String> data = new HashMap<>();
                    data.put("token", token);
                    data.put("userId", e.getAsJsonObject().get("id").getAsString());
                    return data;
                }
            }
            throw new Refused(1, "该手机号未注册");
        });
        route("system/banner", (body, userId) -> seed.getAsJsonArray("banners"));
        route("system/addUserUA", (body, userId) -> {
            JsonObject action = body.deepCopy();
            action.addProperty("userId", userId);
            userActions.add(action);
            return null;
        });
        // Published creations (verify 1) by type, by keyword or by author; the author also sees his
        // own under review (0) and refused (2), and his drafts (3) only when he asks for verify 3.
        route("infoxmed20/forums/list", (body, userId) -> {
            int author = intOf(body, "userId", -1);
            int type = intOf(body, "type", -1);
            int verify = intOf(body, "verify", -1);
            String keyword = stringOf(body, "keyword");
            JsonArray list = new JsonArray();
            for (JsonObject c : creations) {
                int cVerify = c.get("verify").getAsInt();
                boolean own = userId != null && c.get("userId").getAsInt() == userId && author == userId;
                boolean shown = verify == 3 ? own && cVerify == 3 : cVerify == 1 || own && cVerify != 3;
                if (shown && (author == -1 || c.get("userId").getAsInt() == author)
                        && (type == -1 || c.get("type").getAsInt() == type)
                        && (keyword.isEmpty() || c.get("title").getAsString().contains(keyword)
                        || c.get("introduction").getAsString().contains(keyword))) {
                    list.add(withAuthor(c));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        route("infoxmed20/forums/detail", (body, userId) -> withAuthor(creation(intOf(body, "id", -1))));
        route("infoxmed20/forums/delete", (body, userId) -> {
            JsonObject c = creation(intOf(body, "id", -1));
            if (c.get("userId").getAsInt() != needLogin(userId)) {
                throw new Refused(403, "只能删除自己的作品");
            }
            creations.remove(c);
            return null;
        });
        route("infoxmed20/forums/shareSave", (body, userId) -> {
            needLogin(userId);
            if (stringOf(body, "title").isEmpty()) {
                throw new Refused(1, "标题不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", newId());
            c.addProperty("userId", userId);
            c.addProperty("type", intOf(body, "type", 0));
            c.addProperty("title", stringOf(body, "title"));
            c.addProperty("content", stringOf(body, "content"));
            c.addProperty("introduction", stringOf(body, "content").replaceAll("<[^>]*>", ""));
            c.addProperty("typeValue", "");
            c.addProperty("verify", intOf(body, "verify", 0));
            c.addProperty("pageView", 0);
            c.addProperty("likeCount", 0);
            c.addProperty("collectCount", 0);
            c.addProperty("createdTime", System.currentTimeMillis());
            c.add("mediaList", new JsonArray());
            creations.add(c);
            return c.get("id");
        });
        route("system/addLike", (body, userId) -> count("likeCount", likes, body, needLogin(userId), true));
        route("system/removeLike", (body, userId) -> count("likeCount", likes, body, needLogin(userId), false));
        route("system/addCollect", (body, userId) -> count("collectCount", collects, body, needLogin(userId), true));
        route("system/removeCollect", (body, userId) -> count("collectCount", collects, body, needLogin(userId), false));
        route("system/isAttention", (body, userId) ->
                userId != null && follows.getOrDefault(userId, new HashSet<>()).contains(intOf(body, "userId", -1)));
        route("system/addAttention", (body, userId) -> {
            int followed = user(intOf(body, "userId", -1)).get("id").getAsInt();
            if (!follows.computeIfAbsent(needLogin(userId), k -> new HashSet<>()).add(followed)) {
                throw new Refused(1, "已关注");
            }
            return null;
        });
        route("system/cancelAttention", (body, userId) -> {
            if (!follows.getOrDefault(needLogin(userId), new HashSet<>()).remove(intOf(body, "userId", -1))) {
                throw new Refused(1, "未关注");
            }
            return null;
        });
    }

    private void registerUploadRoutes() {
        route("system/getUploadToken", (body, userId) -> {
            needLogin(userId);
            String policy = "{\"scope\":\"app\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            String token = "stub:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            uploadTokens.add(token);
            Map<String, String> data = new HashMap<>();
            data.put("token", token);
            data.put("domain", url() + "files/");
            data.put("upHost", "127.0.0.1:" + server.getAddress().getPort());
            return data;
        });
        route("system/fileParse", (body, userId) -> {
            String url = stringOf(body, "url");
            if (!url.startsWith(url() + "files/") || !files.containsKey(url.substring((url() + "files/").length()))) {
                throw new Refused(1, "文件不存在");
            }
            return true;
        });
    }

    /** The Qiniu-style form upload (multipart token, key, file): stores the file, answers {"key","hash"}. */
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split > 0 && name.find() && name.start() < split) {
                String value = part.substring(split + 4, part.length() - 2);
                // text fields are UTF-8; the file's bytes stay as they came
                parts.put(name.group(1), name.group(1).equals("file") ? value
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        synchronized (this) {
            // Only membership of the token is checked here. The deadline packed into its policy is
            // never read, so a token stays good for as long as this server runs, unlike Qiniu,
            // which refuses an expired upload token.
            if (!uploadTokens.contains(parts.get("token")) || !parts.containsKey("file")) {
                status = 401;
                answer.addProperty("error", "bad token");
            } else {
                byte[] bytes = parts.get("file").getBytes(StandardCharsets.ISO_8859_1);
                files.put(parts.get("key"), bytes);
                answer.addProperty("key", parts.get("key"));
                try {
                    // The hash here is the plain lowercase hex SHA-1 of the stored bytes, unlike
                    // Qiniu, whose form upload answers its own etag, a URL-safe Base64 string
                    // built on a SHA-1 digest.
                    StringBuilder hash = new StringBuilder();
                    for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                        hash.append(String.format("%02x", b));
                    }
                    answer.addProperty("hash", hash.toString());
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        send(exchange, status, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Like or collect (add) and their undoing, once per user and creation, keeping the creation's count. */
    private Object count(String field, Set<String> marks, JsonObject body, int userId, boolean add) {
        JsonObject c = creation(intOf(body, "itemId", -1));
        String mark = userId + ":" + c.get("id").getAsInt();
        if (add ? !marks.add(mark) : !marks.remove(mark)) {
            throw new Refused(1, add ? "请勿重复操作" : "尚未操作");
        }
        c.addProperty(field, c.get(field).getAsInt() + (add ? 1 : -1));
        return c.get(field);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.isEmpty()) {
            upload(exchange);
            return;
        }
        if (path.startsWith("files/")) {
            byte[] file = files.get(path.substring("files/".length()));
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                send(exchange, 200, file);
            }
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            Route route = routes.get(path);
            if (route == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Integer userId = tokens.get(exchange.getRequestHeaders().getFirst("token"));
            Object data;
            synchronized (this) {
                data = route.handle(body, userId);
            }
            answer.addProperty("code", 0);
            answer.addProperty("msg", "success");
            answer.add("data", GSON.toJsonTree(data));
        } catch (Refused e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
