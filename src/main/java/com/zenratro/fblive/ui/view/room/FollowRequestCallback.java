/*
 * Handles the reply to LiveOverView's follow request: on success it flips the view's follow flag,
 * redraws the button and reports the new state to UserSession, and on error it only shows the
 * message.
 */
package com.zenratro.fblive.ui.view.room;

import org.json.JSONObject;

import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.widget.ToastUtils;

class FollowRequestCallback extends JsonResponseHandler {
    final LiveOverView owner;

    FollowRequestCallback(LiveOverView liveOverView) {
        owner = liveOverView;
    }

    @Override
    public void onSuccess(JSONObject response, String message, Object extra) {
        // The request asked for the opposite of the current flag, so negating it gives the state
        // the server accepted.
        owner.liveOver.setConcerned(!owner.liveOver.isConcerned());
        owner.updateFollowButton();

        UserSession.onFriendResult(owner.liveOver.getId(), owner.liveOver.isConcerned(), response);
    }

    @Override
    public void onResult(int errorCode, Integer reason, String errorMessage) {
        ToastUtils.show(errorMessage);
    }
}
