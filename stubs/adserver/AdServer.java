/*
 * Stand-in ad server for the reader's ad component, started with `java stubs/adserver/AdServer.java
 * [data file]` on port 8765. It serves a token, the config and, per position, the adverts of
 * adverts.txt in turn, draws a plain image for direct ads and logs each request and exposure.
 */
package adserver;

import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdServer {
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/adserver/adverts.txt");
    }

    public static HttpServer start(String dataFile) throws IOException {
        Map<String, String> config = new HashMap<>();
        Map<String, List<String[]>> adverts = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(dataFile))) {
            String[] f = line.split(";");
            if (line.startsWith("config;")) {
                config.put(f[1], f[2]);
            } else if (!line.isBlank() && !line.startsWith("#")) {
                adverts.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        }
        Map<String, Integer> turns = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            System.out.println("[ad server] " + path + " " + query);
            String body = null;
            byte[] image = null;
            switch (path) {
                case "/token" -> body = "{\"token\":\"" + UUID.randomUUID() + "\"}";
                case "/config" -> body = "{\"interval\":" + config.get("interval") + ",\"switch\":" + config.get("switch") + "}";
                case "/exposure" -> {
                    System.out.println("[ad server] exposure of advert " + query.get("id"));
                    body = "{}";
                }
                case "/advert" -> {
                    String pos = query.get("pos");
                    List<String[]> list = adverts.getOrDefault(pos, List.<String[]>of(new String[]{pos, "none"}));
                    int turn = turns.merge(pos, 1, Integer::sum) - 1;
                    String[] f = list.get(turn % list.size());
                    String id = pos + "-" + turn % list.size();
                    body = "{\"id\":\"" + id + "\",\"kind\":\"" + f[1] + "\"" + switch (f[1]) {
                        case "direct" -> ",\"style\":\"" + f[2] + "\",\"title\":\"" + f[3] + "\",\"img\":\"http://"
                                + exchange.getRequestHeaders().getFirst("Host") + "/image?color=" + f[4] + "\"";
                        case "sdk" -> ",\"sdkType\":" + f[2] + ",\"mediaId\":\"" + f[3] + "\",\"sdkPosId\":\"" + f[4] + "\"";
                        default -> "";
                    } + "}";
                }
                case "/image" -> {
                    BufferedImage picture = new BufferedImage(320, 100, BufferedImage.TYPE_INT_RGB);
                    Graphics graphics = picture.getGraphics();
                    graphics.setColor(Color.decode("#" + query.get("color")));
                    graphics.fillRect(0, 0, 320, 100);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(picture, "png", out);
                    image = out.toByteArray();
                }
                default -> { }
            }
            byte[] answer = image != null ? image : body != null ? body.getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(answer.length > 0 ? 200 : 404, answer.length > 0 ? answer.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }
}
