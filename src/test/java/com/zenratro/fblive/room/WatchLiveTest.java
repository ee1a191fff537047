/*
 * Drives the watch-live room screen end to end against the stub server. A second viewer is played
 * through its own server calls, and the screen is opened either from a push or from the hall's
 * newest list. Each step then waits on what the screen shows or on what the server store records.
 * The three tests cover presence and chat between two viewers, then tap and swipe gestures, then
 * server pushes up to the end of a live. In the last test the follow is checked both on the server
 * and in the phone's local database.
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

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.config.LiveState;
import com.zenratro.fblive.database.dao.ConcernDao;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;
import com.zenratro.fblive.util.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.RoomPaths;
import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {

    @Test
    public void twoViewersSeeEachOtherJoinChatAndLeave() throws Exception {
        alice();
        Store.Room room = liveRoom("Carol");
        Viewer bob = new Viewer("Bob");
        // Bob enters with type 1 before Alice opens the room, so the member count is 2 from the
        // start; type 0, below, takes him out again.
        bob.call("live_InOutLive.ss", "r", room.id, "type", 1, "isRoomInfo", true);

        WatchLiveActivity alice = openFromPush(room);
        TextView count = alice.findViewById(R.id.tv_room_user_num);
        // This is checked without waiting, so the test expects openFromPush to return only once
        // the member count is on screen.
        assertEquals("2", count.getText().toString());
        AppFlow.waitFor("the stream", () -> alice.findViewById(R.id.room_loading).getVisibility() == View.GONE);
        // The stream counts as played once the loading view is gone and the room's pulled URL is
        // among the recorded played URLs.
        assertTrue(RoomFlow.played.contains(RoomFlow.pulled(room)));
        // Bob learns of Alice through the join command pushed into the room, which carries her
        // nickname.
        assertEquals("Alice", bob.received("RoomCmd_JoinLive", room.id).getString("nickname"));

        RoomFlow.say(alice, "hello Bob");
        AppFlow.waitFor("Alice's line", () -> chat(alice).contains("Alice: hello Bob"));
        // Alice's line reaches Bob as a room chat command whose content has no name prefix; only
        // the screen adds "Alice: ".
        assertEquals("hello Bob", bob.received("ChatCmd_RoomChat", room.id).getString("content"));
        bob.call("live_BarrageLive.ss", "r", room.id, "content", "hi Alice", "type", 0);
        AppFlow.waitFor("Bob's line", () -> chat(alice).contains("Bob: hi Alice"));

        bob.call("live_InOutLive.ss", "r", room.id, "type", 0);
        AppFlow.waitFor("Bob to leave", () -> "1".equals(count.getText().toString()));
        // Re-entering with isRoomInfo false still raises the count back to 2.
        bob.call("live_InOutLive.ss", "r", room.id, "type", 1, "isRoomInfo", false);
        AppFlow.waitFor("Bob to come back", () -> "2".equals(count.getText().toString()));
        alice.findViewById(R.id.iv_operation_close).performClick();
        // Closing sends a leave command with Alice's server id to Bob and finishes the activity.
        // Bob is then the room's only member, so Alice was also removed on the server.
        assertEquals(RoomFlow.aliceOnServer().id, bob.received("RoomCmd_LeaveLive", room.id).getInt("id"));
        assertTrue(alice.isFinishing());
        assertEquals("[" + bob.user.id + "]", room.members.toString());
    }

    @Test
    public void tapLikesAndSwipesHideTheRoomOrMoveToTheNext() {
        MainActivity main = alice();
        Store.Room first = liveRoom("Carol");
        Store.Room second = liveRoom("Dave");
        liveRoom("Erin");
        // As a room of the hall's newest list opens it.
        ActivityLauncher.openWatchLive(main, first.id, first.url, first.owner.id, LiveState.FROM_NEWEST);
        WatchLiveActivity watch = AppFlow.follow(WatchLiveActivity.class);
        AppFlow.waitFor("the room info", () -> watch.findViewById(R.id.room_ui_root).isShown());

        // A down and an up at the same point, 50 ms apart, form a tap. The screen answers a tap
        // with a like, which shows as Alice's chat line and raises the room's praise count from 0
        // to 1.
        long down = SystemClock.uptimeMillis();
        watch.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, 200, 0));
        watch.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 160, 200, 0));
        AppFlow.waitFor("the like", () -> chat(watch).contains("Alice: 我点亮了"));
        assertEquals(1, first.praisenum);

        View ui = watch.findViewById(R.id.room_ui_root);
        // A left-to-right drag (x from 20 to 300 at y 200) slides the room's controls away, until
        // their translation equals their full width.
        RoomFlow.drag(watch, 20, 200, 300, 200);
        AppFlow.waitFor("the room's controls to slide away", () -> ui.getTranslationX() == ui.getWidth());

        // An upward drag (y from 350 to 100) moves to the next room of the newest list. Alice
        // becomes the second room's one member and leaves the first.
        RoomFlow.drag(watch, 160, 350, 160, 100);
        AppFlow.waitFor("the next room", () -> second.members.size() == 1 && watch.getRoomId() == second.id);
        // The test ends only once the app shows that room: a late answer would reach the next test's start.
        AppFlow.waitFor("the next room's info", () -> watch.getRoomInfo().getRoomId() == second.id);
        assertTrue(first.members.isEmpty());
        // The last URL played is the second room's, so the player switched streams.
        assertEquals(RoomFlow.pulled(second), RoomFlow.played.get(RoomFlow.played.size() - 1));
    }

    @Test
    public void theRoomFollowsItsCommandsToTheEndOfTheLive() {
        alice();
        Store.Room room = liveRoom("Carol");
        // The praise count is set before opening, so the end panel below can show 7.
        room.praisenum = 7;
        WatchLiveActivity watch = openFromPush(room);

        // Pushes come from the server side; types 1 and 2 of this command give the host-away and
        // host-back lines in chat.
        RoomPaths.push(AppFlow.server, room, "RoomCmd_OwnerLeaveComeBack", StubServer.json("type", 1), 0);
        AppFlow.waitFor("the host away", () -> chat(watch).contains("主播暂时离开，马上回来"));
        RoomPaths.push(AppFlow.server, room, "RoomCmd_OwnerLeaveComeBack", StubServer.json("type", 2), 0);
        RoomPaths.push(AppFlow.server, room, "RoomCmd_SysNotify", StubServer.json("content", "Be kind"), 0);
        AppFlow.waitFor("the host back and a notice", () -> chat(watch).containsAll(
                Arrays.asList("主播回来了", "Be kind")));

        // Making Alice an admin on the server sets the room info's admin flag and opens a dialog
        // with the admin notice.
        RoomPaths.setAdmin(AppFlow.server, room, RoomFlow.aliceOnServer().id, true);
        AppFlow.waitFor("the admin notice", () -> watch.getRoomInfo().isRoomAdmin());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你已被设定为管理员"));

        // Ending the live replaces the controls with an end panel, which is reached through its
        // back view's parent. It lists the host's name, the praise count of 7 and the follow
        // label.
        RoomPaths.end(AppFlow.server, room);
        AppFlow.waitFor("the end of the live", () -> watch.findViewById(R.id.tv_back) != null);
        View over = (View) watch.findViewById(R.id.tv_back).getParent();
        assertTrue(texts(over).containsAll(Arrays.asList("Carol", "1", "7", "关注主播")));
        assertFalse(watch.findViewById(R.id.room_ui_root).isShown());

        // Here tv_back acts as the follow button: clicking it follows the host on the server, and
        // it then shows the followed label and is disabled.
        watch.findViewById(R.id.tv_back).performClick();
        AppFlow.waitFor("the follow", () -> RoomFlow.aliceOnServer().follows.contains(room.owner.id));
        AppFlow.waitFor("the followed button", () -> "已关注".equals(((TextView) watch.findViewById(R.id.tv_back)).getText().toString()));
        assertFalse(watch.findViewById(R.id.tv_back).isEnabled());
        // The follow is also kept in the user's database. Each check opens it read-only, closes it
        // through try-with-resources, and expects exactly one row for the host's uid.
        String db = AppFlow.app().getDatabasePath(FBApplication.getUserDbHelper().getDatabaseName()).getPath();
        AppFlow.waitFor("the follow kept on the phone", () -> {
            try (SQLiteDatabase concerns = SQLiteDatabase.openDatabase(db, null, SQLiteDatabase.OPEN_READONLY)) {
                return DatabaseUtils.queryNumEntries(concerns, ConcernDao.TABLE_NAME, ConcernDao.COLUMN_UID + "=" + room.owner.id) == 1;
            }
        });
    }
}
