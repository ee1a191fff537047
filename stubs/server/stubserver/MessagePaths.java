// Part of the stand-in backend: private and system messages (pushed over the socket to an online user,
// kept for message_MessageList otherwise), friends, friend requests and block lists.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagePaths {

    private final StubServer server;
    private final Store store;
    /** Messages not yet fetched and deleted by their receiver, in the order they were sent. */
    public final List<JSONObject> kept = new ArrayList<JSONObject>();
    /** Open friend requests (type 3 messages) by their id. */
    private final Map<Long, JSONObject> applies = new HashMap<Long, JSONObject>();
    private long nextId = 1;
    private long lastTime;

    MessagePaths(StubServer server) {
        this.server = server;
        this.store = server.store;
        server.on("message_SendSignMessage.ss", request -> {
            Store.User from = store.byKey(request.get("u"));
            Store.User to = store.users.get(Integer.parseInt(request.get("tu")));
            if (to == null || to.blacklist.contains(from.id)) {
                throw new StubServer.Fail(4001, "cannot send to this user");
            }
            send(from, to.id, 4, Integer.parseInt(request.get("stype")), request.get("message"));
            return null;
        });
        server.on("message_MessageList.ss", request -> {
            int uid = store.byKey(request.get("u")).id;
            List<JSONObject> mine = new ArrayList<JSONObject>();
            synchronized (kept) {
                for (JSONObject message : kept) {
                    if (message.getInt("tu") == uid) {
                        mine.add(message);
                    }
                }
            }
            return StubServer.json("list", new JSONArray(request.page(mine, 20)));
        });
        server.on("message_DelMessage.ss", request -> {
            List<String> ids = Arrays.asList(request.get("ids").split(","));
            synchronized (kept) {
                kept.removeIf(message -> ids.contains(String.valueOf(message.optLong("id"))));
            }
            return null;
        });
        server.on("user_MyFriendsList.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            String page = request.get("pagenum");
            List<Integer> friends = new ArrayList<Integer>(store.related(store.friends, user.id));
            int from = (page == null ? 0 : Integer.parseInt(page) - 1) * 20;
            JSONArray list = new JSONArray();
            for (int i = from; i < Math.min(from + 20, friends.size()); i++) {
                list.put(store.users.get(friends.get(i)).toJson().put("concerned", true));
            }
            return StubServer.json("list", list);
        });
        server.on("user_AgreeFriendApply.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            JSONObject apply = answer(user, request.get("mid"));
            int applicant = apply.getJSONObject("context").getInt("uid");
            store.related(store.friends, user.id).add(applicant);
            store.related(store.friends, applicant).add(user.id);
            return null;
        });
        server.on("user_DisagreeFriendApply.ss", request -> {
            answer(store.byKey(request.get("u")), request.get("mid"));
            return null;
        });
        server.on("user_AddToBlackList.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            int tu = Integer.parseInt(request.get("tu"));
            if (request.get("mid") != null) {
                withdraw(Long.parseLong(request.get("mid")));
            }
            user.blacklist.add(tu);
            store.related(store.friends, user.id).remove(tu);
            store.related(store.friends, tu).remove(user.id);
            return null;
        });
    }

    /** Takes the user's open friend request off the list; an unknown one is refused. */
    private JSONObject answer(Store.User user, String mid) throws JSONException {
        synchronized (applies) {
            JSONObject apply = applies.get(Long.parseLong(mid));
            if (apply == null || apply.getInt("tu") != user.id) {
                throw new StubServer.Fail(4002, "no such friend request");
            }
            return applies.remove(Long.parseLong(mid));
        }
    }

    /** Follows or unfollows a user; a new follower's notice goes to the user followed. */
    public void follow(Store.User user, int tu, boolean add) throws JSONException {
        if (!add) {
            user.follows.remove(tu);
        } else if (user.follows.add(tu)) {
            send(user, tu, 2, 3, user.nickname + "关注了你");
        }
    }

    /** The applicant takes back an open friend request. */
    public void withdraw(long id) {
        synchronized (applies) {
            applies.remove(id);
        }
    }

    /**
     * Sends a message of a type (1 system, 2 follow notice, 3 friend request, 4 private) from a user (null: the
     * system) to a user: pushed over the socket when the receiver is online, kept for message_MessageList otherwise.
     * The content is text, or a JSON object's text for pictures, red packets and requests.
     */
    public JSONObject send(Store.User from, int to, int type, int stype, String content) throws JSONException {
        JSONObject message = compose(from, to, type, stype, content);
        if (!server.socket.push(to, "UserMessageCmd_PutMessage", message)) {
            synchronized (kept) {
                kept.add(message);
            }
        }
        return message;
    }

    /** A new message as the server delivers it, with its id and time. */
    public synchronized JSONObject compose(Store.User from, int to, int type, int stype, String content)
            throws JSONException {
        JSONObject context = from == null ? StubServer.json("uid", 0, "nickname", "", "headimg", "")
                : StubServer.json("uid", from.id, "nickname", from.nickname, "headimg", from.headimg);
        context.put("concerned", from != null && store.users.get(to).follows.contains(from.id));
        context.put("message", content.startsWith("{") ? new JSONObject(content) : content);
        JSONObject message = StubServer.json("id", nextId++, "type", type, "stype", stype, "tu", to,
                "addtime", lastTime = Math.max(System.currentTimeMillis(), lastTime + 1), "context", context);
        if (type == 3) {
            synchronized (applies) {
                applies.put(message.getLong("id"), message);
            }
        }
        return message;
    }
}
