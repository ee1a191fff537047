// Part of the stand-in backend: logout, push settings, the about page's official accounts and feedback.
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SettingPaths {

    static final String[] PUSH_FIELDS = {"msgreceive", "msgdetail", "msglive", "msgattention", "msgchat",
            "msgofficial", "msgsound", "msgvibrate"};

    /** The official accounts that user_About names. */
    public String qq = "100000";
    public String weixin = "official-account";
    /** Feedback received: uid, type and content. */
    public final List<JSONObject> feedback = new ArrayList<JSONObject>();

    static SettingPaths register(StubServer server) {
        SettingPaths state = new SettingPaths();
        Store store = server.store;
        server.on("user_Logout.ss", request -> {
            synchronized (store) {
                store.byKey(request.get("u")).key = UUID.randomUUID().toString();
            }
            return null;
        });
        server.on("user_ObtainPush.ss", request -> store.byKey(request.get("u")).push);
        server.on("user_SavePush.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            for (String field : PUSH_FIELDS) {
                int value = Integer.parseInt(request.get(field));
                if (value != 0 && value != 1) {
                    throw new StubServer.Fail(300, "bad " + field);
                }
                user.push.put(field, value);
            }
            return null;
        });
        server.on("user_About.ss", request -> StubServer.json("qq", state.qq, "weixin", state.weixin));
        server.on("user_Feedback.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            int type = Integer.parseInt(request.get("type"));
            String content = request.get("content");
            if (type < 1 || type > 3 || content == null || content.isEmpty()) {
                throw new StubServer.Fail(300, "请选择反馈类型并填写内容");
            }
            synchronized (state) {
                state.feedback.add(StubServer.json("uid", user.id, "type", type, "content", content));
            }
            return null;
        });
        return state;
    }
}
