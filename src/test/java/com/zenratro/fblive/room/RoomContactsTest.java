/*
 * Checks that a letter pushed over the socket can be read inside a watched room. The contacts
 * dialog opens over the room, and a letter opens the chat dialog in its place. Back returns first
 * to the contacts, then to the room. The dialogs are DialogFragments found by their tags, contact
 * and chat.
 */
package com.zenratro.fblive.room;

import static com.zenratro.fblive.room.RoomFlow.alice;
import static com.zenratro.fblive.room.RoomFlow.liveRoom;
import static com.zenratro.fblive.room.RoomFlow.openFromPush;
import static com.zenratro.fblive.room.RoomFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RoomContactsTest {

    /**
     * Looks the fragment up by tag. It returns null when none is added, and the cast fails if the
     * tag holds another kind of fragment.
     */
    static DialogFragment shown(WatchLiveActivity room, String tag) {
        return (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aLetterIsReadInsideTheRoomAndBackToTheContacts() {
        alice();
        Store.Room room = liveRoom("Carol");
        WatchLiveActivity watch = openFromPush(room);
        Store.User bob = AppFlow.server.store.newUser("Bob");
        // The messages server hands Bob's letter to Alice over the socket.
        AppFlow.server.socket.push(RoomFlow.aliceOnServer().id, "UserMessageCmd_PutMessage", StubServer.json(
                "id", 1, "type", 4, "stype", 1, "tu", RoomFlow.aliceOnServer().id, "addtime", System.currentTimeMillis(),
                "context", StubServer.json("id", bob.id, "nickname", "Bob", "message", "see you at the show")));

        watch.findViewById(R.id.iv_operation_mchat).performClick();
        // Waits for both the fragment and its dialog, since the dialog's window is read right
        // after.
        AppFlow.waitFor("the contacts", () -> shown(watch, "contact") != null && shown(watch, "contact").getDialog() != null);
        // The room's chat list is hidden while the contacts show.
        assertEquals(View.INVISIBLE, watch.findViewById(R.id.lv_room_chat).getVisibility());
        View contacts = shown(watch, "contact").getDialog().getWindow().getDecorView();
        AppFlow.waitFor("Bob's letter", () -> texts(contacts).contains("see you at the show"));
        ListView letters = contacts.findViewById(R.id.lv_message);
        // Clicks the first row, Bob's letter, the only one pushed.
        letters.performItemClick(letters.getChildAt(0), 0, 0);

        AppFlow.waitFor("the chat", () -> shown(watch, "chat") != null && shown(watch, "chat").getDialog() != null);
        // Opening a chat removes the contacts fragment; back in the chat adds it again and removes
        // the chat.
        assertNull(shown(watch, "contact"));
        View chat = shown(watch, "chat").getDialog().getWindow().getDecorView();
        AppFlow.waitFor("the letter in the chat", () -> texts(chat).contains("see you at the show"));
        chat.findViewById(R.id.tv_back).performClick();
        AppFlow.waitFor("the contacts again", () -> shown(watch, "contact") != null && shown(watch, "chat") == null);

        shown(watch, "contact").getDialog().findViewById(R.id.tv_back).performClick();
        // Closing the contacts brings the room's chat list back to VISIBLE.
        AppFlow.waitFor("the room's controls back", () -> watch.findViewById(R.id.lv_room_chat).getVisibility() == View.VISIBLE);
    }
}
