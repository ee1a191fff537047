/*
 * Tests the multi-photo picker as a chat opens it, with a limit of 9. Ten images are seeded in two
 * albums, and picks stop at the limit. Switching to the two-image album clears the selection.
 * Those two images are then picked, one on the grid and one in the preview, and sent. A second
 * picker takes a photo from the camera cell, and the file the capture intent points at comes back
 * as the only result path.
 */
package com.zenratro.fblive.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.album.AlbumActivity;
import com.zenratro.fblive.ui.activity.album.MultiSelectPhotoActivity;
import com.zenratro.fblive.ui.activity.album.PreviewPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** I1: picking photos by album, up to the limit, through the preview, and from the camera. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /** The device's images: 8 in Camera, then 2 in Screenshots; returns the Screenshots paths. */
    private static List<String> insertImages() throws Exception {
        // Every inserted path is collected, but only the last two, the Screenshots ones, are
        // returned.
        List<String> screenshots = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            boolean inCamera = i < 8;
            // Images 0 to 7 go into bucket 1 "Camera" and images 8 and 9 into bucket 2
            // "Screenshots", each 64 bytes.
            screenshots.add(AppFlow.insertMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "img" + i + ".png",
                    inCamera ? 1 : 2, inCamera ? "Camera" : "Screenshots", 64));
        }
        // subList(8, 10) is a view of indexes 8 and 9, the two Screenshots paths in insertion
        // order.
        return screenshots.subList(8, 10);
    }

    private static MultiSelectPhotoActivity openPicker() {
        // As a chat opens it: at most 9 photos.
        Intent intent = new Intent(AppFlow.app(), MultiSelectPhotoActivity.class).putExtra(MultiSelectPhotoActivity.EXTRA_MAX_COUNT, 9);
        return Robolectric.buildActivity(MultiSelectPhotoActivity.class, intent).setup().get();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    private static void tapSelect(GridView grid, int position) {
        // getChildAt counts only the views on screen, so the adapter position is shifted by the
        // first visible one: position 10 with position 2 first on screen is child 8.
        grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.iv_select).performClick();
    }

    @Test
    public void photosArePickedByAlbumUpToTheLimitThroughThePreviewAndFromTheCamera() throws Exception {
        AppFlow.startServer();
        AppFlow.login("qq-pia", "Pia");
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        List<String> screenshots = insertImages();
        MultiSelectPhotoActivity picker = openPicker();
        // The title shows the total once the images have loaded, here all 10 from both albums.
        AppFlow.waitFor("the albums", () -> title(picker).equals("所有图片(10)"));
        GridView grid = picker.findViewById(R.id.gv_select_photo);
        // Grid positions start at 1 because cell 0 is the camera cell, as the second picker shows;
        // nine taps fill the cap.
        for (int position = 1; position <= 9; position++) {
            tapSelect(grid, position);
        }
        assertEquals("已选择9/9", ((TextView) picker.findViewById(R.id.tv_select_count)).getText().toString());
        // The tenth pick is refused with the limit toast, and the count stays at 9/9.
        tapSelect(grid, 10);
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());

        // Another album clears the selection.
        picker.findViewById(R.id.tv_title).performClick();
        AlbumActivity albums = AppFlow.follow(AlbumActivity.class);
        ListView albumList = albums.findViewById(R.id.lv_album);
        // The album list's row 2 is the Screenshots bucket with its 2 images.
        assertEquals("Screenshots(2)", ((TextView) albumList.getChildAt(2).findViewById(R.id.tv_album_name)).getText().toString());
        shadowOf(albumList).performItemClick(2);
        AppFlow.deliverResult(picker, albums);
        assertEquals("Screenshots(2)", title(picker));
        // With the selection cleared, the bottom bar holding the count and preview is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.layout_bottom).getVisibility());

        // The grid shows the newest first. One is picked on the grid, the other in the preview, then sent.
        tapSelect(grid, 2);
        picker.findViewById(R.id.tv_preview).performClick();
        PreviewPictureActivity preview = AppFlow.follow(PreviewPictureActivity.class);
        // The preview opens on the first of the album's 2 pictures.
        assertEquals("预览(1/2)", title(preview));
        preview.findViewById(R.id.tv_forward).performClick();
        preview.findViewById(R.id.tv_send).performClick();
        AppFlow.deliverResult(picker, preview);
        assertTrue(picker.isFinishing());
        // Both screenshots come back in the result in insertion order, equal to the list returned
        // by insertImages.
        assertEquals(screenshots,
                shadowOf(picker).getResultIntent().getStringArrayListExtra(MultiSelectPhotoActivity.EXTRA_PICTURE_PATH_LIST));

        // The camera cell: the photo the camera writes is the result.
        MultiSelectPhotoActivity second = openPicker();
        AppFlow.waitFor("the albums", () -> title(second).equals("所有图片(10)"));
        // The camera cell needs mounted external storage to have somewhere to write the photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((GridView) second.findViewById(R.id.gv_select_photo)).performItemClick(0);
        Intent capture = shadowOf(AppFlow.app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent carries an output Uri; its path is the file the app expects the
        // camera to write.
        String photo = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // The camera answers with null data, so the result path can only come from the output file
        // the app chose itself.
        shadowOf(second).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(photo),
                shadowOf(second).getResultIntent().getStringArrayListExtra(MultiSelectPhotoActivity.EXTRA_PICTURE_PATH_LIST));
    }
}
