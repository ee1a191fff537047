/*
 * Hall tab that lists rooms of type 2 in a RefreshRecyclerView grid, with load-more. Reaching the
 * end of the list calls loadMore from the base class. Pages after the first are appended to the
 * adapter, and update removes a single room.
 */
package com.zenratro.fblive.ui.hall;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.ui.hall.adapter.HallNewestAdapter;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hall tab of the newest rooms, three to a row.
 */
public class NewestFragment extends HallTabFragment implements OnLoadListener<RefreshRecyclerView> {
    private HallNewestAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("NewestFragment");
    }

    @Override
    int getListType() {
        // The list type sent as "type" with each request.
        return 2;
    }

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_hall_recycler, container, false);
        RefreshRecyclerView recyclerView = (RefreshRecyclerView) view.findViewById(R.id.rv_hall);
        // The grid has three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new HallNewestAdapter(getActivity(), new ArrayList<RoomItem>());
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreView(new LoadMoreView(getActivity()));
        recyclerView.setOnLoadListener(this);
        // This makes the base class report load-more results to this list.
        loadMoreHost = recyclerView;
        return view;
    }

    @Override
    void showRooms(List<RoomItem> rooms, boolean append) {
        if (append) {
            adapter.addItems(rooms);
        } else {
            adapter.replaceAll(rooms);
        }
    }

    @Override
    boolean hasRooms() {
        // Counts through getDataCount, which is what decides whether the refresh layout treats the
        // tab as empty.
        return adapter.getDataCount() > 0;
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
    public void onLoad(RefreshRecyclerView loadMoreHost) {
        loadMore();
    }
}
