/*
 * Handles a further page of friends. It appends the parsed users to a copy of the shared friend
 * list, sorts the combined list and publishes it through FriendFragment.setFriendList. It also
 * advances pageNum for the next request. A failed page leaves pageNum as it was, so the next load
 * asks for the same page again.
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
 * A further page of friends, merged into the sorted list.
 */
class FriendPageCallback extends JsonResponseHandler {
    final FriendFragment fragment;

    FriendPageCallback(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        JSONArray list = response.optJSONArray("list");
        List<SortableUser> page = list != null ? SortableUser.parseUsersWithPinyin(list) : new ArrayList<SortableUser>();
        // A new list is built, so the list already published is not changed in place before
        // setFriendList replaces it.
        List<SortableUser> users = new ArrayList<SortableUser>();
        if (FriendFragment.friendList != null) {
            users.addAll(FriendFragment.friendList);
        }
        users.addAll(page);
        Collections.sort(users);
        fragment.pageNum++;
        FriendFragment.setFriendList(users);
        // The size of this page decides whether more pages follow, not the size of the merged
        // list. For example, 40 friends plus a 7-user page gives 47 users, but loading ends
        // because 7 is less than PAGE_SIZE.
        fragment.listView.finishLoad(page.size() == RequestCodes.PAGE_SIZE);
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        if (code == 200) {
            fragment.showToast(msg);
        }

        // Passing true keeps load-more active after a failure, so scrolling to the end retries the
        // same pageNum.
        fragment.listView.finishLoad(true);
    }
}
