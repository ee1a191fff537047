package com.zenratro.fblive.room;

import com.zenratro.fblive.AppFlow;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * A second user on the same stub server, on another phone: it speaks the app's protocol itself,
 * HTTP calls with its login key and the line socket, and keeps the room commands pushed to it.
 */
final class Viewer {

    final Store.User user;
    private final List<JSONObject> pushed = Collections.synchronizedList(new ArrayList<JSONObject>());

    Viewer(String name) throws IOException {
        user = AppFlow.server.store.newUser(name);
        Socket socket = new Socket(StubServer.HOST, AppFlow.server.socket.port());
        OutputStream out = socket.getOutputStream();
        out.write(("{\"head\":{\"cmd\":\"UserCmd_UserLogin\",\"uid\":" + user.id + "}}\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.startsWith("{")) {
                        pushed.add(new JSONObject(line));
                    }
                }
            } catch (Exception ignored) {
                // the server went away
            }
        });
        reader.setDaemon(true);
        reader.start();
        AppFlow.waitOnline(user.id);
    }

    /** Calls a path with the login key and the given name, value pairs; returns the reply. */
    JSONObject call(String path, Object... params) throws Exception {
        return AppFlow.call(user, path, params);
    }

    /** Waits for the next pushed command of this name about the room, and takes its data. */
    JSONObject received(String cmd, long roomId) {
        final JSONObject[] found = new JSONObject[1];
        AppFlow.waitFor(user.nickname + " to receive " + cmd, () -> {
            synchronized (pushed) {
                for (JSONObject line : pushed) {
                    if (cmd.equals(line.optString("cmd")) && line.optJSONObject("data").optLong("roomid") == roomId) {
                        pushed.remove(line);
                        found[0] = line.optJSONObject("data");
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }
}
