/*
 * Drives the local-video flow end to end under Robolectric. Four videos are seeded into the media
 * store, and the shadow metadata reader is told each one's duration. The test then opens the album
 * list and the grid, and checks that one pick is refused for its length and one for its size. It
 * previews the valid clip after creating its surface by hand, fills in the share screen and checks
 * the text and platforms left in the process cache. Finally it hands each activity's result back
 * up the chain to the album screen.
 */
package com.zenratro.fblive.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareManager.SharePlatform;
import com.zenratro.fblive.ui.activity.mv.PreviewVideoActivity;
import com.zenratro.fblive.ui.activity.mv.SelectVideoActivity;
import com.zenratro.fblive.ui.activity.mv.VideoActivity;
import com.zenratro.fblive.ui.activity.mv.VideoShareActivity;
import com.zenratro.fblive.util.ProcessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

/** I2: picking a local video (3 s to 10 min, at most 50 MiB), previewing it and choosing where to share it. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {

    /** A video on the device, with the duration the host's metadata reader reports. */
    private static String insertVideo(String name, long bytes, int millis) throws Exception {
        // The video goes into the bucket with id 1 named "Camera", so all four inserted videos
        // share one album.
        String path = AppFlow.insertMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, 1, "Camera", bytes);
        // The duration is keyed by the file's DataSource, so the app's MediaMetadataRetriever
        // reads back millis for exactly this path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(millis));
        return path;
    }

    @Test
    public void aLocalVideoIsCheckedPreviewedAndGivenItsShareChoices() throws Exception {
        AppFlow.startServer();
        AppFlow.login("qq-vera", "Vera");
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 1 << 20 is 1 MiB and 5000 ms is 5 s, so this clip is inside both limits and is the one
        // that reaches the preview.
        String good = insertVideo("good.mp4", 1 << 20, 5000);
        // At 2000 ms this clip is under the 3 s minimum while its size is fine, so only the length
        // check can refuse it.
        insertVideo("short.mp4", 1 << 20, 2000);
        // 51 MiB is one over the 50 MiB cap, and 60 s is within the length range, so only the size
        // check can refuse it.
        insertVideo("big.mp4", 51L << 20, 60000);
        // This clip passes both limits, yet the album below counts 3 of the 4 inserted videos, so
        // the .avi is left out of the list.
        insertVideo("clip.avi", 1 << 20, 5000);
        DataSource source = DataSource.toDataSource(good);
        // The preview reads width, height and rotation from the metadata reader, so these are set
        // for the valid clip only.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // MediaInfo takes a duration and a preparation delay: 5000 ms, prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(5000, 0));

        // Nothing in the app opens the picker: it starts by its own intent.
        VideoActivity albums = AppFlow.start(VideoActivity.class);
        ListView albumList = albums.findViewById(R.id.lv_album);
        // The album list fills asynchronously, so the test polls until its single row exists.
        AppFlow.waitFor("the albums", () -> albumList.getChildCount() == 1);
        assertEquals("Camera(3)", ((TextView) albumList.getChildAt(0).findViewById(R.id.tv_album_name)).getText().toString());
        shadowOf(albumList).performItemClick(0);
        SelectVideoActivity select = AppFlow.follow(SelectVideoActivity.class);
        GridView grid = select.findViewById(R.id.gv_select_photo);
        // Cell 2 holds the valid clip, and 5000 ms shown as minutes and seconds is "00:05";
        // waiting for it means the durations have loaded.
        AppFlow.waitFor("the durations", () -> "00:05".equals(((TextView) grid.getChildAt(2).findViewById(R.id.tv_time)).getText().toString()));

        // The newest first: big, short, good.
        shadowOf(grid).performItemClick(1);
        // Cell 1 is the 2 s clip, so the expected toast is the one the test names the length
        // check.
        AppFlow.waitFor("the length check", () -> "视频时长超出限制".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(grid).performItemClick(0);
        // Cell 0 is the 51 MiB clip, which the size check refuses with its own toast.
        AppFlow.waitFor("the size check", () -> "视频大小超出限制".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(grid).performItemClick(2);
        PreviewVideoActivity preview = AppFlow.follow(PreviewVideoActivity.class);

        // The host creates the preview's surface.
        SurfaceView surface = (SurfaceView) ((ViewGroup) preview.findViewById(R.id.fl_content)).getChildAt(0);
        // Robolectric creates no real surface, so each callback registered on the fake holder is
        // sent surfaceCreated, as the host would do.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        preview.findViewById(R.id.iv_play).performClick();
        // The play button's selected state stands for playback having started.
        assertTrue(preview.findViewById(R.id.iv_play).isSelected());
        preview.findViewById(R.id.tv_select).performClick();
        VideoShareActivity share = AppFlow.follow(VideoShareActivity.class);

        ((TextView) share.findViewById(R.id.et_share)).setText("My clip");
        // "My clip" has 7 characters, and the counter shows that against a limit of 100.
        assertEquals("7/100", ((TextView) share.findViewById(R.id.tv_input_num)).getText().toString());
        // Weibo needs a sign-in first; QQ replaces the preselected WeChat Moments.
        share.findViewById(R.id.iv_wb_share).performClick();
        // Weibo becomes selected only after its sign-in completes, so the test polls instead of
        // asserting right away.
        AppFlow.waitFor("the Weibo sign-in", () -> share.findViewById(R.id.iv_wb_share).isSelected());
        share.findViewById(R.id.iv_qq_share).performClick();
        // Choosing QQ must drop the preselected WeChat Moments, leaving Weibo and QQ.
        assertFalse(share.findViewById(R.id.iv_wx_circle_share).isSelected());
        share.findViewById(R.id.tv_release).performClick();

        // The share screen leaves its text and the chosen platforms, in the order they were
        // picked, in the process cache.
        assertEquals("My clip", ProcessUtils.getCache("content"));
        assertEquals(Arrays.asList(SharePlatform.SINA, SharePlatform.QQ), ProcessUtils.getCache("shareTypeList"));
        // Results go back child to parent: share to preview, preview to grid, grid to albums, so
        // the album screen ends with RESULT_OK.
        AppFlow.deliverResult(preview, share);
        AppFlow.deliverResult(select, preview);
        AppFlow.deliverResult(albums, select);
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        assertTrue(albums.isFinishing());
    }
}
