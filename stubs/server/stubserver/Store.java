// Part of the stand-in backend: all of its state, in memory; each area adds its own fields.
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
        /** Shells, earned from gifts; exchanged for diamonds or cashed out. */
        public long gold;
        public int identity;
        public int location = 1;
        public String phone = "";
        /** A locked account is refused at login (6357). */
        public boolean locked;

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
    /** The SMS gateway: the code last "sent" to each phone number, until it is used. */
    public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    /** Whether a new third-party account must bind a phone before it logs in. */
    public boolean mustBindPhone;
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

    /** The user whose bound phone this is, or null. */
    public synchronized User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }
}
