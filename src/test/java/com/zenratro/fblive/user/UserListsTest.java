/*
 * Covers two lists reached from the signed-in user: the block list under the settings and a fan's
 * shell ranking under his home. Each is made one entry longer than a first page, so a failed
 * second load can be retried. The block list removes an entry from the screen and from the store.
 * The ranking shows the total, orders givers by amount, and follows a giver from his own cell.
 */
package com.zenratro.fblive.user;

import static com.zenratro.fblive.user.UserFlow.shows;
import static com.zenratro.fblive.user.UserFlow.text;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.setting.SettingActivity;
import com.zenratro.fblive.ui.activity.user.BlackListActivity;
import com.zenratro.fblive.ui.activity.user.ShellChartActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    @Test
    public void blockListUnblocksAndShellRankingRanksGiversAndFollows() throws Exception {
        AppFlow.startServer();
        Store.User bob = AppFlow.server.store.newUser("Bob");
        Store.User carol = AppFlow.server.store.newUser("Carol");
        Store.User dave = AppFlow.server.store.newUser("Dave");
        bob.gold = 170;
        // Dave gives more than Carol, so he must rank above her. bob.gold on its own is the total
        // that the header and the ranking show.
        bob.goldFrom.put(carol.id, 50L);
        bob.goldFrom.put(dave.id, 120L);
        // Together with Carol and Dave there are 61 givers: sixty fill the first page and one is
        // left for the second.
        for (int i = 1; i <= 59; i++) {
            bob.goldFrom.put(AppFlow.server.store.newUser("Giver" + i).id, 1L);
        }
        MainActivity main = AppFlow.login("qq-1", "Alice");
        Store.User alice = AppFlow.server.store.users.get(UserSession.getUserId());
        alice.blacklist.add(dave.id);
        // Dave and twenty more make 21 blocked users, one past a page of twenty. In the order
        // added, Blocked20 is the 21st, at position 20.
        for (int i = 1; i <= 20; i++) {
            alice.blacklist.add(AppFlow.server.store.newUser("Blocked" + i).id);
        }
        bob.follows.add(alice.id);

        // The block list, from the settings, unblocks Dave.
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.tv_user_setting).performClick();
        AppFlow.follow(SettingActivity.class).findViewById(R.id.setting_black_list).performClick();
        BlackListActivity blocked = AppFlow.follow(BlackListActivity.class);
        shows(blocked, "Dave");
        // A page that fails to load is asked for again at the next try.
        ListView blockedList = blocked.findViewById(R.id.lv_blacklist);
        AppFlow.scrollToEndAfterAFailure(blockedList);
        AppFlow.waitFor("the second page", () -> blockedList.getCount() > 20 && blockedList.getItemAtPosition(20) instanceof UserInfo
                && "Blocked20".equals(((UserInfo) blockedList.getItemAtPosition(20)).getNickname()));
        // This goes back to the top so that Dave's row and its delete label are on screen for the
        // click.
        blockedList.setSelection(0);
        AppFlow.waitFor("the top", () -> AppFlow.visibleTexts(blocked).contains("Dave"));
        AppFlow.clickText(blocked, text(R.string.black_list_item_delete));
        // Removing Dave from 21 leaves 20 in the store, and his name must be gone from the screen.
        AppFlow.waitFor("the unblock", () -> alice.blacklist.size() == 20 && !AppFlow.visibleTexts(blocked).contains("Dave"));

        // Bob's shell ranking, from his header: the total and his givers, most first.
        UserHomeActivity own = UserFlow.ownHome(main);
        own.findViewById(R.id.ll_fans).performClick();
        shows(own, "Bob");
        AppFlow.clickText(own, "Bob");
        UserHomeActivity home = AppFlow.follow(UserHomeActivity.class);
        shows(home, "170");
        home.findViewById(R.id.rl_shell_chart).performClick();
        ShellChartActivity chart = AppFlow.follow(ShellChartActivity.class);
        shows(chart, "Carol");
        List<String> texts = AppFlow.visibleTexts(chart);
        assertTrue(texts.contains("170"));
        assertTrue(texts.indexOf("Dave") < texts.indexOf("Carol") && texts.contains("120"));
        // Following a giver from the ranking.
        View concern = ((View) AppFlow.findText(chart.getWindow().getDecorView(), "Dave").getParent()).findViewById(R.id.iv_concern);
        concern.performClick();
        AppFlow.waitFor("the follow", () -> alice.follows.contains(dave.id) && concern.isSelected());
        // Sixty givers a page, four to a row under the header: a page that fails to load is asked
        // for again at the next try.
        ListView givers = chart.findViewById(R.id.lv_shell_chart);
        AppFlow.scrollToEndAfterAFailure(givers);
        // 61 givers at four to a row make 16 rows; with the one header view that gives 17, counted
        // once the footer is gone.
        AppFlow.waitFor("the second page", () -> givers.getFooterViewsCount() == 0 && givers.getCount() == 17);
    }
}
