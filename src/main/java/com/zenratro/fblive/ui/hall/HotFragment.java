/*
 * Hall tab that lists rooms of type 1 in a RefreshListView with load-more. It also keeps each
 * room's follow mark up to date from user events. Reaching the end of the list calls loadMore from
 * the base class. A reload first scrolls back to the top, and update removes a single room from
 * the adapter.
 */
package com.zenratro.fblive.ui.hall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.event.user.UserEventSubscriber;
import com.zenratro.fblive.ui.hall.adapter.HallHotAdapter;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;
import com.zenratro.fblive.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Hall tab of the hot rooms; a tap opens the room.
 */
public class HotFragment extends HallTabFragment implements OnLoadListener<RefreshListView>, AdapterView.OnItemClickListener {
    private RefreshListView listView;
    private HallHotAdapter adapter;

    /**
     * Each user event sets the follow state of that user's rooms in the adapter from the event's
     * userId and flagA.
     */
    private UserEventSubscriber followSubscriber = new UserEventSubscriber() {
        @Override
        public void handleUserEvent(UserEvent event) {
            adapter.setConcern(event.userId, event.flagA);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("HotFragment");
        // Registered once per fragment and unregistered in onDestroy, so events keep arriving
        // while the view is being rebuilt.
        EventPoster.register(followSubscriber);
    }

    @Override
    public void onDestroy() {
        EventPoster.unregister(followSubscriber);
        super.onDestroy();
    }

    @Override
    int getListType() {
        // The list type sent as "type" with each request.
        return 1;
    }

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_hall_hot, container, false);
        listView = (RefreshListView) view.findViewById(R.id.lv_hall_hot);
        adapter = new HallHotAdapter(new ArrayList<RoomItem>(), getActivity());
        listView.setLoadMoreView(new LoadMoreView(getActivity()));
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // This makes the base class report load-more results to this list.
        loadMoreHost = listView;
        return view;
    }

    @Override
    void showRooms(List<RoomItem> rooms, boolean append) {
        // The base class asks to append only for pages after the first.
        if (append) {
            adapter.addItems(rooms);
        } else {
            adapter.replaceAll(rooms);
        }
    }

    @Override
    boolean hasRooms() {
        return adapter.getCount() > 0;
    }

    /**
     * Scrolls back to the top and loads the first page again.
     */
    @Override
    public void reload() {
        if (listView != null) {
            // listView is null until createContentView has run, so a reload before that only sends
            // the request.
            listView.setSelection(0);
        }
        super.reload();
    }

    /**
     * Drops the room that has ended.
     */
    public void update(long roomId) {
        // The adapter is null before the view is created, and the call then does nothing.
        if (adapter != null) {
            adapter.removeById(roomId);
        }
    }

    @Override
    public void onLoad(RefreshListView loadMoreHost) {
        // Asks for the next page after the one last requested.
        loadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoomItem item = (RoomItem) parent.getItemAtPosition(position);
        if (item != null) {
            // Opens the watch screen with the room's id, URL and item type.
            ActivityLauncher.openWatchLive(getActivity(), item.getRoomId(), item.getUrl(), item.getItemType(), null);
        }
    }
}
