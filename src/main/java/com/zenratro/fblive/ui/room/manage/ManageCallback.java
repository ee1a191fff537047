/*
 * Handles the reply to the room-admin request from ManageActionMenu: success flips the target's
 * admin flag, relabels the manage item, redraws the list and toasts a fixed confirmation chosen by
 * the new flag, while onResult toasts the server message for every result code, unlike the sibling
 * callbacks that do so only for 200.
 */
package com.zenratro.fblive.ui.room.manage;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.widget.ToastUtils;

import org.json.JSONObject;

class ManageCallback extends JsonResponseHandler {

    final ManageActionMenu owner;

    ManageCallback(ManageActionMenu manageActionMenu) {
        owner = manageActionMenu;
    }

    @Override
    public void onSuccess(JSONObject data, String rawText, Object userData) {
        owner.target.setRoomAdmin(!owner.target.isRoomAdmin());
        owner.manageItem.label = owner.target.isRoomAdmin() ?
                ResourceHelper.getString(owner.context, R.string.cancel_manage) :
                ResourceHelper.getString(owner.context, R.string.set_manage);

        owner.adapter.notifyDataSetChanged();
        ToastUtils.show(owner.target.isRoomAdmin() ? "设置管理员成功" : "取消管理员成功");
    }

    @Override
    public void onResult(int resultCode, Integer errorCode, String errorMessage) {
        ToastUtils.show(errorMessage);
    }
}
