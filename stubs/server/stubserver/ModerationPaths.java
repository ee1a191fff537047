// Part of the stand-in backend: the user card in a room and its moderation: hot users, muting in a room, the
// admins of an anchor's room (at most five) and their list. Banning is admin_BlockUser in UserPaths.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ModerationPaths {

    static final int MAX_ADMINS = 5;
    /** Users an admin put on the hot list. */
    public final Set<Integer> hot = Collections.synchronizedSet(new LinkedHashSet<Integer>());

    ModerationPaths(StubServer server) {
        Store store = server.store;
        // The user card a tap on a room member opens (its "speak" starts an @ reply).
        server.on("user_UserCardInfo.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Store.User target = store.users.get(Integer.parseInt(request.get("tu")));
            Store.Room room = RoomPaths.room(store, request);
            JSONObject profile = RoomPaths.with(target.toJson(), "locked", target.locked ? 1 : 0, "diamodused", target.diamondUsed,
                    "gold", target.gold, "concerns", target.follows.size(), "fans", store.fans(target).size(), "certification", target.certification);
            return StubServer.json("user", profile, "identity", target.identity, "concerned", user.follows.contains(target.id),
                    "isFriend", store.areFriends(user, target), "isowner", room.owner == target,
                    "silence", room.silenced.contains(target.id), "isRoomAdmin", room.admins.contains(target.id),
                    "isHotUser", hot.contains(target.id));
        });
        server.on("admin_HotUser.ss", request -> {
            store.byKey(request.get("u"));
            int uid = Integer.parseInt(request.get("tu"));
            if (Boolean.parseBoolean(request.get("type"))) {
                hot.add(uid);
            } else {
                hot.remove(uid);
            }
            return StubServer.json("isHotUser", hot.contains(uid));
        });
        server.on("live_Silence.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Store.Room room = RoomPaths.room(store, request);
            return RoomPaths.silence(server, room, Integer.parseInt(request.get("tu")), Boolean.parseBoolean(request.get("type")), user.id);
        });
        server.on("live_RoomAdmin.ss", request -> {
            Store.Room room = ownRoom(store, store.byKey(request.get("u")));
            boolean admin = Boolean.parseBoolean(request.get("type"));
            if (admin && room.admins.size() >= MAX_ADMINS) {
                throw new StubServer.Fail(400, "a room has at most " + MAX_ADMINS + " admins");
            }
            RoomPaths.setAdmin(server, room, Integer.parseInt(request.get("tu")), admin);
            return null;
        });
        server.on("live_ListRoomAdmin.ss", request -> {
            JSONArray list = new JSONArray();
            for (int uid : ownRoom(store, store.byKey(request.get("u"))).admins.toArray(new Integer[0])) {
                list.put(store.users.get(uid).toJson());
            }
            return StubServer.json("list", list);
        });
    }

    /** The anchor's latest room: its admins are the anchor's. */
    static Store.Room ownRoom(Store store, Store.User owner) {
        synchronized (store) {
            for (int i = store.rooms.size() - 1; i >= 0; i--) {
                if (store.rooms.get(i).owner == owner) {
                    return store.rooms.get(i);
                }
            }
        }
        throw new StubServer.Fail(400, "no room of yours");
    }
}
