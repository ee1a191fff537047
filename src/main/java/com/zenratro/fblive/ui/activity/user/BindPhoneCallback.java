/*
 * Handles the phone-binding response for BindPhoneActivity. After a success toast it reads the
 * UserMessageCmd_PutMessage object. If that object carries gold, it goes to loginListener;
 * otherwise the activity returns RESULT_OK and finishes. A failure shows msg and clears the code
 * input.
 */
package com.zenratro.fblive.ui.activity.user;

import android.app.Activity;

import com.zenratro.fblive.R;
import com.zenratro.fblive.message.MessageUtils;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.redpacket.RedPacketMessage;

import org.json.JSONObject;

class BindPhoneCallback extends JsonResponseHandler {
    final BindPhoneActivity activity;

    BindPhoneCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        activity.showToast(R.string.bind_success);
        //绑定手机号成功，弹出红包领取成功dialog
        JSONObject redPacket = response.optJSONObject("UserMessageCmd_PutMessage");

        RedPacketMessage message = new RedPacketMessage(redPacket);
        if (message.getGold() > 0) {//是否有红包
            // The activity is not finished in this branch.
            MessageUtils.dispatchMessage(redPacket, activity.loginListener);
            JSONObject context = redPacket.optJSONObject("context");
            // boundPhone keeps the context message, which RedPacketCallback later passes on as
            // redpacket_info.
            activity.boundPhone = context.optString("message");
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        activity.showToast(msg);
        activity.codeInput.setText("");
    }
}
