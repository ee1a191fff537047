// Part of the stand-in backend: third-party login, its phone binding (with the SMS gateway) and auto-login.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

class LoginPaths {

    private static final Random random = new Random();

    static void register(StubServer server) {
        Store store = server.store;
        server.on("user_IsBindedPhone.ss", request -> {
            Integer id = store.logins.get(request.get("type") + ":" + request.get("id"));
            Store.User user = id == null ? null : store.users.get(id);
            return StubServer.json("isExists", user != null, "isBindedPhone", user != null && !user.phone.isEmpty(),
                    "mustBind", store.mustBindPhone);
        });
        server.on("user_SendSMS.ss", request -> {
            synchronized (store) {
                store.smsCodes.put(request.get("tel"), String.format("%06d", random.nextInt(1000000)));
            }
            return new JSONObject();
        });
        server.on("user_BindPhone.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            checkCode(store, user, request.get("tel"), request.get("code"));
            user.phone = request.get("tel");
            return new JSONObject();
        });
        server.on("user_ExternalLogin.ss", request -> {
            String login = request.get("type") + ":" + request.get("id");
            String tel = request.get("tel");
            Store.User user;
            boolean registered = false;
            synchronized (store) {
                Integer id = store.logins.get(login);
                if (tel != null) {
                    checkCode(store, id == null ? null : store.users.get(id), tel, request.get("code"));
                }
                if (id == null) {
                    user = store.newUser(request.get("name"));
                    user.headimg = String.valueOf(request.get("headimg"));
                    user.gender = Integer.parseInt(request.get("gender"));
                    store.logins.put(login, user.id);
                    registered = true;
                } else {
                    user = store.users.get(id);
                }
                if (tel != null) {
                    user.phone = tel;
                }
            }
            return loginReply(server, user, registered);
        });
        server.on("user_AutoLogin.ss", request -> {
            Store.User user;
            try {
                user = store.byKey(request.get("u"));
            } catch (StubServer.Fail f) {
                throw new StubServer.Fail(6301, "auto login refused");
            }
            return loginReply(server, user, false);
        });
    }

    /**
     * Takes the code the gateway sent to tel if it matches, for binding tel to user (null: an account not made yet).
     * A wrong code is refused (300); a phone bound to another account gives 6362.
     */
    private static void checkCode(Store store, Store.User user, String tel, String code) {
        synchronized (store) {
            if (code == null || !code.equals(store.smsCodes.get(tel))) {
                throw new StubServer.Fail(300, "验证码错误");
            }
            Store.User owner = store.byPhone(tel);
            if (owner != null && owner != user) {
                throw new StubServer.Fail(6362, "该手机号已绑定其他账号");
            }
            store.smsCodes.remove(tel);
        }
    }

    /** What a login answers: the key, the socket servers and the profile; a locked account is refused. */
    static JSONObject loginReply(StubServer server, Store.User user, boolean registered) {
        if (user.locked) {
            throw new StubServer.Fail(6357, "账号已被锁定");
        }
        JSONArray servers = new JSONArray().put(StubServer.json("waiip", StubServer.HOST,
                "socketport", server.socket.port(), "conns", server.socket.connectedUids().size()));
        return StubServer.json("key", user.key, "regLogin", registered, "bindedPhone", !user.phone.isEmpty(),
                "servers", servers, "user", user.toJson());
    }
}
