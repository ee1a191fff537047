/*
 * Shows a user's fans as a paged list, for the target taken from the "toUid" argument.
 * loadFirstPage fetches page 1 and FansResponseHandler replaces the list. Scrolling to the end
 * makes FansLoadMoreListener advance pageIndex and call loadNextPage, whose FansPageHandler
 * appends the page. The helper classes use the package-private fields directly, and the empty view
 * sits in the list as the adapter header until data arrives.
 */
package com.zenratro.fblive.ui.user.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratro.fblive.R;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.user.UserEventSubscriber;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.adapter.user.UserListAdapter;
import com.zenratro.fblive.ui.fragment.base.BaseFragment;
import com.zenratro.fblive.ui.widget.SpaceItemDecoration;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.RefreshRecyclerView;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页：粉丝页
 */
public class UserFansFragment extends BaseFragment {
    UserListAdapter adapter;
    EmptyView emptyView;
    RefreshRecyclerView recyclerView;
    /**
     * Sent as "p". It starts at 1, is advanced only by the load-more listener and is reset to 1
     * by loadFirstPage.
     */
    int pageIndex = 1;
    private int targetUid;
    /**
     * Holds only the most recently parsed page; the adapter holds the full list.
     */
    List<SortableUser> items;
    private int itemSpacing;
    private UserEventSubscriber busListener = new FansEventHandler(this);
    /**
     * Set by the first loadIfNeeded call and never cleared in this class, so loadIfNeeded starts
     * at most one load per instance.
     */
    private boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("UserFansFragment");
        // Paired with the unregister in onDestroy(). Keep the two together.
        EventPoster.register(busListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventPoster.unregister(busListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once. Later calls return the same rootView without reading the
        // arguments or setting up the list again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_home, container, false);
            // The empty view is inflated on its own, not added to rootView; initRecyclerView
            // places it in the list as the adapter header.
            emptyView = (EmptyView) inflater.inflate(R.layout.empty_header, container, false);

            Bundle bundle = getArguments();
            targetUid = bundle.getInt("toUid", targetUid);

            if (targetUid == 0) {
                // With no target the fragment returns no view and the list is never set up.
                // rootView is already assigned, so later calls return it, still without a list.
                return null;
            }

            initRecyclerView();
        }
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.recyclerview_user_home);
        // Item spacing is 10 dp converted to pixels for this screen.
        itemSpacing = new ScreenMetrics(getActivity()).dpToPx(10f);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, itemSpacing));
        recyclerView.setLoadMoreView(new LoadMoreView(getActivity()));
        recyclerView.setOnLoadListener(new FansLoadMoreListener(this));

        emptyView.setEmptyTextView(R.string.other_empty_fans);
        emptyView.setEmptyImageView(R.mipmap.empty_fans);

        adapter = new UserListAdapter(getActivity(), new ArrayList<SortableUser>());
        adapter.setHeader(emptyView);
        recyclerView.setAdapter(adapter);

        emptyView.setOnClickListener(new FansEmptyClickListener(this));
    }

    public void loadFirstPage() {
        // Resetting pageIndex lets a retry start paging again from page 1 after load-more has
        // moved it on.
        pageIndex = 1;
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.liveapp.example/user_Fans.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("tu", targetUid);
        // "u" carries the login key, "tu" the target user and "p" the page number.
        builder.putInt("p", pageIndex);
        HttpHelper.send(builder, new FansResponseHandler(this));
    }

    /**
     * Sends the same request as loadFirstPage, but with pageIndex as the load-more listener left
     * it. FansPageHandler appends the result.
     */
    final void loadNextPage() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.liveapp.example/user_Fans.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("tu", targetUid);
        builder.putInt("p", pageIndex);
        HttpHelper.send(builder, new FansPageHandler(this));
    }

    final boolean hasItems() {
        // False before the list is built, while adapter is still null; otherwise true only when
        // getDataCount is above zero.
        return adapter != null && adapter.getDataCount() > 0;
    }

    public void loadIfNeeded() {
        if (!loading) {
            loading = true;
            if (emptyView != null) {
                // emptyView is null here only if neither onCreateView nor setEmptyView has
                // supplied one.
                emptyView.showLoading();
            }
            loadFirstPage();
        }
    }

    /**
     * A view passed in before onCreateView first runs is replaced there by the inflated empty
     * header.
     */
    public void setEmptyView(EmptyView emptyView) {
        this.emptyView = emptyView;
    }
}
