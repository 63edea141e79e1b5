// Stand-in for the pay SDK's order server (tests and the start only): no payment is made here.
package sm.suming.orderserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the pay SDK's order server, on 127.0.0.1 (any free port). It answers
 * /avatar/getOrder with a new order built from the request, /avatar/getUser with the record a
 * test stored by putUser (none otherwise: nothing bought), /avatar/getUpdate with the update
 * record read from a JSON file (update.json beside this folder unless setUpdateFile is called),
 * and /avatar/apk/<name> with the APK file that record names. No payment is made here. It keeps
 * the parameters of the last order request for tests (lastOrder).
 */
public class OrderServer {
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private volatile File updateFile;
    private volatile Map<String, String> lastOrder;
    private HttpServer server;

    /**
     * Reads stubs/orderserver/update.json (relative to the project folder).
     */
    public OrderServer() {
        this(new File("stubs/orderserver/update.json"));
    }

    public OrderServer(File updateFile) {
        this.updateFile = updateFile;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/avatar/getOrder", this::getOrder);
        server.createContext("/avatar/getUser", this::getUser);
        server.createContext("/avatar/getUpdate", this::getUpdate);
        server.createContext("/avatar/apk/", this::getApk);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Stores a user record (PridelioUser JSON) under its deviceId.
     */
    public void putUser(String userJson) {
        JsonObject user = JsonParser.parseString(userJson).getAsJsonObject();
        users.put(user.get("deviceId").getAsString(), user);
    }

    /**
     * Answers /avatar/getUpdate from another update JSON file; its APK is looked up beside it.
     */
    public void setUpdateFile(File file) {
        updateFile = file;
    }

    /**
     * The parameters of the last /avatar/getOrder request, decoded; null before the first.
     */
    public Map<String, String> lastOrder() {
        return lastOrder;
    }

    private void getOrder(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        lastOrder = query;
        String payType = query.get("payType");
        String uid = query.get("uid");
        String payId = query.get("payId");
        JsonArray results = new JsonArray();
        if (uid != null && payId != null && ("alipay".equals(payType) || "wxpay".equals(payType))) {
            String orderId = UUID.randomUUID().toString().replace("-", "");
            JsonObject order = new JsonObject();
            order.addProperty("orderId", orderId);
            if ("alipay".equals(payType)) {
                order.addProperty("ali_params", "out_trade_no=" + orderId + "&subject=" + payId + "&uid=" + uid);
            } else {
                order.addProperty("wx_params", "wx" + orderId);
            }
            results.add(order);
        }
        sendResults(exchange, results);
    }

    private void getUser(HttpExchange exchange) throws IOException {
        String deviceId = query(exchange).get("deviceId");
        JsonArray results = new JsonArray();
        JsonObject user = deviceId == null ? null : users.get(deviceId);
        if (user != null) {
            results.add(user);
        }
        sendResults(exchange, results);
    }

    private void getUpdate(HttpExchange exchange) throws IOException {
        JsonObject update = readUpdate();
        if (update == null) {
            send(exchange, 404, "text/plain", "no update record".getBytes(StandardCharsets.UTF_8));
            return;
        }
        update.addProperty("up_url", baseUrl() + "/avatar/apk/" + update.get("up_url").getAsString());
        send(exchange, 200, "application/json", gson.toJson(update).getBytes(StandardCharsets.UTF_8));
    }

    private void getApk(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/avatar/apk/".length());
        JsonObject update = readUpdate();
        File apk = update == null ? null : new File(updateFile.getAbsoluteFile().getParentFile(),
                update.get("up_url").getAsString());
        if (apk == null || !apk.getName().equals(name) || !apk.isFile()) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
    }

    private JsonObject readUpdate() throws IOException {
        File file = updateFile;
        if (file == null || !file.isFile()) {
            return null;
        }
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private void sendResults(HttpExchange exchange, JsonArray results) throws IOException {
        JsonObject body = new JsonObject();
        body.add("results", results);
        send(exchange, 200, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
