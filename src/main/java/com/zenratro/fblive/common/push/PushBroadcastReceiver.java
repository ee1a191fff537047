/*
 * Handles broadcasts from the push service and dispatches on the integer "action" extra. Action
 * 10001 carries a JSON payload. Type 5 becomes a live-room notification that opens LaunchActivity
 * with the room details, and types 1 to 4 are passed to MessageManager. Action 10002 carries the
 * client id, which goes to PushClientIdManager to be bound to the logged-in user.
 */
package com.zenratro.fblive.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.notify.PushSettings;
import com.zenratro.fblive.message.MessageManager;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.util.AppLog;
import com.zenratro.fblive.util.NotificationHelper;
import com.zenratro.fblive.ui.activity.LaunchActivity;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBroadcastReceiver extends BroadcastReceiver {
    /**
     * Id for the next room notification. It cycles through PAGE_SIZE consecutive values starting
     * at TIMEOUT_MILLIS, so successive notifications get different ids until the cycle wraps.
     */
    private static int notificationId = RequestCodes.TIMEOUT_MILLIS;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        AppLog.debug("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
        case 10001:
            // 获取透传（payload）数据
            bundle.getString("taskid");
            bundle.getString("messageid");

            byte[] payload = bundle.getByteArray("payload");

            if (payload != null) {
                // Decoded with the platform default charset, which on Android is UTF-8.
                String data = new String(payload);
                AppLog.info("getui data is :" + data);
                try {
                    JSONObject jo = new JSONObject(
                            data);
                    int type = jo.optInt("type");
                    // room type
                    if (type == 5) {
                        // No notification is shown when the user is logged out, when PushSettings
                        // has live pushes or notifying turned off, or while CreateLiveActivity has
                        // an instance.
                        if (!UserSession.isLoggedIn() || !PushSettings.liveEnabled || !PushSettings.shouldNotify() || CreateLiveActivity.getInstance() != null) {
                            return;
                        }
                        JSONObject jobj = jo.getJSONObject("context");
                        long rid = jobj.optLong("roomid");
                        int uid = jobj.optInt("uid");
                        String iconurl = jobj.optString("headimg");
                        String pullUrl = jobj.optString("pullurl");
                        String content = jobj.optString("message");
                        // The room id, user id, avatar and pull address ride on the LaunchActivity
                        // intent, together with RESULT_CREATED under INTENT_TYPE_KEY.
                        Intent intentLaunch = new Intent(context, LaunchActivity.class);
                        intentLaunch.putExtra(RequestCodes.INTENT_TYPE_KEY, RequestCodes.RESULT_CREATED);
                        intentLaunch.putExtra("pullurl", pullUrl);
                        intentLaunch.putExtra("roomid", rid);
                        intentLaunch.putExtra("uid", uid);
                        intentLaunch.putExtra("headimg", iconurl);
                        NotificationHelper.showNotification(notificationId, "Sonora", content,
                                content, R.mipmap.ic_launcher, intentLaunch);
                        // Advances the id modulo PAGE_SIZE relative to TIMEOUT_MILLIS. Writing
                        // them as T and P, the ids run T, T+1, ... T+P-1 and then go back to T,
                        // because (T+P-1+1-T) % P is 0.
                        notificationId = RequestCodes.TIMEOUT_MILLIS + (notificationId + 1 - RequestCodes.TIMEOUT_MILLIS) % RequestCodes.PAGE_SIZE;
                        PushSettings.notifyUser();
                    }
                    else if (type == 3 || type == 4 || type == 2 || type == 1) {
                        // Messages are forwarded only for a logged-in user, and optJSONObject
                        // passes null when "data" is absent.
                        if (UserSession.isLoggedIn()) {
                            MessageManager.getInstance().receiveMessage(jo.optJSONObject("data"), null, true);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed payload JSON, or a type 5 message without a "context" object
                    // (getJSONObject throws), is logged here and otherwise dropped.
                    e.printStackTrace();
                }

            }

            break;
        case 10002:
            // 获取ClientID(CID)
            String cid = bundle.getString("clientid");
            // The id is uploaded there only when a user is logged in; otherwise it is just stored.
            PushClientIdManager.setClientId(cid);
            break;
        default:
            break;
        }
    }
}
