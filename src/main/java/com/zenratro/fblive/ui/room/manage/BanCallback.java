/*
 * Handles the reply to the block request that ManageActionMenu sends, writing the result back into
 * the menu that created it and toasting the server message when the result code is 200.
 */
package com.zenratro.fblive.ui.room.manage;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.widget.ToastUtils;

import org.json.JSONObject;

class BanCallback extends JsonResponseHandler {

    final ManageActionMenu owner;

    BanCallback(ManageActionMenu manageActionMenu) {
        owner = manageActionMenu;
    }

    @Override
    public void onSuccess(JSONObject data, String rawText, Object userData) {
        // optInt yields 0 when the reply has no locked key, so a missing field is stored as not
        // locked.
        owner.target.setLocked(data.optInt("locked"));
        owner.banItem.label = owner.target.getLocked() == 0
                ? ResourceHelper.getString(owner.context, R.string.banned)
                : ResourceHelper.getString(owner.context, R.string.cancel_banned);

        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(int resultCode, Integer errorCode, String errorMessage) {
        if (resultCode == 200)
            ToastUtils.show(errorMessage);
    }
}
