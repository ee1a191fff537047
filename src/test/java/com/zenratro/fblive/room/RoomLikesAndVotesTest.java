/*
 * Tests likes, the shell badge and the singer vote on the watch screen. Bob is a second user whose
 * pushes confirm what Alice's client sent. The vote test moves the main looper's clock one second
 * at a time and keeps Alice's socket alive with heartbeats, because the star enables only after a
 * minute.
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

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;
import com.zenratro.fblive.ui.activity.user.ShellChartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RoomLikesAndVotesTest {

    @Test
    public void tapsLightHeartsForTheRoomAndTheShellBadgeOpensTheAnchorsGivers() throws Exception {
        alice();
        Store.Room room = liveRoom("Carol");
        Viewer bob = new Viewer("Bob");
        bob.user.diamond = 10;
        // Bob joins first so the room's pushes reach his socket.
        bob.call("live_InOutLive.ss", "r", room.id, "type", 1, "isRoomInfo", false);
        WatchLiveActivity watch = openFromPush(room);

        long down = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (160, 200) make one tap on the screen's body. It sends
        // one praise with c = 1, raises room.praisenum from 0 to 1 and shows the heart.
        watch.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, 200, 0));
        watch.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 160, 200, 0));
        JSONObject like = bob.received("RoomCmd_Praise", room.id);
        assertEquals(1, like.getInt("c"));
        assertEquals(1, room.praisenum);
        assertTrue(watch.findViewById(R.id.room_heart).isShown());

        // Bob's own praise (c 3, type 2) shows in Alice's chat as his like line.
        bob.call("live_Praise.ss", "r", room.id, "c", 3, "type", 2);
        AppFlow.waitFor("Bob's like", () -> chat(watch).contains("Bob: 我点亮了"));

        // Gift 2 to the anchor brings the gold badge to "2". Tapping the badge then opens the
        // chart of givers.
        bob.call("live_GiveGift.ss", "tu", room.owner.id, "r", room.id, "g", 2, "xnum", 1, "tag", 1);
        AppFlow.waitFor("the shells", () -> texts(watch.findViewById(R.id.room_gold)).contains("2"));
        watch.findViewById(R.id.room_gold).performClick();
        ShellChartActivity chart = AppFlow.follow(ShellChartActivity.class);
        AppFlow.waitFor("Bob among the givers", () -> AppFlow.visibleTexts(chart).contains("Bob"));
    }

    @Test
    public void theStarVotesForTheSingerWhenItsMinuteIsUp() throws Exception {
        alice();
        Store.Room room = liveRoom("Carol");
        // With identity 1 on the anchor the star appears, disabled at first.
        room.owner.identity = 1;
        Viewer bob = new Viewer("Bob");
        bob.call("live_InOutLive.ss", "r", room.id, "type", 1, "isRoomInfo", false);
        WatchLiveActivity watch = openFromPush(room);

        View star = watch.findViewById(R.id.progress_bar_star);
        AppFlow.waitFor("the star", star::isShown);
        assertFalse(star.isEnabled());
        // The app drops its socket after 12 s of the fast clock without a heartbeat: one comes each second.
        int aliceId = RoomFlow.aliceOnServer().id;
        // Heartbeats come every 10 ms of real time. Each of the 60 rounds waits for a fresh one
        // from Alice before moving the clock 1 s, so the gap never reaches 12 s, and 60 rounds
        // make the minute.
        AppFlow.server.socket.setHeartbeatMillis(10);
        for (int second = 0; second < 60; second++) {
            int lines = AppFlow.server.socket.linesFrom(aliceId).size();
            AppFlow.waitFor("a heartbeat", () -> AppFlow.server.socket.linesFrom(aliceId).size() > lines);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Puts back the 500 ms interval that RoomVerifiedModerationTest sets.
        AppFlow.server.socket.setHeartbeatMillis(500);
        assertTrue(star.isEnabled());
        star.performClick();

        JSONObject vote = bob.received("RoomCmd_UserVote", room.id);
        // The vote reaches the room as a RoomCmd_UserVote push and adds 1 to the anchor's votes on
        // the server.
        assertEquals("voted for the host", vote.getString("content"));
        assertEquals(1, room.owner.votes);
        View match = watch.findViewById(R.id.room_match);
        AppFlow.waitFor("the votes", () -> match.isShown() && texts(match).containsAll(Arrays.asList("1票", "1名")));
        assertTrue(chat(watch).contains("Alice: voted for the host"));
        // After voting, the star is disabled again.
        assertFalse(star.isEnabled());

        // Bob's vote over HTTP brings the match panel to 2.
        bob.call("live_Vote.ss", "r", room.id);
        AppFlow.waitFor("Bob's vote", () -> texts(match).contains("2票") && chat(watch).contains("Bob: voted for the host"));
    }
}
