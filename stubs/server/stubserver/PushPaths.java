// Part of the stand-in backend: the push client id bound to the user (user_BindGeTuiClientId.ss).
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushPaths {

    /** Push client ids by user id. */
    public final Map<Integer, String> clientIds = new ConcurrentHashMap<Integer, String>();

    PushPaths(StubServer server) {
        server.on("user_BindGeTuiClientId.ss", request -> {
            clientIds.put(server.store.byKey(request.get("u")).id, request.get("clientid"));
            return null;
        });
    }
}
