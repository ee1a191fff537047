// Part of the stand-in backend: all of its state, in memory; each area adds its own fields.
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    public static class Install {
        /** The "data" parameter as received. */
        public final String data;
        public final long time;

        Install(String data, long time) {
            this.data = data;
            this.time = time;
        }
    }

    /** An account, made on its first external login. */
    public static class User {
        public final int id;
        public final String key = UUID.randomUUID().toString();
        public String nickname;
        public String headimg = "";
        public String bgimg = "";
        public int gender;
        public String city = "";
        public String signature = "";
        public String title = "";
        public int level = 1;
        public long diamond;
        public int identity;
        public int location = 1;
        public String phone = "";
        /** Ids of the users this user follows. */
        public final Set<Integer> concerns = new LinkedHashSet<Integer>();

        User(int id) {
            this.id = id;
        }

        /** The profile fields the app's UserInfo reads. */
        public JSONObject toJson() {
            return StubServer.json("id", id, "nickname", nickname, "headimg", headimg, "bgimg", bgimg,
                    "gender", gender, "city", city, "signature", signature, "title", title, "level", level,
                    "diamond", diamond, "identity", identity, "location", location);
        }
    }

    /** A live room; roomstatus 0 ready, 1 live, 2 over. */
    public static class Room {
        public final int id;
        public final User owner;
        public String subject = "";
        public String url = "";
        public int playnum;
        public int roomstatus = 1;
        public int praisenum;
        /** Users in the room, in the order they came in; its admins; those muted in it. */
        public final Set<Integer> members = Collections.synchronizedSet(new LinkedHashSet<Integer>());
        public final Set<Integer> admins = Collections.synchronizedSet(new LinkedHashSet<Integer>());
        public final Set<Integer> silenced = Collections.synchronizedSet(new LinkedHashSet<Integer>());

        Room(int id, User owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    public final List<Install> installs = Collections.synchronizedList(new ArrayList<Install>());
    /** Accounts by id. */
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** Account ids by platform and platform id, e.g. "qq:openid". */
    public final Map<String, Integer> logins = new LinkedHashMap<String, Integer>();
    private int nextUserId = 10001;
    /** Rooms in the order they were made. */
    public final List<Room> rooms = new ArrayList<Room>();
    private int nextRoomId = 1;

    public synchronized User newUser(String nickname) {
        User user = new User(nextUserId++);
        user.nickname = nickname;
        users.put(user.id, user);
        return user;
    }

    public synchronized Room newRoom(User owner) {
        Room room = new Room(nextRoomId++, owner);
        rooms.add(room);
        return room;
    }

    public synchronized Room room(long id) {
        for (Room room : rooms) {
            if (room.id == id) {
                return room;
            }
        }
        return null;
    }

    /** The user whose login key this is; a stale or missing key is refused as the server does. */
    public synchronized User byKey(String key) {
        for (User user : users.values()) {
            if (user.key.equals(key)) {
                return user;
            }
        }
        throw new StubServer.Fail(6358, "login invalid");
    }
}
