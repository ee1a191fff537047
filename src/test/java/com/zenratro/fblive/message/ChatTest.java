package com.zenratro.fblive.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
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
     * Bob writes while Alice is online: his lines arrive over the socket, and opening the chat shows the
     * latest 20, the older ones on scrolling up, and clears the count. Her answer fails while Bob blocks
     * her, and the resend icon sends it once he no longer does.
     */
    @Test
    public void onlineMessagesArriveOverTheSocketAndAFailedOneIsResent() throws Exception {
        Store store = AppFlow.server.store;
        MainActivity main = AppFlow.login("qq-alice", "Alice");
        Store.User alice = store.users.get(store.logins.get("qq:qq-alice"));
        Store.User bob = store.newUser("Bob");
        AppFlow.waitOnline(alice.id);
        for (int i = 1; i <= 25; i++) {
            AppFlow.server.messages.send(bob, alice.id, 4, 101, "line " + i);
        }
        AppFlow.waitFor("the unread count", () -> "25".equals(badge(main)));
        assertTrue(AppFlow.server.messages.kept.isEmpty());
        openContacts(main);
        AppFlow.waitFor("the conversation", () -> AppFlow.visibleTexts(main).contains("line 25"));
        ListView conversations = (ListView) main.findViewById(R.id.lv_message);
        // A finger opens it: the chat's list starts in touch mode, as on a phone.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        Activity chat = AppFlow.follow(ChatActivity.class);
        ListView lines = (ListView) chat.findViewById(R.id.lv_chat);
        AppFlow.waitFor("the latest 20", () -> lines.getAdapter().getCount() == 20);
        assertTrue(AppFlow.visibleTexts(chat).contains("line 25"));
        lines.setSelection(0);
        AppFlow.waitFor("the older 5", () -> lines.getAdapter().getCount() == 25);
        AppFlow.waitFor("the count cleared", () -> badge(main) == null);

        // Blanks alone are no text: the send button stays hidden, also when the more panel opens.
        ((EditText) chat.findViewById(R.id.edt_content)).setText("   ");
        assertFalse(chat.findViewById(R.id.tv_send).isShown());
        chat.findViewById(R.id.iv_more).performClick();
        assertFalse(chat.findViewById(R.id.tv_send).isShown());
        bob.blacklist.add(alice.id);
        sendText(chat, "Why?");
        AppFlow.waitFor("the resend icon", () -> shown(chat, R.id.iv_state) != null && shown(chat, R.id.iv_state).isEnabled());
        assertTrue(keptFor(bob.id).isEmpty());
        bob.blacklist.remove(alice.id);
        shown(chat, R.id.iv_state).performClick();
        AppFlow.waitFor("the resent line", () -> keptFor(bob.id).size() == 1);
        AppFlow.waitFor("sent", () -> shown(chat, R.id.iv_state) == null);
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

    /**
     * Holds the press-to-talk panel for two seconds and releases it. The audio button is hidden in this
     * version (ChatInputLayout.audioHidden), but its click still opens the panel. The microphone is the
     * host's: it records a clip into the file the recorder was given.
     */
    static void sendVoice(Activity chat) throws Exception {
        chat.findViewById(R.id.iv_audio).performClick();
        View talk = chat.findViewById(R.id.chat_audio);
        long now = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        try (FileOutputStream out = new FileOutputStream((File) ReflectionHelpers.getField(talk, "file"))) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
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

    /** The first view with the id that is shown, or null. */
    static View shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
