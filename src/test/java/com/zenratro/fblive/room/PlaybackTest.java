/*
 * Sets up a closed room of Carol holding a recording, plus a work linked to it. The test reaches
 * the recording through the hall, Carol's home and her works, then checks the playback screen's
 * progress, room info, pause and seek. The media info set by RoomFlow.liveRoom gives every source
 * 60000 ms, which is why the progress ends in /1:00. The chat button on this screen pauses and
 * resumes playback, as the test's two taps show.
 */
package com.zenratro.fblive.room;

import static com.zenratro.fblive.room.RoomFlow.alice;
import static com.zenratro.fblive.room.RoomFlow.liveRoom;
import static com.zenratro.fblive.room.RoomFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.room.PlaybackRoomActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Test
    public void aRecordingPlaysWithProgressPauseAndSeek() {
        MainActivity main = alice();
        Store.Room room = liveRoom("Carol");
        // Status 2 with a relative url makes this room the recording. The second liveRoom call
        // below gives Carol a live room, so she appears in the hot list.
        room.roomstatus = 2;
        room.subject = "Night songs";
        room.url = "records/carol.mp4";
        room.praisenum = 9;
        room.members.add(AppFlow.server.store.newUser("Bob").id);
        AppFlow.server.store.newWork(room.owner, 2, room.subject, room.url).room = room;
        liveRoom(room.owner);
        // Carol is live again: her row's avatar in the hall opens her home, whose works hold the recording.
        main.findViewById(R.id.tv_main_hall).performClick();
        AppFlow.waitFor("the hot rooms", () -> main.findViewById(R.id.lv_hall_hot) != null
                && ((ViewGroup) main.findViewById(R.id.lv_hall_hot)).getChildCount() > 0);
        ((ViewGroup) main.findViewById(R.id.lv_hall_hot)).getChildAt(0).findViewById(R.id.img_head).performClick();
        UserHomeActivity home = AppFlow.follow(UserHomeActivity.class);
        home.findViewById(R.id.ll_works).performClick();
        AppFlow.waitFor("the works", () -> AppFlow.findText(home.getWindow().getDecorView(), "Night songs") != null);
        AppFlow.clickText(home, "Night songs");
        PlaybackRoomActivity playback = AppFlow.follow(PlaybackRoomActivity.class);

        TextView progress = playback.findViewById(R.id.tv_record_progress);
        AppFlow.waitFor("the recording", () -> progress.getText().toString().endsWith("/1:00"));
        // The relative records path is played under the storage host, and it must be the last
        // source handed to the player.
        assertEquals(DataSource.toDataSource("http://oss.service.example/records/carol.mp4"),
                RoomFlow.played.get(RoomFlow.played.size() - 1));
        // 9 is the praise count set above; Bob, the room's one member, makes the viewer list's
        // count 1.
        AppFlow.waitFor("the room", () -> texts(playback.findViewById(R.id.room_users)).contains("9"));
        assertTrue(texts(playback.findViewById(R.id.room_users)).contains("回放"));
        AppFlow.waitFor("the viewers", () -> ((android.support.v7.widget.RecyclerView) playback.findViewById(
                R.id.recyclerview_room_users)).getAdapter().getItemCount() == 1);
        AppFlow.waitFor("it to play on", () -> progress.getText().toString().startsWith("0:03/"));

        playback.findViewById(R.id.iv_operation_chat).performClick();
        String paused = progress.getText().toString();
        // Measured on uptime: the progress text must not change while three seconds pass.
        long until = SystemClock.uptimeMillis() + 3000;
        AppFlow.waitFor("a while", () -> SystemClock.uptimeMillis() > until);
        assertEquals(paused, progress.getText().toString());

        SeekBar bar = playback.findViewById(R.id.progress_room_record);
        // Half a pixel past the 75% point, so the bar's float scale does not round down to 74.9%.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f + 0.5f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        assertEquals("0:45/1:00", progress.getText().toString());
        playback.findViewById(R.id.iv_operation_chat).performClick();
        // The second tap resumes from the seek point; 0:47 shows it plays on from 0:45, not from
        // where it paused.
        AppFlow.waitFor("it to play on from there", () -> progress.getText().toString().startsWith("0:47/"));
    }
}
