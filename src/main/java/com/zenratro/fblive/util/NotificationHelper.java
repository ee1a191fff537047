/*
 * Posts a notification through the system NotificationManager on one channel, which it registers
 * on each call, and wraps the caller's intent in a PendingIntent keyed by the notification id.
 */
package com.zenratro.fblive.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;

public class NotificationHelper {

    private static final String CHANNEL_ID = "messages";

    /**
     * Shows a notification that opens {@code intent} when tapped; the same id replaces the last one.
     */
    public static void showNotification(int id, String title, String ticker, String text, int icon, Intent intent) {
        Context context = FBApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists leaves a single channel, so this can run
        // before every notification.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT));
        // The intent is started from the application context, not an activity, so it needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id is also the request code, so each notification id keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT puts the new intent's extras into one reused for the same id.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
