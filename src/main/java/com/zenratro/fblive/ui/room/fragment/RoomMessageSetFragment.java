/*
 * Message list page for a room's contacts dialog; it keeps the behaviour of MessageFragment and
 * only swaps in a room layout.
 */
package com.zenratro.fblive.ui.room.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.fragment.main.MessageFragment;

/**
 * 消息主页
 */
public class RoomMessageSetFragment extends MessageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("RoomMessageSetFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and initViews runs only on the first call; later calls return the
        // same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.room_fragment_message, container, false);
            initViews();
        }
        return rootView;
    }
}
