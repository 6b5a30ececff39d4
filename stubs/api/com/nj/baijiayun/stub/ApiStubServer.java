package com.nj.baijiayun.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the app's API server, which can't be had here: serves on this machine's loopback
 * the endpoints the app calls, from the data file stubs/api/api-data.json, in the server's reply
 * envelope {"code", "msg", "data"}. Run alone: java ... ApiStubServer [port].
 */
public class ApiStubServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Function<Map<String, String>, JsonElement>> routes = new HashMap<>();
    /**
     * The signed-in users by the tokens their sign-ins got.
     */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    public ApiStubServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        routes.put("/api/app/bottom_tabs", params -> {
            JsonObject tabs = new JsonObject();
            tabs.add("tabs", data.get("bottom_tabs"));
            return tabs;
        });
        routes.put("/api/app/protocol", params -> {
            String type = params.get("type");
            JsonObject reply = new JsonObject();
            reply.add(type, data.getAsJsonObject("protocols").get(type));
            return reply;
        });
        routes.put("/api/app/course_categories", params -> data.get("course_categories"));
        routes.put("/api/app/courses", params -> {
            int type = intParam(params, "course_type");
            int category = intParam(params, "category_id");
            JsonArray inRecommend = recommendedCourses(intParam(params, "recommend_id"));
            return courses(course -> (type == 0 || course.get("course_type").getAsInt() == type)
                    && (category == 0 || course.get("category_id").getAsInt() == category)
                    && (inRecommend == null || inRecommend.contains(course.get("id"))));
        });
        routes.put("/api/app/courses/search", params -> {
            String keyword = params.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
            return courses(course -> course.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword));
        });
        routes.put("/api/app/lessons", params -> {
            JsonObject user = sessions.get(params.get("token"));
            if (user == null) {
                throw new IllegalArgumentException("not signed in");
            }
            JsonArray enrolled = data.getAsJsonObject("enrolments").getAsJsonArray(user.get("phone").getAsString());
            List<JsonObject> lessons = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("lessons")) {
                JsonObject lesson = element.getAsJsonObject();
                if (enrolled != null && enrolled.contains(lesson.get("course_id"))) {
                    lessons.add(withCourseTitle(lesson, "course_title"));
                }
            }
            lessons.sort(Comparator.comparing(l -> l.get("date").getAsString() + l.get("start_time").getAsString()));
            JsonArray reply = new JsonArray();
            lessons.forEach(reply::add);
            return reply;
        });
        routes.put("/api/app/assembles", params -> {
            JsonArray reply = new JsonArray();
            for (JsonElement assemble : data.getAsJsonArray("assembles")) {
                reply.add(withCourseTitle(assemble.getAsJsonObject(), "title"));
            }
            return reply;
        });
        // Signs in a user of the data file with phone and password; the first sign-in of an
        // account is also its new-user sign-in, and an account without a nickname must fill in
        // the info form.
        routes.put("/api/app/login", params -> {
            JsonObject user = find(data.getAsJsonArray("users"), "phone", params.get("phone"));
            if (user == null || !user.get("password").getAsString().equals(params.get("password"))) {
                throw new IllegalArgumentException("Wrong phone number or password");
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, user);
            boolean first = !user.has("logins");
            user.addProperty("logins", first ? 1 : user.get("logins").getAsInt() + 1);
            JsonObject reply = new JsonObject();
            reply.addProperty("token", token);
            reply.addProperty("first_login", first);
            reply.addProperty("new_user", first);
            reply.addProperty("need_collect_data", user.get("nickname").getAsString().isEmpty());
            return reply;
        });
        // The token's user; a nickname field (the info form) is saved first.
        routes.put("/api/app/user/info", params -> {
            JsonObject user = sessions.get(params.get("token"));
            if (user == null) {
                throw new SecurityException("Not signed in");
            }
            if (params.containsKey("nickname")) {
                if (params.get("nickname").trim().isEmpty()) {
                    throw new IllegalArgumentException("Nickname is required");
                }
                user.addProperty("nickname", params.get("nickname").trim());
            }
            JsonObject info = new JsonObject();
            info.add("phone", user.get("phone"));
            info.add("nickname", user.get("nickname"));
            return info;
        });
        // Creates an unpaid payment for an unpaid order and answers what the channel's SDK takes:
        // Alipay's order string, or WeChat Pay's app request (MD5-signed with the merchant key).
        routes.put("/api/app/payment", params -> {
            JsonObject order = find(data.getAsJsonArray("orders"), "order_number", params.get("order_number"));
            if (order == null) {
                throw new IllegalArgumentException("No such order");
            }
            if (!"unpaid".equals(order.get("status").getAsString())) {
                throw new IllegalArgumentException("The order is already paid");
            }
            String channel = params.get("channel");
            if (!"ali".equals(channel) && !"wx".equals(channel)) {
                throw new IllegalArgumentException("Unsupported pay channel: " + channel);
            }
            if (!data.has("payments")) {
                data.add("payments", new JsonArray());
            }
            JsonArray payments = data.getAsJsonArray("payments");
            String number = "P" + (10001 + payments.size());
            JsonObject payment = new JsonObject();
            payment.addProperty("payment_number", number);
            payment.add("order_number", order.get("order_number"));
            payment.addProperty("channel", channel);
            payment.addProperty("status", "unpaid");
            payments.add(payment);
            JsonObject pay = data.getAsJsonObject("pay");
            JsonObject reply = new JsonObject();
            reply.addProperty("payment_number", number);
            if ("ali".equals(channel)) {
                int amount = order.get("amount").getAsInt();
                // The order string is built from cents as yuan with two decimals (amount 1999
                // gives total_amount=19.99), but it differs from the string Alipay's app-pay SDK
                // normally takes. Here out_trade_no, subject and total_amount sit as top-level
                // parameters, and there is no charset, timestamp, version, sign_type or sign.
                // Alipay's string puts those three order fields inside a JSON biz_content
                // parameter and is signed by the merchant's server.
                reply.addProperty("response", "app_id=" + pay.get("ali_app_id").getAsString()
                        + "&method=alipay.trade.app.pay&out_trade_no=" + number
                        + "&subject=" + URLEncoder.encode(order.get("subject").getAsString(), StandardCharsets.UTF_8)
                        + "&total_amount=" + String.format("%d.%02d", amount / 100, amount % 100));
            } else {
                Map<String, String> req = new TreeMap<>();
                req.put("appid", pay.get("wx_app_id").getAsString());
                req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                req.put("package", "Sign=WXPay");
                req.put("partnerid", pay.get("wx_partner_id").getAsString());
                req.put("prepayid", "wx" + number);
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder signed = new StringBuilder();
                req.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
                req.put("sign", md5(signed + "key=" + pay.get("wx_key").getAsString()).toUpperCase());
                reply.addProperty("response", new Gson().toJson(req));
            }
            return reply;
        });
        // The room-server messages recorded in a class, for its playback.
        routes.put("/api/app/playback/messages", params -> {
            JsonObject recorded = find(data.getAsJsonArray("playback_classes"), "id", params.get("class_id"));
            if (recorded == null) {
                throw new IllegalArgumentException("No such recorded class");
            }
            return recorded.get("messages");
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/appapi/detection/", this::detection);
    }

    /**
     * The device check's speed test: download sends the number of bytes its size asks for; upload
     * takes the body and answers, in "data", the client's address as this server sees it.
     */
    private void detection(HttpExchange exchange) throws IOException {
        byte[] chunk = new byte[64 * 1024];
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/download")) {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            long size = Long.parseLong(params.getOrDefault("size", "0"));
            exchange.sendResponseHeaders(200, size);
            try (OutputStream out = exchange.getResponseBody()) {
                for (long left = size; left > 0; left -= chunk.length) {
                    out.write(chunk, 0, (int) Math.min(left, chunk.length));
                }
            }
            return;
        }
        try (InputStream in = exchange.getRequestBody()) {
            while (in.read(chunk) != -1) {
                // the upload is only timed
            }
        }
        JsonObject reply = new JsonObject();
        int status = path.endsWith("/upload") ? 200 : 404;
        reply.addProperty("code", status);
        reply.addProperty("msg", status == 200 ? "ok" : "not found");
        reply.addProperty("data", exchange.getRemoteAddress().getAddress().getHostAddress());
        send(exchange, status, reply);
    }

    private static int intParam(Map<String, String> params, String name) {
        return Integer.parseInt(params.getOrDefault(name, "0"));
    }

    /**
     * The ids of the courses in the recommendation; null for 0, which leaves the filter out.
     */
    private JsonArray recommendedCourses(int recommendId) {
        if (recommendId == 0) {
            return null;
        }
        JsonObject recommend = find(data.getAsJsonArray("recommends"), "id", String.valueOf(recommendId));
        if (recommend == null) {
            throw new IllegalArgumentException("no recommendation " + recommendId);
        }
        return recommend.getAsJsonArray("course_ids");
    }

    private JsonArray courses(Predicate<JsonObject> filter) {
        JsonArray reply = new JsonArray();
        for (JsonElement course : data.getAsJsonArray("courses")) {
            if (filter.test(course.getAsJsonObject())) {
                reply.add(course);
            }
        }
        return reply;
    }

    /**
     * A copy of the entry with the title of its course ("course_id") under the key.
     */
    private JsonObject withCourseTitle(JsonObject entry, String key) {
        JsonObject copy = entry.deepCopy();
        courses(course -> course.get("id").equals(entry.get("course_id")))
                .forEach(course -> copy.add(key, course.getAsJsonObject().get("title")));
        return copy;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Path dataFile() {
        return Paths.get("stubs/api/api-data.json");
    }

    public ApiStubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The base URL the app is pointed at (system property api.base.url).
     */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream body = exchange.getRequestBody()) {
                parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
            }
        }
        params.put("token", exchange.getRequestHeaders().getFirst("Authorization"));
        Function<Map<String, String>, JsonElement> route = routes.get(exchange.getRequestURI().getPath());
        JsonObject reply = new JsonObject();
        int status = 200;
        if (route == null) {
            status = 404;
            reply.addProperty("code", 404);
            reply.addProperty("msg", "not found");
        } else {
            try {
                reply.add("data", route.apply(params));
                reply.addProperty("code", 200);
                reply.addProperty("msg", "ok");
            } catch (IllegalArgumentException e) {
                reply.addProperty("code", 400);
                reply.addProperty("msg", e.getMessage());
            } catch (SecurityException e) {
                reply.addProperty("code", 401);
                reply.addProperty("msg", e.getMessage());
            }
        }
        send(exchange, status, reply);
    }

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        ApiStubServer server = new ApiStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("API stand-in at " + server.baseUrl());
    }
}
