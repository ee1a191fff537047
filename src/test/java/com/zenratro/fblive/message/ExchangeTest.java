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

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("Hi Bob", keptFor(bob.id).get(0).getJSONObject("context").getString("message"));
        for (int i = 1; i <= 2; i++) {
            String url = keptFor(bob.id).get(i).getJSONObject("context").getJSONObject("message").getString("url");
            assertTrue(AppFlow.server.store.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        }
        assertEquals(103, keptFor(bob.id).get(2).getInt("stype"));
        assertEquals(2, keptFor(bob.id).get(2).getJSONObject("context").getJSONObject("message").getInt("length"));
        assertNotNull(shown(chat, R.id.iv_voice));
        // All show as sent: no spinner, no resend icon.
        AppFlow.waitFor("all sent", () -> shown(chat, R.id.iv_state) == null);

        UserSession.logout(main);
        MainActivity bobMain = AppFlow.signIn("qq-bob", "Bob");
        AppFlow.waitFor("the unread count", () -> "3".equals(badge(bobMain)));
        AppFlow.waitFor("Alice's messages fetched and deleted", () -> keptFor(bob.id).isEmpty());
        openContacts(bobMain);
        AppFlow.waitFor("the conversation", () -> AppFlow.visibleTexts(bobMain).contains("[语音消息]"));
        List<String> texts = AppFlow.visibleTexts(bobMain);
        assertEquals(texts.get(texts.indexOf("[语音消息]") - 2), "Alice");
        assertTrue(texts.contains("3"));

        ListView conversations = (ListView) bobMain.findViewById(R.id.lv_message);
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        Activity bobChat = AppFlow.follow(ChatActivity.class);
        AppFlow.waitFor("the history", () -> AppFlow.visibleTexts(bobChat).contains("Hi Bob"));
        assertNotNull(shown(bobChat, R.id.img_picture));
        assertNotNull(shown(bobChat, R.id.iv_voice));
        AppFlow.waitFor("the count cleared", () -> badge(bobMain) == null);
        sendText(bobChat, "Hi Alice");
        sendPicture(bobChat);
        AppFlow.waitFor("both kept for Alice", () -> keptFor(alice.id).size() == 2);
        assertEquals(102, keptFor(alice.id).get(1).getInt("stype"));
    }
}
