/*
 * Handles the gift-send reply for GiftPopup. On success it stores the new diamond balance and
 * level in the user session, counts repeated continued sends, and hands the full response to the
 * room activity. onResult can post a room event and always resets the popup's send state.
 */
package com.zenratro.fblive.ui.room.manage;

import com.zenratro.fblive.gift.GiftCombo;
import com.zenratro.fblive.gift.GiftInfo;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.widget.ToastUtils;

import org.json.JSONObject;

class GiftSendCallback extends JsonResponseHandler {
    final GiftPopup owner;

    GiftSendCallback(GiftPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject root, String data, Object tag) {
        // optLong and optInt yield 0 when the field is absent, so a reply without these fields
        // stores 0 for both.
        UserSession.updateProfileLong(ProfileField.DIAMOND, root.optLong("diamond"));
        UserSession.updateProfileInt(ProfileField.LEVEL, root.optInt("level"));
        GiftCombo combo = GiftCombo.parseFull(root);
        GiftInfo selectedGift = owner.giftAdapter.getSelectedGift();
        // The count rises only when the reply is for a continued gift whose id matches the gift
        // still selected. A non-continued gift shows a toast instead. A continued reply for a
        // different gift does neither.
        if (selectedGift != null && combo.getContinued() == 1
                && combo.getId() == selectedGift.getId()) {
           owner.giftCount++;
        } else if (combo.getContinued() != 1) {
            ToastUtils.show("礼物发送成功");
        }
        owner.roomActivity.handleGiftGiven(root);
    }

    @Override
    public void onResult(int httpCode, Integer code, String data) {
        // Only HTTP 400 with result code 6302 posts room event 108. Whatever the codes, the send
        // state is then reset, which ends any continued sequence.
        if (httpCode == 400 && code == 6302) {
            EventPoster.postRoomEvent(owner.roomActivity.getRoomHelper(), 108, null);
        }
        owner.resetSendState();
    }
}
