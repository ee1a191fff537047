/*
 * Tests the main screen's contacts tab with one logged-in user, 25 friends and messages from a
 * further user. It checks the conversation list, the friends list loaded in two pages and sorted
 * by initial, the dot that appears on the messages tab while the friends page shows, the unread
 * badge, and deleting a conversation.
 */
package com.zenratro.fblive.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /**
     * The contacts tab: conversations with their unread count, the new-message dot on the friends page,
     * friends A-Z in pages of 20, and deleting a conversation.
     */
    @Test
    public void contactsShowConversationsAndFriendsAToZ() throws Exception {
        AppFlow.startServer();
        Store store = AppFlow.server.store;
        MainActivity main = AppFlow.login("qq-alice", "Alice");
        Store.User alice = store.users.get(store.logins.get("qq:qq-alice"));
        for (int i = 0; i < 25; i++) {
            // i * 7 % 26 runs through distinct letters because 7 and 26 share no factor: 0 gives
            // A, 1 gives H, 2 gives O, 4 gives C, so the 25 names cover every letter but T, in
            // scrambled order.
            Store.User friend = store.newUser((char) ('A' + i * 7 % 26) + "friend" + i);
            // Friendship is recorded both ways on the server.
            store.related(store.friends, alice.id).add(friend.id);
            store.related(store.friends, friend.id).add(alice.id);
        }
        Store.User bob = store.newUser("Bob");
        // The message is sent over the socket, so it has to wait until Alice is online.
        AppFlow.waitOnline(alice.id);
        AppFlow.server.messages.send(bob, alice.id, 4, 101, "Hello");
        ChatTest.openContacts(main);
        AppFlow.waitFor("Bob's conversation", () -> AppFlow.visibleTexts(main).contains("Hello"));

        main.findViewById(R.id.tv_friend).performClick();
        ListView friends = (ListView) main.findViewById(R.id.lv_user_list);
        AppFlow.waitFor("the first page", () -> friends.getAdapter().getCount() == 20);
        for (int i = 0; i < 30; i++) {
            // Thirty 200-pixel scrolls reach the end of the first page, which makes the list load
            // the remaining 5 friends.
            friends.scrollListBy(200);
        }
        AppFlow.waitFor("the second page", () -> friends.getAdapter().getCount() == 25);
        char last = 'A';
        for (int i = 0; i < 25; i++) {
            char initial = ((SortableUser) friends.getAdapter().getItem(i)).getInitial();
            // Initials must not decrease, which proves the A-to-Z order across both pages.
            assertTrue(initial >= last);
            last = initial;
        }
        // The top row carries the group header, and the first initial is A, from i = 0.
        assertEquals("A", ((android.widget.TextView) friends.getChildAt(0).findViewById(R.id.tv_index_group)).getText());

        // A message while the friends page shows lights the dot on the messages tab.
        AppFlow.server.messages.send(bob, alice.id, 4, 101, "Are you there?");
        AppFlow.waitFor("the dot", () -> main.findViewById(R.id.img_new_msg).isSelected());
        main.findViewById(R.id.tv_message).performClick();
        assertFalse(main.findViewById(R.id.img_new_msg).isSelected());
        // Both of Bob's messages are unread, so the badge shows 2.
        assertEquals("2", ChatTest.badge(main));

        ListView conversations = (ListView) main.findViewById(R.id.lv_message);
        AppFlow.waitFor("the last message", () -> AppFlow.visibleTexts(main).contains("Are you there?"));
        conversations.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        AppFlow.waitFor("the conversation deleted", () -> conversations.getAdapter().getCount() == 0);
        // Deleting the only conversation clears its unread messages too, so the badge is hidden.
        assertEquals(null, ChatTest.badge(main));
    }
}
