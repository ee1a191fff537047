/*
 * Show and hide go through the InputMethodManager of the given context; the height is read and
 * written under one key of the app-wide prefs file from PrefsHelper.open.
 */
package com.zenratro.fblive.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard show/hide, and the last measured keyboard height kept in the prefs.
 */
public class KeyboardUtils {

    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";

    private KeyboardUtils() {
    }

    public static void showKeyboard(View view, Context context) {
        // Focus comes first, since showSoftInput acts on the view that is to receive input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs only the view's window token; flags 0 hides the keyboard however it was
        // shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 0 until a height has been saved.
     */
    public static int getKeyboardHeight(Context context) {
        return PrefsHelper.open(context).getInt(KEY_KEYBOARD_HEIGHT, 0);
    }

    public static void saveKeyboardHeight(Context context, int height) {
        PrefsHelper.open(context).putInt(KEY_KEYBOARD_HEIGHT, height);
    }
}
