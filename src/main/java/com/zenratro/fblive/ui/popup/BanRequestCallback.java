/*
 * Handles the server reply to UserMoreMenu's ban toggle. It stores the returned locked value on
 * the menu's profile, retitles the ban row from that value and redraws the list.
 */
package com.zenratro.fblive.ui.popup;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.ui.widget.ToastUtils;

import org.json.JSONObject;

class BanRequestCallback extends JsonResponseHandler {
    final UserMoreMenu menu;

    BanRequestCallback(final UserMoreMenu userMoreMenu) {
        this.menu = userMoreMenu;

    }

    @Override
    public void onSuccess(final JSONObject data, final String rawData, final Object tag) {
        menu.userInfo.locked = data.optInt("locked");
        // A locked value of 0 shows the "banned" text and any other value shows "cancel_banned".
        // optInt yields 0 when "locked" is absent, so such a reply shows the ban text.
        menu.banItem.label = ((menu.userInfo.locked == 0) ? ResourceHelper.getString(menu.context, R.string.banned) : ResourceHelper.getString(menu.context, R.string.cancel_banned));
        menu.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(final int state, final Integer errorCode, final String errorString) {
        // A toast is shown only for state 200, using the message passed with it.
        if (state == 200) {
            ToastUtils.show(errorString);
        }
    }
}
