// Part of the stand-in backend: the line socket (UTF-8, one JSON object per line) with login, heartbeat and pushes.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class SocketHub {

    private final ServerSocket server;
    private final Map<Integer, Connection> connected = new ConcurrentHashMap<Integer, Connection>();
    private final Map<Integer, List<String>> received = new ConcurrentHashMap<Integer, List<String>>();
    private volatile int heartbeatMillis = 1000;

    SocketHub() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName(StubServer.HOST));
    }

    void start() {
        Thread accept = new Thread(this::accept, "stub socket accept");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Connection c : connected.values()) {
            c.close();
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** How often the server sends the heartbeat line "1"; 0 turns it off. Applies from each connection's next read. */
    public void setHeartbeatMillis(int millis) {
        heartbeatMillis = millis;
    }

    public Set<Integer> connectedUids() {
        return new TreeSet<Integer>(connected.keySet());
    }

    /** The lines a uid sent since its login, the login line and heartbeat echoes included. */
    public List<String> linesFrom(int uid) {
        List<String> lines = received.get(uid);
        if (lines == null) {
            return new ArrayList<String>();
        }
        synchronized (lines) {
            return new ArrayList<String>(lines);
        }
    }

    /** Sends {cmd, code 200, data} to a logged-in uid; false when it isn't connected. */
    public boolean push(int uid, String cmd, JSONObject data) {
        Connection c = connected.get(uid);
        return c != null && c.write(line(cmd, 200, "", data));
    }

    /** Closes a uid's connection, as a dropped network does. */
    public void drop(int uid) {
        Connection c = connected.get(uid);
        if (c != null) {
            c.close();
        }
    }

    public void push(Collection<Integer> uids, String cmd, JSONObject data) {
        for (int uid : uids) {
            push(uid, cmd, data);
        }
    }

    private static String line(String cmd, int code, String msg, JSONObject data) {
        return StubServer.json("cmd", cmd, "code", code, "msg", msg, "sign", "", "data", data).toString();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread reader = new Thread(() -> serve(new Connection(socket)), "stub socket " + socket.getPort());
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return; // closed by stop()
            }
        }
    }

    /** Reads lines; a read timeout is the moment to send the heartbeat. */
    private void serve(Connection c) {
        try {
            InputStream in = new BufferedInputStream(c.socket.getInputStream());
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            long lastBeat = System.currentTimeMillis();
            int applied = -1;
            while (true) {
                int beat = heartbeatMillis;
                if (beat != applied) {
                    c.socket.setSoTimeout(beat);
                    applied = beat;
                }
                int b;
                try {
                    b = in.read();
                } catch (SocketTimeoutException e) {
                    b = -2;
                }
                if (b == -1) {
                    break;
                } else if (b == '\n') {
                    receive(c, new String(line.toByteArray(), StandardCharsets.UTF_8).trim());
                    line.reset();
                } else if (b >= 0) {
                    line.write(b);
                }
                if (beat > 0 && System.currentTimeMillis() - lastBeat >= beat) {
                    c.write("1");
                    lastBeat = System.currentTimeMillis();
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            c.close();
            connected.remove(c.uid, c);
        }
    }

    private void receive(Connection c, String text) {
        if (text.isEmpty()) {
            return;
        }
        if (!"1".equals(text)) {
            try {
                JSONObject head = new JSONObject(text).getJSONObject("head");
                String cmd = head.getString("cmd");
                if (!"UserCmd_UserLogin".equals(cmd)) {
                    System.err.println("stub socket: unhandled cmd " + text);
                } else {
                    c.uid = head.getInt("uid");
                    connected.put(c.uid, c);
                    if (!received.containsKey(c.uid)) {
                        received.put(c.uid, Collections.synchronizedList(new ArrayList<String>()));
                    }
                    c.write(line(cmd, 200, "", new JSONObject()));
                }
            } catch (JSONException e) {
                System.err.println("stub socket: bad line " + text);
            }
        }
        if (c.uid != 0) {
            received.get(c.uid).add(text);
        }
    }

    private static class Connection {
        final Socket socket;
        volatile int uid;

        Connection(Socket socket) {
            this.socket = socket;
        }

        synchronized boolean write(String line) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
