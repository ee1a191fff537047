// Part of the stand-in backend: red packets, sent as system messages and received once each (their gold added
// to the receiver's diamonds), and a user's vote rank (vote_VoteUser.ss, also told with each vote).
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RedPacketPaths {

    private final StubServer server;
    /** The gold of each red packet not yet received, by its id. */
    public final Map<Long, Long> open = new ConcurrentHashMap<Long, Long>();
    private long nextId = 501;

    RedPacketPaths(StubServer server) {
        this.server = server;
        Store store = server.store;
        server.on("user_ReceiveRedEnvelopes.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            Long gold = open.remove(Long.parseLong(request.get("rid")));
            if (gold == null) {
                throw new StubServer.Fail(5001, "red packet already received");
            }
            synchronized (store) {
                user.diamond += gold;
            }
            return StubServer.json("diamond", user.diamond);
        });
        server.on("vote_VoteUser.ss", request -> voteRank(store, store.users.get(Integer.parseInt(request.get("tu")))));
    }

    /** A user's place among all users by votes received, and the votes it lacks to the one above. */
    static JSONObject voteRank(Store store, Store.User user) {
        int rank = 1;
        long above = Long.MAX_VALUE;
        synchronized (store) {
            for (Store.User other : store.users.values()) {
                if (other.votes > user.votes) {
                    rank++;
                    above = Math.min(above, other.votes);
                }
            }
        }
        return StubServer.json("userInfo", StubServer.json("uid", user.id, "rank", rank, "voteNum", user.votes,
                "nickName", user.nickname, "head", user.headimg, "up", rank == 1 ? 0 : above - user.votes));
    }

    /** Sends a user a red packet of gold as a system message. */
    public synchronized JSONObject give(Store.User to, long gold) throws JSONException {
        long id = nextId++;
        open.put(id, gold);
        return server.messages.send(null, to.id, 1, 2, StubServer.json("rid", id, "gold", gold, "status", 0,
                "text", "", "identity", to.identity).toString());
    }
}
