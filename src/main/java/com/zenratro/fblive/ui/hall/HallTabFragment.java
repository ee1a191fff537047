/*
 * Base for the hall tabs. It requests pages of the room list of the type the subclass gives, and
 * feeds the results back through showRooms. The field page is the page last requested: reload
 * resets it to 1, and loadMore raises it by one before sending. Replies carry their own page
 * number, so results for pages beyond the current one are dropped. A failed later page rolls page
 * back so that the next load-more asks for it again. The pull-to-refresh state is finished only by
 * replies for page 1.
 */
package com.zenratro.fblive.ui.hall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.fragment.base.BaseFragment;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreHost;
import com.zenratro.fblive.ui.widget.refresh.RefreshLayout;

import java.util.List;

/**
 * One tab of the hall: a pull-to-refresh list of live_RoomList.ss of one type, loaded by page.
 */
abstract class HallTabFragment extends BaseFragment implements RefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * 30000 ms is 30 seconds.
     */
    static final int REFRESH_INTERVAL_MS = 30000;

    RefreshLayout refreshLayout;
    EmptyView emptyView;
    LoadMoreHost loadMoreHost;
    int page = 1;
    /**
     * Set when a request is sent, not when its reply arrives, so a slow or failed load still
     * counts as recent.
     */
    private long lastLoadTime;

    /**
     * The type parameter of live_RoomList.ss.
     */
    abstract int getListType();

    /**
     * Inflates the page and sets loadMoreHost when the list loads more pages.
     */
    abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    abstract void showRooms(List<RoomItem> rooms, boolean append);

    abstract boolean hasRooms();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createContentView(inflater, container);
            refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout);
            emptyView = (EmptyView) rootView.findViewById(R.id.emptyview);
            refreshLayout.setOnRefreshListener(this);
            emptyView.setOnClickListener(this);
            emptyView.showLoading();
            reload();
        }
        return rootView;
    }

    /**
     * Reloads the first page when the list is older than REFRESH_INTERVAL_MS.
     */
    public void refresh() {
        // For example, if the last load started at 100000 ms, any call before 130000 ms does
        // nothing. Before the view exists, nothing is loaded either.
        if (rootView != null && lastLoadTime + REFRESH_INTERVAL_MS < System.currentTimeMillis()) {
            reload();
        }
    }

    public void reload() {
        page = 1;
        load();
    }

    /**
     * The page is raised before the request, so page always names the newest page asked for.
     */
    final void loadMore() {
        page++;
        load();
    }

    private void load() {
        lastLoadTime = System.currentTimeMillis();
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.service.example/live_RoomList.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("type", getListType());
        builder.putInt("p", page);
        HttpHelper.send(builder, new HallRoomListCallback(this, page));
    }

    final void onRoomsLoaded(int loadedPage, List<RoomItem> rooms) {
        // Stale replies are dropped. For example, if page is 3 after two load-mores and reload
        // then sets it to 1, a late reply for page 3 has 3 > 1 and is ignored.
        if (loadedPage > page) {
            return;
        }
        // Any page after the first is appended, and page 1 replaces the list.
        showRooms(rooms, loadedPage > 1);
        if (loadMoreHost != null) {
            // A full page of PAGE_SIZE rooms keeps load-more active. Tabs that leave loadMoreHost
            // null skip this step.
            loadMoreHost.onLoadResult(rooms.size() == RequestCodes.PAGE_SIZE, false);
        }
        if (loadedPage == 1) {
            refreshLayout.finishRefresh(true, hasRooms());
        }
    }

    final void onRoomsFailed(int loadedPage) {
        // A failed first page only ends the refresh. hasRooms decides what the refresh layout
        // shows next.
        if (loadedPage == 1) {
            refreshLayout.finishRefresh(false, hasRooms());
        } else if (loadedPage == page) {
            page--;
            loadMoreHost.onLoadResult(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reload();
    }

    /**
     * Tapping the empty view shows its loading state and requests page 1 again.
     */
    @Override
    public void onClick(View v) {
        emptyView.showLoading();
        reload();
    }
}
