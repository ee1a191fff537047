// Part of the stand-in backend: all of its state, in memory; each area adds its own fields.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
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
        /** The login key; a logout replaces it, so the old one is refused. */
        public String key = UUID.randomUUID().toString();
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
        /** A locked account is refused at login (6357). */
        public boolean locked;
        /** Ids of the users this user follows; its fans are the users that follow it. */
        public final Set<Integer> follows = new LinkedHashSet<Integer>();
        public final Set<Integer> blacklist = new LinkedHashSet<Integer>();
        /** Shells (gold), earned from gifts, exchanged for diamonds or cashed out; by giver id how many each gave. */
        public long gold;
        public final Map<Integer, Long> goldFrom = new LinkedHashMap<Integer, Long>();
        public long diamondUsed;
        public String certification = "";
        public long exp;
        /** Live minutes today and this month; each ended live adds its own. */
        public int todayTimes;
        public int monthTimes;
        /** Who referred this user, and the shells it has brought its referrers. */
        public int inviter;
        public long distGold;
        /** Votes received in rooms. */
        public long votes;
        /** Push settings, 1 on and 0 off; msgdetail turns on the quiet hours. */
        public final JSONObject push = StubServer.json("msgreceive", 1, "msgdetail", 0, "msglive", 1, "msgattention", 1,
                "msgchat", 1, "msgofficial", 1, "msgsound", 1, "msgvibrate", 1);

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
        public long addtime = System.currentTimeMillis();
        public String subject = "";
        public String url = "";
        /** The url of the cover uploaded from the live, or "". */
        public String cover = "";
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

        /** As the room lists report it, for a viewer (null: none): type 1 live, 2 playback. */
        public JSONObject toJson(User viewer) throws JSONException {
            return owner.toJson().put("roomid", id).put("subject", subject).put("url", url).put("playnum", playnum)
                    .put("addtime", addtime).put("roomstatus", roomstatus).put("type", roomstatus == 1 ? 1 : 2)
                    .put("concerned", viewer != null && viewer.follows.contains(owner.id));
        }
    }

    /** A recorded video of a user. */
    public static class Work {
        public final long pid;
        public final User owner;
        /** As the works lists label it: 1 live, 2 playback, 3 mv, 4 and 5 video, 6 picture. */
        public final int type;
        public final String subject;
        public final String url;
        public final long addtime = System.currentTimeMillis();
        public int playnum;
        /** The room a playback recorded; null for the other works. */
        public Room room;

        Work(long pid, User owner, int type, String subject, String url) {
            this.pid = pid;
            this.owner = owner;
            this.type = type;
            this.subject = subject;
            this.url = url;
        }

        /** The owner's profile with the video fields the app's LiveVideo reads, and a playback's room. */
        public JSONObject toJson() throws Exception {
            return owner.toJson().put("pid", pid).put("type", type).put("subject", subject).put("url", url).put("playnum", playnum)
                    .put("addtime", addtime).putOpt("roomid", room == null ? null : room.id);
        }
    }

    public final List<Install> installs = Collections.synchronizedList(new ArrayList<Install>());
    /** Accounts by id. */
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** Account ids by platform and platform id, e.g. "qq:openid". */
    public final Map<String, Integer> logins = new LinkedHashMap<String, Integer>();
    /** The SMS gateway: the code last "sent" to each phone number, until it is used. */
    public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    /** Whether a new third-party account must bind a phone before it logs in. */
    public boolean mustBindPhone;
    /** Rooms in the order they were made. */
    public final List<Room> rooms = new ArrayList<Room>();
    /** What user_News reports: room notices, launch images, the vote switch and the newest release (null: none). */
    public final List<String> roomNotices = new ArrayList<String>();
    public final List<String> bootImages = new ArrayList<String>();
    public int closeVote = 1;
    public JSONObject release;
    private int nextRoomId = 1;
    /** All users' works, newest first. */
    public final List<Work> works = new ArrayList<Work>();
    /** Files (uploads, downloads) by name, served as they are at {@code <base>/<name>}. */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    /** Reports as received: u (reporter id), tu, type, content. */
    public final List<JSONObject> reports = new ArrayList<JSONObject>();
    /** By user id: the users whose friend requests the user agreed to, or who agreed to the user's. */
    public final Map<Integer, Set<Integer>> friends = new LinkedHashMap<Integer, Set<Integer>>();
    private int nextUserId = 10001;
    private long nextWorkId = 1;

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

    public synchronized Work newWork(User owner, int type, String subject, String url) {
        Work work = new Work(nextWorkId++, owner, type, subject, url);
        works.add(0, work);
        return work;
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

    /** The user whose bound phone this is, or null. */
    public synchronized User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** Friends: by an agreed request, or by following each other. */
    public boolean areFriends(User a, User b) {
        return related(friends, a.id).contains(b.id) || a.follows.contains(b.id) && b.follows.contains(a.id);
    }

    /** The ids of the users who follow this one. */
    public synchronized List<Integer> fans(User user) {
        List<Integer> fans = new ArrayList<Integer>();
        for (User other : users.values()) {
            if (other.follows.contains(user.id)) {
                fans.add(other.id);
            }
        }
        return fans;
    }

    /** The user's set in one of the relation maps, made empty on first use. */
    public synchronized Set<Integer> related(Map<Integer, Set<Integer>> relation, int id) {
        Set<Integer> set = relation.get(id);
        if (set == null) {
            set = Collections.synchronizedSet(new TreeSet<Integer>());
            relation.put(id, set);
        }
        return set;
    }
}
