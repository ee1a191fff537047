/*
 * Searches users from the hall and checks paging, a change of keyword, following and opening a
 * home, all against the stub server. Twenty-one users share one keyword, so the first page holds
 * 20 and the second holds the one left, while Bob matches only his own name. The checks read the
 * activity's adapter directly. Row views are taken from the list again after each wait, because
 * the list redraws its rows.
 */
package com.zenratro.fblive.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.search.SearchUserActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Searching users from the hall, by page, following and opening a home. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserTest {

    @Test
    public void searchListsMatchingUsersByPageFollowsAndOpensAHome() throws Exception {
        AppFlow.startServer();
        Store store = AppFlow.server.store;
        // 21 matches is one more than the 20 asserted for the first page, so exactly one more page
        // follows.
        for (int i = 1; i <= 21; i++) {
            store.newUser("歌手" + i);
        }
        store.newUser("Bob");
        MainActivity main = AppFlow.login("qq-search", "Alice");
        Store.User alice = store.users.get(store.logins.get("qq:qq-search"));
        main.findViewById(R.id.tv_main_hall).performClick();
        // Waits for the hall's hot page to exist before the search icon is tapped.
        HallTest.page(main, 1);
        main.findViewById(R.id.iv_search_user).performClick();
        SearchUserActivity search = AppFlow.follow(SearchUserActivity.class);

        ((TextView) search.findViewById(R.id.edt_search)).setText("歌手");
        ListView list = search.findViewById(R.id.lv_search);
        AppFlow.waitFor("the first page", () -> search.adapter.getCount() == 20);
        // Users come back in creation order, so the first one created is first.
        assertEquals("歌手1", search.adapter.getItem(0).getNickname());

        // Scrolling to the end loads the next page, which is the last; one that fails is asked for
        // again at the next try.
        AppFlow.scrollToEndAfterAFailure(list);
        AppFlow.waitFor("the second page", () -> search.adapter.getCount() == 21);
        // Index 20 is the 21st user, the only one on page two.
        assertEquals("歌手21", search.adapter.getItem(20).getNickname());

        // A new keyword starts again from its first page.
        ((TextView) search.findViewById(R.id.edt_search)).setText("Bob");
        // One result replaces all 21, so the adapter is reset for the new keyword rather than
        // appended to.
        AppFlow.waitFor("Bob", () -> search.adapter.getCount() == 1 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        int bob = search.adapter.getItem(0).getId();

        row.findViewById(R.id.iv_concern).performClick();
        // The icon turns selected only after the server has recorded the follow; the row is
        // fetched again because the list redraws it.
        AppFlow.waitFor("the follow", () -> alice.follows.contains(bob) && list.getChildAt(0).findViewById(R.id.iv_concern).isSelected());
        // Once followed, the icon also stays disabled.
        assertTrue(!list.getChildAt(0).findViewById(R.id.iv_concern).isEnabled());

        list.getChildAt(0).performClick();
        assertEquals(bob, AppFlow.started(UserHomeActivity.class).getSerializableExtra(UserHomeActivity.userIdExtra));
    }
}
