/*
 * User search screen built on BaseSearchActivity. It installs a UserSearchAdapter over users,
 * opens profiles on item taps, and queries the user search endpoint with the text, page and login
 * key. fetchPage replaces the results through SearchUserCallback, while loadNextPage increments
 * page and appends through SearchMoreCallback. Between onCreate and onDestroy it also listens for
 * user events so the adapter can update rows.
 */
package com.zenratro.fblive.ui.activity.search;

import android.os.Bundle;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.user.UserEventSubscriber;
import com.zenratro.fblive.ui.adapter.user.UserSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends BaseSearchActivity<UserSearchAdapter> {

    /**
     * Starts as the adapter's backing list; both callbacks later reassign it to the most recently
     * parsed page.
     */
    List<SortableUser> users = new ArrayList<SortableUser>();
    private UserEventSubscriber eventListener = new SearchEventReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageName("SearchUserActivity");
        // Registered after super.onCreate has already run setupAdapter, so events arrive only once
        // adapter is set.
        EventPoster.register(eventListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventPoster.unregister(eventListener);
    }

    @Override
    protected void setupAdapter() {
        searchEdit.setHint(R.string.search_user_edit_hint);
        adapter = new UserSearchAdapter(users, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchItemClickListener(this));
    }

    @Override
    protected void loadNextPage(String keyword) {
        page += 1;
        fetchFirstPage(keyword);
    }

    @Override
    protected void fetchPage(String searchQuery) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setUrl("http://api.app.example/user_SearchUser.ss");
        requestBuilder.putObject("search", searchQuery);
        // fetchPage sends page as it stands and leaves it unchanged.
        requestBuilder.putInt("p", page);
        requestBuilder.putObject("u", UserSession.getLoginKey());

        HttpHelper.send(requestBuilder, new SearchUserCallback(this));
    }

    private void fetchFirstPage(String searchQuery) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setUrl("http://api.app.example/user_SearchUser.ss");
        requestBuilder.putObject("u", UserSession.getLoginKey());
        requestBuilder.putInt("p", page);
        requestBuilder.putObject("search", searchQuery);

        HttpHelper.send(requestBuilder, new SearchMoreCallback(this));
    }
}
