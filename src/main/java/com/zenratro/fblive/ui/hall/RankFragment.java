/*
 * Hall tab that shows the list of type 0. No load-more listener or loadMoreHost is set, so only
 * page 1 is ever requested, and each reply replaces what is shown. RoomItem values are passed to
 * an adapter of LiveVideo, which the copy in showRooms allows.
 */
package com.zenratro.fblive.ui.hall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.ui.hall.adapter.RecommendSingerAdapter;
import com.zenratro.fblive.ui.widget.refresh.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hall tab of the singers' ranking, two to a row, in the server's order; one page.
 */
public class RankFragment extends HallTabFragment {
    private RecommendSingerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("RankFragment");
    }

    @Override
    int getListType() {
        // The list type sent as "type" with each request.
        return 0;
    }

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_hall_recycler, container, false);
        RefreshRecyclerView recyclerView = (RefreshRecyclerView) view.findViewById(R.id.rv_hall);
        // A LinearLayoutManager lays the items out as one vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecommendSingerAdapter(getActivity(), new ArrayList<LiveVideo>());
        recyclerView.setAdapter(adapter);
        // loadMoreHost stays null, so the base class skips its load-more reporting for this tab.
        return view;
    }

    @Override
    void showRooms(List<RoomItem> rooms, boolean append) {
        // append is ignored, and the new list copy compiles because RoomItem is a LiveVideo type.
        adapter.replaceAll(new ArrayList<LiveVideo>(rooms));
    }

    @Override
    boolean hasRooms() {
        return adapter.getItemCount() > 0;
    }
}
