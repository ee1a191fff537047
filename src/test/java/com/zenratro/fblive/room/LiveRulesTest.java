/*
 * Checks the rules of a live. An anchor who relaunches the app while her room is still live is
 * offered to continue, and goes straight back on air in that same room. The live ends once the
 * server marks the room closed. LyricParser timing is traced separately, millisecond by
 * millisecond, on a two-line lyric. The first test relies on RoomFlow.alice being called twice:
 * the first call starts the server and signs in, the second relaunches the app on that session.
 */
package com.zenratro.fblive.room;

import static com.zenratro.fblive.room.RoomFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.LyricParser;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import stubserver.Store;

/** The live's rules: a live left running is continued by its room id, a refused beat ends it; lyric timing. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

    @Test
    public void aLiveContinuedFromHomeResumesItsRoomAndARefusedBeatEndsIt() throws Exception {
        RoomFlow.alice();
        Store.Room room = AppFlow.server.store.newRoom(RoomFlow.aliceOnServer());
        Viewer bob = new Viewer("Bob");
        // Bob joins before the relaunch so he can receive the owner's come-back command asserted
        // after the continue.
        bob.call("live_InOutLive.ss", "r", room.id, "type", 1);

        // The home screen finds the room still live: continuing goes straight back on air, no setup.
        RoomFlow.alice();
        AppFlow.waitFor("the continue dialog", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在直播中,是否继续直播"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        CreateLiveActivity live = AppFlow.follow(CreateLiveActivity.class);
        assertEquals(2, bob.received("RoomCmd_OwnerLeaveComeBack", room.id).getInt("type"));
        AppFlow.waitFor("the room", () -> live.findViewById(R.id.room_ui_root).isShown());
        // No title field means the setup form was skipped and the activity went straight to the
        // room with the old id.
        assertNull(live.findViewById(R.id.edt_live_title));
        assertEquals(room.id, live.getRoomId());

        // The server closes the room: the next beat is refused, and the anchor sees the end.
        room.roomstatus = 2;
        // The test only sets roomstatus to 2 on the stub server; tv_back appearing marks the end
        // screen reached after the refused beat.
        AppFlow.waitFor("the end", () -> live.findViewById(R.id.tv_back) != null);
        assertTrue(texts((android.view.View) live.findViewById(R.id.tv_back).getParent()).contains("返回首页"));
    }

    @Test
    public void lyricWordsLightUpByTheirWeightsAndLinesMoveOnAfterTheNextStart() {
        LyricParser lyric = LyricParser.parse(new ByteArrayInputStream(("add('0:01.000','0:02.000','(Hi)a[bc]d','1,2,1');\n"
                + "add('0:02.500','0:03.000','xy','1,1');").getBytes(StandardCharsets.UTF_8)));
        lyric.reset();
        assertEquals("Hiabcd", lyric.getCurrentLine());
        assertEquals("xy", lyric.getNextLine());
        assertEquals(1000, lyric.getFirstStart());
        // At exactly the line's 1000 ms start, advance still returns 0; from 1001 it returns 1,
        // the first line.
        assertEquals(0, lyric.advance(1000));
        assertEquals(1, lyric.advance(1001));
        assertEquals("Hia", lyric.getCurrentText());
        // Weights 1,2,1 split the 1000 ms line into a 250 ms, bc 500 ms and d 250 ms. 1125 is
        // halfway through a's 1000–1250, hence 0.5. The bracketed Hi is shown along with the first
        // word.
        assertEquals(0.5f, lyric.getProgress(1125), 0.001f);
        assertEquals(1, lyric.advance(1300));
        assertEquals("Hiabc", lyric.getCurrentText());
        assertEquals(1, lyric.advance(1800));
        // At 2400 the first line ended at 2000 and the second starts at 2500, so 0; past the
        // second's 3000 end, 3 comes back.
        assertEquals(0, lyric.advance(2400));
        assertEquals(2, lyric.advance(2501));
        assertEquals("xy", lyric.getCurrentLine());
        assertNull(lyric.getNextLine());
        assertEquals(3, lyric.advance(3001));
    }
}
