package com.zenratro.fblive.simpleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The demo's push, play and voice-settings screens on the media SDK's stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SimpleAppTest {

    /** Starts the demo from its launcher intent and taps its push button. */
    static ActivityController<LiveActivity> openPush() {
        // Starting from the launcher intent exercises the manifest's launcher entry rather than
        // naming the activity directly.
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        menu.findViewById(R.id.btn_live).performClick();
        return follow(menu, LiveActivity.class);
    }

    /**
     * Fails unless the last activity started exactly this class. setup() runs create, start and
     * resume, so the returned screen is live. If nothing was started, next is null and
     * getComponent throws.
     */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * Runs the tasks already posted to the main looper, so SDK callbacks and broadcasts are
     * delivered before the assertions read them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SDK events delivered so far, in order. */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallbackHandler")) {
            // Each logged message is expected to begin with "event "; for example "event 101"
            // becomes "101". A shorter message would make substring throw.
            events.add(item.msg.substring("event ".length()));
        }
        return events;
    }

    @Test
    public void pushStartsOnOpeningTakesTheControlsAndStopsOnClose() {
        ActivityController<LiveActivity> controller = openPush();
        LiveActivity live = controller.get();
        idle();
        // Opening the screen alone starts the push, so code 101 is the first event, with no button
        // pressed.
        assertEquals("101", events().get(0));

        // Flash is only for the rear camera.
        View flash = live.findViewById(R.id.live_flash);
        // The front camera is the initial state, so the flash starts disabled; the live_sxt tap
        // switches cameras.
        assertFalse(flash.isEnabled());
        live.findViewById(R.id.live_sxt).performClick();
        assertTrue(flash.isEnabled());
        ((SeekBar) live.findViewById(R.id.seekBar)).setProgress(40);
        // Progress 40 on the seek bar reaches the recorder's mic volume unchanged.
        assertEquals(40, live.recorder.getMicVolume());

        live.findViewById(R.id.live_tz).performClick();
        assertTrue(live.isFinishing());
        // The stop button only finishes the activity; the controller must still run pause, stop
        // and destroy before the closing event, 400, is logged as the last one.
        controller.pause().stop().destroy();
        idle();
        List<String> events = events();
        assertEquals("400", events.get(events.size() - 1));
    }

    @Test
    public void playerEventsShowAsToastsAndDriveTheProgress() {
        // Nothing in the demo's menu opens the play screen: it starts by its own intent.
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class).setup();
        PlayActivity play = controller.get();
        idle();
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        // progressPolling turns on with the connection and, as the 203 case below shows, off again
        // on disconnect.
        assertTrue(play.progressPolling);

        // Start again: the player stops (203) and plays the other file (201).
        play.findViewById(R.id.play_ks).performClick();
        idle();
        assertEquals(Arrays.asList("201", "203", "201"), events());
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        // The three toasts are the first connect, the disconnect on 203 and the reconnect on the
        // second 201, one per event.
        assertEquals(3, ShadowToast.shownToastCount());

        // onMessage is called directly with codes, bypassing the SDK, to check each toast in
        // isolation.
        play.onMessage(202, null);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        play.onMessage(204, null);
        assertEquals("出错", ShadowToast.getTextOfLatestToast());
        play.onMessage(203, null);
        assertEquals("连接断开", ShadowToast.getTextOfLatestToast());
        assertFalse(play.progressPolling);

        // A network change reaches the SDK through the screen's receiver.
        play.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        play.findViewById(R.id.play_tz).performClick();
        assertTrue(play.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void voiceSettingsReturnTheChosenEffectsToThePushScreen() {
        LiveActivity live = openPush().get();
        live.findViewById(R.id.live_audioupdate).performClick();
        // Peeking leaves the intent queued for follow, and the request intent is kept so
        // receiveResult can match it to the request code.
        Intent request = shadowOf(live).peekNextStartedActivityForResult().intent;
        AudioParamsActivity params = follow(live, AudioParamsActivity.class).get();
        ((RadioButton) params.findViewById(R.id.radioButton3)).setChecked(true);
        ((CheckBox) params.findViewById(R.id.checkBox1)).setChecked(true);
        // The confirm button must both set the result and finish the screen, as the next lines
        // check.
        params.findViewById(R.id.audio_button).performClick();

        assertTrue(params.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(params).getResultCode());
        Intent result = shadowOf(params).getResultIntent();
        assertEquals(7, result.getIntExtra("type7", 0));
        assertEquals("0.5 0.0 0.4 1.2 1.0", result.getStringExtra("data7"));
        assertEquals("2 100 -35 1.3", result.getStringExtra("data8"));
        // The third effect is expected to be sent as an empty string, not left out.
        assertEquals("", result.getStringExtra("data9"));

        // The push screen hands the three effects to the recorder (after the push's snapshot, 9527, at its start).
        shadowOf(live).receiveResult(request, Activity.RESULT_OK, result);
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LiveActivity-java")) {
            log.add(item.msg);
        }
        // The snapshot entry comes first, from when the push started; the three effects follow in
        // type order 7, 8, 9.
        assertEquals(Arrays.asList("截图", "7:0.5 0.0 0.4 1.2 1.0", "8:2 100 -35 1.3", "9:"), log);

        // Opened again, the screen shows the equaliser chosen last.
        live.findViewById(R.id.live_audioupdate).performClick();
        params = follow(live, AudioParamsActivity.class).get();
        // The equaliser string from the previous result becomes the text of the reopened screen's
        // custom field.
        assertEquals("0.5 0.0 0.4 1.2 1.0", ((TextView) params.findViewById(R.id.cuseditText)).getText().toString());
    }
}
