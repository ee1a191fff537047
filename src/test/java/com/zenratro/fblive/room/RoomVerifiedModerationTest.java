/*
 * A verified moderator signs in instead of Alice. The test checks the ban and hot-list menus on a
 * member's card and on the anchor's card, which is reached from the header. It reuses
 * RoomUserCardTest's member, card, manage and menu helpers, so the menus are read the same way as
 * there.
 */
package com.zenratro.fblive.room;

import static com.zenratro.fblive.room.RoomUserCardTest.card;
import static com.zenratro.fblive.room.RoomUserCardTest.manage;
import static com.zenratro.fblive.room.RoomUserCardTest.member;
import static com.zenratro.fblive.room.RoomUserCardTest.menu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** A verified user (identity 2) moderates any room: bans members, and puts anchors on the hot list. */
@RunWith(RobolectricTestRunner.class)
public class RoomVerifiedModerationTest {

    @Test
    public void aVerifiedUserBansAMemberAndPutsTheAnchorOnTheHotList() throws Exception {
        // alice() is not used, so the server, the heartbeat and an account with identity 2 are set
        // up here before signing in.
        AppFlow.startServer();
        AppFlow.server.socket.setHeartbeatMillis(500);
        AppFlow.account("qq-2", "Vera").identity = 2;
        AppFlow.signIn("qq-2", "Vera");
        Store.Room room = RoomFlow.liveRoom("Carol");
        Viewer bob = member(room, "Bob");
        WatchLiveActivity watch = RoomFlow.openFromPush(room);

        assertEquals(Arrays.asList("封号", "禁言"), manage(card(watch, bob)));
        AppFlow.clickText(menu(), "封号");
        // The ban sets bob.user.locked on the server, and the menu then offers to lift it.
        AppFlow.waitFor("the ban", () -> bob.user.locked);
        assertEquals(Arrays.asList("解除封号", "禁言"), manage(card(watch, bob)));
        // The member's menu is closed before the anchor's card is opened.
        menu().findViewById(R.id.tv_cancel).performClick();

        // The anchor's card, from the room's header.
        assertEquals(Arrays.asList("封号", "上热门"), anchorsMenu(watch));
        AppFlow.clickText(menu(), "上热门");
        // The hot list holds the anchor's id, and the item flips to remove from hot.
        AppFlow.waitFor("the hot list", () -> AppFlow.server.moderation.hot.contains(room.owner.id));
        assertEquals(Arrays.asList("封号", "取消热门"), anchorsMenu(watch));
    }

    static List<String> anchorsMenu(WatchLiveActivity watch) {
        // Tapping anchor_container opens the anchor's card, which is waited on as card() does.
        watch.findViewById(R.id.anchor_container).performClick();
        View card = shadowOf(AppFlow.app()).getLatestPopupWindow().getContentView();
        AppFlow.waitFor("the anchor's card", () -> card.findViewById(R.id.tv_room_report).isShown());
        return manage(card);
    }
}
