/*
 * Handles the server reply to BlackListAdapter's remove request. Success shows a fixed toast, and
 * onResult passes the server message to the adapter's showMessage.
 */
package com.zenratro.fblive.ui.room;

import org.json.JSONObject;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.widget.ToastUtils;

class RemoveAdminCallback extends JsonResponseHandler {
    final BlackListAdapter adapter;

    RemoveAdminCallback(BlackListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(JSONObject jSONObject, String message, Object data) {
        ToastUtils.show("取消管理员成功");
    }

    @Override
    public void onResult(int code, Integer status, String message) {
        adapter.showMessage(message);
    }

}
