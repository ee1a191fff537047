/*
 * Shows the two-page contacts screen from ContactFragment as a bottom dialog in a room, using room
 * versions of both pages: messages at pager position 0 and friends at 1. restoreFragments reuses
 * pages kept across a restore or creates new ones, then hands contactSource to the message page. A
 * dismiss posts event 106 to the room helper unless a caller has set dismissedByBack.
 */
package com.zenratro.fblive.ui.room.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenratro.fblive.R;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.activity.room.RoomOverlayManager;
import com.zenratro.fblive.ui.fragment.main.ContactFragment;

/**
 * 联系人
 */
public class RoomContactFragment extends ContactFragment {

    /**
     * Changed only through setDismissedByBack. onDismiss reads it but never clears it, so once
     * true it suppresses event 106 on every later dismiss until it is set back to false.
     */
    private boolean dismissedByBack;
    private RoomOverlayManager contactSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("RoomContactFragment");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contact_room, container, false);
        initTabs();
        // restoreFragments runs before initViewPager, so both page fields are non-null by the time
        // the pages are set up.
        restoreFragments(savedInstanceState);
        initViewPager();
        return rootView;
    }

    /**
     * Call this before the content view is created. restoreFragments copies the value into the
     * message page at that time, and a later call does not reach the page.
     */
    public void setContactSource(RoomOverlayManager source) {
        contactSource = source;
    }

    public void setDismissedByBack(boolean dismissedByBack) {
        this.dismissedByBack = dismissedByBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back only dismisses here. Whether event 106 follows depends on dismissedByBack as
            // the caller left it.
            case R.id.tv_back: {
                dismiss();
                break;
            }
            default: {
                super.onClick(v);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!dismissedByBack) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseRoomActivity) {
                EventPoster.postRoomEvent(((BaseRoomActivity) activity).getRoomHelper(), 106, null);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setWindowAnimations(R.style.popup_bottom_anim);
        }
        return dialog;
    }

    @Override
    protected void restoreFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // after a restore, reuse the pages the pager has already attached
            FragmentManager fm = getChildFragmentManager();
            // The tags use the FragmentPagerAdapter form "android:switcher:<pager id>:<position>".
            // The casts expect the room page classes at those positions.
            friendFragment = (RoomFriendFragment) fm.findFragmentByTag("android:switcher:" + R.id.viewpager_contact + ":1");
            messageFragment = (RoomMessageSetFragment) fm.findFragmentByTag("android:switcher:" + R.id.viewpager_contact + ":0");
        }
        // Reached on a first start, or when a restore found no page. Either way both fields are
        // non-null afterwards.
        if (friendFragment == null) {
            friendFragment = new RoomFriendFragment();
        }
        if (messageFragment == null) {
            messageFragment = new RoomMessageSetFragment();
        }
        // Runs for new and restored message pages alike, with whatever contactSource holds at this
        // moment, possibly null.
        messageFragment.setContactSource(contactSource);
    }

    @Override
    protected void initTabs() {
        super.initTabs();
        // Sends tv_back clicks to this class's onClick, which dismisses the dialog.
        rootView.findViewById(R.id.tv_back).setOnClickListener(this);
    }
}
