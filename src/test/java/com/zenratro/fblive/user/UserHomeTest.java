/*
 * Walks a fan's home from the signed-in user's fans list through the actions it offers, checking
 * each one against the stub server's store. Counts and lists come from the follows sets made
 * first. Following and unfollowing change the header button, the fans count and what the private
 * letter opens. Nested scrolling reveals the latest visitors, whose list pages by twenty, and the
 * menu bans, blocks and undoes both. All steps share one activity, so each starts from the state
 * the one before left.
 */
package com.zenratro.fblive.user;

import static com.zenratro.fblive.user.UserFlow.popup;
import static com.zenratro.fblive.user.UserFlow.shows;
import static com.zenratro.fblive.user.UserFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.chat.ChatActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.ui.activity.user.UserListActivity;
import com.zenratro.fblive.ui.dialog.ChatDialog;
import com.zenratro.fblive.ui.room.manage.SharePopupWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {

    @Test
    public void aFansHomeShowsItsProfileAndListsAndIsFollowedVisitedBannedAndBlocked() throws Exception {
        AppFlow.startServer();
        Store.User bob = AppFlow.server.store.newUser("Bob");
        bob.city = "Hangzhou";
        AppFlow.server.store.newWork(bob, 2, "Bob sings", "").playnum = 3;
        // These are twenty visits to Bob's page, each by a different user. With Alice's own visit
        // later, that makes twenty-one, one more than a page.
        for (int i = 1; i <= 20; i++) {
            AppFlow.call(AppFlow.server.store.newUser("Visitor" + i), "user_TouserInfo.ss", "tu", bob.id);
        }
        Store.User carol = AppFlow.server.store.newUser("Carol");
        // Carol is Bob's only fan until Alice follows him, so the count reads 1 here and 2 after
        // the follow.
        carol.follows.add(bob.id);
        // Alice is a verified user: her menu bans instead of reporting.
        Store.User alice = AppFlow.account("qq-1", "Alice");
        alice.identity = 2;
        // Bob following Alice makes him her fan, which is the way into his home. His concern list
        // then shows her.
        bob.follows.add(alice.id);
        bob.follows.add(carol.id);
        MainActivity main = AppFlow.signIn("qq-1", "Alice");

        // Bob is among Alice's fans; his row opens his home.
        UserHomeActivity own = UserFlow.ownHome(main);
        own.findViewById(R.id.ll_fans).performClick();
        shows(own, "Bob");
        AppFlow.clickText(own, "Bob");
        UserHomeActivity home = AppFlow.follow(UserHomeActivity.class);
        shows(home, "Bob sings");
        assertTrue(AppFlow.visibleTexts(home).contains("Hangzhou"));
        TextView fans = (TextView) home.findViewById(R.id.tv_fans_num);
        assertEquals("1", fans.getText().toString());
        home.findViewById(R.id.ll_fans).performClick();
        shows(home, "Carol");
        home.findViewById(R.id.ll_concern).performClick();
        shows(home, "Alice");

        // Following him makes them friends: the private letter opens the chat.
        home.findViewById(R.id.ll_user_concern).performClick();
        shows(home, text(R.string.private_letter));
        assertTrue(alice.follows.contains(bob.id));
        assertEquals("2", fans.getText().toString());
        home.findViewById(R.id.ll_private_letter).performClick();
        AppFlow.follow(ChatActivity.class);
        // Unfollowing goes through the confirmation popup; then the letter is the chat dialog.
        home.findViewById(R.id.ll_user_concern).performClick();
        // The unfollow goes through the popup's confirm item; after it, the header falls back to
        // the add-friend label.
        popup().getContentView().findViewById(R.id.tv_concern).performClick();
        shows(home, text(R.string.add_friend));
        assertTrue(alice.follows.isEmpty());
        home.findViewById(R.id.ll_private_letter).performClick();
        // Once they are no longer mutual, the letter opens a chat dialog in place of the chat
        // activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChatDialog && ShadowDialog.getLatestDialog().isShowing());

        // Scrolling the lists turns the footer to the latest visitors, which open the visitor list.
        View pager = home.findViewById(R.id.viewpager_user);
        CoordinatorLayout coordinator = (CoordinatorLayout) home.findViewById(R.id.footerview_head).getParent();
        // The start call has to come first, because the coordinator passes a pre-scroll only to
        // children whose behavior accepted the nested scroll. 300 is the vertical distance the
        // pager reports.
        coordinator.onStartNestedScroll(pager, pager, ViewCompat.SCROLL_AXIS_VERTICAL);
        coordinator.onNestedPreScroll(pager, 0, 300, new int[2]);
        AppFlow.clickText(home, text(R.string.latest_visitor));
        UserListActivity visitors = AppFlow.follow(UserListActivity.class);
        shows(visitors, "Alice");
        // Twenty a page: one that fails to load is asked for again at the next try.
        ListView visited = visitors.findViewById(R.id.lv_user_list);
        AppFlow.scrollToEndAfterAFailure(visited);
        // Newest first, Alice and Visitor20 down to Visitor2 fill the first page of twenty. That
        // leaves Visitor1, the earliest, as the one row of the second page and the last item.
        AppFlow.waitFor("the second page", () -> visited.getItemAtPosition(visited.getCount() - 1) instanceof UserInfo
                && "Visitor1".equals(((UserInfo) visited.getItemAtPosition(visited.getCount() - 1)).getNickname()));

        // The menu bans him and puts him on the block list, and its labels then undo that.
        home.findViewById(R.id.tv_more).performClick();
        UserFlow.choose(text(R.string.banned));
        // The ban is checked in the store, where it sets Bob's locked flag.
        AppFlow.waitFor("the ban", () -> bob.locked);
        home.findViewById(R.id.tv_more).performClick();
        UserFlow.choose(text(R.string.join_blacklist));
        AppFlow.waitFor("the block", () -> text(R.string.have_join_blacklist).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(alice.blacklist.contains(bob.id));
        home.findViewById(R.id.tv_more).performClick();
        // Choosing by these labels depends on the menu having switched to them after the ban and
        // the block.
        UserFlow.choose(text(R.string.cancel_banned));
        home.findViewById(R.id.tv_more).performClick();
        UserFlow.choose(text(R.string.remove_blacklist));
        AppFlow.waitFor("the unban and unblock", () -> !bob.locked && alice.blacklist.isEmpty());

        // A work is shared from its row.
        home.findViewById(R.id.ll_works).performClick();
        // The share label sits in the row of Bob's one work, which shows once the works tab is
        // opened.
        AppFlow.clickText(home, text(R.string.live_list_item_share));
        assertTrue(popup() instanceof SharePopupWindow && popup().isShowing());
    }
}
