/*
 * Exercises the card that pops up when Alice taps a member's chat line, and the menu behind its
 * report-or-manage button. member joins a Viewer over HTTP. card makes the member like the room if
 * needed, so a line exists to tap. manage opens the menu and returns its item texts. menu returns
 * the latest popup's content, so it is called right after the step that opened that popup. The
 * tests match what the card offers to Alice's role (viewer, room admin or anchor) and check the
 * effects on the stub server and in other users' pushes.
 */
package com.zenratro.fblive.room;

import static com.zenratro.fblive.room.RoomFlow.alice;
import static com.zenratro.fblive.room.RoomFlow.chat;
import static com.zenratro.fblive.room.RoomFlow.liveRoom;
import static com.zenratro.fblive.room.RoomFlow.openFromPush;
import static com.zenratro.fblive.room.RoomFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.ReportActivity;
import com.zenratro.fblive.ui.activity.room.ManagerListActivity;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RoomUserCardTest {

    @Test
    public void aMembersCardFollowsUnfollowsAsksForFriendshipReportsAndWritesToAFriend() throws Exception {
        alice();
        Store.User me = RoomFlow.aliceOnServer();
        Store.Room room = liveRoom("Carol");
        Viewer bob = member(room, "Bob"), dave = member(room, "Dave");
        // The gold 7 and diamondUsed 3 set here appear among the card's texts.
        bob.user.gold = 7;
        bob.user.diamondUsed = 3;
        dave.user.follows.add(bob.user.id);
        WatchLiveActivity watch = openFromPush(room);

        View card = card(watch, bob);
        // A plain viewer's card offers follow, add friend and report.
        assertTrue(texts(card).containsAll(Arrays.asList("Bob", "1", "3", "7", "关注", "加好友", "举报")));
        card.findViewById(R.id.tv_room_follow).performClick();
        AppFlow.waitFor("the follow", () -> me.follows.contains(bob.user.id)
                && "已关注".equals(((TextView) card.findViewById(R.id.tv_room_follow)).getText().toString()));

        // A tap on "followed" asks before unfollowing.
        card.findViewById(R.id.tv_room_follow).performClick();
        // Unfollowing is confirmed in a popup, not a dialog.
        View ask = shadowOf(AppFlow.app()).getLatestPopupWindow().getContentView();
        assertEquals("取消关注", ((TextView) ask.findViewById(R.id.tv_concern)).getText().toString());
        ask.findViewById(R.id.tv_concern).performClick();
        AppFlow.waitFor("the unfollow", () -> !me.follows.contains(bob.user.id));

        // Not friends: "add friend" asks to send a request, to the member on the card.
        card(watch, bob).findViewById(R.id.tv_room_private_letter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        card(watch, dave).findViewById(R.id.tv_room_private_letter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // A confirmed request shows on the server as Alice following Dave. Bob is still not
        // followed, which shows that the cancel sent nothing.
        AppFlow.waitFor("the request", () -> me.follows.contains(dave.user.id));
        assertFalse(me.follows.contains(bob.user.id));

        // For a plain viewer this button reports. ReportActivity gets Dave's id as reportUid.
        card(watch, dave).findViewById(R.id.tv_room_report).performClick();
        Intent report = AppFlow.started(ReportActivity.class);
        assertEquals(dave.user.id, report.getExtras().getInt("reportUid"));

        // Friends (Dave follows back): a private letter opens the room's chat with him.
        dave.call("user_Friend.ss", "tu", me.id, "type", true);
        View letter = card(watch, dave).findViewById(R.id.tv_room_private_letter);
        assertEquals("私信", ((TextView) letter).getText().toString());
        letter.performClick();
        AppFlow.waitFor("the chat", () -> watch.getSupportFragmentManager().findFragmentByTag("chat") != null);
    }

    @Test
    public void aRoomAdminMutesAndUnmutesAMember() throws Exception {
        alice();
        Viewer carol = new Viewer("Carol");
        Store.Room room = liveRoom(carol.user);
        Viewer bob = member(room, "Bob");
        WatchLiveActivity watch = openFromPush(room);

        // The anchor makes Alice an admin of the room.
        carol.call("live_RoomAdmin.ss", "tu", RoomFlow.aliceOnServer().id, "type", true);
        AppFlow.waitFor("the news", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你已被设定为管理员"));

        // As an admin, Alice is offered report and mute.
        assertEquals(Arrays.asList("举报", "禁言"), manage(card(watch, bob)));
        AppFlow.clickText(menu(), "禁言");
        // Muting pushes RoomCmd_Silence with type true to Bob and adds him to the room's silenced
        // set.
        assertTrue(bob.received("RoomCmd_Silence", room.id).getBoolean("type"));
        assertTrue(room.silenced.contains(bob.user.id));
        AppFlow.waitFor("the mute told", () -> chat(watch).contains("Bob被管理员禁言了"));

        // The menu now offers unmute in place of mute.
        assertEquals(Arrays.asList("举报", "解除禁言"), manage(card(watch, bob)));
        AppFlow.clickText(menu(), "解除禁言");
        AppFlow.waitFor("the unmute told", () -> chat(watch).contains("Bob被管理员解禁了"));
        assertFalse(room.silenced.contains(bob.user.id));
        // The mute line appears exactly once: the unmute adds its own line and does not repeat the
        // mute.
        assertEquals(1, chat(watch).stream().filter("Bob被管理员禁言了"::equals).count());
    }

    @Test
    public void theAnchorSetsAdminsUpToFiveAndRemovesThemFromTheList() throws Exception {
        alice();
        // Alice is the anchor of this room.
        Store.Room room = liveRoom(RoomFlow.aliceOnServer());
        Viewer bob = member(room, "Bob"), dave = member(room, "Dave");
        WatchLiveActivity watch = openFromPush(room);

        // The anchor is offered set admin, admin list and mute.
        assertEquals(Arrays.asList("设为管理员", "管理员列表", "禁言"), manage(card(watch, bob)));
        AppFlow.clickText(menu(), "设为管理员");
        assertTrue(bob.received("UserMessageCmd_SetRoomAdmin", room.id).getBoolean("isRoomAdmin"));
        // For an admin, the first item turns into cancel admin.
        assertEquals("取消管理员", manage(card(watch, bob)).get(0));
        // tv_cancel closes the menu without acting, so the next card opens from a fresh state.
        menu().findViewById(R.id.tv_cancel).performClick();

        // Bob plus these 4 make 5 admins, the limit, so making Dave a sixth is refused by the
        // server's toast.
        for (int i = 0; i < 4; i++) {
            room.admins.add(AppFlow.server.store.newUser("admin" + i).id);
        }
        manage(card(watch, dave));
        AppFlow.clickText(menu(), "设为管理员");
        AppFlow.waitFor("the refusal", () -> "a room has at most 5 admins".equals(ShadowToast.getTextOfLatestToast()));

        manage(card(watch, dave));
        AppFlow.clickText(menu(), "管理员列表");
        ManagerListActivity list = AppFlow.follow(ManagerListActivity.class);
        AppFlow.waitFor("the admins", () -> AppFlow.visibleTexts(list).containsAll(Arrays.asList("管理员 (5/5)", "Bob", "admin3")));
        ListView rows = list.findViewById(R.id.lv_managerlist);
        // The first row after the header is Bob's, the admin added first. Deleting it pushes
        // isRoomAdmin false to him, and the header drops to 4/5.
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.tv_delete).performClick();
        assertFalse(bob.received("UserMessageCmd_SetRoomAdmin", room.id).getBoolean("isRoomAdmin"));
        assertFalse(room.admins.contains(bob.user.id));
        AppFlow.waitFor("the row gone", () -> AppFlow.visibleTexts(list).contains("管理员 (4/5)") && !AppFlow.visibleTexts(list).contains("Bob"));
    }

    /** A second user in the room. */
    static Viewer member(Store.Room room, String name) throws Exception {
        Viewer viewer = new Viewer(name);
        viewer.call("live_InOutLive.ss", "r", room.id, "type", 1, "isRoomInfo", false);
        return viewer;
    }

    /** Taps the member's like line (it likes the room first if it has no line yet) and waits for its card. */
    static View card(WatchLiveActivity watch, Viewer member) throws Exception {
        ListView lines = watch.findViewById(R.id.lv_room_chat);
        // The expected line is the nickname plus the fixed like suffix, as the chat shows a
        // praise.
        String line = member.user.nickname + ": 我点亮了";
        // Praising only when no such line exists keeps repeated card calls from adding lines.
        if (!chat(watch).contains(line)) {
            member.call("live_Praise.ss", "r", watch.getRoomId(), "c", 1, "type", 1);
        }
        AppFlow.waitFor("the line of " + line, () -> RoomChatTest.row(lines, line) != null);
        // RoomChatTest.row finds the row view that shows the line's text.
        RoomChatTest.row(lines, line).performClick();
        View card = shadowOf(AppFlow.app()).getLatestPopupWindow().getContentView();
        // The button becomes visible once the card has been filled in.
        AppFlow.waitFor(member.user.nickname + "'s card", () -> card.findViewById(R.id.tv_room_report).isShown());
        return card;
    }

    /** Taps "manage" on the card: the items of the menu it opens. */
    static List<String> manage(View card) {
        // This view reports for a plain viewer and reads "管理" when Alice can manage, so the
        // assertion fails at once on the wrong card.
        View manage = card.findViewById(R.id.tv_room_report);
        assertEquals("管理", ((TextView) manage).getText().toString());
        manage.performClick();
        View items = menu().findViewById(R.id.lv_more_action);
        // Waits for the list to be laid out and to hold items, so texts reads the whole menu.
        AppFlow.waitFor("the menu", () -> !items.isLayoutRequested() && !texts(items).isEmpty());
        return texts(items);
    }

    static View menu() {
        return shadowOf(AppFlow.app()).getLatestPopupWindow().getContentView();
    }
}
