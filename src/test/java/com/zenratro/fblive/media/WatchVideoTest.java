/*
 * Plays a video from the user's own works under Robolectric. The test creates a work on the stub
 * server, then tells the shadow media player and metadata reader about its URL. It records each
 * MediaPlayer the app creates so it can inspect the one that plays. It then checks the play count,
 * drives a seek through the seek bar's listener, enters and leaves full screen, replays after the
 * end, and opens the author's home from the avatar.
 */
package com.zenratro.fblive.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.mv.WatchVideoActivty;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.ui.activity.user.WorksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** I3: a recorded video from the user's works plays, seeks, goes full screen and replays. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

    @Test
    public void aRecordedVideoPlaysSeeksGoesFullScreenAndReplays() throws Exception {
        AppFlow.startServer();
        MainActivity main = AppFlow.login("qq-wendy", "Wendy");
        // The stub server's record for the logged-in user, found by the id the app's session
        // holds.
        Store.User user = AppFlow.server.store.users.get(UserSession.getUserId());
        String url = AppFlow.server.baseUrl() + "/mv/1.mp4";
        // The work points at a URL on the stub server, so the app streams it from there.
        Store.Work work = AppFlow.server.store.newWork(user, 5, "My song", url);
        // The host's media player and metadata reader know the video: 4 s, 720x1280.
        DataSource source = DataSource.toDataSource(url);
        // 4000 ms of video with a 100 ms preparation delay, so the loading indicator is visible
        // for a while before playback.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(4000, 100));
        // Width 720 and height 1280 describe a portrait video with no rotation.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener collects each MediaPlayer the app builds, so the test can reach the
        // instance behind the screen.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.tv_user_works).performClick();
        RecyclerView list = AppFlow.follow(WorksActivity.class).findViewById(R.id.recyclerview_works);
        AppFlow.waitFor("the works", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        WatchVideoActivty watch = AppFlow.follow(WatchVideoActivty.class);
        assertTrue(AppFlow.visibleTexts(watch).contains("My song"));
        // The loading indicator goes away once the player is prepared and playing.
        AppFlow.waitFor("the video to play", () -> watch.findViewById(R.id.iv_loading).getVisibility() == View.GONE);
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        // 4000 ms shown as minutes and seconds is "00:04".
        assertEquals("00:04", ((TextView) watch.findViewById(R.id.tv_duaration)).getText().toString());
        // Starting playback makes the app report a play, which the server counts on the work.
        AppFlow.waitFor("the play to be counted", () -> work.playnum == 1);

        // The user drags the bar to its middle: the player seeks to the middle of the video.
        SeekBar bar = watch.findViewById(R.id.seekbar);
        // The listener is called directly around setProgress to act as a finger drag, since the
        // app seeks only when tracking stops.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() / 2);
        drag.onStopTrackingTouch(bar);
        // Half the bar maps to half of 4000 ms, so the player should be at 2000 ms or later.
        AppFlow.waitFor("the seek", () -> player.getCurrentPosition() >= 2000);

        watch.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(View.GONE, watch.findViewById(R.id.title_bar).getVisibility());
        // Back in full screen returns to the normal layout, shown by the title bar becoming
        // visible again, instead of leaving the screen.
        watch.onBackPressed();
        assertEquals(View.VISIBLE, watch.findViewById(R.id.title_bar).getVisibility());

        View replay = watch.findViewById(R.id.iv_replay);
        // The replay button appears when the 4 s video reaches its end.
        AppFlow.waitFor("the end of the video", () -> replay.getVisibility() == View.VISIBLE);
        replay.performClick();
        assertTrue(player.isPlaying());
        // Replay restarts the same player from the beginning, so its position is below one second.
        assertTrue(player.getCurrentPosition() < 1000);
        AppFlow.waitFor("the replay button to go", () -> replay.getVisibility() != View.VISIBLE);

        watch.findViewById(R.id.img_head).performClick();
        // The avatar opens the home of the work's author, whose id travels in the intent extra.
        assertEquals(user.id, AppFlow.follow(UserHomeActivity.class).getIntent().getIntExtra(UserHomeActivity.userIdExtra, 0));
    }
}
