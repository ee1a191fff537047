/*
 * Drives the hall screen end to end against the stub server. It seeds two rooms, one left at its
 * default status and one at roomstatus 2, logs in, and switches between the hall's tabs. For each
 * page it checks what is listed and which activity a tap starts, with which extras. Every check
 * that depends on a server reply goes through AppFlow.waitFor, because the lists fill
 * asynchronously. The static page helper finds a hall page's view through the fragment tags of the
 * hall's pager, and SearchUserTest reuses it to wait for the hall.
 */
package com.zenratro.fblive.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.config.LiveState;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;
import com.zenratro.fblive.ui.activity.search.SearchUserActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.ui.room.manage.SharePopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The hall's rank, hot and newest tabs against the server's rooms. */
@RunWith(RobolectricTestRunner.class)
public class HallTest {

    @Test
    public void hallTabsListTheServersRoomsAndOpenRoomsHomesFollowAndSearch() throws Exception {
        // The store is reached through AppFlow.server, so the server is started before anything is
        // seeded.
        AppFlow.startServer();
        Store store = AppFlow.server.store;
        // Bob's room keeps the store's default status, unlike Carol's below, and is expected to be
        // the only entry on the hot tab.
        Store.Room live = store.newRoom(store.newUser("Bob"));
        live.subject = "晚安民谣";
        live.url = "rtmp://127.0.0.1/live/bob";
        Store.Room over = store.newRoom(store.newUser("Carol"));
        // Status 2 is what the newest tab labels as ended and what sends the rank tab's tap to the
        // owner's home instead of the room.
        over.roomstatus = 2;
        // 80 plays puts this room in the rank tab's first slot, which holds the most watched room.
        over.playnum = 80;
        MainActivity main = AppFlow.login("qq-hall", "Alice");
        // The login map is keyed by the provider prefix plus the id given to AppFlow.login, and
        // maps to the user's id in users; alice is read to check follows recorded on the server.
        Store.User alice = store.users.get(store.logins.get("qq:qq-hall"));
        main.findViewById(R.id.tv_main_hall).performClick();

        // Hot lists the live rooms; a tap on the row opens the room, on the avatar the owner's home.
        View hotPage = page(main, 1);
        ListView hot = hotPage.findViewById(R.id.lv_hall_hot);
        // Waiting for a child view, not only the adapter count, makes sure the row exists before
        // getChildAt(0) reads it.
        AppFlow.waitFor("the hot rooms", () -> hot.getChildCount() > 0);
        assertEquals(1, hot.getCount());
        View row = hot.getChildAt(0);
        assertEquals("晚安民谣", ((TextView) row.findViewById(R.id.tv_live_subject)).getText().toString());
        hot.performItemClick(row, 0, 0);
        Intent watch = AppFlow.started(WatchLiveActivity.class);
        assertEquals(live.id, watch.getLongExtra("roomid", 0));
        assertEquals(live.url, watch.getStringExtra("pullurl"));
        assertEquals(live.owner.id, watch.getIntExtra("uid", 0));
        row.findViewById(R.id.img_head).performClick();
        assertEquals(live.owner.id, AppFlow.started(UserHomeActivity.class).getSerializableExtra(UserHomeActivity.userIdExtra));

        // Following from the row: the server records it and the follow button goes.
        row.findViewById(R.id.ll_concern).performClick();
        // Both must hold: the server's follow set gains the owner, and the redrawn row hides its
        // button, so the row is fetched again through getChildAt(0) instead of reusing the old
        // reference.
        AppFlow.waitFor("the follow", () -> alice.follows.contains(live.owner.id)
                && hot.getChildAt(0).findViewById(R.id.ll_concern).getVisibility() == View.GONE);

        // Sharing a room opens the home screen's share popup.
        row.findViewById(R.id.ll_share).performClick();
        PopupWindow share = shadowOf(AppFlow.app()).getLatestPopupWindow();
        assertTrue(share instanceof SharePopupWindow && share.isShowing());
        share.dismiss();

        // Newest lists every room, newest first; a tap opens the room, saying where it came from.
        main.findViewById(R.id.tv_tab_newest).performClick();
        RecyclerView newest = page(main, 2).findViewById(R.id.rv_hall);
        // At least two children means both rooms are bound, so index 0 and 1 can be read.
        AppFlow.waitFor("the newest rooms", () -> newest.getChildCount() >= 2);
        // Carol's room was created after Bob's, so newest-first puts it at index 0 even though it
        // has ended.
        assertEquals("Carol", ((TextView) newest.getChildAt(0).findViewById(R.id.tv_live_name)).getText().toString());
        assertEquals("已结束", ((TextView) newest.getChildAt(0).findViewById(R.id.tv_live_type)).getText().toString());
        // Index 1 is therefore Bob's live room, and its source extra tells the watch screen that
        // it came from the newest tab.
        newest.getChildAt(1).findViewById(R.id.img_newest_singer).performClick();
        watch = AppFlow.started(WatchLiveActivity.class);
        assertEquals(live.id, watch.getLongExtra("roomid", 0));
        assertEquals(LiveState.FROM_NEWEST, watch.getIntExtra("source", 0));

        // Rank puts the most watched first, two to a row: a live one opens its room, another its home.
        main.findViewById(R.id.tv_tab_rank).performClick();
        RecyclerView rank = page(main, 0).findViewById(R.id.rv_hall);
        // Rank puts two rooms to a row, so the two seeded rooms fill exactly one child.
        AppFlow.waitFor("the ranked rooms", () -> rank.getChildCount() == 1);
        // The first slot is Carol's room with 80 plays; because it has ended, it opens the owner's
        // home instead of a room.
        rank.getChildAt(0).findViewById(R.id.img_recommend_singer).performClick();
        assertEquals(over.owner.id, AppFlow.started(UserHomeActivity.class).getSerializableExtra(UserHomeActivity.userIdExtra));
        // The second slot is Bob's live room, which opens the watch screen tagged with the
        // recommend source.
        rank.getChildAt(0).findViewById(R.id.img_recommend_singer2).performClick();
        assertEquals(LiveState.FROM_RECOMMEND, AppFlow.started(WatchLiveActivity.class).getIntExtra("source", 0));

        // Here the search icon only needs to start the search screen; SearchUserTest covers the
        // search itself.
        main.findViewById(R.id.iv_search_user).performClick();
        AppFlow.started(SearchUserActivity.class);
    }

    /** The view of the hall's page at this index. */
    static View page(MainActivity main, int index) {
        // A one-element array lets the lambda hand the found view out, since a lambda can only
        // capture effectively final locals.
        View[] view = new View[1];
        AppFlow.waitFor("hall page " + index, () -> {
            // Until the hall fragment is added under this tag the lookup gives null, which keeps
            // the wait going.
            Fragment hall = main.getSupportFragmentManager().findFragmentByTag("MainActivity_0");
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<index>", so
            // indexes 0, 1 and 2 reach the rank, hot and newest pages used above.
            Fragment page = hall == null ? null : hall.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager_hall + ":" + index);
            // A page fragment exists before its view is created, so the wait ends only once
            // getView is non-null.
            view[0] = page == null ? null : page.getView();
            return view[0] != null;
        });
        return view[0];
    }
}
