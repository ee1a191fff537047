/*
 * Lists another user's live works in a paged RecyclerView, and the toUid argument selects the
 * user. loadWorks requests page 1, and WorksLoadCallback replaces the list. LoadMoreListener bumps
 * pageIndex and calls loadMoreWorks, and WorksMoreCallback appends the results. An EmptyView sits
 * as the adapter header while loading and when nothing is found, and tapping it reloads from page
 * 1.
 */
package com.zenratro.fblive.ui.user.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.adapter.user.LiveListAdapter;
import com.zenratro.fblive.ui.fragment.base.BaseFragment;
import com.zenratro.fblive.ui.widget.SpaceItemDecoration;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.RefreshRecyclerView;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载其他人作品（精彩Live）
 */
public class UserWorksFragment extends BaseFragment {
    RefreshRecyclerView recyclerView;
    EmptyView emptyView;

    private int itemSpacing;

    LiveListAdapter worksAdapter;
    /**
     * Holds only the last page parsed by a callback; the adapter keeps the full list.
     */
    List<LiveVideo> works;

    /**
     * 1-based page sent as p. loadWorks resets it, LoadMoreListener increments it, and
     * WorksMoreCallback decrements it on failure.
     */
    int pageIndex = 1;

    private int targetUid;

    // 设置页面名称
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setPageName("UserWorksFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs once per instance; later calls return the kept rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_home, container, false);
            emptyView = (EmptyView) inflater.inflate(R.layout.empty_header, container, false);
            // Arguments must be set, since getArguments() is dereferenced. A missing key keeps the
            // current targetUid. A value of 0 skips list setup and loading.
            targetUid = getArguments().getInt("toUid", targetUid);
            if (targetUid == 0) {
                return null;
            }
            initRecycler();

            // The header shows its loading state until WorksLoadCallback updates it.
            emptyView.showLoading();
            loadWorks();
        }

        return rootView;
    }

    private void initRecycler() {
        recyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.recyclerview_user_home);
        ScreenMetrics screen = new ScreenMetrics(getActivity());
        // 10 dp converted to pixels, used for both spacing arguments.
        itemSpacing = screen.dpToPx(10.0F);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new SpaceItemDecoration(itemSpacing, itemSpacing));
        recyclerView.setLoadMoreView(new LoadMoreView(getActivity()));
        recyclerView.setOnLoadListener(new LoadMoreListener(this));

        emptyView.setEmptyTextView(R.string.other_empty_works);
        emptyView.setEmptyImageView(R.mipmap.empty_work);
        worksAdapter = new LiveListAdapter(getActivity(), new ArrayList<LiveVideo>());
        // The empty view is the adapter header, so it shows inside the list; WorksLoadCallback
        // removes it once works exist.
        worksAdapter.setHeader(emptyView);
        recyclerView.setAdapter(worksAdapter);
        emptyView.setOnClickListener(new EmptyClickListener(this));
    }

    public void loadWorks() {
        // Resetting the page means the next load-more asks for page 2.
        pageIndex = 1;
        RequestBuilder builder = new RequestBuilder();
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("tu", targetUid);
        builder.putInt("p", pageIndex);

        builder.setUrl("http://api.service.example/user_Works.ss");
        HttpHelper.send(builder, new WorksLoadCallback(this));
    }

    /**
     * 加载更多
     */
    final void loadMoreWorks() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.service.example/user_Works.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("tu", targetUid);
        builder.putInt("p", pageIndex);
        HttpHelper.send(builder, new WorksMoreCallback(UserWorksFragment.this));
    }


    /**
     * Counts adapter items, so appended pages count too. It returns false before initRecycler has
     * created the adapter.
     */
    final boolean hasWorks() {
        return worksAdapter != null && worksAdapter.getDataCount() > 0;
    }

    /**
     * Only replaces the reference the callbacks use; it does not attach the new view to the
     * adapter.
     */
    public void setEmptyView(EmptyView emptyView2) {
        emptyView = emptyView2;
    }
}
