/*
 * Holds the current user's push preferences in static flags shared by the whole process. The flags
 * are loaded from the user's preferences when the class is first used. fetchFromServer asks for
 * the server copy, and SettingsCallback passes the reply to updateFromJson, which overwrites every
 * flag and saves them back. shouldNotify decides from the flags and the clock whether to alert.
 * notifyUser plays the ringtone or vibrates, limited to one alert per second.
 */
package com.zenratro.fblive.notify;

import android.content.Context;
import android.os.Vibrator;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.util.PrefsHelper;
import com.zenratro.fblive.util.ProcessUtils;
import com.zenratro.fblive.util.SoundPlayer;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Settings for receiving pushed messages.
 */
public class PushSettings {

    /**
     * The static block runs after these initializers and replaces every value through
     * loadSettings, so noDisturbing actually starts as false unless it was saved as true.
     */
    public static boolean receiveEnabled = true;
    public static boolean noDisturbing = true;
    public static boolean liveEnabled = true;
    public static boolean attentionEnabled = true;
    public static boolean chatEnabled = true;
    public static boolean officialEnabled = true;
    public static boolean soundEnabled = true;
    public static boolean vibrateEnabled = true;
    private static long[] vibratePattern;
    private static long lastVibrateTime;

    static {
        // This runs once per process, when the class is first used, and needs the application
        // instance to exist by then.
        Context context = FBApplication.getInstance();
        loadSettings(context);
        // In a Vibrator pattern the first value is a delay and the rest alternate between on and
        // off: wait 100, buzz 400, pause 100, buzz 400.
        vibratePattern = new long[] { 100, 400, 100, 400 };
    }

    private static void loadSettings(Context context) {
        PrefsHelper prefs = PrefsHelper.openCurrentUser(context);
        receiveEnabled = prefs.getBoolean("msg_receive", true);
        noDisturbing = prefs.getBoolean("msg_no_disturbing", false);
        liveEnabled = prefs.getBoolean("msg_live", true);
        attentionEnabled = prefs.getBoolean("msg_concern", true);
        chatEnabled = prefs.getBoolean("msg_private", true);
        officialEnabled = prefs.getBoolean("msg_official", true);
        soundEnabled = prefs.getBoolean("msg_sound", true);
        vibrateEnabled = prefs.getBoolean("msg_vibrate", true);
    }

    public static void updateFromJson(Context context, JSONObject json) {
        // optInt returns 0 for a missing key, so any absent field turns its setting off. The
        // server key msgdetail maps to noDisturbing.
        receiveEnabled = json.optInt("msgreceive") == 1;
        noDisturbing = json.optInt("msgdetail") == 1;
        liveEnabled = json.optInt("msglive") == 1;
        attentionEnabled = json.optInt("msgattention") == 1;
        chatEnabled = json.optInt("msgchat") == 1;
        officialEnabled = json.optInt("msgofficial") == 1;
        soundEnabled = json.optInt("msgsound") == 1;
        vibrateEnabled = json.optInt("msgvibrate") == 1;
        saveSettings(context);
    }

    /**
     * The values are written under the same keys that loadSettings reads, so a restart brings them
     * back.
     */
    public static void saveSettings(Context context) {
        PrefsHelper prefs = PrefsHelper.openCurrentUser(context);
        prefs.putBoolean("msg_receive", receiveEnabled);
        prefs.putBoolean("msg_no_disturbing", noDisturbing);
        prefs.putBoolean("msg_live", liveEnabled);
        prefs.putBoolean("msg_concern", attentionEnabled);
        prefs.putBoolean("msg_private", chatEnabled);
        prefs.putBoolean("msg_official", officialEnabled);
        prefs.putBoolean("msg_sound", soundEnabled);
        prefs.putBoolean("msg_vibrate", vibrateEnabled);
    }

    /**
     * The call is asynchronous; the flags change only when SettingsCallback receives a reply.
     */
    public static void fetchFromServer() {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.putObject("u", UserSession.getLoginKey());
        requestBuilder.setUrl("http://api.liveapp.example/user_ObtainPush.ss");
        HttpHelper.send(requestBuilder, new SettingsCallback());
    }

    /**
     * Check if the current user should be alerted for the message
     */
    public static boolean shouldNotify() {
        // When receiving is turned off, no other setting matters.
        if (!receiveEnabled) return false;

        if (noDisturbing) {
            Calendar calendar = Calendar.getInstance();
            // Uses the device's default time zone. At 9:30 the hour is 9, so no alert is given; at
            // 10:00 alerts resume.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            if (hour >= 23 || hour <= 9) // quiet hours: 23:00 to 9:59
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Alert the user
     */
    public static void notifyUser() {
        if (CreateLiveActivity.getInstance() != null) // no alert while CreateLiveActivity is active
        {
            return;
        }

        if (System.currentTimeMillis() - lastVibrateTime < 1000) // at most one alert per second
        {
            return;
        }

        // The timestamp is updated before the sound and vibrate checks, so a call with both turned
        // off still counts toward the one-second limit.
        lastVibrateTime = System.currentTimeMillis();

        if (soundEnabled) {
            SoundPlayer.playRingtone();
        }

        if (vibrateEnabled) {
            Context context = FBApplication.getInstance();
            Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // A repeat index of -1 plays the pattern once.
            vibrator.vibrate(vibratePattern, -1);
        }
    }

    /**
     * The result depends only on whether ProcessUtils reports the app as running in the
     * background, not on any flag above.
     */
    public static boolean areNotificationsEnabled() {
        return ProcessUtils.isAppInBackground(FBApplication.getInstance());
    }
}
