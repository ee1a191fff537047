// Part of the stand-in backend: the count of shares of a room that the app reports after a share succeeds.
package stubserver;

class SharePaths {

    static void register(StubServer server) {
        Store store = server.store;
        server.on("live_ShareRoom.ss", request -> {
            store.byKey(request.get("u"));
            synchronized (store) {
                store.roomShares.merge(Long.parseLong(request.get("r")), 1, Integer::sum);
            }
            return null;
        });
    }
}
