package com.zenratro.fblive.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.config.UserPrefsConstants;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.LoginActivity;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.album.MultiSelectPhotoActivity;
import com.zenratro.fblive.ui.activity.chat.ChatActivity;
import com.zenratro.fblive.ui.fragment.main.ChatFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void startServer() throws Exception {
        AppFlow.startServer();
    }

    /**
     * Alice writes to Bob while he is away; Bob signs in on the same phone, finds her text and picture
     * among his conversations with their unread count, reads them and answers with his own.
     */
    @Test
    public void twoUsersExchangeATextAndAPicture() throws Exception {
        Store.User bob = AppFlow.account("qq-bob", "Bob");
        MainActivity main = AppFlow.login("qq-alice", "Alice");
        Store.User alice = AppFlow.server.store.users.get(AppFlow.server.store.logins.get("qq:qq-alice"));
        // The private-letter button of a user's home starts the chat with this intent.
        Activity chat = openChat(new UserInfo(bob.toJson()));
        assertTrue(AppFlow.visibleTexts(chat).contains("Bob"));
        sendText(chat, "Hi Bob");
        sendPicture(chat);
        AppFlow.waitFor("both kept for Bob", () -> keptFor(bob.id).size() == 2);
        assertEquals("Hi Bob", keptFor(bob.id).get(0).getJSONObject("context").getString("message"));
        String url = keptFor(bob.id).get(1).getJSONObject("context").getJSONObject("message").getString("url");
        assertTrue(AppFlow.server.uploads.files.containsKey(url));
        // Both show as sent: no spinner, no resend icon.
        AppFlow.waitFor("both sent", () -> !hasShown(chat, R.id.iv_state));

        UserSession.logout(main);
        UMShareAPI.setAccount("qq-bob", "token-bob", "Bob", "m", "");
        AppFlow.launch();
        AppFlow.follow(LoginActivity.class).findViewById(R.id.tv_login_qq).performClick();
        MainActivity bobMain = AppFlow.follow(MainActivity.class);
        AppFlow.waitFor("the unread count", () -> "2".equals(badge(bobMain)));
        AppFlow.waitFor("Alice's messages fetched and deleted", () -> keptFor(bob.id).isEmpty());
        openContacts(bobMain);
        AppFlow.waitFor("the conversation", () -> AppFlow.visibleTexts(bobMain).contains("[图片]"));
        List<String> texts = AppFlow.visibleTexts(bobMain);
        assertEquals(texts.get(texts.indexOf("[图片]") - 2), "Alice");
        assertTrue(texts.contains("2"));

        ListView conversations = (ListView) bobMain.findViewById(R.id.lv_message);
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        Activity bobChat = AppFlow.follow(ChatActivity.class);
        AppFlow.waitFor("the history", () -> AppFlow.visibleTexts(bobChat).contains("Hi Bob"));
        assertTrue(hasShown(bobChat, R.id.img_picture));
        AppFlow.waitFor("the count cleared", () -> badge(bobMain) == null);
        sendText(bobChat, "Hi Alice");
        sendPicture(bobChat);
        AppFlow.waitFor("both kept for Alice", () -> keptFor(alice.id).size() == 2);
        assertEquals(102, keptFor(alice.id).get(1).getInt("stype"));
    }

    static Activity openChat(UserInfo user) {
        Intent intent = new Intent(AppFlow.app(), ChatActivity.class)
                .putExtra(UserPrefsConstants.PREFS_NAME_USER_INFO, user).putExtra(ChatFragment.chatTypeKey, 4);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static void openContacts(MainActivity main) {
        ((View) main.findViewById(R.id.tv_main_message).getParent()).performClick();
        AppFlow.waitFor("the contacts", () -> main.findViewById(R.id.lv_message) != null);
    }

    /** The main screen's unread badge, or null when it is hidden. */
    static String badge(MainActivity main) {
        View tab = (View) main.findViewById(R.id.tv_main_message).getParent();
        TextView badge = (TextView) tab.findViewById(R.id.tv_number);
        return badge.isShown() ? badge.getText().toString() : null;
    }

    static void sendText(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.edt_content)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
    }

    /** Picks "picture" in the more panel; the picker answers with a photo as it does when one is chosen. */
    static void sendPicture(Activity chat) throws Exception {
        File photo = File.createTempFile("photo", ".png", AppFlow.app().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.iv_more).performClick();
        ((GridView) chat.findViewById(R.id.gv_more)).performItemClick(null, 1, 1);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(MultiSelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        Intent result = new Intent().putStringArrayListExtra(MultiSelectPhotoActivity.EXTRA_PICTURE_PATH_LIST,
                new ArrayList<String>(Collections.singletonList(photo.getPath())));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, result);
    }

    static List<JSONObject> keptFor(int uid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        synchronized (AppFlow.server.messages.kept) {
            for (JSONObject message : AppFlow.server.messages.kept) {
                if (message.optInt("tu") == uid) {
                    list.add(message);
                }
            }
        }
        return list;
    }

    static boolean hasShown(Activity activity, int id) {
        return hasShown(activity.getWindow().getDecorView(), id);
    }

    private static boolean hasShown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasShown(group.getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
