/*
 * Runs a fake camera on loopback sockets: start binds UDP and TCP first, then hands discovery and
 * connection accepting to daemon threads, and only then starts the FTP and HTTP servers, so stop
 * must follow a successful start because it reads the UDP socket and returns early once that is
 * closed. Each accepted link gets its own thread that reads a 9-byte header, a body of the decoded
 * length, and then writes back the framed reply of answer. Because answer is synchronized, every
 * link shares the command log, the simple-function map and the Wi-Fi password, and a
 * /setSimpleFun/TurnLed/1 from one link shows in the next /getSimpleFun from any link. In a
 * header, a length byte equal to 0xC0 goes out as 0 with its flag byte set to 1, so the end mark
 * never appears there; length undoes this, and a body size of 192 becomes a 0 with flag 1 and
 * reads back as 192.
 */
package com.zalraNia.nightVison.devicesim;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stands in for the Wi-Fi night-vision camera (a DR200) that the app talks to. It listens on
 * 127.0.0.1 only and answers from its own state: UDP discovery, TCP commands in the device's frames
 * (a 9-byte header, the text, 0xC0), an FTP server (Apache FtpServer, user root / 12345678) and HTTP
 * over one folder holding PHOTO-CIF/ and VIDEO-CIF/ with a few small generated files (the videos are
 * placeholders). It serves no RTSP: the playback URL it reports is for the IjkMediaPlayer stand-in,
 * which decodes nothing. Ports come from the system properties below; 0 takes a free port and
 * writes it back into the property, for the app in the same JVM.
 */
public class WifiCameraStandIn {
    public static final String UDP_PORT = "nightvision.device.udpPort";
    public static final String CONTROL_PORT = "nightvision.device.controlPort";
    public static final String FTP_PORT = "nightvision.device.ftpPort";
    public static final String HTTP_PORT = "nightvision.device.httpPort";
    public static final String FTP_USER = "root";
    public static final String FTP_PASSWORD = "12345678";

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private final File root;
    private final Map<String, String> simpleFun = new LinkedHashMap<>();
    private volatile String wifiPassword = "12345678";
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    /** Every TCP command it was sent, oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private DatagramSocket udp;
    private ServerSocket tcp;
    private FtpServer ftp;
    private HttpServer http;

    public static void main(String[] args) throws Exception {
        WifiCameraStandIn device = new WifiCameraStandIn().start();
        System.out.println("Wi-Fi camera stand-in on 127.0.0.1: UDP " + System.getProperty(UDP_PORT)
                + ", TCP " + System.getProperty(CONTROL_PORT) + ", FTP " + System.getProperty(FTP_PORT)
                + ", HTTP " + System.getProperty(HTTP_PORT) + "; files in " + device.getRoot());
        Thread.currentThread().join();
    }

    public WifiCameraStandIn() throws IOException {
        root = Files.createTempDirectory("wifi-camera").toFile();
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 3; i++) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics paint = image.getGraphics();
            paint.setColor(new Color(40 * i, 80, 200 - 40 * i));
            paint.fillRect(0, 0, 64, 48);
            File photo = new File(root, "PHOTO-CIF/IMG_000" + i + ".jpg");
            photo.getParentFile().mkdirs();
            ImageIO.write(image, "jpg", photo);
            photo.setLastModified(now - i * 3_600_000L);
        }
        File video = new File(root, "VIDEO-CIF/VID_0001.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        video.setLastModified(now - 1_800_000L);
        for (String key : new String[]{"TurnLed", "ViewLight", "MultiMode", "SoftSharp", "mLightChange", "colorMode"}) {
            simpleFun.put(key, "0");
        }
    }

    public File getRoot() {
        return root;
    }

    public synchronized WifiCameraStandIn start() throws Exception {
        udp = new DatagramSocket(new InetSocketAddress(LOOPBACK, port(UDP_PORT, 20200)));
        published(UDP_PORT, udp.getLocalPort());
        tcp = new ServerSocket(port(CONTROL_PORT, 20200), 10, LOOPBACK);
        published(CONTROL_PORT, tcp.getLocalPort());
        daemon(this::discoveryLoop);
        daemon(this::acceptLoop);

        FtpServerFactory servers = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(LOOPBACK.getHostAddress());
        listener.setPort(port(FTP_PORT, 21));
        servers.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(FTP_USER);
        user.setPassword(FTP_PASSWORD);
        user.setHomeDirectory(root.getAbsolutePath());
        user.setAuthorities(List.of(new WritePermission()));
        servers.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        servers.getUserManager().save(user);
        ftp = servers.createServer();
        ftp.start();
        published(FTP_PORT, servers.getListener("default").getPort());

        http = HttpServer.create(new InetSocketAddress(LOOPBACK, port(HTTP_PORT, 80)), 0);
        http.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), body);
                }
            }
            exchange.close();
        });
        http.start();
        published(HTTP_PORT, http.getAddress().getPort());
        return this;
    }

    /** Closes every port and every open control link, as a device that is switched off. */
    public synchronized void stop() {
        if (udp.isClosed()) {
            return;
        }
        udp.close();
        try {
            tcp.close();
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
        ftp.stop();
        http.stop(0);
    }

    private void discoveryLoop() {
        byte[] buffer = new byte[2048];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                String request = unframe(Arrays.copyOf(buffer, packet.getLength()));
                if ("/discover".equals(request)) {
                    byte[] reply = frame(discoverReply());
                    udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The reply in the device's style: fields in this order, a space after each colon. */
    private String discoverReply() {
        return String.format("{\"code\": 0, \"path\": \"/discover\", \"api\": \"1.0\", \"internalModel\": \"DR200-W\", "
                + "\"controlPort\": %d, \"model\": \"DR200\", \"pn\": \"DR200-PN01\", \"sn\": \"DR2000000001\", "
                + "\"wifiMode\": \"AP\"}", tcp.getLocalPort());
    }

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                Socket client = tcp.accept();
                clients.add(client);
                daemon(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket link = client) {
            DataInputStream in = new DataInputStream(link.getInputStream());
            while (true) {
                byte[] head = new byte[9];
                in.readFully(head);
                byte[] body = new byte[length(head)];
                in.readFully(body);
                link.getOutputStream().write(frame(answer(new String(body, 0, body.length - 1, StandardCharsets.UTF_8))));
            }
        } catch (IOException e) {
            clients.remove(client);
        }
    }

    /** The reply to one command, a bare path or a JSON {"path": ..., "value": ...}. */
    synchronized String answer(String request) {
        requests.add(request);
        String path = request;
        String value = null;
        if (request.startsWith("{")) {
            JsonObject json = JsonParser.parseString(request).getAsJsonObject();
            path = json.get("path").getAsString();
            value = json.has("value") ? json.get("value").getAsString() : null;
        }
        String[] parts = path.split("/");
        if (path.equals("/basicInfo")) {
            return "{\"code\": 0, \"path\": \"/basicInfo\", \"playback\": {\"method\": \"rtsp\", \"url\": \"rtsp://(ip):554/live\"}, "
                    + "\"upgradeAll\": {\"softHardId\": \"DR200\", \"time\": \"2024-06-01\", \"version\": 100, \"compVersion\": \"V1.0.0\", "
                    + "\"method\": \"ftp\", \"url\": \"ftp://" + FTP_USER + ":" + FTP_PASSWORD + "\"}}";
        } else if (path.equals("/getSimpleFun")) {
            return "{\"code\": 0, \"path\": \"/getSimpleFun\", \"simple\": " + new Gson().toJson(simpleFun) + "}";
        } else if (path.startsWith("/setSimpleFun/")) {
            if (parts.length == 4) {
                simpleFun.put(parts[2], parts[3]);
            }
            return reply(0, path);
        } else if (path.equals("/getOtherFun/WiFiPassword")) {
            return "{\"code\": 0, \"path\": \"" + path + "\", \"value\": \"" + wifiPassword + "\"}";
        } else if (path.equals("/setOtherFun/WiFiPassword") && value != null && value.length() >= 8) {
            wifiPassword = value;
            return reply(0, path);
        } else if (path.equals("/tools/upgrade/before")) {
            return "{\"code\": 0, \"path\": \"/\"}";
        } else if (path.equals("/tools/upgrade/start")) {
            File[] uploaded = root.listFiles(File::isFile);
            return reply(uploaded != null && uploaded.length > 0 ? 0 : 1, path);
        }
        return reply(1, path);
    }

    private static String reply(int code, String path) {
        return "{\"code\": " + code + ", \"path\": \"" + path + "\"}";
    }

    /** A frame as the app sends them: 0xDF (not escaped), the length flags, the length, the text, 0xC0. */
    static byte[] frame(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size = data.length + 1;
        byte[] head = {(byte) 0xdf, 0, 0, 0, 0, (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)};
        for (int i = 5; i < 9; i++) {
            if (head[i] == (byte) 0xc0) {
                head[i - 4] = 1;
                head[i] = 0;
            }
        }
        out.write(head, 0, 9);
        out.write(data, 0, data.length);
        out.write(0xc0);
        return out.toByteArray();
    }

    private static int length(byte[] head) {
        int size = 0;
        for (int i = 0; i < 4; i++) {
            int b = head[1 + i] == 1 ? 0xc0 : head[5 + i] & 0xff;
            size |= b << (8 * i);
        }
        return size;
    }

    private static String unframe(byte[] frame) {
        return frame.length > 10 ? new String(frame, 9, length(frame) - 1, StandardCharsets.UTF_8) : null;
    }

    private static int port(String property, int devicePort) {
        return Integer.getInteger(property, devicePort);
    }

    private static void published(String property, int port) {
        System.setProperty(property, String.valueOf(port));
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "wifi-camera");
        thread.setDaemon(true);
        thread.start();
    }
}
