/*
 * Follows an anchor from setup to the end of a live show. The start is refused until the singer
 * agreement is accepted, and then RoomFlow.startLive opens the guide and runs the countdown while
 * the server makes the room. The countdown is stepped one main-looper task at a time to bound its
 * pace. A Viewer account calls the server's room list and enter-room endpoints and reads the room
 * commands the anchor sends. Screen-off and phone-state broadcasts produce leave and come-back
 * commands, and closing sends the end command, shows the end screen and removes the room from the
 * list.
 */
package com.zenratro.fblive.room;

import static com.zenratro.fblive.room.RoomFlow.chat;
import static com.zenratro.fblive.room.RoomFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.NoviceGuideActivity;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Store;

/** An anchor goes live from the home screen, a viewer finds the room, the anchor steps away, comes back and ends. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    @Test
    public void anchorGoesLiveViewerFindsTheRoomAndSeesItEnd() throws Exception {
        // Not without the singer's agreement.
        CreateLiveActivity live = RoomFlow.liveSetup();
        live.findViewById(R.id.tv_start_live).performClick();
        // The refusal is a toast, and no room is created at the server.
        assertEquals("请阅读并同意“星河平台歌手协议”才能开始直播！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppFlow.server.store.rooms.isEmpty());
        // The subject passed here is what the viewer later finds in the room list.
        RoomFlow.startLive(live, "晚安民谣");
        // The guide opens, and the 3-2-1 countdown runs while the room is made.
        AppFlow.started(NoviceGuideActivity.class);
        TextView countdown = live.findViewById(R.id.room_countdown);
        assertTrue(countdown.getVisibility() == View.VISIBLE && "3".equals(countdown.getText().toString()));
        // Each number lasts its four steps, 140 + 140 + 120 + 140 ms.
        long start = SystemClock.uptimeMillis();
        while ("3".equals(countdown.getText().toString())) {
            // Each runOneTask runs the next main-looper task, so the clock moves only as far as
            // the countdown's own steps.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // One number's steps total 540 ms, so the 600 ms bound allows some slack but less than a
        // second number's worth.
        assertTrue(SystemClock.uptimeMillis() - start < 600);
        AppFlow.waitFor("the live room", () -> live.findViewById(R.id.room_ui_root).isShown());
        // The store held no rooms before, so the first room is the one just made.
        Store.Room room = AppFlow.server.store.rooms.get(0);
        assertEquals(RoomFlow.aliceOnServer(), room.owner);
        AppFlow.waitFor("1", () -> "1".equals(countdown.getText().toString()));
        AppFlow.waitFor("the countdown to end", () -> !countdown.isShown());
        // The push starts; its first frame becomes the room's cover.
        AppFlow.waitFor("the cover", () -> !room.cover.isEmpty());

        Viewer bob = new Viewer("Bob");
        // The first singer on page 1 of list type 1 must be this room, shown with its subject.
        JSONArray hall = bob.call("live_RoomList.ss", "type", 1, "p", 1).getJSONObject("data").getJSONArray("singers");
        assertEquals(room.id, hall.getJSONObject(0).getInt("roomid"));
        assertEquals("晚安民谣", hall.getJSONObject(0).getString("subject"));
        // Entering makes the anchor's chat show Bob's arrival line.
        bob.call("live_InOutLive.ss", "r", room.id, "type", 1, "isRoomInfo", true);
        AppFlow.waitFor("Bob in the room", () -> chat(live).contains("Bob: 我来了"));

        // The screen going off steps away; a call ending brings the anchor back.
        live.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen-off sends the leave-and-come-back command with type 1, and the phone-state change
        // sends it again with type 2.
        assertEquals(1, bob.received("RoomCmd_OwnerLeaveComeBack", room.id).getInt("type"));
        live.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertEquals(2, bob.received("RoomCmd_OwnerLeaveComeBack", room.id).getInt("type"));

        live.findViewById(R.id.iv_operation_close).performClick();
        // Closing asks for confirmation, and the confirm button in the latest dialog ends the
        // show.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        JSONObject end = bob.received("RoomCmd_EndLive", room.id);
        // The end command reports a play count of 1, which is Bob's single visit.
        assertEquals(1, end.getInt("playnum"));
        AppFlow.waitFor("the anchor's end", () -> live.findViewById(R.id.tv_back) != null);
        // The end screen is the parent of its back button, and its texts must include the anchor's
        // name.
        View over = (View) live.findViewById(R.id.tv_back).getParent();
        assertTrue(texts(over).containsAll(Arrays.asList("Alice", "返回首页")));
        assertFalse(live.findViewById(R.id.room_ui_root).isShown());
        // Once ended, the room no longer appears in the room list.
        assertEquals(0, bob.call("live_RoomList.ss", "type", 1, "p", 1).getJSONObject("data").getJSONArray("singers").length());
        live.findViewById(R.id.tv_back).performClick();
        assertTrue(live.isFinishing());
    }
}
