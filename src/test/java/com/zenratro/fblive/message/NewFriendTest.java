/*
 * Drives the friend-request screen end to end against the stub server. Four requests from three
 * applicants are queued through the server's message service. The first row of the contacts list
 * opens the request screen, where rows are checked and acted on by child index: Eve at 0, Dave at
 * 1 by elimination, Carol at 2. Results are read both from the row texts and from the stub store's
 * friend and blacklist data. The last part withdraws a request at the server before acting on it.
 */
package com.zenratro.fblive.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.chat.NewFriendMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class NewFriendTest {

    /**
     * Friend requests: one row per applicant with the count of verification messages (each listed on a
     * tap), agree, refuse and block; a request the server no longer holds is refused with its message.
     */
    @Test
    public void friendRequestsAreAgreedRefusedAndBlocked() throws Exception {
        AppFlow.startServer();
        Store store = AppFlow.server.store;
        MainActivity main = AppFlow.login("qq-alice", "Alice");
        Store.User alice = store.users.get(store.logins.get("qq:qq-alice"));
        // Waits for Alice to be online at the server before any request is sent to her.
        AppFlow.waitOnline(alice.id);
        Store.User carol = store.newUser("Carol");
        Store.User dave = store.newUser("Dave");
        Store.User eve = store.newUser("Eve");
        // Carol applies twice, so her two messages must collapse into one row whose text counts
        // them.
        apply(carol, alice, "I am Carol");
        apply(carol, alice, "We met at the show");
        apply(dave, alice, "I am Dave");
        // The server-assigned id of Eve's request is kept so that it can be withdrawn later.
        long eveRequest = apply(eve, alice, "I am Eve");
        ChatTest.openContacts(main);
        AppFlow.waitFor("the new friends row", () -> AppFlow.visibleTexts(main).contains("I am Eve"));
        ListView conversations = (ListView) main.findViewById(R.id.lv_message);
        // The wait above saw Eve's text in the list, which is why row 0 is taken as the
        // new-friends row.
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        NewFriendMessageActivity requests = AppFlow.follow(NewFriendMessageActivity.class);
        ListView list = (ListView) requests.findViewById(R.id.lv_message);
        // There are four requests but only three applicants, so a count of 3 shows that rows are
        // grouped per applicant.
        AppFlow.waitFor("three applicants", () -> list.getAdapter().getCount() == 3);
        assertEquals("Eve", text(list, 0, R.id.tv_name));
        assertEquals("Carol", text(list, 2, R.id.tv_name));
        assertEquals("发送了2条验证信息", text(list, 2, R.id.tv_msg));
        // Tapping Carol's row opens a dialog that lists her verification messages one per item, so
        // its adapter holds 2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());

        // Agreeing to Carol must make the two users friends in both directions, and both
        // directions are checked in the store.
        list.getChildAt(2).findViewById(R.id.tv_agree).performClick();
        AppFlow.waitFor("agreed", () -> "已同意".equals(text(list, 2, R.id.tv_msgtype)));
        assertTrue(store.related(store.friends, alice.id).contains(carol.id));
        assertTrue(store.related(store.friends, carol.id).contains(alice.id));
        // Refusing Dave changes his row's label and adds no friendship.
        list.getChildAt(1).findViewById(R.id.tv_refuse).performClick();
        AppFlow.waitFor("refused", () -> "已拒绝".equals(text(list, 1, R.id.tv_msgtype)));
        assertFalse(store.related(store.friends, alice.id).contains(dave.id));

        // Eve withdraws her request: agreeing to it fails and leaves it open; blocking her removes it.
        AppFlow.server.messages.withdraw(eveRequest);
        // Agreeing to the withdrawn request brings back the server's error as a toast, and the
        // agree button stays visible, so the row is still open.
        list.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        AppFlow.waitFor("the refusal", () -> "no such friend request".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_agree).getVisibility());
        // Blocking Eve drops her row (3 to 2) and puts her id on Alice's blacklist at the server.
        list.getChildAt(0).findViewById(R.id.tv_blacklist).performClick();
        AppFlow.waitFor("Eve removed", () -> list.getAdapter().getCount() == 2);
        assertTrue(alice.blacklist.contains(eve.id));
    }

    /**
     * Sends a friend request as a message of type 3 and stype 1 whose body is a JSON object with a
     * text field, and returns the id the server gave it.
     */
    private static long apply(Store.User from, Store.User to, String text) throws Exception {
        return AppFlow.server.messages.send(from, to.id, 3, 1, "{\"text\":\"" + text + "\"}").getLong("id");
    }

    /**
     * getChildAt counts only the children on screen, so a row index matches a list position only
     * while the list is not scrolled.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
