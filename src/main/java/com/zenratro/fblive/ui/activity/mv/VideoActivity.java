/*
 * Lists the device's local mp4 videos grouped by media-store bucket. onCreate sets up the list and
 * title bar. Once WRITE_EXTERNAL_STORAGE is granted, or is not needed below API 23, it starts
 * LooperLoadTask on a new thread. loadVideos queries the media store and keeps one Snapshot per
 * bucket, both in albums (first-seen order) and in albumMap (keyed by bucket id). It then posts
 * SetAdapterTask to the UI thread. A RESULT_OK reply to request 257 closes this screen with
 * RESULT_OK.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.widget.ListView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.snapshot.Snapshot;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.util.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoActivity extends BaseActivity {
    /**
     * This is the key under which a chosen video's path is cached; PreviewVideoActivity reads the
     * path back through ProcessUtils.getCache with it.
     */
    public static final String VIDEO_PATH_KEY = "local_video_path";

    ListView albumListView;

    List<Snapshot> albums;

    /**
     * Maps a bucket id to its Snapshot, so later rows of the same bucket join the Snapshot created
     * for the first row.
     */
    private Map<Integer, Snapshot> albumMap;

    /**
     * Each extension here is compared with the lower-cased text after the last dot. So "clip.MP4"
     * is accepted and "clip.mov" is not.
     */
    private List<String> videoExtensions = Arrays.asList("mp4");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("VideoActivity");
        setContentView(R.layout.activity_video);
        albums = new ArrayList<>();
        albumMap = new HashMap<>();
        initViews();
        checkPermissionAndLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 257:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    private void initViews() {
        albumListView = (ListView) findViewById(R.id.lv_album);
        albumListView.setOnItemClickListener(new AlbumItemClickListener(this));

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.getForwardTextView().setOnClickListener(new CloseClickListener(this));
    }

    private void checkPermissionAndLoad() {
        // Below API 23, permissions are granted at install time, so loading starts straight away.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 3 is matched in onRequestPermissionsResult, which calls back into this
            // method after a grant so that the load then starts.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        } else {
            // query the media store off the UI thread
            new Thread(new LooperLoadTask(this)).start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // counts as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissionAndLoad();
            } else {
                showToast(R.string.permission_file);
            }
        }
    }

    private boolean isVideoFile(String videoPath) {
        // split takes a regex, so the dot is escaped. For example, "dir/movie.Mp4" gives the last
        // part "Mp4", lower-cased to "mp4". A path with no dot gives one part, the whole path, and
        // a path made only of dots splits to an empty array and returns false.
        String[] split = videoPath.split("\\.");
        if (split == null || split.length == 0) {
            return false;
        }
        if (videoExtensions.contains(split[split.length - 1].toLowerCase())) {
            return true;
        }
        return false;
    }

    final void loadVideos() {
        final String[] imageColumns = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        };
        // loadInBackground runs the query synchronously and blocks the calling thread. No
        // selection or sort order is given, so every video row is read.
        Cursor cursor = new CursorLoader(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                imageColumns, null, null, null).loadInBackground();
        List<String> videoPaths = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int bucket = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                if (videoPath == null) {
                    continue;
                }

                if (!isVideoFile(videoPath)) {
                    continue;
                }
                File file = new File(videoPath);
                // Rows whose file is no longer on disk are logged and skipped.
                if (!file.exists()) {
                    AppLog.info(videoPath);
                    continue;
                }
                // The contains check makes duplicate rows for one path count once. add(0, ...)
                // puts later rows first, so both lists end up in reverse query order.
                if (!videoPaths.contains(videoPath)) {
                    videoPaths.add(0, videoPath);
                    Snapshot videoAlbum = albumMap.get(bucket);
                    // get bucket folder
                    if (videoAlbum == null) {
                        videoAlbum = new Snapshot();
                        String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                        // The bucket id is stored in the Snapshot's count field, and albumMap is
                        // keyed by it. url keeps the first path seen for the bucket.
                        videoAlbum.count = bucket;
                        videoAlbum.title = bucketName;
                        videoAlbum.url = videoPath;
                        videoAlbum.items = new ArrayList<>();
                        albums.add(videoAlbum);
                        albumMap.put(videoAlbum.count, videoAlbum);
                    }
                    // index grows by one for each distinct path in the bucket. For example, paths
                    // a, b and c in query order leave items as [c, b, a].
                    videoAlbum.index++;
                    videoAlbum.items.add(0, videoPath);
                }
            }
            cursor.close();
        }
        AppLog.info(albums.toString());
        AppLog.info(albumMap.toString());
        // Views may only be touched on the UI thread, so the adapter is set there rather than on
        // this loading thread.
        runOnUiThread(new SetAdapterTask(this));
    }
}
