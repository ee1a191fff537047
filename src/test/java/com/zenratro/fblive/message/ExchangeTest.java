package com.zenratro.fblive.message;

import static com.zenratro.fblive.message.ChatTest.badge;
import static com.zenratro.fblive.message.ChatTest.keptFor;
import static com.zenratro.fblive.message.ChatTest.openChat;
import static com.zenratro.fblive.message.ChatTest.openContacts;
import static com.zenratro.fblive.message.ChatTest.sendPicture;
import static com.zenratro.fblive.message.ChatTest.sendText;
import static com.zenratro.fblive.message.ChatTest.sendVoice;
import static com.zenratro.fblive.message.ChatTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.chat.ChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    /**
     * Alice writes to Bob while he is away; Bob signs in on the same phone, finds her text, picture and
     * voice clip among his conversations with their unread count, reads them and answers with his own.
     */
    @Test
    public void twoUsersExchangeATextAPictureAndAVoiceClip() throws Exception {
        AppFlow.startServer();
        Store.User bob = AppFlow.account("qq-bob", "Bob");
        MainActivity main = AppFlow.login("qq-alice", "Alice");
        Store.User alice = AppFlow.server.store.users.get(AppFlow.server.store.logins.get("qq:qq-alice"));
        // The private-letter button of a user's home starts the chat with this intent.
        Activity chat = openChat(new UserInfo(bob.toJson()));
        assertTrue(AppFlow.visibleTexts(chat).contains("Bob"));
        sendText(chat, "Hi Bob");
        sendPicture(chat);
        sendVoice(chat);
        AppFlow.waitFor("all three kept for Bob", () -> keptFor(bob.id).size() == 3);
        // The picture and the clip are uploaded first, so either may reach the server first.
        assertEquals("Hi Bob", kept(bob.id, 101).getString("message"));
        for (int stype = 102; stype <= 103; stype++) {
            String url = kept(bob.id, stype).getJSONObject("message").getString("url");
            assertTrue(AppFlow.server.store.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        }
        assertEquals(2, kept(bob.id, 103).getJSONObject("message").getInt("length"));
        assertEquals("2\"", ((TextView) shown(chat, R.id.tv_voice_time)).getText().toString());
        // Bob's conversation shows the newest of them.
        JSONObject newest = Collections.max(keptFor(bob.id), Comparator.comparingLong(m -> m.optLong("addtime")));
        String last = newest.getInt("stype") == 103 ? "[语音消息]" : "[图片]";
        // All show as sent: no spinner, no resend icon.
        AppFlow.waitFor("all sent", () -> shown(chat, R.id.iv_state) == null);

        UserSession.logout(main);
        MainActivity bobMain = AppFlow.signIn("qq-bob", "Bob");
        AppFlow.waitFor("the unread count", () -> "3".equals(badge(bobMain)));
        AppFlow.waitFor("Alice's messages fetched and deleted", () -> keptFor(bob.id).isEmpty());
        openContacts(bobMain);
        AppFlow.waitFor("the conversation", () -> AppFlow.visibleTexts(bobMain).contains(last));
        List<String> texts = AppFlow.visibleTexts(bobMain);
        assertEquals(texts.get(texts.indexOf(last) - 2), "Alice");
        assertTrue(texts.contains("3"));

        ListView conversations = (ListView) bobMain.findViewById(R.id.lv_message);
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        Activity bobChat = AppFlow.follow(ChatActivity.class);
        AppFlow.waitFor("the history", () -> AppFlow.visibleTexts(bobChat).contains("Hi Bob"));
        assertNotNull(shown(bobChat, R.id.img_picture));
        assertEquals("2\"", ((TextView) shown(bobChat, R.id.tv_voice_time)).getText().toString());
        AppFlow.waitFor("the count cleared", () -> badge(bobMain) == null);
        sendText(bobChat, "Hi Alice");
        sendPicture(bobChat);
        AppFlow.waitFor("both kept for Alice", () -> keptFor(alice.id).size() == 2);
        assertEquals("Hi Alice", kept(alice.id, 101).getString("message"));
        assertNotNull(kept(alice.id, 102));
    }

    /** The context of the message of this stype kept for the user. */
    private static JSONObject kept(int uid, int stype) throws Exception {
        for (JSONObject message : keptFor(uid)) {
            if (message.getInt("stype") == stype) {
                return message.getJSONObject("context");
            }
        }
        return null;
    }
}
