/*
 * Drives song accompaniment for a live anchor. A song is searched and downloaded, and its result
 * is handed from SearchMusicActivity to SelectMusicActivity and then to the live screen. Both
 * downloaded files live in MusicCacheDir under a key made by FileNameEncoder from the song URL.
 * The song's length comes from metadata registered on the m4a path before playback, and the
 * displayed time left is used to check play, pause, resume and stop. Picking the song a second
 * time must play it from the cache with no download.
 */
package com.zenratro.fblive.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.e.storage.MusicCacheDir;
import com.zenratro.fblive.message.FileNameEncoder;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.ui.activity.room.SearchMusicActivity;
import com.zenratro.fblive.ui.activity.room.SelectMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** The anchor searches a song, downloads it with its lyrics, plays it with two lyric lines, pauses and stops. */
@RunWith(RobolectricTestRunner.class)
public class AccompanimentTest {

    @Test
    public void searchDownloadAndPlayASongThenPickItAgainFromTheCache() {
        // Brings the anchor to the live screen with "伴奏" as the subject.
        CreateLiveActivity live = RoomFlow.goLive("伴奏");
        MusicCacheDir cache = new MusicCacheDir(live);
        // The key is built from the URL the stub server serves, and the same key yields both the
        // m4a path and the ksc path.
        String key = FileNameEncoder.encode(AppFlow.server.baseUrl() + "/song1.m4a");
        // The song lasts 10 s: what the phone's media reader tells of the file.
        ShadowMediaMetadataRetriever.addMetadata(cache.getM4aPath(key), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");

        live.findViewById(R.id.iv_operation_music).performClick();
        SelectMusicActivity select = AppFlow.follow(SelectMusicActivity.class);
        // The cache starts empty, so the picker lists nothing before the download.
        assertEquals(0, ((ListView) select.findViewById(R.id.lv_music)).getCount());
        select.findViewById(R.id.fl_search).performClick();
        SearchMusicActivity search = AppFlow.follow(SearchMusicActivity.class);
        ((EditText) search.findViewById(R.id.edt_search)).setText("晚");
        // The query "晚" must match both titles that contain it and leave out "海边".
        AppFlow.waitFor("the songs", () -> AppFlow.visibleTexts(search).containsAll(Arrays.asList("晚风", "晚安")));
        assertFalse(AppFlow.visibleTexts(search).contains("海边"));
        ((View) AppFlow.findText(search.getWindow().getDecorView(), "晚风").getParent()).findViewById(R.id.tv_download).performClick();
        // Results travel one step at a time: search to picker first, then picker to the live
        // screen.
        AppFlow.deliverResult(select, search);
        AppFlow.deliverResult(live, select);

        // Downloaded, it plays: two lyric lines that take turns, and the time left.
        AppFlow.waitFor("the lyrics", () -> "晚风轻轻".equals(text(live, R.id.tv_lyric_one)) && "吹过山岗".equals(text(live, R.id.tv_lyric_two)));
        // A download leaves both the lyric file (ksc) and the audio (m4a) in the cache.
        assertTrue(new File(cache.getKscPath(key)).exists() && new File(cache.getM4aPath(key)).exists());
        // The third line replaces the first slot, which shows that the two slots take turns.
        AppFlow.waitFor("the third line", () -> "星星点灯".equals(text(live, R.id.tv_lyric_one)));
        // A 10000 ms song leaves less than ten seconds, so the time reads 00:0 followed by one
        // digit.
        assertTrue(text(live, R.id.tv_music_time).startsWith("00:0"));

        // Paused, the time stands still; resumed, it runs on.
        live.findViewById(R.id.iv_music_play).performClick();
        String left = text(live, R.id.tv_music_time);
        // Runs the main looper through 3 s of clock time; while paused, the time text must not
        // change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, text(live, R.id.tv_music_time));
        live.findViewById(R.id.iv_music_play).performClick();
        AppFlow.waitFor("the time to run", () -> !left.equals(text(live, R.id.tv_music_time)));
        live.findViewById(R.id.iv_music_stop).performClick();
        // Stop hides the whole lyric area.
        assertFalse(live.findViewById(R.id.room_lyric).isShown());

        // The song is kept: the picker lists it and it plays from the phone.
        live.findViewById(R.id.iv_operation_music).performClick();
        SelectMusicActivity again = AppFlow.follow(SelectMusicActivity.class);
        // The song is now cached, so the picker lists it and it can be chosen by its title.
        AppFlow.clickText(again, "晚风");
        AppFlow.deliverResult(live, again);
        AppFlow.waitFor("the lyrics again", () -> "晚风轻轻".equals(text(live, R.id.tv_lyric_one)));
        // A song played from the cache shows no download bar.
        assertFalse(live.findViewById(R.id.download_container).isShown());
    }

    private static String text(CreateLiveActivity live, int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }
}
