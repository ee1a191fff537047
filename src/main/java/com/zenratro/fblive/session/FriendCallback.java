/*
 * Receives the add or remove friend reply for one target user. Success hands the id, direction and
 * JSON to UserSession.onFriendResult, and any other result shows the server message as a toast.
 */
package com.zenratro.fblive.session;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.widget.ToastUtils;

import org.json.JSONObject;

/**
 * 好友回调
 */
final class FriendCallback extends JsonResponseHandler {
    final int userId;
    final boolean isAdd;

    FriendCallback(int tuid, boolean adding) {
        this.userId = tuid;
        this.isAdd = adding;
    }

    @Override
    public void onSuccess(JSONObject jsonObj, String desc, Object obj) {
        UserSession.onFriendResult(this.userId, this.isAdd, jsonObj);
    }

    @Override
    public void onResult(int code, Integer codeInt, String msg) {
        ToastUtils.show(msg);
    }

}
