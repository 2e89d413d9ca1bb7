// Replacement of the BI server: POST /api/login over TLS as bi.example (bi.jks, named by
// javax.net.ssl.keyStore), reached through an HTTPS proxy on the caller's loopback port.
package com.pririzo.bi;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLContext;

public class BIServer {

    public final LinkedBlockingQueue<HashMap<String, String>> logins = new LinkedBlockingQueue<>();

    private final HttpsServer server;

    private final ServerSocket proxy;

    public BIServer(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/api/login", this::login);
        server.start();
        proxy = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        new Thread(this::tunnel).start();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    /** Answers each CONNECT, whatever host it names, with a tunnel to the TLS server. */
    private void tunnel() {
        try {
            while (true) {
                Socket client = proxy.accept();
                // The client sends its CONNECT request whole, then waits for the answer.
                client.getInputStream().read(new byte[8192]);
                client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                Socket tls = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
                pipe(client, tls);
                pipe(tls, client);
            }
        } catch (IOException e) {
            // stop() closed the proxy.
        }
    }

    private static void pipe(Socket from, Socket to) {
        new Thread(() -> {
            try (from; to) {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
                // The other side closed.
            }
        }).start();
    }

    private void login(HttpExchange exchange) throws IOException {
        HashMap<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        logins.add(form);
        JsonObject answer = new JsonObject();
        answer.addProperty("appsflyer_id", form.get("appsflyer_id"));
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
