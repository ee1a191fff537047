// Part of the stand-in backend: a user's works (recorded videos), paged; deleting one's own; counting plays.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class WorksPaths {

    /** The works lists load 30 a page (HttpHelper.writeTimeout in the app). */
    static final int PAGE_SIZE = 30;

    static void register(StubServer server) {
        Store store = server.store;
        server.on("user_Works.ss", request -> {
            store.byKey(request.get("u"));
            int tu = Integer.parseInt(request.get("tu"));
            List<JSONObject> works = new ArrayList<JSONObject>();
            synchronized (store) {
                for (Store.Work work : store.works) {
                    if (work.owner.id == tu) {
                        works.add(work.toJson());
                    }
                }
            }
            return StubServer.json("list", new JSONArray(request.page(works, PAGE_SIZE)));
        });
        server.on("user_DelWorks.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            long pid = Long.parseLong(request.get("pid"));
            synchronized (store) {
                if (!store.works.removeIf(work -> work.pid == pid && work.owner == user)) {
                    throw new StubServer.Fail(300, "作品不存在");
                }
            }
            return null;
        });
        server.on("dynamice_WatchPlayBack.ss", request -> {
            long pid = Long.parseLong(request.get("pid"));
            synchronized (store) {
                store.works.stream().filter(work -> work.pid == pid).forEach(work -> work.playnum++);
            }
            return null;
        });
    }
}
