/*
 * Shows the videos of one album in a four-column grid. onCreate takes the album Snapshot cached
 * under "albumInfo", removes that cache entry, and finishes at once if the Snapshot is null.
 * Otherwise the title bar shows the album title, and the grid gets a VideoAdapter over the album's
 * items, with taps going to VideoItemClickListener. A RESULT_OK reply to request 257 is passed on
 * and closes this screen too. The loading dialog is dismissed whenever the activity pauses.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.snapshot.Snapshot;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.media.VideoAdapter;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.util.BitmapUtils.ImageLoadCallback;
import com.zenratro.fblive.util.ProcessUtils;
import com.zenratro.fblive.util.ScreenMetrics;

public class SelectVideoActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBar;

    private GridView gridView;

    Snapshot albumInfo;

    private VideoAdapter videoAdapter;

    @SuppressWarnings("deprecation")
    ImageLoadCallback selectListener = new LocalVideoLoadCallback(this);

    LoadingDialog loadingDialog;

    /**
     * These are duration bounds in milliseconds: 3 * 1000 = 3,000 ms (3 s), and maxDuration is 10
     * * 60 * 1000 = 600,000 ms (10 min).
     */
    long minDuration = 3 * 1000;

    long maxDuration = 10 * 60 * 1000;

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes (50 MiB), which fits in int before being widened to
     * long.
     */
    long maxFileSize = 50 * 1024 * 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("SelectVideoActivity");
        setContentView(R.layout.activity_mv_select_video);

        albumInfo = (Snapshot) ProcessUtils.getCache("albumInfo");
        // The entry is removed right after it is read, so a later screen cannot pick up this album
        // by mistake.
        ProcessUtils.removeCache("albumInfo");

        loadingDialog = DialogUtils.createLoadingDialog(this,
                getString(R.string.loading), true, false);

        if (albumInfo == null) {
            finish();
            return;
        }

        initViews();
    }

    private void initViews() {
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.getTitleTextView().setText(albumInfo.title);
        titleBar.getForwardTextView().setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gv_select_photo);
        gridView.setOnItemClickListener(new VideoItemClickListener(this));
        ScreenMetrics metrics = new ScreenMetrics(this);
        // Four columns share the screen width less 6 dp. For example, on a 1080 px screen at
        // density 3 that is (1080 - 18) / 4 = 265 px per item, using integer division.
        int itemWidth = (metrics.getDisplayMetrics().widthPixels - metrics.dpToPx(6)) / 4;
        videoAdapter = new VideoAdapter(albumInfo.items, this, itemWidth);
        gridView.setAdapter(videoAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forward:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 257:
                    // -1 is the value of RESULT_OK, so the caller sees the same success code this
                    // screen received.
                    setResult(-1);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DialogUtils.dismissDialog(loadingDialog);
    }
}
