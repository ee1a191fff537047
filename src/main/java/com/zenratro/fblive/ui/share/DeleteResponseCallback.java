/*
 * Handles the reply to SharePopup's delete request: it shows a toast and, when the popup sits in a
 * WatchVideoActivty, finishes that activity with a result.
 */
package com.zenratro.fblive.ui.share;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.activity.mv.WatchVideoActivty;
import com.zenratro.fblive.ui.widget.ToastUtils;

import org.json.JSONObject;

class DeleteResponseCallback extends JsonResponseHandler {
    final SharePopup owner;

    DeleteResponseCallback(SharePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject root, String data, Object tag) {
        ToastUtils.show("删除成功");
        // Other host activities stay open after a successful delete.
        if (owner.context instanceof WatchVideoActivty) {
            ((WatchVideoActivty) owner.context).finishWithResult();
        }
    }

    @Override
    public void onResult(int httpCode, Integer code, String data) {
        // Shows the response text as the toast, whatever the HTTP or result code.
        ToastUtils.show(data);
    }
}
