package com.dratedex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the middleware's pay-order server, which can't be had here: an HTTP server on
 * 127.0.0.1 that answers SDKCore.pay's query with a new order_id and a notify_url, or with an
 * error reply when a value it needs is missing (puid and pToken exist only after a login).
 */
public class PayOrderServer {

    private static final String[] NEEDED = {"appid", "channel_id", "puid", "pToken", "money"};
    private final HttpServer server;
    private final AtomicInteger orders = new AtomicInteger();

    public PayOrderServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The address for the system property yw.pay.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pay/order/unifiedorder";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String missing = null;
        for (String key : NEEDED) {
            if (query.get(key) == null || query.get(key).isEmpty()) {
                missing = key;
            }
        }
        String reply = missing != null ? "{\"code\":1,\"msg\":\"missing " + missing + "\"}"
                : "{\"code\":0,\"order_id\":\"" + orders.incrementAndGet() + "\",\"notify_url\":\""
                        + url().replace("unifiedorder", "notify") + "\"}";
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
