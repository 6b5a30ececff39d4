package com.nj.baijiayun.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's API server, which can't be had here: serves on this machine's loopback
 * the endpoints the app calls, from the data file stubs/api/api-data.json, in the server's reply
 * envelope {"code", "msg", "data"}. Run alone: java ... ApiStubServer [port].
 */
public class ApiStubServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Function<Map<String, String>, JsonElement>> routes = new HashMap<>();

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
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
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
            try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[1024];
                for (int n; (n = body.read(buf)) > 0; ) {
                    sb.append(buf, 0, n);
                }
                parseForm(sb.toString(), params);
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
            }
        }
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
