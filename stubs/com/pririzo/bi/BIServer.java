// Replacement of the BI server: POST /api/login on a loopback port that the caller chooses.
package com.pririzo.bi;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class BIServer {

    public final LinkedBlockingQueue<HashMap<String, String>> logins = new LinkedBlockingQueue<>();

    private final HttpServer server;

    public BIServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/login", this::login);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        HashMap<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        for (String field : new String[] {"appsflyer_id", "bundle_id", "timestamp", "nonce"}) {
            if (!form.containsKey(field)) {
                status = 400;
            }
        }
        if (status == 200) {
            logins.add(form);
            answer.addProperty("appsflyer_id", form.get("appsflyer_id"));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
