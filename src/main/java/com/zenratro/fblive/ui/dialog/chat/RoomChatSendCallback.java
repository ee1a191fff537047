/*
 * Handles the reply to a chat send. On success it stores any returned diamond count in the user
 * profile and passes the whole response to the room activity as a chat message. On a result with
 * error code 4100 it toasts the server's description, and with 6302 it posts room event 108
 * through the room helper. A null or other code does nothing.
 */
package com.zenratro.fblive.ui.dialog.chat;

import org.json.JSONObject;

import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.widget.ToastUtils;

class RoomChatSendCallback extends JsonResponseHandler {
    final RoomChatDialog chatDialog;

    RoomChatSendCallback(RoomChatDialog dialog) {
        chatDialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response, String statusDesc, Object data) {
        // optLong gives 0 if the diamond value can't be read as a number.
        if (response.has("diamond")) {
            UserSession.updateProfileLong(ProfileField.DIAMOND, response.optLong("diamond"));
        }

        chatDialog.activity.addChatMessage(response);
    }

    @Override
    public void onResult(int statusCode, Integer errorCode, String description) {
        if (errorCode != null) {
            if (errorCode.intValue() == 4100) {
                ToastUtils.show(description);
            } else if (errorCode.intValue() == 6302) {
                EventPoster.postRoomEvent(chatDialog.activity.getRoomHelper(), 108, null);
            }
        }

    }
}
