package com.zenratro.fblive.ui.chat;

import com.zenratro.fblive.e.d.message.chat.GiftRecord;
import com.zenratro.fblive.message.MessageUtils;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

/**
 * Result of a friend request action: agreed requests get state 301, refused ones 302, and a
 * blacklisted applicant is refused and leaves the list. The state is saved with the record.
 */
class FriendRequestCallback extends JsonResponseHandler {

    final NewFriendAdapter adapter;
    final GiftRecord message;
    final int action;

    FriendRequestCallback(NewFriendAdapter adapter, GiftRecord message, int position, int action) {
        this.adapter = adapter;
        this.message = message;
        this.action = action;
    }

    @Override
    public void onSuccess(JSONObject data, String sign, Object payload) {
        message.setPosition(action == 1 ? 301 : 302);
        MessageUtils.runSendTask(message);
        if (action == 2) {
            adapter.removeItem(message);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(int status, Integer code, String error) {
        adapter.showMessage(error);
    }
}
