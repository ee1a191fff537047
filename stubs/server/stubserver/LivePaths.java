// Part of the stand-in backend: going live (start, heartbeat, pause and resume, end) and the
// accompaniment songs, whose m4a and .ksc lyric files it serves.
package stubserver;

import static stubserver.RoomPaths.roomJson;
import static stubserver.RoomPaths.with;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class LivePaths {

    static final int SONGS_PAGE = 20;
    /** The songs on offer: name, singer and the lyric lines of its .ksc file. */
    static final String[][] SONGS = {
            {"晚风", "林青", "add('0:01.000','0:02.000','晚风轻轻','1,1,1,1');\nadd('0:02.000','0:03.000','吹过山岗','1,1,1,1');\nadd('0:03.000','0:04.000','[星星]点灯','2,1,1');"},
            {"晚安", "周晴", "add('0:00.500','0:01.500','晚安晚安','1,1,1,1');"},
            {"海边", "林青", ""}};

    static void register(StubServer server) {
        Store store = server.store;
        List<JSONObject> songs = new ArrayList<JSONObject>();
        for (int i = 0; i < SONGS.length; i++) {
            String m4a = "song" + (i + 1) + ".m4a", ksc = "song" + (i + 1) + ".ksc";
            store.files.put(m4a, ("m4a audio of " + SONGS[i][0]).getBytes(StandardCharsets.UTF_8));
            if (!SONGS[i][2].isEmpty()) {
                store.files.put(ksc, SONGS[i][2].getBytes(StandardCharsets.UTF_8));
            }
            songs.add(StubServer.json("id", i + 1, "name", SONGS[i][0], "singer", SONGS[i][1],
                    "url", server.baseUrl() + "/" + m4a, "kscurl", SONGS[i][2].isEmpty() ? "" : server.baseUrl() + "/" + ksc));
        }
        server.on("live_StartLive.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Store.Room room = store.newRoom(user);
            room.subject = request.get("subject");
            room.url = "rtmp://" + StubServer.HOST + "/live/" + room.id;
            return with(roomJson(room, user), "pushurl", room.url);
        });
        server.on("live_Beat.ss", request -> {
            live(own(store, request));
            return null;
        });
        // type 1: the owner stepped away, 2: back; the room's members are told.
        server.on("live_PauseOrResume.ss", request -> {
            Store.Room room = live(own(store, request));
            RoomPaths.push(server, room, "RoomCmd_OwnerLeaveComeBack", StubServer.json("type",
                    Integer.parseInt(request.get("type"))), room.owner.id);
            return with(roomJson(room, room.owner), "pushurl", room.url);
        });
        server.on("live_EndLive.ss", request -> {
            Store.Room room = own(store, request);
            if (room.roomstatus == RoomPaths.LIVE) {
                RoomPaths.end(server, room);
            }
            return roomJson(room, room.owner);
        });
        server.on("song_SongQuery.ss", request -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject song : songs) {
                if (song.getString("name").contains(request.get("key")) || song.getString("singer").contains(request.get("key"))) {
                    found.add(song);
                }
            }
            return StubServer.json("songs", new JSONArray(request.page(found, SONGS_PAGE)));
        });
    }

    /** The caller's own room. */
    private static Store.Room own(Store store, Request request) {
        Store.Room room = RoomPaths.room(store, request);
        if (room.owner != store.byKey(request.get("u"))) {
            throw new StubServer.Fail(404, "not your room");
        }
        return room;
    }

    private static Store.Room live(Store.Room room) {
        if (room.roomstatus != RoomPaths.LIVE) {
            throw new StubServer.Fail(404, "that live is over");
        }
        return room;
    }
}
