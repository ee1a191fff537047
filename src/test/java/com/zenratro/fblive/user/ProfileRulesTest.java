/*
 * Checks list paging, the nickname rules and the level page's cached reply, all for one seeded
 * user. 21 users both follow Alice and were invited by her, and she follows 21 others. Each list
 * therefore has one full page of 20 plus one more item. listShowing searches the view tree for the
 * RecyclerView showing a given name, because the home's view pager holds several lists. The level
 * page is opened once while the server is up and once after the stub server has stopped.
 */
package com.zenratro.fblive.user;

import static com.zenratro.fblive.user.UserFlow.shows;
import static com.zenratro.fblive.user.UserFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.setting.SettingActivity;
import com.zenratro.fblive.ui.activity.setting.UpdateNameActivity;
import com.zenratro.fblive.ui.activity.user.MyRankActivity;
import com.zenratro.fblive.ui.activity.user.MyRelationActivity;
import com.zenratro.fblive.ui.activity.user.RecommendUserActivity;
import com.zenratro.fblive.ui.activity.user.UserDataActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    @Test
    public void fansAndReferralsPageByTwentyNamesAreCheckedAndTheLevelIsCached() throws Exception {
        AppFlow.startServer();
        MainActivity main = AppFlow.login("qq-1", "Alice");
        Store.User alice = AppFlow.server.store.users.get(UserSession.getUserId());
        for (int i = 1; i <= 21; i++) {
            Store.User fan = AppFlow.server.store.newUser("Fan" + i);
            fan.follows.add(alice.id);
            fan.inviter = alice.id;
            // 21 entries give a full first page of 20 and a second page holding only one.
            alice.follows.add(AppFlow.server.store.newUser("Star" + i).id);
        }

        // A full first page of fans, and of those she follows, loads the next one only once the list
        // is scrolled to its end; a page that fails to load is asked for again at the next try.
        UserHomeActivity own = UserFlow.ownHome(main);
        own.findViewById(R.id.ll_fans).performClick();
        shows(own, "Fan1");
        // The view pager may hold a list for each tab, so the one showing Fan1 is picked before
        // paging it.
        UserFlow.loadsTheSecondPageAfterAFailure(20, listShowing((ViewGroup) own.findViewById(R.id.viewpager_user), "Fan1"));
        own.findViewById(R.id.ll_concern).performClick();
        shows(own, "Star1");
        UserFlow.loadsTheSecondPageAfterAFailure(20, listShowing((ViewGroup) own.findViewById(R.id.viewpager_user), "Star1"));

        // The same 21 as referrals, four to a row: another tab starts at the first page, a failed
        // page is asked for again, and a tab shown again keeps both pages it loaded.
        main.findViewById(R.id.tv_user_relation).performClick();
        AppFlow.follow(MyRelationActivity.class).findViewById(R.id.recommend_user_one)
                .findViewById(R.id.tv_relation_more).performClick();
        RecommendUserActivity referred = AppFlow.follow(RecommendUserActivity.class);
        ListView list = referred.findViewById(R.id.lv_chart);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Referrals sit four to a row, so the first page of 20 fills 5 rows and all 21 fill 6.
        AppFlow.waitFor("the first page", () -> rows.getCount() == 5);
        AppFlow.clickText(referred, text(R.string.activity_recommend_user_tab2));
        // A newly picked tab starts again at its first page, back to 5 rows.
        AppFlow.waitFor("the profit order", () -> rows.getCount() == 5);
        AppFlow.scrollToEndAfterAFailure(list);
        AppFlow.waitFor("its second page", () -> rows.getCount() == 6);
        AppFlow.clickText(referred, text(R.string.activity_recommend_user_tab3));
        AppFlow.waitFor("the level order", () -> rows.getCount() == 5);
        AppFlow.clickText(referred, text(R.string.activity_recommend_user_tab2));
        // Checked at once, with no wait: the profit tab shown again keeps its 6 rows without
        // reloading.
        assertEquals(6, rows.getCount());

        // An empty nickname is refused, and an unchanged one closes without saving.
        main.findViewById(R.id.tv_user_setting).performClick();
        AppFlow.follow(SettingActivity.class).findViewById(R.id.setting_user_data).performClick();
        AppFlow.follow(UserDataActivity.class).findViewById(R.id.ll_nickname_layout).performClick();
        UpdateNameActivity name = AppFlow.follow(UpdateNameActivity.class);
        EditText input = (EditText) name.findViewById(R.id.edt_name);
        // Whitespace and a newline alone count as an empty nickname.
        input.setText(" \n ");
        name.findViewById(R.id.tv_forward).performClick();
        assertEquals(text(R.string.nickname_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        // A nickname equal to the current one closes the screen with RESULT_CANCELED and saves
        // nothing.
        input.setText("Alice");
        name.findViewById(R.id.tv_forward).performClick();
        assertTrue(name.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(name).getResultCode());

        // The level page keeps the last reply and shows it while the server can't be reached.
        alice.level = 5;
        alice.exp = 2500;
        main.findViewById(R.id.tv_user_rank).performClick();
        shows(AppFlow.follow(MyRankActivity.class), "50%");
        // With the server stopped, the reopened level page can only show the values kept from the
        // last reply.
        AppFlow.server.stop();
        main.findViewById(R.id.tv_user_rank).performClick();
        Activity cached = AppFlow.follow(MyRankActivity.class);
        assertTrue(AppFlow.visibleTexts(cached).containsAll(Arrays.asList("5", "50%", "2500", "/5000")));
    }

    /**
     * Searches depth-first. A RecyclerView that contains the text is returned before its own
     * children are searched. Any other ViewGroup, including a RecyclerView without the text, is
     * searched in turn.
     */
    private static RecyclerView listShowing(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView && AppFlow.findText(child, text) != null) {
                return (RecyclerView) child;
            }
            RecyclerView found = child instanceof ViewGroup ? listShowing((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        // Returns null when no RecyclerView under the group shows the text.
        return null;
    }
}
