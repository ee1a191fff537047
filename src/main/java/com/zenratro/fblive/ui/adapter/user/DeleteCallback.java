/*
 * Handles the server reply to a works delete request: on success it drops the item from the
 * adapter and redraws the list, and on error it shows the server's message.
 */
package com.zenratro.fblive.ui.adapter.user;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

class DeleteCallback extends JsonResponseHandler {
    final WorksAdapter owner;

    DeleteCallback(WorksAdapter owner, Object data) {
        super(data);
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject result, String message, Object data) {
        // data is the LiveVideo that deleteWork passed to the constructor, so the cast holds.
        owner.removeItem((LiveVideo) data);
        owner.notifyDataSetChanged();
        owner.showMessageId(R.string.delete_success);
    }

    @Override
    public void onResult(int errorCode, Integer status, String errorMessage) {
        owner.showMessage(errorMessage);
    }
}
