/*
 * Checks the watch screen's header: following the host, the paged and polled viewer list with its
 * count, and sharing. The room is seeded with 24 extra members so the list needs two pages. The
 * store is changed mid-test to show that the screen polls rather than loading once.
 */
package com.zenratro.fblive.room;

import static com.zenratro.fblive.room.RoomFlow.alice;
import static com.zenratro.fblive.room.RoomFlow.chat;
import static com.zenratro.fblive.room.RoomFlow.liveRoom;
import static com.zenratro.fblive.room.RoomFlow.openFromPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RoomViewersTest {

    @Test
    public void theHeaderPagesAndPollsTheViewersFollowsTheHostAndSharesTheRoom() throws Exception {
        alice();
        Store.Room room = liveRoom("Carol");
        for (int i = 0; i < 24; i++) {
            room.members.add(AppFlow.server.store.newUser("viewer" + i).id);
        }
        room.playnum = 24;
        Viewer bob = new Viewer("Bob");
        bob.call("live_InOutLive.ss", "r", room.id, "type", 1, "isRoomInfo", false);
        WatchLiveActivity watch = openFromPush(room);

        // The host can be followed from the header while it asks for it.
        watch.findViewById(R.id.tv_room_concern).performClick();
        // Following from the header also posts "followed the host" as a room chat, which Bob
        // receives.
        AppFlow.waitFor("the follow", () -> chat(watch).contains("Alice:followed the host"));
        assertTrue(RoomFlow.aliceOnServer().follows.contains(room.owner.id));
        assertEquals("followed the host", bob.received("ChatCmd_RoomChat", room.id).getString("content"));

        // The first page of viewers, polled: the count follows the server.
        RecyclerView viewers = watch.findViewById(R.id.recyclerview_room_users);
        // The first page holds 20 of the 26 members present at that point.
        AppFlow.waitFor("the first page", () -> viewers.getAdapter().getItemCount() == 20);
        room.members.add(AppFlow.server.store.newUser("late").id);
        room.playnum++;
        TextView count = watch.findViewById(R.id.tv_room_user_num);
        // 27 is the room's members by then: 24 seeded, plus Bob, Alice and the late one.
        AppFlow.waitFor("the poll", () -> "27".equals(count.getText().toString()));
        // Scrolling far past the end asks for the next page, which brings the list to all 27.
        viewers.scrollBy(10000, 0);
        AppFlow.waitFor("the second page", () -> viewers.getAdapter().getItemCount() == 27);

        watch.findViewById(R.id.iv_oper_share).performClick();
        PopupWindow share = shadowOf(AppFlow.app()).getLatestPopupWindow();
        // Sharing to QQ pushes RoomCmd_UserShare to Bob and adds a line to Alice's chat.
        share.getContentView().findViewById(R.id.tv_share_qq).performClick();
        assertEquals("shared this live", bob.received("RoomCmd_UserShare", room.id).getString("content"));
        AppFlow.waitFor("the share told", () -> chat(watch).stream().anyMatch(line -> line.contains("shared this live")));
    }
}
