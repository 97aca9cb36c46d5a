package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game server, which can't be had: a small HTTP server on 127.0.0.1. It answers
 * GET /v1/api/config?channel_id=..&app_id=.. with status 200 and data.channel_info read from the
 * JSON file it is given, status 400 when either parameter is missing, and any other GET (an order
 * notice) with {"ret":0}. It prints each request.
 */
public class GameServer implements HttpHandler {

    public static final Path CONFIG = Path.of("stubs/gameserver/config.json");

    private final Path config;
    private final HttpServer server;

    private GameServer(Path config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * Starts on a free port.
     */
    public static GameServer start(Path config) throws IOException {
        return new GameServer(config);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = "&" + exchange.getRequestURI().getQuery();
        System.out.println("game server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        JSONObject answer = new JSONObject();
        try {
            if (!path.equals("/v1/api/config")) {
                answer.put("ret", 0);
            } else if (!query.contains("&channel_id=") || !query.contains("&app_id=")) {
                answer.put("status", 400).put("msg", "channel_id and app_id are required");
            } else {
                JSONObject channelInfo = new JSONObject(Files.readString(config));
                answer.put("status", 200).put("msg", "ok")
                        .put("data", new JSONObject().put("channel_info", channelInfo));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
