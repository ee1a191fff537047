/*
 * Handles the first page of the friend list. It parses the "list" array into SortableUser items,
 * sorts them, and replaces the list shared through FriendFragment.setFriendList. It then ends the
 * pull-to-refresh and tells the list view whether more pages may follow. FriendPageCallback
 * handles the later pages and relies on pageNum having been advanced here.
 */
package com.zenratro.fblive.ui.fragment.main;

import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * First page of the friend list, sorted by the pinyin initial of the nickname for the A-Z groups.
 */
class FriendListCallback extends JsonResponseHandler {
    final FriendFragment fragment;

    FriendListCallback(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        JSONArray list = response.optJSONArray("list");
        // A reply without "list" is treated as an empty page, which ends both the refresh and the
        // load-more.
        List<SortableUser> users = list != null ? SortableUser.parseUsersWithPinyin(list) : new ArrayList<SortableUser>();
        Collections.sort(users);
        // After page 1 succeeds, pageNum moves on, so the next request asks for page 2.
        fragment.pageNum++;
        FriendFragment.setFriendList(users);
        fragment.refreshLayout.finishRefresh(true, fragment.hasFriends());
        // Only a full page keeps load-more active: with PAGE_SIZE 20, 20 friends allow another
        // page and 19 end paging.
        fragment.listView.finishLoad(users.size() == RequestCodes.PAGE_SIZE);
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        // A toast shows the server's message only when code is 200. Any other code just ends the
        // refresh as failed.
        if (code == 200) {
            fragment.showToast(msg);
        }

        fragment.refreshLayout.finishRefresh(false, fragment.hasFriends());
    }
}
