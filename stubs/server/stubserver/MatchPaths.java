// Part of the stand-in backend: the singers of match rooms (singing order, vote ranking, promoted singers).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MatchPaths {

    /** A song entered in a match: its singer, its votes, and whether it was promoted. */
    public static class Entry {
        public final Store.User singer;
        public final String song;
        public long votes;
        public boolean promoted;

        Entry(Store.User singer, String song) {
            this.singer = singer;
            this.song = song;
        }
    }

    /** Each match's entries in singing order, by room id. */
    private final Map<Long, List<Entry>> matches = new LinkedHashMap<Long, List<Entry>>();

    MatchPaths(StubServer server) {
        Store store = server.store;
        server.on("channel_Order.ss", request -> {
            store.byKey(request.get("u"));
            return singers(entries(Long.parseLong(request.get("r"))));
        });
        server.on("channel_VoteRanking.ss", request -> {
            store.byKey(request.get("u"));
            List<Entry> ranking = entries(Long.parseLong(request.get("r")));
            ranking.sort(Comparator.comparingLong((Entry entry) -> -entry.votes));
            return singers(ranking);
        });
        server.on("channel_PromotionSinger.ss", request -> {
            store.byKey(request.get("u"));
            List<Entry> promoted = new ArrayList<Entry>();
            synchronized (this) {
                for (List<Entry> entries : matches.values()) {
                    entries.stream().filter(entry -> entry.promoted).forEach(promoted::add);
                }
            }
            return singers(promoted);
        });
    }

    /** Enters a song in the room's match (opening the match), after the songs already entered. */
    public synchronized Entry enter(long room, Store.User singer, String song) {
        Entry entry = new Entry(singer, song);
        matches.computeIfAbsent(room, id -> new ArrayList<Entry>()).add(entry);
        return entry;
    }

    private synchronized List<Entry> entries(long room) {
        List<Entry> entries = matches.get(room);
        if (entries == null) {
            throw new StubServer.Fail(404, "no match in this room");
        }
        return new ArrayList<Entry>(entries);
    }

    private static JSONObject singers(List<Entry> entries) {
        JSONArray singers = new JSONArray();
        for (Entry entry : entries) {
            singers.put(StubServer.json("singer", entry.singer.nickname, "name", entry.song));
        }
        return StubServer.json("singers", singers);
    }
}
