// Part of the stand-in backend: profiles and their edits, uploads, follows, visitors, block lists,
// works, shell rankings, levels, live times, referrals and reports.
package stubserver;

import static stubserver.StubServer.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class UserPaths {

    private final Store store;
    /** Who viewed whom, most recent first: {viewer, viewed}. */
    private final List<int[]> visits = new ArrayList<int[]>();
    private int nextFile = 1;

    private UserPaths(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        UserPaths paths = new UserPaths(server.store);
        Store store = server.store;
        server.on("user_TouserInfo.ss", r -> {
            Store.User me = paths.me(r), user = paths.user(r, "tu");
            if (me != user) {
                paths.visits.removeIf(v -> v[0] == me.id && v[1] == user.id);
                paths.visits.add(0, new int[]{me.id, user.id});
            }
            return json("user", paths.profile(me, user));
        });
        server.on("user_UpdateInfo.ss", r -> paths.update(paths.me(r), r.get("type"), r.get("value"), r.get("location")));
        server.on("file_Upload.ss", r -> {
            paths.me(r);
            if (!r.files.containsKey("file")) {
                throw new StubServer.Fail(400, "no file");
            }
            String name = "file" + paths.nextFile++ + r.get("suffix");
            store.files.put(name, r.files.get("file").get(0).bytes);
            if ("5".equals(r.get("type"))) {
                // A frame of the owner's live: the room's cover.
                RoomPaths.room(store, r).cover = server.baseUrl() + "/" + name;
            }
            return json("url", server.baseUrl() + "/" + name);
        });
        server.on("user_Fans.ss", r -> paths.page(r, 20, paths.users(paths.me(r), store.fans(paths.user(r, "tu")))));
        server.on("user_Follows.ss", r -> paths.page(r, 20, paths.users(paths.me(r), paths.user(r, "tu").follows)));
        server.on("user_Visitors.ss", r -> paths.page(r, 20, paths.users(paths.me(r), paths.visits(paths.user(r, "tu").id, 0, 1))));
        server.on("user_Views.ss", r -> paths.page(r, 20, paths.users(paths.me(r), paths.visits(paths.me(r).id, 1, 0))));
        server.on("user_BlackList.ss", r -> paths.page(r, 20, paths.users(paths.me(r), paths.me(r).blacklist)));
        server.on("user_DeleteBlackList.ss", r -> {
            paths.me(r).blacklist.remove(paths.user(r, "tu").id);
            return null;
        });
        server.on("admin_BlockUser.ss", r -> {
            paths.me(r);
            Store.User user = paths.user(r, "tu");
            user.locked = Boolean.parseBoolean(r.get("type"));
            return json("locked", user.locked ? 1 : 0);
        });
        server.on("user_Report.ss", r -> {
            store.reports.add(json("u", paths.me(r).id, "tu", paths.user(r, "tu").id,
                    "type", Integer.parseInt(r.get("type")), "content", r.get("content")));
            return null;
        });
        server.on("user_LiveTimes.ss", r -> {
            Store.User me = paths.me(r);
            return json("todayTimes", me.todayTimes, "monthTimes", me.monthTimes);
        });
        // The stand-in's rule: each level takes 1000 experience more than the one before.
        server.on("user_MyLevel.ss", r -> {
            Store.User me = paths.me(r);
            return json("level", me.level, "exp", me.exp, "maxExp", me.level * 1000L);
        });
        server.on("user_GoldTop.ss", r -> {
            Store.User me = paths.me(r), user = paths.user(r, "tu");
            return paths.page(r, 60, paths.goldTop(me, user)).put("total", user.gold);
        });
        server.on("user_Dist.ss", r -> {
            Store.User me = paths.me(r);
            JSONObject reply = new JSONObject();
            long total = 0;
            for (int level = 1; level <= 3; level++) {
                List<JSONObject> referred = paths.referred(me, level, 0);
                long gold = 0;
                for (JSONObject user : referred) {
                    gold += user.getLong("values");
                }
                total += gold;
                reply.put("res" + level, json("gold", gold, "count", referred.size(),
                        "list", new JSONArray(referred.subList(0, Math.min(20, referred.size())))));
            }
            return reply.put("gold", total);
        });
        server.on("user_DistLevel.ss", r -> {
            Store.User me = paths.me(r);
            List<JSONObject> referred = paths.referred(me, Integer.parseInt(r.get("level")), Integer.parseInt(r.get("order")));
            long gold = 0;
            for (JSONObject user : referred) {
                gold += user.getLong("values");
            }
            return paths.page(r, 20, referred).put("gold", gold);
        });
    }

    private Store.User me(Request r) {
        return store.byKey(r.get("u"));
    }

    private Store.User user(Request r, String name) {
        Store.User user = store.users.get(Integer.valueOf(r.get(name)));
        if (user == null) {
            throw new StubServer.Fail(404, "no such user");
        }
        return user;
    }

    private JSONObject update(Store.User me, String type, String value, String location) throws Exception {
        switch (type) {
            case "nickname":
                me.nickname = value;
                break;
            case "signature":
                me.signature = value;
                break;
            case "city":
                me.city = value;
                me.location = location == null ? me.location : Integer.parseInt(location);
                break;
            case "gender":
                me.gender = Integer.parseInt(value);
                break;
            case "headimg":
                me.headimg = value;
                break;
            case "bgimg":
                me.bgimg = value;
                break;
            default:
                throw new StubServer.Fail(400, "unknown type " + type);
        }
        return me.toJson();
    }

    /** From the visits that have id at index at, the ids at index other. */
    private List<Integer> visits(int id, int other, int at) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int[] visit : visits) {
            if (visit[at] == id) {
                ids.add(visit[other]);
            }
        }
        return ids;
    }

    /** The user's profile as the viewer sees it: whether the viewer follows it. */
    private JSONObject viewed(Store.User viewer, Store.User user) throws Exception {
        return user.toJson().put("concerned", viewer.follows.contains(user.id));
    }

    private List<JSONObject> users(Store.User viewer, Collection<Integer> ids) throws Exception {
        List<JSONObject> users = new ArrayList<JSONObject>();
        for (Integer id : ids) {
            users.add(viewed(viewer, store.users.get(id)));
        }
        return users;
    }

    private JSONObject profile(Store.User me, Store.User user) throws Exception {
        List<Integer> visitors = visits(user.id, 0, 1);
        List<JSONObject> top = goldTop(me, user);
        return viewed(me, user).put("isFriend", store.areFriends(me, user)).put("isBlackList", me.blacklist.contains(user.id))
                .put("locked", user.locked ? 1 : 0).put("diamodused", user.diamondUsed).put("totalDiamodused", user.diamondUsed)
                .put("gold", user.gold).put("concerns", user.follows.size()).put("fans", store.fans(user).size())
                .put("mvs", store.works.stream().filter(w -> w.owner == user).count()).put("certification", user.certification)
                .put("fbtop3", new JSONArray(top.subList(0, Math.min(3, top.size()))))
                .put("visitors", new JSONArray(users(me, visitors.subList(0, Math.min(5, visitors.size())))));
    }

    /** The user's givers of shells, most first, each with what it gave. */
    private List<JSONObject> goldTop(Store.User viewer, Store.User user) throws Exception {
        List<Map.Entry<Integer, Long>> givers = new ArrayList<Map.Entry<Integer, Long>>(user.goldFrom.entrySet());
        givers.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<JSONObject> top = new ArrayList<JSONObject>();
        for (Map.Entry<Integer, Long> giver : givers) {
            top.add(viewed(viewer, store.users.get(giver.getKey())).put("gold", giver.getValue()));
        }
        return top;
    }

    /** Users the viewer referred at the given depth, each with the shells it brought as "values". */
    private List<JSONObject> referred(Store.User viewer, int level, int order) throws Exception {
        List<Store.User> found = new ArrayList<Store.User>();
        found.add(viewer);
        for (int depth = 0; depth < level; depth++) {
            List<Store.User> next = new ArrayList<Store.User>();
            for (Store.User user : store.users.values()) {
                for (Store.User parent : found) {
                    if (user.inviter == parent.id) {
                        next.add(user);
                    }
                }
            }
            found = next;
        }
        // order 1: by shells brought, 2: by level, otherwise the newest first
        found.sort(order == 1 ? Comparator.comparingLong((Store.User u) -> -u.distGold)
                : order == 2 ? Comparator.comparingInt((Store.User u) -> -u.level) : Comparator.comparingInt((Store.User u) -> -u.id));
        List<JSONObject> users = new ArrayList<JSONObject>();
        for (Store.User user : found) {
            users.add(viewed(viewer, user).put("values", user.distGold));
        }
        return users;
    }

    /** Page p (from 1) of the items, size a page. */
    private JSONObject page(Request r, int size, List<JSONObject> items) {
        return json("list", new JSONArray(r.page(items, size)));
    }
}
