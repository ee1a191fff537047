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
        /** Ids of the users this user follows; its fans are the users that follow it. */
        public final Set<Integer> follows = new LinkedHashSet<Integer>();
        public final Set<Integer> blacklist = new LinkedHashSet<Integer>();
        /** Shells (gold) received, and by giver id how many each gave. */
        public long gold;
        public final Map<Integer, Long> goldFrom = new LinkedHashMap<Integer, Long>();
        public long diamondUsed;
        public int locked;
        public String certification = "";
        public long exp;
        /** Live minutes today and this month. */
        public int todayTimes;
        public int monthTimes;
        /** Who referred this user, and the shells it has brought its referrers. */
        public int inviter;
        public long distGold;
        /** Works, newest first: pid, type, subject, url, playnum, addtime, roomid. */
        public final List<JSONObject> works = new ArrayList<JSONObject>();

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

    public final List<Install> installs = Collections.synchronizedList(new ArrayList<Install>());
    /** Accounts by id. */
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** Account ids by platform and platform id, e.g. "qq:openid". */
    public final Map<String, Integer> logins = new LinkedHashMap<String, Integer>();
    /** Uploaded files by name, served at {@code <base>/<name>}. */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    /** Reports as received: u (reporter id), tu, type, content. */
    public final List<JSONObject> reports = new ArrayList<JSONObject>();
    private int nextUserId = 10001;

    public synchronized User newUser(String nickname) {
        User user = new User(nextUserId++);
        user.nickname = nickname;
        users.put(user.id, user);
        return user;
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
