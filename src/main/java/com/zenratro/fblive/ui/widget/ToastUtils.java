package com.zenratro.fblive.ui.widget;

import android.widget.Toast;

import com.zenratro.fblive.FBApplication;

/**
 * One short Toast on the application context; a new text replaces the one showing.
 */
public class ToastUtils {

    private static Toast toast;

    private ToastUtils() {
    }

    public static void show(String text) {
        dismiss();
        toast = Toast.makeText(FBApplication.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(int resId) {
        show(FBApplication.getContext().getString(resId));
    }

    public static void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
