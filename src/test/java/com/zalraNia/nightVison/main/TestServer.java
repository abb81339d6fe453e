package com.zalraNia.nightVison.main;

import com.sun.net.httpserver.HttpServer;
import com.zalraNia.nightVison.socket.UdpUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The content and update servers on 127.0.0.1 (one for the test run): answers each path with what is
 * put in {@link #pages}, 404 otherwise; nightvision.server points BaseUrl at it. It starts with a
 * banner and two products whose pictures are the app's own placeholder art. It also points the app's
 * device discovery at this machine, where no camera answers unless a test starts one.
 */
public final class TestServer {
    public static final Map<String, byte[]> pages = new ConcurrentHashMap<>();
    /** How many requests each path had. */
    public static final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private static HttpServer server;

    private TestServer() {
    }

    /** Starts the server once and puts the default banner and products in. */
    public static synchronized void start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", exchange -> {
                byte[] body = pages.get(exchange.getRequestURI().getPath());
                hits.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            System.setProperty("nightvision.server", url(""));
        }
        System.setProperty(UdpUtils.HOST_PROPERTY, "127.0.0.1");
        pages.clear();
        hits.clear();
        for (String art : new String[]{"p1", "p2", "test", "dr", "drp"}) {
            put("/" + art + ".png", mipmap(art));
        }
        put("/banner.json", ("{\"images\":[{\"url\":\"https://products.example/p1.html\",\"img\":\"" + url("/p1.png")
                + "\",\"url2\":\"https://products.example/p2.html\",\"img2\":\"" + url("/p2.png") + "\"}]}"));
        put("/products.json", "{\"videos\":[" + product("DR200", "test") + "," + product("DR200 Pro", "drp") + "]}");
    }

    private static String product(String name, String art) {
        return "{\"productName\":\"" + name + "\",\"url\":\"" + url("/" + art + ".mp4") + "\",\"image\":\"" + url("/" + art + ".png")
                + "\",\"url2\":\"" + url("/" + art + ".mp4") + "\",\"image2\":\"" + url("/" + art + ".png") + "\"}";
    }

    public static int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    public static void put(String path, String text) {
        put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void put(String path, byte[] body) {
        pages.put(path, body);
    }

    public static byte[] mipmap(String name) {
        try {
            return Files.readAllBytes(Paths.get("src/main/res/mipmap", name + ".png"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
