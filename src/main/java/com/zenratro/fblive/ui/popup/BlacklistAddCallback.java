/*
 * Handles the reply to UserMoreMenu's add-to-blacklist request. On success it marks the profile
 * blacklisted, relabels the blacklist row and redraws the list. onResult toasts whatever message
 * it is given.
 */
package com.zenratro.fblive.ui.popup;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.widget.ToastUtils;

import org.json.JSONObject;

class BlacklistAddCallback extends JsonResponseHandler {
    final UserMoreMenu menu;

    BlacklistAddCallback(final UserMoreMenu userMoreMenu) {
        this.menu = userMoreMenu;
    }

    @Override
    public void onSuccess(final JSONObject data, final String rawData, final Object tag) {
        ToastUtils.show(R.string.have_join_blacklist);
        menu.userInfo.blackListed = true;
        // blackListed was just set to true, so this picks remove_blacklist, and the next tap on
        // this row in UserMoreMenu.onAction sends a removal.
        menu.blacklistItem.label = (menu.userInfo.blackListed ? ResourceHelper.getString(menu.context, R.string.remove_blacklist) : ResourceHelper.getString(menu.context, R.string.join_blacklist));
        menu.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(final int state, final Integer errorCode, final String errorMessage) {
        ToastUtils.show(errorMessage);
    }
}
