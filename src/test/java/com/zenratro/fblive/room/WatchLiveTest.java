package com.zenratro.fblive.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.config.LiveState;
import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.message.chat.ChatMessage;
import com.zenratro.fblive.ui.activity.LaunchActivity;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;
import com.zenratro.fblive.util.ActivityLauncher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {

    /**
     * Alice signed in, on the home screen: the first test of a class starts the server and signs in
     * from the start; the later ones share that server and session and launch the app again.
     */
    static MainActivity alice() throws Exception {
        if (AppFlow.server == null) {
            AppFlow.startServer();
            return AppFlow.login("qq-1", "Alice");
        }
        AppFlow.launch();
        return AppFlow.follow(MainActivity.class);
    }

    /** A live room of a new owner; the stream player is the host's, so the test gives it the media. */
    static Store.Room liveRoom(String owner) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        Store.User user = AppFlow.server.store.newUser(owner);
        user.gender = 1;
        Store.Room room = AppFlow.server.store.newRoom(user);
        room.url = "rtmp://127.0.0.1/live/" + owner;
        return room;
    }

    /** Taps the live notification that PushBroadcastReceiver posts for the room. */
    static WatchLiveActivity openFromPush(Store.Room room) {
        Intent push = new Intent(AppFlow.app(), LaunchActivity.class);
        push.putExtra(RequestCodes.INTENT_TYPE_KEY, RequestCodes.RESULT_CREATED);
        push.putExtra("pullurl", room.url);
        push.putExtra("roomid", (long) room.id);
        push.putExtra("uid", room.owner.id);
        Robolectric.buildActivity(LaunchActivity.class, push).setup();
        WatchLiveActivity watch = AppFlow.follow(WatchLiveActivity.class);
        AppFlow.waitFor("the room info", () -> watch.findViewById(R.id.room_ui_root).isShown());
        return watch;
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
    static void say(Activity room, String text) {
        room.findViewById(R.id.iv_operation_chat).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_room_chat)).setText(text);
        input.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void twoViewersSeeEachOtherJoinChatAndLeave() throws Exception {
        alice();
        Store.Room room = liveRoom("Carol");
        Viewer bob = new Viewer("Bob");
        bob.call("live_InOutLive.ss", "r", room.id, "type", 1, "isRoomInfo", true);

        WatchLiveActivity alice = openFromPush(room);
        TextView count = alice.findViewById(R.id.tv_room_user_num);
        assertEquals("2", count.getText().toString());
        assertEquals("Alice", bob.received("RoomCmd_JoinLive", room.id).getString("nickname"));

        say(alice, "hello Bob");
        AppFlow.waitFor("Alice's line", () -> chat(alice).contains("Alice: hello Bob"));
        assertEquals("hello Bob", bob.received("ChatCmd_RoomChat", room.id).getString("content"));
        bob.call("live_BarrageLive.ss", "r", room.id, "content", "hi Alice", "type", 0);
        AppFlow.waitFor("Bob's line", () -> chat(alice).contains("Bob: hi Alice"));

        bob.call("live_InOutLive.ss", "r", room.id, "type", 0);
        AppFlow.waitFor("Bob to leave", () -> "1".equals(count.getText().toString()));
        bob.call("live_InOutLive.ss", "r", room.id, "type", 1, "isRoomInfo", false);
        AppFlow.waitFor("Bob to come back", () -> "2".equals(count.getText().toString()));
        alice.findViewById(R.id.iv_operation_close).performClick();
        assertEquals((int) AppFlow.server.store.logins.get("qq:qq-1"), bob.received("RoomCmd_LeaveLive", room.id).getInt("id"));
        assertTrue(alice.isFinishing());
        assertEquals("[" + bob.user.id + "]", room.members.toString());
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

    @Test
    public void tapLikesAndSwipesHideTheRoomOrMoveToTheNext() throws Exception {
        MainActivity main = alice();
        Store.Room first = liveRoom("Carol");
        Store.Room second = liveRoom("Dave");
        liveRoom("Erin");
        // As a room of the hall's newest list opens it.
        ActivityLauncher.openWatchLive(main, first.id, first.url, first.owner.id, LiveState.FROM_NEWEST);
        WatchLiveActivity watch = AppFlow.follow(WatchLiveActivity.class);
        AppFlow.waitFor("the room info", () -> watch.findViewById(R.id.room_ui_root).isShown());

        long down = SystemClock.uptimeMillis();
        watch.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, 200, 0));
        watch.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 160, 200, 0));
        AppFlow.waitFor("the like", () -> chat(watch).contains("Alice: 我点亮了"));
        assertEquals(1, first.praisenum);

        View ui = watch.findViewById(R.id.room_ui_root);
        drag(watch, 20, 200, 300, 200);
        AppFlow.waitFor("the room's controls to slide away", () -> ui.getTranslationX() == ui.getWidth());

        drag(watch, 160, 350, 160, 100);
        AppFlow.waitFor("the next room", () -> second.members.size() == 1 && watch.getRoomId() == second.id);
        assertTrue(first.members.isEmpty());
    }
}
