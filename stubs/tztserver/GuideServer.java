/* Stand-in for the guide backend (the vendor's HTTP API behind https.Adress), which can't be reached here:
 * a small JDK HttpServer on 127.0.0.1 that answers every endpoint from the data of one JSON file
 * (System property tzt.data, default stubs/tztserver/guide-data.json), kept and changed in memory only. */
package tztserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideServer implements HttpHandler {
    // 字符串常量在整个 JVM 里只有一个，Robolectric 用多个类加载器加载本类时也共用这把锁
    private static final Object LOCK = "tztserver.GuideServer.lock";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>(); // token -> 导购

    private GuideServer(JsonObject data) {
        this.data = data;
    }

    /** 启动服务（每个 JVM 一次），返回根地址 http://127.0.0.1:端口/，同时写入 System 属性 tzt.server */
    public static String start() {
        synchronized (LOCK) {
            String url = System.getProperty("tzt.server");
            if (url != null && url.equals(System.getProperty("tzt.server.running"))) {
                return url;
            }
            try {
                String path = System.getProperty("tzt.data", "stubs/tztserver/guide-data.json");
                JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                final HttpServer http = HttpServer.create(
                        new InetSocketAddress("127.0.0.1", Integer.getInteger("tzt.port", 0)), 0);
                http.createContext("/", new GuideServer(json));
                // 在守护线程里启动：服务线程继承守护属性，不会拖住 JVM 退出
                Thread starter = new Thread() {
                    @Override
                    public void run() {
                        http.start();
                    }
                };
                starter.setDaemon(true);
                starter.start();
                starter.join();
                url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
                System.setProperty("tzt.server", url);
                System.setProperty("tzt.server.running", url);
                return url;
            } catch (Exception e) {
                throw new IllegalStateException("导购服务启动失败: " + e, e);
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        while (true) {
            Thread.sleep(Long.MAX_VALUE);
        }
    }

    /** 最近一次发给该手机号的验证码（放在 System 属性里，别的类加载器也能读到） */
    public static String sentCode(String phone) {
        return System.getProperty("tzt.code." + phone);
    }

    /** 拒绝请求：status 400（或 401）加原因 */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static Refusal refuse(String message) {
        return new Refusal(400, message);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        int http = 200;
        try {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            synchronized (LOCK) {
                out = answer(ex.getRequestURI().getPath().substring(1), p);
            }
        } catch (Refusal r) {
            out = new JsonObject();
            out.addProperty("status", r.status);
            out.addProperty("message", r.getMessage());
            if (r.status == 404) {
                http = 404;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            http = 500;
            out = new JsonObject();
            out.addProperty("status", 500);
            out.addProperty("message", "服务器错误: " + e);
        }
        byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private JsonObject answer(String name, Map<String, String> p) {
        if ("login".equals(name)) {
            JsonObject g = find("guides", "userName", p.get("userName"));
            if (g == null) {
                throw refuse("用户不存在");
            }
            if (!str(g, "password").equals(p.get("password"))) {
                throw refuse("密码错误");
            }
            String token = str(g, "imUserName") + ":" + hex(16);
            tokens.put(token, g);
            JsonObject r = pick(g, "id", "imUserName", "userName", "nickName", "userIcon", "guideScore", "shareUrl", "storeId");
            r.addProperty("token", token);
            r.add("storeName", store(g).get("storeName"));
            return ok(r);
        }
        if ("sendcode".equals(name)) {
            String phone = p.get("userName");
            if (find("guides", "userName", phone) == null) {
                throw refuse("手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            System.setProperty("tzt.code." + phone, code);
            System.out.println("sendcode " + phone + " -> " + code);
            return ok(JsonNull.INSTANCE);
        }
        if ("modifyPwd".equals(name)) {
            String phone = p.get("userName");
            JsonObject g = find("guides", "userName", phone);
            if (g == null) {
                throw refuse("手机号未注册");
            }
            String code = sentCode(phone);
            if (code == null || !code.equals(p.get("regCode"))) {
                throw refuse("验证码错误");
            }
            if (empty(p.get("password"))) {
                throw refuse("密码不能为空");
            }
            g.addProperty("password", p.get("password"));
            System.clearProperty("tzt.code." + phone);
            return ok(JsonNull.INSTANCE);
        }
        if (!Arrays.asList("users_list", "users_detial", "users_remark", "storedetail", "caseList", "caseInfoList",
                "guide_list", "transfer_user", "order_list").contains(name)) {
            throw new Refusal(404, "接口不存在: " + name);
        }
        JsonObject g = tokens.get(p.get("token"));
        if (g == null) {
            throw new Refusal(401, "请先登录");
        }
        int gid = num(g, "id");
        if ("users_list".equals(name)) {
            JsonObject r = new JsonObject();
            r.add("#", new JsonArray());
            for (char c = 'A'; c <= 'Z'; c++) {
                r.add(String.valueOf(c), new JsonArray());
            }
            for (JsonObject c : sorted(all("customers", "guideId", gid), "sortCode")) {
                JsonObject f = pick(c, "id", "updateTime", "createTime", "description", "imUserName", "userName",
                        "nickName", "userIcon");
                f.addProperty("isDeleted", false);
                f.add("imFriendName", c.get("nickName"));
                f.add("imFriendRemark", remark(c, gid));
                f.addProperty("sortCode", letter(str(c, "sortCode")));
                r.getAsJsonArray(letter(str(c, "sortCode"))).add(f);
            }
            return ok(r);
        }
        if ("users_detial".equals(name)) {
            JsonObject c = customer(p.get("imUserName"));
            JsonObject r = pick(c, "id", "imUserName", "userName", "nickName", "userIcon", "address", "phone", "description");
            r.add("imRemark", remark(c, gid));
            r.addProperty("sortCode", letter(str(c, "sortCode")));
            return ok(r);
        }
        if ("users_remark".equals(name)) {
            JsonObject c = customer(p.get("imUserName"));
            if (num(c, "guideId") != gid) {
                throw refuse("该用户不属于您");
            }
            if (empty(p.get("imRemark"))) {
                c.getAsJsonObject("remarks").remove(String.valueOf(gid));
            } else {
                c.getAsJsonObject("remarks").addProperty(String.valueOf(gid), p.get("imRemark"));
            }
            for (String k : new String[]{"address", "phone", "description"}) {
                if (p.containsKey(k)) {
                    c.addProperty(k, p.get(k));
                }
            }
            c.addProperty("updateTime", System.currentTimeMillis());
            return ok(JsonNull.INSTANCE);
        }
        if ("storedetail".equals(name)) {
            JsonObject s = store(g);
            JsonObject r = pick(s, "storeName", "storeScore", "storeTel", "categoryName", "storeAddress", "businessHours");
            r.addProperty("id", str(s, "id"));
            JsonArray images = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("storeImageList")) {
                JsonObject i = new JsonObject();
                i.add("imageUrl", e);
                images.add(i);
            }
            r.add("storeImageList", images);
            return ok(r);
        }
        if ("caseList".equals(name)) {
            int storeId = num(p, "storeId", -1);
            if (find("stores", "id", String.valueOf(storeId)) == null) {
                throw refuse("商户不存在");
            }
            JsonArray r = new JsonArray();
            for (JsonObject c : all("cases", "storeId", storeId)) {
                JsonObject a = pick(c, "id", "imageDesc", "imageMain");
                a.addProperty("hasMore", c.getAsJsonArray("pictures").size() > 0);
                r.add(a);
            }
            return ok(r);
        }
        if ("caseInfoList".equals(name)) {
            JsonObject c = find("cases", "id", String.valueOf(num(p, "caseId", -1)));
            if (c == null) {
                throw refuse("案例不存在");
            }
            return ok(c.getAsJsonArray("pictures").deepCopy());
        }
        if ("guide_list".equals(name)) {
            JsonArray r = new JsonArray();
            for (JsonObject o : all("guides", "storeId", num(g, "storeId"))) {
                if (num(o, "id") != gid) {
                    r.add(pick(o, "id", "nickName", "userIcon"));
                }
            }
            return ok(r);
        }
        if ("transfer_user".equals(name)) {
            JsonObject c = find("customers", "id", String.valueOf(num(p, "transferUserId", -1)));
            if (c == null || num(c, "guideId") != gid) {
                throw refuse("该用户不属于您");
            }
            JsonObject to = find("guides", "id", String.valueOf(num(p, "toGuideId", -1)));
            if (to == null || num(to, "storeId") != num(g, "storeId") || num(to, "id") == gid) {
                throw refuse("导购不存在");
            }
            c.addProperty("guideId", num(to, "id"));
            c.addProperty("updateTime", System.currentTimeMillis());
            return ok(JsonNull.INSTANCE);
        }
        // order_list
        int page = num(p, "pageNumber", 1);
        int size = num(p, "pageSize", 15);
        if (page < 1 || size < 1) {
            throw refuse("参数错误");
        }
        List<JsonObject> orders = all("orders", "guideId", gid);
        if (!empty(p.get("orderState"))) {
            orders = all(orders, "orderState", num(p, "orderState", -1));
        }
        Collections.reverse(sorted(orders, "id"));
        JsonArray r = new JsonArray();
        for (int i = (page - 1) * size; i < orders.size() && i < page * size; i++) {
            r.add(pick(orders.get(i), "id", "orderNo", "nickName", "actualAmount", "msg", "orderState",
                    "evaluateState", "guideStar"));
        }
        JsonObject out = ok(r);
        out.addProperty("currentPage", page);
        out.addProperty("hasMore", (long) page * size < orders.size());
        out.addProperty("totalSize", orders.size());
        return out;
    }

    private static JsonObject ok(JsonElement responseData) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "成功");
        o.add("responseData", responseData);
        o.addProperty("currentPage", 1);
        o.addProperty("hasMore", false);
        o.addProperty("totalSize", responseData.isJsonArray() ? responseData.getAsJsonArray().size() : 0);
        return o;
    }

    private JsonObject customer(String imUserName) {
        JsonObject c = find("customers", "imUserName", imUserName);
        if (c == null) {
            throw refuse("用户不存在");
        }
        return c;
    }

    private JsonObject store(JsonObject guide) {
        return find("stores", "id", str(guide, "storeId"));
    }

    /** 该导购给客户记的备注，没有则为 null */
    private static JsonElement remark(JsonObject customer, int guideId) {
        JsonElement e = customer.getAsJsonObject("remarks").get(String.valueOf(guideId));
        return e == null ? JsonNull.INSTANCE : e;
    }

    /** sortCode 的首字母（大写），不是 A–Z 的归到 # */
    private static String letter(String sortCode) {
        char c = sortCode.isEmpty() ? '#' : Character.toUpperCase(sortCode.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (value != null && v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> all(String list, String key, int value) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            items.add(e.getAsJsonObject());
        }
        return all(items, key, value);
    }

    private static List<JsonObject> all(List<JsonObject> items, String key, int value) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : items) {
            if (num(o, key) == value) {
                r.add(o);
            }
        }
        return r;
    }

    private static List<JsonObject> sorted(List<JsonObject> items, final String key) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                JsonElement x = a.get(key), y = b.get(key);
                return x.getAsJsonPrimitive().isNumber() ? Long.compare(x.getAsLong(), y.getAsLong())
                        : x.getAsString().compareToIgnoreCase(y.getAsString());
            }
        });
        return items;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            JsonElement e = src.get(k);
            r.add(k, e == null ? JsonNull.INSTANCE : e.deepCopy());
        }
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    /** 表单里的整数；缺省时取 def，不是整数时拒绝 */
    private static int num(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        if (empty(v)) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw refuse("参数错误");
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static void form(String s, Map<String, String> into) {
        if (empty(s)) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                throw refuse("参数错误");
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
