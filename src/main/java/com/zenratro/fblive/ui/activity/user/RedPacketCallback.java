/*
 * Receives the record of a dispatched red-packet message and closes BindPhoneActivity with it.
 * When isShowSkip is set, the red-packet values, retryIndex as today_quota_num and show_recommend
 * (the negation of isExists) go in a bundle to MainActivity. Otherwise the three red-packet values
 * return to the caller as extras. Both paths use RESULT_OK and finish.
 */
package com.zenratro.fblive.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenratro.fblive.e.d.message.chat.BaseRecord;
import com.zenratro.fblive.message.MessageResultListener;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.util.ActivityLauncher;

class RedPacketCallback implements MessageResultListener {
    final BindPhoneActivity activity;
    RedPacketCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageResult(BaseRecord record) {
        if (activity.isShowSkip) {
            Bundle bundle = new Bundle();
            bundle.putString("redpacket_info", activity.boundPhone);
            // redpacket_id and redpacket_state come from the record's id and position;
            // redpacket_info comes from boundPhone.
            bundle.putLong("redpacket_id", record.getId());
            bundle.putInt("redpacket_state", record.getPosition());
            bundle.putInt("today_quota_num", activity.retryIndex);
            bundle.putBoolean("show_recommend", !activity.isExists);
            ActivityLauncher.startActivityWithBundle(activity, MainActivity.class, bundle);
            activity.setResult(Activity.RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra("redpacket_info", activity.boundPhone);
            intent.putExtra("redpacket_id", record.getId());
            intent.putExtra("redpacket_state", record.getPosition());
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }
}
