// Test stand-in for the game platform's server, on 127.0.0.1: it creates orders, checks a pay against its
// order ("Other"), verifies a login token and looks up the products of a scheme from its own small table.
package com.mellerel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformServer {
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /** scheme -> products; relpid is the platform's numeric product id */
    private static final Map<String, String> SCHEMES = new HashMap<>();

    static {
        SCHEMES.put("1", "[{\"product_id\":\"gem60\",\"relpid\":\"601\",\"name\":\"60 gems\",\"price\":6},"
                + "{\"product_id\":\"gem300\",\"relpid\":\"602\",\"name\":\"300 gems\",\"price\":30}]");
        SCHEMES.put("2", "[{\"product_id\":\"card30\",\"relpid\":\"701\",\"name\":\"month card\",\"price\":30}]");
    }

    private final HttpServer server;
    /** orderId -> money in fen */
    private final Map<String, Integer> orders = new ConcurrentHashMap<>();
    /** a platform that has closed payments refuses every pay check */
    public volatile boolean payOpen = true;

    public PlatformServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/Api/createOrder", this::createOrder);
        route("/Other", this::payCheck);
        route("/Api/loginVerify", this::loginVerify);
        route("/Api/getProductByScheme", this::products);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private interface Api {
        JSONObject answer(Map<String, String> form) throws Exception;
    }

    private void route(String path, final Api api) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body;
                try {
                    body = api.answer(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))
                            .toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    body = ("{\"status\":0,\"msg\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    private static JSONObject status(int status, String msg, Object data) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg).put("data", data);
    }

    private JSONObject createOrder(Map<String, String> form) throws Exception {
        for (String scheme : SCHEMES.values()) {
            JSONArray products = new JSONArray(scheme);
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (product.getString("product_id").equals(form.get("product_id"))) {
                    String orderId = UUID.randomUUID().toString().replace("-", "");
                    orders.put(orderId, Integer.parseInt(form.get("amount")) * 100);
                    return status(1, "ok", new JSONObject().put("orderId", orderId).put("relpid", product.getString("relpid")));
                }
            }
        }
        return status(0, "unknown product " + form.get("product_id"), null);
    }

    private JSONObject payCheck(Map<String, String> form) throws Exception {
        JSONObject params = new JSONObject(new String(Base64.getDecoder().decode(form.get("params")), StandardCharsets.UTF_8));
        String orderId = params.getString("extension");
        JSONObject data = new JSONObject().put("orderId", orderId);
        Integer money = orders.get(orderId);
        if (money == null) {
            return status(0, "no such order", data);
        }
        if (money != params.getInt("money")) {
            return status(0, "money does not match the order", data);
        }
        return payOpen ? status(1, "ok", data) : status(2, "pay closed", data);
    }

    private JSONObject loginVerify(Map<String, String> form) throws Exception {
        String token = new JSONObject(form.get("params")).optString("token");
        if (token.isEmpty()) {
            return status(0, "token missing", null);
        }
        return status(1, "ok", new JSONObject().put("uid", form.get("user_id")));
    }

    private JSONObject products(Map<String, String> form) throws Exception {
        String scheme = form.get("scheme_id");
        byte[] md5 = MessageDigest.getInstance("MD5").digest((scheme + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, md5)).equals(form.get("sign"))) {
            return status(0, "bad sign", null);
        }
        if (!SCHEMES.containsKey(scheme)) {
            return status(0, "unknown scheme " + scheme, null);
        }
        return status(1, "ok", new JSONArray(SCHEMES.get(scheme)));
    }
}
