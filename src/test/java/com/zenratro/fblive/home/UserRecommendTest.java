/*
 * Opens the recommendations screen the way a new user's home screen does, through the
 * show_recommend extra. It then checks select-all, deselect and follow-selected against the stub
 * server. Three users are given identity 1 and Bob is not, and the list is expected to hold
 * exactly three rows. Row select views are read again through the select helper each time, because
 * the list may redraw its rows.
 */
package com.zenratro.fblive.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.user.UserRecommendActivity;
import com.zenratro.fblive.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import stubserver.Store;

/** A new user's recommendations: select some or all, then follow them at once. */
@RunWith(RobolectricTestRunner.class)
public class UserRecommendTest {

    @Test
    public void recommendedSingersAreSelectedAllOrSomeAndFollowedTogether() throws Exception {
        AppFlow.startServer();
        Store store = AppFlow.server.store;
        Store.User[] singers = {store.newUser("歌手1"), store.newUser("歌手2"), store.newUser("歌手3")};
        for (Store.User singer : singers) {
            singer.identity = 1;
        }
        // Bob has no identity set, and the list is expected to show only the three singers.
        store.newUser("Bob");
        AppFlow.login("qq-recommend", "Alice");
        Store.User alice = store.users.get(store.logins.get("qq:qq-recommend"));

        // A new user's home screen, as phone binding opens it, sends them to the recommendations.
        Intent home = new Intent(AppFlow.app(), MainActivity.class).putExtra("show_recommend", true);
        Robolectric.buildActivity(MainActivity.class, home).setup();
        UserRecommendActivity activity = AppFlow.follow(UserRecommendActivity.class);
        // The flag's key joins fb_lunch with Alice's id, so it is kept per user.
        assertTrue(PrefsHelper.open(activity).getBoolean("fb_lunch" + alice.id, false));

        ListView list = activity.findViewById(R.id.lv_user_recommend);
        View all = activity.findViewById(R.id.tv_all_add);
        AppFlow.waitFor("the singers", () -> list.getChildCount() == 3);
        // Every row starts selected, so select-all starts selected too.
        assertTrue(all.isSelected());

        all.performClick();
        // Turning select-all off clears every row; row 0 stands for them all.
        AppFlow.waitFor("none selected", () -> !all.isSelected() && !select(list, 0).isSelected());
        all.performClick();
        AppFlow.waitFor("all selected", () -> all.isSelected() && select(list, 2).isSelected());

        // Dropping one clears "all"; confirming follows the others.
        select(list, 1).performClick();
        // Dropping a single row clears select-all even though two rows are still chosen.
        AppFlow.waitFor("one dropped", () -> !all.isSelected() && !select(list, 1).isSelected());
        activity.findViewById(R.id.fl_concern).performClick();
        AppFlow.waitFor("the follows", () -> alice.follows.size() == 2);
        // The singers at rows 0 and 2 are the ones left chosen; follows is compared as a set, so
        // order does not matter.
        assertEquals(new HashSet<>(Arrays.asList(singers[0].id, singers[2].id)), alice.follows);
        // Confirming also finishes the screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * Indexes count visible children, which match item positions while all three rows fit on
     * screen.
     */
    private static View select(ListView list, int index) {
        return list.getChildAt(index).findViewById(R.id.iv_select);
    }
}
