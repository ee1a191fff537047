// Part of the stand-in backend: the install report that LaunchActivity sends on first start.
package stubserver;

import org.json.JSONObject;

class InstallPaths {

    static void register(StubServer server) {
        server.on("user_Install.ss", request -> {
            String data = request.get("data");
            if (data == null || data.isEmpty()) {
                throw new StubServer.Fail(400, "no data");
            }
            server.store.installs.add(new Store.Install(data, System.currentTimeMillis()));
            return new JSONObject();
        });
    }
}
