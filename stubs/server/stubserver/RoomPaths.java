// Part of the stand-in backend: watching a live room (in and out, neighbours, viewers, chat, likes,
// shares, playback) and the room commands it pushes to the room's members over the socket.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RoomPaths {

    static final int LIVE = 1, OVER = 2;
    static final int USERS_PAGE = 20;
    /** Diamonds a barrage costs; a plain chat line is free. */
    static final int BARRAGE_PRICE = 1;

    static void register(StubServer server) {
        Store store = server.store;
        server.on("live_InOutLive.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Store.Room room = room(store, request);
            boolean in = "1".equals(request.get("type"));
            synchronized (room) {
                if (in && room.roomstatus == LIVE && room.members.add(user.id)) {
                    room.playnum++;
                    push(server, room, "RoomCmd_JoinLive", with(user.toJson(), "playnum", room.playnum), user.id);
                } else if (!in) {
                    leave(server, room, user);
                }
            }
            return in && "true".equals(request.get("isRoomInfo")) ? roomJson(room, user) : null;
        });
        server.on("next_Next.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            if (request.get("action") != null) {
                // A swipe moves the viewer: out of this room, to the neighbour it showed.
                Store.Room next = store.room(Long.parseLong(request.get("next")));
                if (next == null || next.roomstatus != LIVE) {
                    throw new StubServer.Fail(400, "that room has ended");
                }
                leave(server, room(store, request), user);
                return StubServer.json("room", brief(next));
            }
            List<Store.Room> live = new ArrayList<Store.Room>();
            synchronized (store) {
                for (Store.Room room : store.rooms) {
                    if (room.roomstatus == LIVE) {
                        live.add(room);
                    }
                }
            }
            int i = live.indexOf(room(store, request));
            if (i < 0 || live.size() < 2) {
                return null;
            }
            return StubServer.json("prevroom", brief(live.get((i + live.size() - 1) % live.size())),
                    "nextroom", brief(live.get((i + 1) % live.size())));
        });
        server.on("live_Users.ss", request -> {
            Store.Room room = room(store, request);
            JSONArray viewers = new JSONArray();
            for (int uid : request.page(new ArrayList<Integer>(room.members), USERS_PAGE)) {
                viewers.put(store.users.get(uid).toJson());
            }
            return StubServer.json("playnum", room.playnum, "viewers", viewers);
        });
        server.on("live_BarrageLive.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Store.Room room = room(store, request);
            if (room.silenced.contains(user.id)) {
                throw new StubServer.Fail(4100, "you are muted in this room");
            }
            boolean barrage = "1".equals(request.get("type"));
            synchronized (store) {
                if (barrage && user.diamond < BARRAGE_PRICE) {
                    throw new StubServer.Fail(6302, "not enough diamonds");
                }
                user.diamond -= barrage ? BARRAGE_PRICE : 0;
            }
            JSONObject line = with(user.toJson(), "content", request.get("content"), "type", barrage ? 1 : 0,
                    "tuid", request.get("tu"), "tnickname", request.get("tnickname"));
            push(server, room, "ChatCmd_RoomChat", line, user.id);
            return barrage ? with(line, "diamond", user.diamond) : line;
        });
        server.on("live_Praise.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Store.Room room = room(store, request);
            int count = Integer.parseInt(request.get("c"));
            synchronized (room) {
                room.praisenum += count;
            }
            JSONObject like = with(user.toJson(), "c", count, "type", Integer.parseInt(request.get("type")));
            push(server, room, "RoomCmd_Praise", like, user.id);
            return like;
        });
        server.on("live_ShareRoom.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Store.Room room = room(store, request);
            JSONObject share = with(user.toJson(), "content", "shared this live");
            push(server, room, "RoomCmd_UserShare", share, user.id);
            return share;
        });
        // Follow or unfollow (a new follower's notice goes to the user followed); with a room (r), following its
        // owner is told to the room as a chat line.
        server.on("user_Friend.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Store.User target = store.users.get(Integer.parseInt(request.get("tu")));
            boolean add = Boolean.parseBoolean(request.get("type"));
            server.messages.follow(user, target.id, add);
            JSONObject reply = with(user.toJson(), "isFriend", store.areFriends(user, target));
            Store.Room room = request.get("r") == null ? null : room(store, request);
            if (add && room != null && room.owner == target) {
                with(reply, "content", "followed the host", "type", 2, "roomid", room.id);
                push(server, room, "ChatCmd_RoomChat", reply, user.id);
            }
            return reply;
        });
        server.on("live_Playback.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Store.Room room = room(store, request);
            JSONArray users = new JSONArray();
            for (int uid : new ArrayList<Integer>(room.members)) {
                users.put(store.users.get(uid).toJson());
            }
            return with(roomJson(room, user), "users", users);
        });
    }

    static void leave(StubServer server, Store.Room room, Store.User user) {
        synchronized (room) {
            if (room.members.remove(user.id)) {
                room.playnum--;
                push(server, room, "RoomCmd_LeaveLive", StubServer.json("id", user.id, "playnum", room.playnum), user.id);
            }
        }
    }

    /** Sends a room command, with its roomid, to its owner and each member but one (0: to all). */
    public static void push(StubServer server, Store.Room room, String cmd, JSONObject data, int except) {
        with(data, "roomid", room.id);
        Set<Integer> to = new LinkedHashSet<Integer>(room.members);
        to.add(room.owner.id);
        to.remove(except);
        server.socket.push(to, cmd, data);
    }

    /** The owner ends the live: the room says so from now on, its minutes count into the owner's live time, and its members see the end. */
    public static void end(StubServer server, Store.Room room) {
        room.roomstatus = OVER;
        int minutes = (int) ((System.currentTimeMillis() - room.addtime) / 60000);
        room.owner.todayTimes += minutes;
        room.owner.monthTimes += minutes;
        push(server, room, "RoomCmd_EndLive", roomJson(room, null), 0);
    }

    /** An admin mutes or unmutes a member: their chat is refused, and the room but the admin is told. */
    public static JSONObject silence(StubServer server, Store.Room room, int uid, boolean muted, int admin) {
        if (muted) {
            room.silenced.add(uid);
        } else {
            room.silenced.remove(uid);
        }
        JSONObject told = StubServer.json("id", uid, "nickname", server.store.users.get(uid).nickname, "type", muted);
        push(server, room, "RoomCmd_Silence", told, admin);
        return told;
    }

    /** The owner makes a member an admin of the room or takes it back; only that member is told. */
    public static void setAdmin(StubServer server, Store.Room room, int uid, boolean admin) {
        if (admin) {
            room.admins.add(uid);
        } else {
            room.admins.remove(uid);
        }
        server.socket.push(uid, "UserMessageCmd_SetRoomAdmin", StubServer.json("roomid", room.id, "isRoomAdmin", admin));
    }

    static Store.Room room(Store store, Request request) {
        Store.Room room = store.room(Long.parseLong(request.get("r")));
        if (room == null) {
            throw new StubServer.Fail(400, "no such room");
        }
        return room;
    }

    /** The room fields the app's RoomDetail reads: the owner's profile, then the room's. */
    static JSONObject roomJson(Store.Room room, Store.User viewer) {
        return with(room.owner.toJson(), "uid", room.owner.id, "roomid", room.id, "url", room.url,
                "playnum", room.playnum, "subject", room.subject, "praisenum", room.praisenum, "gold", room.owner.gold,
                "roomstatus", room.roomstatus, "concerned", viewer != null && viewer.follows.contains(room.owner.id),
                "isRoomAdmin", viewer != null && room.admins.contains(viewer.id));
    }

    /** A neighbour room as the swipe shows it. */
    static JSONObject brief(Store.Room room) {
        return StubServer.json("id", room.owner.id, "roomid", room.id, "url", room.url, "headimg", room.owner.headimg);
    }

    static JSONObject with(JSONObject json, Object... pairs) {
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
