/*
 * Each test opens the watch screen against a different state of the stub server's room. It checks
 * whether the activity finishes and whether Alice appears in room.members. The timed test moves
 * the main looper's clock by hand, so the retries and the give-up run without real waiting.
 */
package com.zenratro.fblive.room;

import static com.zenratro.fblive.room.RoomFlow.alice;
import static com.zenratro.fblive.room.RoomFlow.liveRoom;
import static com.zenratro.fblive.room.RoomFlow.openFromPush;
import static com.zenratro.fblive.room.RoomFlow.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

/** The watch screen's rules: leaving asks first, an ended live is not joined, a join that fails gives up. */
@RunWith(RobolectricTestRunner.class)
public class RoomRulesTest {

    @Test
    public void backAsksBeforeLeaving() {
        alice();
        Store.Room room = liveRoom("Carol");
        WatchLiveActivity watch = openFromPush(room);

        watch.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("正在观看直播，是否退出？"));
        // Cancelling keeps the screen open. Confirming on the second back finishes it, and the
        // server then drops Alice from the room.
        ask.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(watch.isFinishing());

        watch.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(watch.isFinishing());
        AppFlow.waitFor("Alice to leave on the server", room.members::isEmpty);
    }

    @Test
    public void anEndedLiveShowsItsEndWithoutJoining() {
        alice();
        Store.Room room = liveRoom("Carol");
        // Status 2 is an ended live. The screen is opened with RoomFlow.open rather than from a
        // push.
        room.roomstatus = 2;
        WatchLiveActivity watch = RoomFlow.open(room);

        AppFlow.waitFor("the end", () -> texts(watch.getWindow().getDecorView()).contains("关注主播"));
        // The end screen joins nothing, and back does not finish it.
        assertTrue(room.members.isEmpty());
        watch.onBackPressed();
        assertFalse(watch.isFinishing());
    }

    @Test
    public void aRoomThatCannotBeJoinedClosesAfterAMinute() {
        alice();
        Store.Room room = liveRoom("Carol");
        // Without the room in the store, the join fails with the server's "no such room" toast.
        AppFlow.server.store.rooms.remove(room);
        WatchLiveActivity watch = RoomFlow.open(room);
        AppFlow.waitFor("the refusal", () -> "no such room".equals(ShadowToast.getTextOfLatestToast()));

        // It tries again every ten seconds, and gives up at the minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertFalse(watch.isFinishing());
        // 55 s plus 6 s makes 61 s. The screen is still open at 55 s and finished once the minute
        // is crossed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(watch.isFinishing());
    }

    @Test
    public void openingAnotherRoomLeavesTheOneBehind() {
        alice();
        Store.Room first = liveRoom("Carol");
        Store.Room second = liveRoom("Dave");
        WatchLiveActivity behind = openFromPush(first);
        // The second room is opened while the first's activity still exists. Alice moves to the
        // second on the server, and the old activity is not finished.
        openFromPush(second);

        AppFlow.waitFor("the move", () -> first.members.isEmpty() && second.members.size() == 1);
        assertFalse(behind.isFinishing());
    }
}
