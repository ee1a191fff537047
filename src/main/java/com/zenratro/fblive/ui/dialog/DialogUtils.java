/*
 * The create methods build a dialog and pass it through setCancelable, which applies both cancel
 * flags and returns the same instance. The show and dismiss helpers check for null and the current
 * state, so calling them twice does nothing extra.
 */
package com.zenratro.fblive.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Creates the app's dialogs and shows or dismisses them safely: a null dialog is ignored, and
 * nothing is shown over a finishing activity.
 */
public class DialogUtils {

    /**
     * The class is not meant to be instantiated. All members are static.
     */
    private DialogUtils() {
    }

    public static LoadingDialog createLoadingDialog(Context context, String message, boolean cancelable,
            boolean canceledOnTouchOutside) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        return setCancelable(dialog, cancelable, canceledOnTouchOutside);
    }

    public static ConfirmDialog createConfirmDialog(Context context, String confirmText, String cancelText,
            String message, boolean cancelable, boolean canceledOnTouchOutside) {
        // A null cancelText here also gives a confirm-only dialog, because ConfirmDialog hides the
        // cancel button on null.
        return setCancelable(new ConfirmDialog(context, confirmText, cancelText, message), cancelable,
                canceledOnTouchOutside);
    }

    /**
     * A dialog with the confirm button only.
     */
    public static ConfirmDialog createConfirmDialog(Context context, String confirmText, CharSequence message,
            boolean cancelable, boolean canceledOnTouchOutside) {
        return setCancelable(new ConfirmDialog(context, confirmText, null, message), cancelable,
                canceledOnTouchOutside);
    }

    public static ChatDialog createChatDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        return setCancelable(new ChatDialog(context), cancelable, canceledOnTouchOutside);
    }

    /**
     * The type parameter returns the caller's concrete class, such as ChatDialog or LoadingDialog,
     * without a cast.
     */
    private static <T extends Dialog> T setCancelable(T dialog, boolean cancelable, boolean canceledOnTouchOutside) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    public static void showDialog(Dialog dialog, Activity activity) {
        // The isShowing check stops a second show. The isFinishing check keeps the dialog off a
        // window that Android would reject with a bad-token error.
        if (dialog != null && activity != null && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
        // isAdded stops the same fragment instance from being added to the manager a second time.
        if (fragment != null && manager != null && !fragment.isAdded()) {
            fragment.show(manager, tag);
        }
    }

    public static void dismissDialogFragment(DialogFragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            // Unlike dismiss, dismissAllowingStateLoss does not throw IllegalStateException after
            // the activity has saved its state.
            fragment.dismissAllowingStateLoss();
        }
    }
}
