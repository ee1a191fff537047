/*
 * Holds the logged-in user as static state: id, login key, a three-step LoginState and the cached
 * LoginUserInfo, kept in user prefs as login_id, login_key and login_user. The static initializer
 * restores a saved session as LOGIN_AUTO and starts AutoLoginManager. The server reply then calls
 * login, which moves to LOGIN_SERVER and starts socket, CDN, message and push work. logout and
 * kickOut return to NOT_LOGIN. Profile updates edit currentUser, rewrite login_user and post an
 * event for the changed field. Friend actions go over HTTP, then post an event and update the
 * database.
 */
package com.zenratro.fblive.session;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.common.cdn.CdnManager;
import com.zenratro.fblive.common.location.LocationHelper;
import com.zenratro.fblive.common.push.PushClientIdManager;
import com.zenratro.fblive.message.MessageManager;
import com.zenratro.fblive.message.MessageUtils;
import com.zenratro.fblive.model.profile.LoginUserInfo;
import com.zenratro.fblive.model.profile.ProfileBase;
import com.zenratro.fblive.network.JsonBuilder;
import com.zenratro.fblive.network.NetworkUtils;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.net.socket.SocketManager;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.notify.PushSettings;
import com.zenratro.fblive.ui.activity.LoginActivity;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.reminder.KickOutActivity;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession {
    /**
     * Set by restoreSession and login; the update methods below write to it directly.
     */
    public static LoginUserInfo currentUser;
    private static int loginId;
    private static String loginKey;
    /**
     * Drives isLoggedIn (anything but NOT_LOGIN) and isLoggedInToServer (only LOGIN_SERVER).
     */
    private static LoginState loginState;

    /**
     * Empty on purpose: calling it loads the class, which runs the static initializer and restores
     * the saved session.
     */
    public static void init() {

    }


    static {
        restoreSession(FBApplication.getInstance());
    }

    private static void restoreSession(Context context) {
        PrefsHelper prefs = PrefsHelper.openUser(context);
        loginId = prefs.getInt("login_id", 0);
        loginKey = prefs.getString("login_key", "");
        // A session counts as saved only with a positive id and a non-empty key; for example,
        // login_id 0 leaves NOT_LOGIN and no auto-login is started.
        if (loginId <= 0 || TextUtils.isEmpty(loginKey)) {
            loginState = LoginState.NOT_LOGIN;
            return;
        }

        // LOGIN_AUTO makes isLoggedIn true before the server answers, so autoLogin below sends the
        // request instead of opening the login screen.
        loginState = LoginState.LOGIN_AUTO;
        FBApplication.getInstance().onLoginStateChanged();
        MessageManager.getInstance().loadMessages();
        String userJson = prefs.getString("login_user", "");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Wraps the cached user under a user key before building LoginUserInfo. If login_user
            // is empty or not valid JSON, the parse throws, and the empty object is passed on.
            jsonObject.put("user", new JSONObject(userJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        currentUser = new LoginUserInfo(jsonObject);
        // Id and key come from their own prefs entries, overriding whatever the cached JSON holds.
        currentUser.setId(loginId);
        currentUser.setKey(loginKey);
        NetworkUtils.encodeSilently(currentUser.getKey());
        AutoLoginManager.getInstance().autoLogin();
    }

    /**
     * 用户登陆
     *
     * @param keep 为 false 时从服务器拉取推送设置
     */
    public static void login(LoginUserInfo profile, Context context, boolean keep) {
        // Read before the state changes so the login-state and message setup below runs only when
        // coming from NOT_LOGIN, not after restoreSession already did it.
        LoginState lastState = loginState;
        currentUser = profile;
        loginId = profile.getId();
        loginKey = profile.getKey();
        loginState = LoginState.LOGIN_SERVER;

        // Only id and key are written here; the profile itself is stored by saveUserInfo near the
        // end.
        PrefsHelper prefs = PrefsHelper.openUser(context);
        prefs.putInt("login_id", loginId);
        prefs.putString("login_key", loginKey);
        SocketManager.getInstance().connect();
        NetworkUtils.encodeSilently(profile.getKey());
        // AutoLoginCallback passes true, so push settings are fetched only on a fresh login.
        if (!keep) {
            PushSettings.fetchFromServer();
        }
        CdnManager.getInstance().startResolving();
        promptLocation();
        if (lastState == LoginState.NOT_LOGIN) {
            FBApplication.getInstance().onLoginStateChanged();
            MessageManager.getInstance().loadMessages();
        }
        MessageUtils.fetchMessagesSinceCheck();
        saveUserInfo();
        // ALL tells listeners that any field may have changed.
        EventPoster.postInfoEvent(ProfileField.ALL);
        PushClientIdManager.uploadClientId();
    }

    private static void promptLocation() {
        // Location is started only when this value is 1.
        int i = UserSession.currentUser.getLocation();
        if(i == 1){
            LocationHelper helper = new LocationHelper();
            helper.startLocation();
        }
    }


    public static void logout(Context context) {
        logout(context, false);
    }

    /**
     * kickout true skips navigation and opens KickOutActivity with is_kick_out false. Either way,
     * the stored id and key are removed and loggingIn is cleared so a later autoLogin can send.
     * The in-memory id, key and currentUser are left unchanged.
     */
    public static void logout(Context context, boolean kickout) {
        loginState = LoginState.NOT_LOGIN;
        AutoLoginManager.getInstance().resetLoggingIn();
        PrefsHelper prefs = PrefsHelper.openUser(context);
        prefs.remove("login_id");
        prefs.remove("login_key");
        SocketManager.getInstance().disconnect();
        FBApplication.getInstance().onLoginStateChanged();
        if (!kickout) {
            // If the main screen exists, it is brought up again; otherwise the login screen opens.
            if (MainActivity.getInstance() != null) {
                ActivityLauncher.startActivity(context, MainActivity.class);
            } else {
                ActivityLauncher.startActivity(context, LoginActivity.class);
            }
        } else {
            kickOut(false);
        }
    }

    /**
     * 更新个人信息
     */
    public static void updateProfile(ProfileBase profile) {
        // Applies only to the logged-in user's own profile; others are ignored, as is null.
        if (profile != null && isUserId(profile.getId())) {
            currentUser.setHeadimg(profile.getHeadimg());
            currentUser.setNickname(profile.getNickname());
            currentUser.setLevel(profile.getLevel());
            currentUser.setTitle(profile.getTitle());
            currentUser.setCity(profile.getCity());
            currentUser.setSignature(profile.getSignature());
            currentUser.setBgimg(profile.getBgimg());
            currentUser.setGender(profile.getGender());
            currentUser.setDiamond(profile.getDiamond());

            saveUserInfo();
            EventPoster.postInfoEvent(ProfileField.ALL);
        }
    }

    /**
     * 保存用户信息
     */
    private static void saveUserInfo() {
        // Rebuilds the whole login_user JSON from currentUser on each call; restoreSession reads
        // it back under a user key.
        PrefsHelper prefs = PrefsHelper.openUser(FBApplication.getInstance());
        JsonBuilder builder = new JsonBuilder();
        builder.put("id", currentUser.getId());
        builder.put("headimg", currentUser.getHeadimg());
        builder.put("bgimg", currentUser.getBgimg());
        builder.put("nickname", currentUser.getNickname());
        builder.put("gender", currentUser.getGender());
        builder.put("city", currentUser.getCity());
        builder.put("signature", currentUser.getSignature());
        builder.put("title", currentUser.getTitle());
        builder.put("level", currentUser.getLevel());
        builder.put("diamond", currentUser.getDiamond());
        builder.put("location", currentUser.getLocation());
        prefs.putString("login_user", builder.getJson().toString());

    }

    //string
    public static void updateProfileText(ProfileField key, String value) {
        // Only the five text fields are stored; any other key changes nothing but still saves and
        // posts an event for that key.
        switch (key) {
            case NICKNAME:
                currentUser.setNickname(value);
                break;
            case CITY:
                currentUser.setCity(value);
                break;
            case SIGNATURE:
                currentUser.setSignature(value);
                break;
            case HEADIMG:
                currentUser.setHeadimg(value);
                break;
            case BGIMG:
                currentUser.setBgimg(value);
            default:
                break;

        }
        saveUserInfo();
        EventPoster.postInfoEvent(key);
    }

    //number
    public static void updateProfileInt(ProfileField key, int value) {
        // Only GENDER and LEVEL are stored; other keys just re-save and post.
        switch (key) {
            case GENDER:
                currentUser.setGender(value);
                break;
            case LEVEL:
                currentUser.setLevel(value);
                break;
            default:

                break;

        }
        saveUserInfo();
        EventPoster.postInfoEvent(key);


    }

    public static void updateProfileLong(ProfileField key, long value) {
        switch (key) {
            // Only DIAMOND is stored; other keys just re-save and post.
            case DIAMOND:
                currentUser.setDiamond(value);
                break;
            default:

                break;

        }
        saveUserInfo();
        EventPoster.postInfoEvent(key);


    }

    /**
     * Saves without posting an event, unlike the update methods.
     */
    public static void setLocation(int location){
        currentUser.setLocation(location);
        saveUserInfo();
    }



    /**
     * Sets LOGIN_AUTO first so autoLogin's isLoggedIn check sends the request rather than opening
     * the login screen.
     */
    public static void startAutoLogin() {
        loginState = LoginState.LOGIN_AUTO;
        AutoLoginManager.getInstance().autoLogin();
    }

    /**
     * Same steps as startAutoLogin.
     */
    public static void restartAutoLogin() {
        loginState = LoginState.LOGIN_AUTO;
        AutoLoginManager.getInstance().autoLogin();
    }

    /**
     * show becomes the is_kick_out extra. NEW_TASK is required because the activity starts from
     * the application context.
     */
    public static void kickOut(boolean show) {
        loginState = LoginState.NOT_LOGIN;
        AutoLoginManager.getInstance().resetLoggingIn();
        Intent intent = new Intent(FBApplication.getInstance(), KickOutActivity.class);
        intent.putExtra("is_kick_out", show);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FBApplication.getInstance().startActivity(intent);
    }

    public static boolean isLoggedIn() {
        // True in both LOGIN_AUTO and LOGIN_SERVER.
        return loginState != LoginState.NOT_LOGIN;
    }

    public static boolean isLoggedInToServer() {
        return loginState == LoginState.LOGIN_SERVER;
    }

    public static int getUserId() {
        return loginId;
    }

    public static String getLoginKey() {
        return loginKey;
    }

    /**
     * Compares against loginId, which logout does not clear.
     */
    public static boolean isUserId(int id) {
        return loginId == id;
    }

    /**
     * False when no user is loaded.
     */
    public static boolean isVerified() {
        return UserSession.currentUser != null && UserSession.currentUser.getIdentity() == IdentitySwitcher.VERIFIED;
    }

    public static void friendAction(int userId, boolean isAdd) {
        friendAction(userId, isAdd, null);
    }

    /**
     * tu carries the target id, type carries isAdd, and askId is sent as r only when given.
     */
    public static void friendAction(int userId, boolean isAdd, Long askId) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.service.example/user_Friend.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("tu", userId);
        builder.putBoolean("type", isAdd);
        if (askId != null) {
            builder.putObject("r", askId);
        }

        HttpHelper.send(builder, new FriendCallback(userId, isAdd));

    }

    /**
     * Posts the event first, then records the change on a serial background database task.
     */
    public static void onFriendResult(int userId, boolean isAdd, JSONObject jsonObj) {
        EventPoster.postUserEvent(userId, isAdd, jsonObj);
        new FriendTask(userId, isAdd).executeSerially();
    }


    /**
     * NOT_LOGIN is 1, LOGIN_AUTO 2 and LOGIN_SERVER 3, read through getCode.
     */
    public static enum LoginState {
        NOT_LOGIN(1), LOGIN_AUTO(2), LOGIN_SERVER(3);

        private int code;

        public int getCode() {
            return code;
        }

        private LoginState(int code) {
            this.code = code;
        }

    }
}
