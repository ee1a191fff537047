/*
 * Handles the reply to the hot-user request from ManageActionMenu: success flips the target's hot
 * flag without reading the reply, relabels the hot item and redraws the menu, and a result code of
 * 200 shows the server message as a toast.
 */
package com.zenratro.fblive.ui.room.manage;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.widget.ToastUtils;

import org.json.JSONObject;

class HotCallback extends JsonResponseHandler {

    final ManageActionMenu owner;

    HotCallback(ManageActionMenu manageActionMenu) {
        owner = manageActionMenu;
    }


    @Override
    public void onSuccess(JSONObject data, String rawText, Object userData) {
        // Mirrors toggleHot, which asked for the opposite of the current flag.
        owner.target.setHotUser(!owner.target.isHotUser());
        owner.hotItem.label = owner.target.isHotUser() ?
                ResourceHelper.getString(owner.context, R.string.down_hot) :
                ResourceHelper.getString(owner.context, R.string.up_hot);

        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(int resultCode, Integer errorCode, String errorMessage) {
        if (resultCode == 200) {
            ToastUtils.show(errorMessage);
        }
    }
}
