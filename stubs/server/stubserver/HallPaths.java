// Part of the stand-in backend: the home screen's news, the hall's room lists, follows, user search and recommendations.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HallPaths {

    static final int PAGE_SIZE = 20;

    static void register(StubServer server) {
        Store store = server.store;
        // type 0 rank (by viewers), 1 hot (live rooms by viewers), 2 newest, 3 signed singers' rooms (newest first)
        server.on("live_RoomList.ss", request -> {
            Store.User viewer = request.get("u") == null ? null : store.byKey(request.get("u"));
            int type = Integer.parseInt(request.get("type"));
            List<Store.Room> rooms;
            synchronized (store) {
                rooms = new ArrayList<Store.Room>(store.rooms);
            }
            rooms.removeIf(room -> type == 1 && room.roomstatus != 1 || type == 3 && room.owner.identity != 1);
            rooms.sort(type < 2 ? Comparator.comparingInt((Store.Room room) -> -room.playnum)
                    : Comparator.comparingInt((Store.Room room) -> -room.id));
            JSONArray singers = new JSONArray();
            for (Store.Room room : request.page(rooms, PAGE_SIZE)) {
                singers.put(room.toJson(viewer));
            }
            return StubServer.json("singers", singers);
        });
        // The home screen's start-up news: the user's own live room (to continue or end: LivePaths), settings and the release.
        server.on("user_News.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Store.Room live = null;
            synchronized (store) {
                for (Store.Room room : store.rooms) {
                    live = room.owner == user && room.roomstatus == 1 ? room : live;
                }
            }
            return StubServer.json("joinRoomMsg", new JSONArray(store.roomNotices), "roomid", live == null ? 0 : live.id,
                    "ownerid", live == null ? 0 : user.id, "close_vote", store.closeVote,
                    "bootImg", new JSONArray(store.bootImages), "host", server.baseUrl(),
                    "update", store.release == null ? new JSONObject() : store.release);
        });
        server.on("user_Friends.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            JSONArray ids = new JSONArray(request.get("ids"));
            for (int i = 0; i < ids.length(); i++) {
                follow(user, ids.getInt(i), Boolean.parseBoolean(request.get("type")));
            }
            return new JSONObject();
        });
        server.on("user_SearchUser.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            String search = request.get("search");
            List<Store.User> found = new ArrayList<Store.User>();
            synchronized (store) {
                for (Store.User other : store.users.values()) {
                    if (other.nickname.contains(search) || String.valueOf(other.id).equals(search)) {
                        found.add(other);
                    }
                }
            }
            JSONArray users = new JSONArray();
            for (Store.User other : request.page(found, PAGE_SIZE)) {
                users.put(other.toJson().put("concerned", user.follows.contains(other.id)));
            }
            return StubServer.json("users", users);
        });
        // New users are recommended the signed singers; the call names no user.
        server.on("user_Recommend.ss", request -> {
            JSONArray list = new JSONArray();
            synchronized (store) {
                for (Store.User other : store.users.values()) {
                    if (other.identity == 1) {
                        list.put(other.toJson());
                    }
                }
            }
            return StubServer.json("list", list);
        });
    }

    private static void follow(Store.User user, int id, boolean add) {
        synchronized (user.follows) {
            if (add) {
                user.follows.add(id);
            } else {
                user.follows.remove(id);
            }
        }
    }
}
