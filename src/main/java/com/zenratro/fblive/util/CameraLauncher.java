package com.zenratro.fblive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Starts the camera app writing to a given file. The path is also kept in the prefs under
 * KEY_CAMERA_PATH, so a caller recreated while the camera ran can read it back.
 */
public class CameraLauncher {

    public static final String KEY_CAMERA_PATH = "camera_path";

    private CameraLauncher() {
    }

    public static void openCamera(Activity activity, String path, int requestCode) {
        activity.startActivityForResult(createIntent(activity, path), requestCode);
    }

    public static void openCamera(Fragment fragment, String path, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.getActivity(), path), requestCode);
    }

    private static Intent createIntent(Context context, String path) {
        PrefsHelper.open(context).putString(KEY_CAMERA_PATH, path);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        return intent;
    }
}
