/*
 * Shows the chat from ChatFragment as a bottom dialog inside a room activity, choosing a layout by
 * chatType. Each click path hides chatLayout's panels before calling dismiss(). onDismiss then
 * reports the close to the room by posting event 106 through the activity's room helper. The back
 * button posts event 100 instead and sets dismissedByBack, which onDismiss reads and then clears.
 * The dialog is built once and carries a key listener, so back closes an open panel before it
 * closes the dialog.
 */
package com.zenratro.fblive.ui.room.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenratro.fblive.R;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.fragment.main.ChatFragment;

public class RoomChatFragment extends ChatFragment{

    /**
     * Set only in the tv_back branch, after dismiss() has been called, and reset to false at the
     * end of every onDismiss.
     */
    private boolean dismissedByBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("RoomChatFragment");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // chatType 1 picks the system chat layout; any other value picks the private one.
        if (chatType == 1) {
            rootView = inflater.inflate(R.layout.chat_room_system, container, false);
        } else {
            rootView = inflater.inflate(R.layout.chat_room_private, container, false);
        }
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Tapping the placeholder area is handled in onClick like tv_forward: the panel is hidden,
        // then dismiss() is called.
        rootView.findViewById(R.id.view_placeholder).setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Event 106 is posted on every dismiss except one started from tv_back. The flag is
        // cleared here, so only that one dismiss skips it.
        if (!dismissedByBack) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseRoomActivity) {
                EventPoster.postRoomEvent(((BaseRoomActivity) activity).getRoomHelper(), 106, null);
            }
        }
        dismissedByBack = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back: {
                chatLayout.hidePanels();
                dismiss();
                // Only a BaseRoomActivity host gets the flag and event 100. Under any other host
                // this branch just hides the panels and dismisses, and onDismiss posts nothing
                // either.
                FragmentActivity activity = getActivity();
                if (activity instanceof BaseRoomActivity) {
                    dismissedByBack = true;
                    EventPoster.postRoomEvent(((BaseRoomActivity) activity).getRoomHelper(), 100, null);
                }
                break;
            }
            case R.id.tv_forward: {
                chatLayout.hidePanels();
                dismiss();
                break;
            }
            case R.id.view_placeholder: {
                chatLayout.hidePanels();
                dismiss();
                break;
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog field is filled on the first call and returned as is afterwards, so the
        // window setup and key listener below are applied once per dialog.
        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState);
            // requestWindowFeature must run before the dialog receives its content, so it comes
            // straight after creation.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setWindowAnimations(R.style.popup_bottom_anim);
            // ADJUST_RESIZE shrinks the window when the soft keyboard opens. STATE_HIDDEN keeps
            // the keyboard closed when the dialog first shows.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            dialog.setOnKeyListener(new ChatKeyListener(this));
        }
        return dialog;
    }
}
