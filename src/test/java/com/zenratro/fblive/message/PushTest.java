/*
 * Plays the push service's part by sending broadcasts straight to PushBroadcastReceiver. Action
 * 10002 carries a client id, and action 10001 carries a UTF-8 JSON payload. Push settings are
 * stored on the server user before each sign-in and checked once they are fetched into
 * PushSettings. The process is made to look cached and the local hour is moved, so the
 * notification rules can be seen at work. Each notification's saved intent is replayed into
 * LaunchActivity to check which screen it starts.
 */
package com.zenratro.fblive.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.common.push.PushBroadcastReceiver;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.notify.PushSettings;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.LaunchActivity;
import com.zenratro.fblive.ui.activity.chat.ChatActivity;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;
import com.zenratro.fblive.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Collections;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The push service's broadcasts: the client id is bound to the user; a message in the quiet hours is
     * kept silently, one after them shows a notification and vibrates as set, and its tap opens the
     * chat; a live start shows one that opens the room.
     */
    @Test
    public void pushesNotifyOutsideTheQuietHoursAndOpenTheirScreens() throws Exception {
        AppFlow.startServer();
        Store.User alice = AppFlow.account("qq-alice", "Alice");
        // Set before sign-in so the settings fetched at sign-in include it; the wait that follows
        // expects quiet hours on.
        alice.push.put("msgdetail", 1);
        AppFlow.signIn("qq-alice", "Alice");
        AppFlow.waitFor("the push settings", () -> PushSettings.noDisturbing);
        assertTrue(PrefsHelper.openCurrentUser(AppFlow.app()).getBoolean("msg_no_disturbing", false));
        Store.User bob = AppFlow.server.store.newUser("Bob");
        // Action 10002 hands over the push client id, and the server must then record it for
        // Alice.
        broadcast(new Intent().putExtra("action", 10002).putExtra("clientid", "client-1"));
        AppFlow.waitFor("the client id", () -> "client-1".equals(AppFlow.server.push.clientIds.get(alice.id)));

        // The app is in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                AppFlow.app().getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) AppFlow.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        NotificationManager notifications = (NotificationManager) AppFlow.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Vibrator vibrator = (Vibrator) AppFlow.app().getSystemService(Context.VIBRATOR_SERVICE);

        // Hour 4 lies inside the quiet hours, so the message is counted as unread but posts no
        // notification and sets no vibration pattern.
        MessageRulesTest.setLocalHour(4);
        // compose builds the message at the server, and pushMessage delivers it through the
        // receiver rather than through a fetch.
        pushMessage(AppFlow.server.messages.compose(bob, alice.id, 4, 101, "Asleep?"));
        AppFlow.waitFor("the first message", () -> MessageManager.getInstance().getUnreadTotal() == 1);
        assertEquals(0, shadowOf(notifications).size());
        assertNull(shadowOf(vibrator).getPattern());

        // Hour 15 lies outside the quiet hours, so the next message both notifies and vibrates.
        MessageRulesTest.setLocalHour(15);
        pushMessage(AppFlow.server.messages.compose(bob, alice.id, 4, 101, "Awake?"));
        AppFlow.waitFor("the notification", () -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bob", shadowOf(notification).getContentTitle().toString());
        assertEquals("Awake?", shadowOf(notification).getContentText().toString());
        assertTrue(shadowOf(vibrator).getPattern().length > 0);
        // The notification's PendingIntent is unwrapped to its saved intent and run through
        // LaunchActivity, which must start the chat with the sender under "user_info".
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(LaunchActivity.class, open).setup();
        Intent chat = shadowOf(AppFlow.app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.id, ((UserInfo) chat.getSerializableExtra("user_info")).getId());

        // A live-start payload sits at the top level with type 5 and a context of room id, anchor
        // uid, pull URL and text, with no "data" wrapper.
        JSONObject live = new JSONObject().put("type", 5).put("context", new JSONObject().put("roomid", 77)
                .put("uid", bob.id).put("pullurl", "rtmp://pull/77").put("message", "Bob is live"));
        broadcast(new Intent().putExtra("action", 10001).putExtra("payload", live.toString().getBytes("UTF-8")));
        AppFlow.waitFor("the live notification", () -> shadowOf(notifications).size() == 2);
        // The live notification is a second one at index 1, so it does not replace the message
        // notification.
        Notification liveNotification = shadowOf(notifications).getAllNotifications().get(1);
        assertEquals("Bob is live", shadowOf(liveNotification).getContentText().toString());
        Robolectric.buildActivity(LaunchActivity.class, shadowOf(liveNotification.contentIntent).getSavedIntent()).setup();
        Intent room = shadowOf(AppFlow.app()).getNextStartedActivity();
        assertEquals(WatchLiveActivity.class.getName(), room.getComponent().getClassName());
        // The room id must come through as a long extra, so it is read with getLongExtra.
        assertEquals(77, room.getLongExtra("roomid", 0));

        // Vibration turned off at the server: the next sign-in fetches it, and a message rings only.
        ShadowVibrator.reset();
        // Changed at the server while Alice is signed in; it only reaches the app at the next
        // sign-in.
        alice.push.put("msgvibrate", 0);
        UserSession.logout(AppFlow.app());
        AppFlow.signIn("qq-alice", "Alice");
        AppFlow.waitFor("the new settings", () -> !PushSettings.vibrateEnabled);
        pushMessage(AppFlow.server.messages.compose(bob, alice.id, 4, 101, "Still there?"));
        // The message notification at index 0 is updated in place: its text now leads with a count
        // of 2 followed by the newest text.
        AppFlow.waitFor("the notification updated", () -> "[2条]Still there?".equals(shadowOf(
                shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString()));
        assertNull(shadowOf(vibrator).getPattern());
    }

    /**
     * setClass makes the broadcast explicit, so it reaches the receiver without any intent filter.
     */
    private static void broadcast(Intent intent) {
        AppFlow.app().sendBroadcast(intent.setClass(AppFlow.app(), PushBroadcastReceiver.class));
    }

    /**
     * Wraps a message under "data" and copies its type to the top level, in the form the receiver
     * reads for action 10001.
     */
    private static void pushMessage(JSONObject message) throws Exception {
        JSONObject payload = new JSONObject().put("type", message.getInt("type")).put("data", message);
        broadcast(new Intent().putExtra("action", 10001).putExtra("payload", payload.toString().getBytes("UTF-8")));
    }
}
