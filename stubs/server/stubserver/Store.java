// Part of the stand-in backend: all of its state, in memory; each area adds its own fields.
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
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

    public final List<Install> installs = Collections.synchronizedList(new ArrayList<Install>());
    /** Accounts by id. */
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** Account ids by platform and platform id, e.g. "qq:openid". */
    public final Map<String, Integer> logins = new LinkedHashMap<String, Integer>();
    /** By user id: whom the user follows, the user's friends, the users on the user's block list. */
    public final Map<Integer, Set<Integer>> follows = new LinkedHashMap<Integer, Set<Integer>>();
    public final Map<Integer, Set<Integer>> friends = new LinkedHashMap<Integer, Set<Integer>>();
    public final Map<Integer, Set<Integer>> blacklists = new LinkedHashMap<Integer, Set<Integer>>();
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
