/*
 * Completes code-verification login in BindPhoneActivity. On success it clears submitting, logs in
 * with a LoginUserInfo built from the response, dismisses the loading dialog and stores num as
 * retryIndex. A red packet with gold is dispatched to loginListener; without one, MainActivity
 * opens and the activity finishes with RESULT_OK. On failure, tel and code are removed from
 * loginBuilder, the dialog closes and msg is shown.
 */
package com.zenratro.fblive.ui.activity.user;

import android.app.Activity;
import android.os.Bundle;

import com.zenratro.fblive.message.MessageUtils;
import com.zenratro.fblive.model.profile.LoginUserInfo;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.redpacket.RedPacketMessage;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.util.ActivityLauncher;

import org.json.JSONObject;

class VerifyCodeCallback extends JsonResponseHandler {
    final BindPhoneActivity activity;

    VerifyCodeCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String msg, Object userTag) {
        activity.submitting = false;
        LoginUserInfo userInfo = new LoginUserInfo(response);

        UserSession.login(userInfo, activity, false);
        DialogUtils.dismissDialog(activity.loadingDialog);

        //绑定手机号成功，弹出红包领取成功dialog
        JSONObject redPacket = response.optJSONObject("UserMessageCmd_PutMessage");

        RedPacketMessage message = new RedPacketMessage(redPacket);
        // Read before the branch because both outcomes use it: the MainActivity bundle here and
        // today_quota_num in RedPacketCallback.
        activity.retryIndex = response.optInt("num");
        if (message.getGold() > 0) {//是否有红包
            MessageUtils.dispatchMessage(redPacket, activity.loginListener);
            JSONObject context = redPacket.optJSONObject("context");
            // boundPhone keeps the context message, which RedPacketCallback later sends as
            // redpacket_info.
            activity.boundPhone = context.optString("message");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("today_quota_num", activity.retryIndex);
            // show_recommend is the negation of isExists, the same as in RedPacketCallback.
            bundle.putBoolean("show_recommend", !activity.isExists);
            ActivityLauncher.startActivityWithBundle(activity, MainActivity.class, bundle);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onResult(int code, Integer bizCode, String msg) {
        // After this, loginBuilder no longer holds the tel and code of the failed attempt.
        activity.loginBuilder.remove("tel");
        activity.loginBuilder.remove("code");
        activity.submitting = false;
        DialogUtils.dismissDialog(activity.loadingDialog);
        // bizCode 6362 goes to showLoginError, as in SendCodeCallback; other failures, including a
        // null bizCode, become toasts.
        if (bizCode != null && bizCode == 6362) {
            activity.showLoginError(msg);
        } else {
            activity.showToast(msg);
        }
    }
}
