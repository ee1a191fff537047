// Stand-in for the app's backend: answers the HTTP *.ss paths and runs the line socket, state kept in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    public static final String HOST = "127.0.0.1";

    /** Answers one path with the reply's data; throws Fail for an error reply. */
    public interface Path {
        JSONObject answer(Request request) throws Exception;
    }

    /** An error reply: {"code":code,"msg":msg}. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public final Store store = new Store();
    public final SocketHub socket;
    public final AccountPaths account;
    public final SettingPaths settings;
    private final HttpServer http;
    private final Map<String, Path> paths = new HashMap<String, Path>();
    public final MessagePaths messages = new MessagePaths(this);
    public final PushPaths push = new PushPaths(this);
    public final RedPacketPaths redPackets = new RedPacketPaths(this);
    public final MatchPaths match = new MatchPaths(this);
    public final GiftPaths gifts;
    public final ModerationPaths moderation;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        http.createContext("/", this::handle);
        socket = new SocketHub();
        // The one registration list: each area registers its paths here.
        InstallPaths.register(this);
        LoginPaths.register(this);
        account = new AccountPaths(this);
        HallPaths.register(this);
        settings = SettingPaths.register(this);
        WorksPaths.register(this);
        UserPaths.register(this);
        RoomPaths.register(this);
        gifts = new GiftPaths(this);
        moderation = new ModerationPaths(this);
        LivePaths.register(this);
    }

    /** Binds free ports on 127.0.0.1 and starts serving. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        server.socket.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        socket.stop();
    }

    /** Registers the answer to {@code <base>/<name>}, e.g. on("user_Install.ss", ...). */
    public void on(String name, Path path) {
        paths.put(name, path);
    }

    /** Without a trailing slash: the app calls {@code <base>/<name>.ss}. */
    public String baseUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort();
    }

    /** Builds a JSON object from name, value pairs in order. */
    public static JSONObject json(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return new JSONObject(map);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().getPath();
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        // "/" is the CDN's HTTP-DNS lookup (WS_URL, WS_RETIP_NUM, WS_URL_TYPE): its edge hosts, one a line; here this host.
        byte[] file = name.isEmpty() ? HOST.getBytes(StandardCharsets.UTF_8) : store.files.get(name);
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Path path = paths.get(name);
        int status = 200;
        JSONObject reply;
        try {
            Request request = new Request(exchange);
            if (path == null) {
                System.err.println("stub server: unknown path " + exchange.getRequestURI());
                status = 404;
                reply = json("code", 404, "msg", "unknown path " + name, "sign", "", "data", new JSONObject());
            } else {
                JSONObject data = path.answer(request);
                reply = json("code", 200, "msg", "", "sign", "", "data", data == null ? new JSONObject() : data);
            }
        } catch (Fail f) {
            reply = json("code", f.code, "msg", f.getMessage(), "sign", "", "data", new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = json("code", 500, "msg", String.valueOf(e), "sign", "", "data", new JSONObject());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start();
        System.out.println("base URL " + server.baseUrl());
        System.out.println("socket " + HOST + ":" + server.socket.port());
    }
}
