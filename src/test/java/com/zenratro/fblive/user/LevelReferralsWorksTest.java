/*
 * Seeds the stub store for Alice directly, then opens four pages from the "me" tab and checks what
 * each derives from that data. The pages are level progress, live time, referral earnings on two
 * levels, and her works, including deletion and paging. Store fields are changed before each page
 * is opened, so the page reads the new values when it loads. Works are added after the deletion,
 * so the paging check starts from the one work left.
 */
package com.zenratro.fblive.user;

import static com.zenratro.fblive.user.UserFlow.shows;
import static com.zenratro.fblive.user.UserFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.user.LiveTimeActivity;
import com.zenratro.fblive.ui.activity.user.MyRankActivity;
import com.zenratro.fblive.ui.activity.user.MyRelationActivity;
import com.zenratro.fblive.ui.activity.user.RecommendUserActivity;
import com.zenratro.fblive.ui.activity.user.WorksActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubserver.RoomPaths;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class LevelReferralsWorksTest {

    @Test
    public void levelLiveTimeReferralsAndOwnWorksShowAndAWorkIsDeleted() throws Exception {
        AppFlow.startServer();
        MainActivity main = AppFlow.login("qq-1", "Alice");
        Store store = AppFlow.server.store;
        Store.User alice = store.users.get(UserSession.getUserId());
        // Level 3 with 1200 exp against a target of 3000 shows as 40%, since 1200 / 3000 = 0.4.
        alice.level = 3;
        alice.exp = 1200;
        // Earlier lives this month, then one of 45 minutes today.
        alice.monthTimes = 555;
        Store.Room live = store.newRoom(alice);
        // Moves the room's start 45 × 60000 ms (45 minutes) into the past, so ending it now
        // records a 45-minute live.
        live.addtime -= 45 * 60000;
        RoomPaths.end(AppFlow.server, live);
        Store.User bob = store.newUser("Bob");
        bob.inviter = alice.id;
        // Bob's 60 plus Dave's 50 make the 110 total shown on the relation page.
        bob.distGold = 60;
        Store.User dave = store.newUser("Dave");
        dave.inviter = alice.id;
        dave.distGold = 50;
        // Carol was invited by Bob, not Alice, so she counts on the second level: one person there
        // and two on the first.
        store.newUser("Carol").inviter = bob.id;
        store.newWork(alice, 2, "Playback", "");
        store.newWork(alice, 3, "MV", "");
        main.findViewById(R.id.tv_main_user).performClick();

        main.findViewById(R.id.tv_user_rank).performClick();
        Activity rank = AppFlow.follow(MyRankActivity.class);
        shows(rank, "/3000");
        assertTrue(AppFlow.visibleTexts(rank).containsAll(Arrays.asList("3", "40%", "1200")));

        main.findViewById(R.id.tv_user_live_time).performClick();
        Activity times = AppFlow.follow(LiveTimeActivity.class);
        shows(times, "600");
        assertTrue(AppFlow.visibleTexts(times).contains("45"));

        // Referral earnings by level: Bob and Dave directly, Carol through Bob.
        main.findViewById(R.id.tv_user_relation).performClick();
        MyRelationActivity relation = AppFlow.follow(MyRelationActivity.class);
        shows(relation, "110");
        View first = relation.findViewById(R.id.recommend_user_one);
        View second = relation.findViewById(R.id.recommend_user_two);
        assertEquals("(2人)", ((TextView) first.findViewById(R.id.tv_relation_num)).getText().toString());
        assertEquals("(1人)", ((TextView) second.findViewById(R.id.tv_relation_num)).getText().toString());
        first.findViewById(R.id.tv_relation_more).performClick();
        RecommendUserActivity referred = AppFlow.follow(RecommendUserActivity.class);
        shows(referred, "Bob");
        List<String> newest = AppFlow.visibleTexts(referred);
        // The default tab lists the newest first, and Dave was created after Bob.
        assertTrue(newest.indexOf("Dave") < newest.indexOf("Bob"));
        AppFlow.clickText(referred, text(R.string.activity_recommend_user_tab2));
        // The profit tab puts Bob, with 60, ahead of Dave, with 50.
        AppFlow.waitFor("the profit order", () -> {
            List<String> byProfit = AppFlow.visibleTexts(referred);
            return byProfit.contains("Dave") && byProfit.indexOf("Bob") < byProfit.indexOf("Dave");
        });

        // The own works, newest first; a long press deletes one.
        main.findViewById(R.id.tv_user_works).performClick();
        WorksActivity works = AppFlow.follow(WorksActivity.class);
        shows(works, text(R.string.playback));
        RecyclerView grid = (RecyclerView) works.findViewById(R.id.recyclerview_works);
        // Works are listed newest first, so the MV created after the playback is the first child.
        assertEquals(text(R.string.mv), ((TextView) grid.getChildAt(0).findViewById(R.id.tv_live_type)).getText().toString());
        // Long-pressing the second child deletes the playback after the dialog is confirmed,
        // leaving only the MV.
        grid.getChildAt(1).performLongClick();
        AppFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppFlow.waitFor("the deletion", () -> store.works.size() == 1 && grid.getChildCount() == 1);
        assertEquals("MV", store.works.get(0).subject);

        // Thirty a page: one that fails to load is asked for again at the next try.
        for (int i = 1; i <= 30; i++) {
            store.newWork(alice, 3, "MV " + i, "");
        }
        main.findViewById(R.id.tv_user_works).performClick();
        UserFlow.loadsTheSecondPageAfterAFailure(30, AppFlow.follow(WorksActivity.class).findViewById(R.id.recyclerview_works));
    }
}
