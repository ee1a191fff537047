/*
 * Tests a follow notice end to end. A server-side user follows the logged-in user, and the notice
 * shows in the conversation list. It opens on the notices screen with a follow button not yet
 * selected. Pressing that button makes the stub server record the follow back and send a follow
 * notice to the other user. Tapping the row opens the follower's home screen.
 */
package com.zenratro.fblive.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.chat.DynamicMessageActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class DynamicTest {

    /** A new follower's notice: follow back from the list, and open the follower's home. */
    @Test
    public void followNoticesFollowBackAndOpenTheHome() throws Exception {
        AppFlow.startServer();
        Store store = AppFlow.server.store;
        MainActivity main = AppFlow.login("qq-alice", "Alice");
        Store.User alice = store.users.get(store.logins.get("qq:qq-alice"));
        // Notices arrive over the socket, so the test waits for Alice to be online before Dave
        // follows her.
        AppFlow.waitOnline(alice.id);
        Store.User dave = store.newUser("Dave");
        AppFlow.server.messages.follow(dave, alice.id, true);
        ChatTest.openContacts(main);
        AppFlow.waitFor("the notice", () -> AppFlow.visibleTexts(main).contains("Dave关注了你"));
        ListView conversations = (ListView) main.findViewById(R.id.lv_message);
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        DynamicMessageActivity notices = AppFlow.follow(DynamicMessageActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.lv_message);
        AppFlow.waitFor("Dave's row", () -> AppFlow.visibleTexts(notices).contains("Dave"));
        // The follow button starts unselected because Alice does not follow Dave yet.
        assertFalse(list.getChildAt(0).findViewById(R.id.iv_concern).isSelected());

        list.getChildAt(0).findViewById(R.id.iv_concern).performClick();
        AppFlow.waitFor("followed", () -> list.getChildAt(0).findViewById(R.id.iv_concern).isSelected());
        // The follow back shows up on the server as well as in the button state.
        assertTrue(alice.follows.contains(dave.id));
        // The follow back makes the server send a notice to Dave, and his first kept message
        // carries it.
        assertEquals("Alice关注了你", ChatTest.keptFor(dave.id).get(0).getJSONObject("context").getString("message"));

        list.getChildAt(0).performClick();
        // Tapping the row only starts the home activity, so its intent is read rather than
        // followed.
        Intent home = shadowOf(notices).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(dave.id, home.getIntExtra(UserHomeActivity.userIdExtra, 0));
    }
}
