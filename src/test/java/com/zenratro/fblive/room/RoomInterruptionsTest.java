/*
 * Checks that the watch screen reacts to a phone call and to a slow network, by setting
 * Robolectric's telephony and connectivity shadows and broadcasting their change intents. player
 * reads the screen's private player field by reflection so the test can poll isPlaying. phone sets
 * and announces a call state. Both feed AppFlow.waitFor polls.
 */
package com.zenratro.fblive.room;

import static com.zenratro.fblive.room.RoomFlow.alice;
import static com.zenratro.fblive.room.RoomFlow.liveRoom;
import static com.zenratro.fblive.room.RoomFlow.openFromPush;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;
import com.zenratro.fblive.ui.player.VideoPlayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RoomInterruptionsTest {

    /** The room's stream player, which the screen keeps to itself. */
    static VideoPlayerController player(WatchLiveActivity room) {
        try {
            // The field is looked up by the name "player" on WatchLiveActivity itself. If it is
            // renamed there, every call fails with an AssertionError.
            Field player = WatchLiveActivity.class.getDeclaredField("player");
            player.setAccessible(true);
            return (VideoPlayerController) player.get(room);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void phone(int state) {
        // The state is set before the broadcast, so a receiver that queries TelephonyManager on
        // ACTION_PHONE_STATE_CHANGED reads the new value.
        shadowOf((TelephonyManager) AppFlow.app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        AppFlow.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Test
    public void aCallPausesTheStreamAndASlowNetworkIsToldOf() {
        alice();
        WatchLiveActivity watch = openFromPush(liveRoom("Carol"));
        AppFlow.waitFor("the stream", () -> player(watch).isPlaying());

        // Ringing must pause the stream, and going idle must resume it.
        phone(TelephonyManager.CALL_STATE_RINGING);
        AppFlow.waitFor("the pause", () -> !player(watch).isPlaying());
        phone(TelephonyManager.CALL_STATE_IDLE);
        AppFlow.waitFor("the stream again", () -> player(watch).isPlaying());

        // An EDGE mobile connection becomes the active network and is announced with
        // CONNECTIVITY_ACTION. The screen answers with the slow-network toast.
        shadowOf((ConnectivityManager) AppFlow.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        AppFlow.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppFlow.waitFor("the warning", () -> "当前网络较慢，观看可能卡顿".equals(ShadowToast.getTextOfLatestToast()));
    }
}
