/*
 * Friends page for a room's contacts dialog. It inflates a room layout once and keeps that view.
 * Opening a user's home becomes event 103, carrying false and the user, posted to the room helper.
 */
package com.zenratro.fblive.ui.room.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.fragment.main.FriendFragment;

public class RoomFriendFragment extends FriendFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("RoomFriendFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in the field, so later onCreateView calls return the same view and skip
        // initViews.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.room_fragment_friend, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    protected void openUserHome(SortableUser user) {
        FragmentActivity activity = getActivity();
        // Outside a BaseRoomActivity a tap on a user does nothing.
        if (activity instanceof BaseRoomActivity) {
            EventPoster.postRoomEventWithCallback(((BaseRoomActivity) activity).getRoomHelper(), 103, false, user);
        }
    }
}
