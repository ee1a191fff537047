/*
 * Bottom popup over a caller-supplied background bitmap whose start button opens the create-live
 * screen once camera and microphone access are granted. A tap checks each permission and, if any
 * is missing, asks for both together. The host activity must forward its permission results to
 * onRequestPermissionsResult here. That method starts the live only when every result came back
 * granted, and otherwise shows a toast. Starting the live closes the popup before the new screen
 * opens.
 */
package com.zenratro.fblive.ui.popup;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.view.MainStartLayout;
import com.zenratro.fblive.ui.widget.ToastUtils;
import com.zenratro.fblive.util.ActivityLauncher;

/**
 * Bottom popup of the home screen that starts a live, over a blurred copy of the screen.
 */
public class StartLivePopup extends BasePopup implements View.OnClickListener {
    /**
     * onRequestPermissionsResult matches on this request code, so results of the activity's other
     * requests pass through untouched.
     */
    private static final int REQUEST_LIVE_PERMISSIONS = 0x110;
    private static final String[] LIVE_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final Activity activity;
    private final MainStartLayout startLayout;

    public StartLivePopup(Activity activity) {
        super(activity);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_start_live, null);
        // The popup layout's root view must itself be a MainStartLayout, or this cast throws.
        startLayout = (MainStartLayout) contentView;
        contentView.findViewById(R.id.tv_start_live).setOnClickListener(this);
        setAnimationStyle(R.style.popup_bottom_anim);
        setContentView(contentView);
    }

    public void setBackground(Bitmap bitmap) {
        startLayout.setBackgroundBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        for (String permission : LIVE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, LIVE_PERMISSIONS, REQUEST_LIVE_PERMISSIONS);
                return;
            }
        }
        startLive();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was interrupted before an answer, so nothing
        // happens.
        if (requestCode != REQUEST_LIVE_PERMISSIONS || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(R.string.camera_unavailable);
                return;
            }
        }
        startLive();
    }

    private void startLive() {
        dismiss();
        ActivityLauncher.openCreateLive(activity, 0);
    }
}
