// Part of the stand-in backend: third-party login, its phone-binding check and auto-login.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginPaths {

    static void register(StubServer server) {
        Store store = server.store;
        server.on("user_IsBindedPhone.ss", request -> {
            Integer id = store.logins.get(request.get("type") + ":" + request.get("id"));
            Store.User user = id == null ? null : store.users.get(id);
            return StubServer.json("isExists", user != null, "isBindedPhone", user != null && !user.phone.isEmpty(),
                    "mustBind", false);
        });
        server.on("user_ExternalLogin.ss", request -> {
            String login = request.get("type") + ":" + request.get("id");
            Store.User user;
            boolean registered = false;
            synchronized (store) {
                Integer id = store.logins.get(login);
                if (id == null) {
                    user = store.newUser(request.get("name"));
                    user.headimg = String.valueOf(request.get("headimg"));
                    user.gender = Integer.parseInt(request.get("gender"));
                    store.logins.put(login, user.id);
                    registered = true;
                } else {
                    user = store.users.get(id);
                }
            }
            return loginReply(server, user, registered);
        });
        server.on("user_AutoLogin.ss", request -> loginReply(server, store.byKey(request.get("u")), false));
    }

    /** What a login answers: the key, the socket servers and the profile. */
    static JSONObject loginReply(StubServer server, Store.User user, boolean registered) {
        JSONArray servers = new JSONArray().put(StubServer.json("waiip", StubServer.HOST,
                "socketport", server.socket.port(), "conns", server.socket.connectedUids().size()));
        return StubServer.json("key", user.key, "regLogin", registered, "bindedPhone", !user.phone.isEmpty(),
                "servers", servers, "user", user.toJson());
    }
}
