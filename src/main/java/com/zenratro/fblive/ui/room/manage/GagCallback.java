/*
 * Handles the reply to the silence request from ManageActionMenu: when the reply names the same
 * user and room the menu shows, it flips the target's silence flag, relabels the gag item and
 * redraws the list, and it passes every successful reply on to the host activity's handleSilence.
 */
package com.zenratro.fblive.ui.room.manage;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.widget.ToastUtils;

import org.json.JSONObject;

class GagCallback extends JsonResponseHandler {

    final ManageActionMenu owner;

    GagCallback(ManageActionMenu manageActionMenu) {
        owner = manageActionMenu;
    }

    @Override
    public void onSuccess(JSONObject data, String rawText, Object userData) {
        // optInt returns 0 for a missing id or roomid, so such a reply only matches a target or
        // room whose id is 0.
        if (data.optInt("id") == owner.target.getId()
                && data.optInt("roomid") == owner.viewer.getRoomId()) {
            owner.target.setSilence(!owner.target.isSilence());
            owner.gagItem.label = owner.target.isSilence() ?
                    ResourceHelper.getString(owner.context, R.string.ban_gag) :
                    ResourceHelper.getString(owner.context, R.string.gag);

            owner.adapter.notifyDataSetChanged();
        }

        owner.host.handleSilence(data);
    }

    @Override
    public void onResult(int resultCode, Integer errorCode, String errorMessage) {
        if (resultCode == 200) {
            ToastUtils.show(errorMessage);
        }
    }
}
