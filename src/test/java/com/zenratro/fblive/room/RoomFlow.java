package com.zenratro.fblive.room;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.common.cdn.CdnManager;
import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.message.chat.ChatMessage;
import com.zenratro.fblive.ui.activity.LaunchActivity;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/** The room tests' shared steps: one signed-in user, Alice, watching rooms on the stub server. */
final class RoomFlow {

    private RoomFlow() {
    }

    /**
     * Alice signed in, on the home screen: the first test of a class starts the server and signs in
     * from the start; the later ones share that server and session and launch the app again.
     */
    static MainActivity alice() {
        try {
            if (AppFlow.server == null) {
                AppFlow.startServer();
                // The app's heartbeat timeout runs on the test's fast clock: beat often enough.
                AppFlow.server.socket.setHeartbeatMillis(500);
                MainActivity main = AppFlow.login("qq-1", "Alice");
                AppFlow.waitFor("the CDN's hosts", () -> CdnManager.getInstance().pullUrl != null);
                return main;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppFlow.launch();
        return AppFlow.follow(MainActivity.class);
    }

    static Store.User aliceOnServer() {
        return AppFlow.server.store.users.get(AppFlow.server.store.logins.get("qq:qq-1"));
    }

    /** The sources the stream player was given, in order. */
    static final List<DataSource> played = new ArrayList<>();

    /** A live room of a new owner; the stream player is the host's, so the test gives it the media. */
    static Store.Room liveRoom(String owner) {
        return liveRoom(AppFlow.server.store.newUser(owner));
    }

    /** A live room of this user. */
    static Store.Room liveRoom(Store.User user) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 100);
        });
        user.gender = 1;
        Store.Room room = AppFlow.server.store.newRoom(user);
        room.url = "rtmp://127.0.0.1/live/" + user.nickname;
        return room;
    }

    /** The stream a viewer's phone plays for a live room: the room's on the CDN's pull url that the login resolved. */
    static DataSource pulled(Store.Room room) {
        return DataSource.toDataSource(CdnManager.getInstance().pullUrl.replace("channel", String.valueOf(room.id)));
    }

    /** Taps the live notification that PushBroadcastReceiver posts for the room, and waits for the room. */
    static WatchLiveActivity openFromPush(Store.Room room) {
        WatchLiveActivity watch = open(room);
        AppFlow.waitFor("the room info", () -> watch.findViewById(R.id.room_ui_root).isShown());
        return watch;
    }

    /** Taps the live notification that PushBroadcastReceiver posts for the room. */
    static WatchLiveActivity open(Store.Room room) {
        Intent push = new Intent(AppFlow.app(), LaunchActivity.class);
        push.putExtra(RequestCodes.INTENT_TYPE_KEY, RequestCodes.RESULT_CREATED);
        push.putExtra("pullurl", room.url);
        push.putExtra("roomid", (long) room.id);
        push.putExtra("uid", room.owner.id);
        Robolectric.buildActivity(LaunchActivity.class, push).setup();
        return AppFlow.follow(WatchLiveActivity.class);
    }

    /** The room's chat list as the user reads it. */
    static List<String> chat(Activity room) {
        ListAdapter adapter = ((ListView) room.findViewById(R.id.lv_room_chat)).getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add(((ChatMessage) adapter.getItem(i)).getText().toString().trim());
        }
        return lines;
    }

    /** Opens the chat input from the room's chat button, types and sends. */
    static Dialog say(Activity room, String text) {
        room.findViewById(R.id.iv_operation_chat).performClick();
        Dialog input = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            input = shown.findViewById(R.id.edt_room_chat) != null ? shown : input;
        }
        ((EditText) input.findViewById(R.id.edt_room_chat)).setText(text);
        input.findViewById(R.id.tv_send).performClick();
        return input;
    }

    /**
     * Like AppFlow.waitFor, in 1 ms steps of the main looper's clock: a barrage shows for 10 ms
     * before its flight starts, and under Robolectric one step of the looper runs a flight whole.
     */
    static void waitClosely(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            SystemClock.sleep(1);
        }
    }

    /** The texts under a view, shown or not, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A finger put down, moved in ten steps and lifted, 10 ms apart. */
    static void drag(Activity room, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            room.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        room.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Alice goes live from the home screen's start-live popup with this title, sharing nowhere, and
     * waits until the screen shows the room the server made.
     */
    static CreateLiveActivity goLive(String title) {
        CreateLiveActivity live = startLive(title);
        AppFlow.waitFor("the live room", () -> live.getRoomId() > 0 && live.findViewById(R.id.room_ui_root).isShown());
        return live;
    }

    /** Alice taps "start live" on the live setup screen with this title, sharing nowhere. */
    static CreateLiveActivity startLive(String title) {
        return startLive(liveSetup(), title);
    }

    static CreateLiveActivity startLive(CreateLiveActivity live, String title) {
        ((EditText) live.findViewById(R.id.edt_live_title)).setText(title);
        live.findViewById(R.id.iv_wx_circle_share).performClick();
        ((CheckBox) live.findViewById(R.id.cb_agree)).setChecked(true);
        live.findViewById(R.id.tv_start_live).performClick();
        return live;
    }

    /** Alice opens the live setup screen from the home screen's start-live popup. */
    static CreateLiveActivity liveSetup() {
        MainActivity main = alice();
        main.findViewById(R.id.iv_main_start_live).performClick();
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(AppFlow.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_start_live).performClick();
        return AppFlow.follow(CreateLiveActivity.class);
    }
}
