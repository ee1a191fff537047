/*
 * Drives the watch screen's gift flow against the stub server, with Alice on the app and other
 * users played by Viewer objects that make HTTP calls and read socket pushes. In the first two
 * tests Alice sends from the gift popup. They check her diamonds, the anchor's shells and what the
 * anchor's socket receives. In the third, Bob sends gifts over HTTP and the test checks how the
 * screen queues full-screen animations, banners and chat lines. openGifts and give are the shared
 * steps.
 */
package com.zenratro.fblive.room;

import static com.zenratro.fblive.room.RoomFlow.alice;
import static com.zenratro.fblive.room.RoomFlow.chat;
import static com.zenratro.fblive.room.RoomFlow.liveRoom;
import static com.zenratro.fblive.room.RoomFlow.openFromPush;
import static com.zenratro.fblive.room.RoomFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.account.MyDiamondActivity;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {

    @Test
    public void aGiftCostsItsPriceAndTheAnchorsRoomShowsIt() throws Exception {
        alice();
        // Beer costs 2 of these 20 diamonds: the checks below trace 20 − 2 = 18 for Alice and 2
        // shells for Carol.
        RoomFlow.aliceOnServer().diamond = 20;
        Viewer carol = new Viewer("Carol");
        Store.Room room = liveRoom(carol.user);
        WatchLiveActivity watch = openFromPush(room);

        View popup = openGifts(watch);
        AppFlow.clickText(popup, "Beer");
        // Sending goes to the server, and the anchor's room is told through its socket, which is
        // read next.
        popup.findViewById(R.id.tv_send).performClick();

        // The anchor's room is told, with the shells it now holds.
        JSONObject given = carol.received("GiftCmd_GiveGift", room.id);
        assertEquals("Beer", given.getString("name"));
        assertEquals(RoomFlow.aliceOnServer().id, given.getInt("sid"));
        // The push carries the anchor's new shell total, 2 after one Beer.
        assertEquals(2, given.getLong("gold"));
        assertEquals(18, RoomFlow.aliceOnServer().diamond);
        assertEquals(2, carol.user.gold);
        // The toast appears only after the server replies, so it is polled for rather than
        // asserted at once.
        AppFlow.waitFor("the toast", () -> "礼物发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The popup's own diamond label follows the server's new balance without being reopened.
        assertEquals("18", ((TextView) popup.findViewById(R.id.tv_diamond)).getText().toString());
        assertTrue(chat(watch).contains("Alice: 送了一个Beer"));
        // tv_shell on the watch screen shows the anchor's shells, the same 2 as carol.user.gold.
        assertEquals("2", ((TextView) watch.findViewById(R.id.tv_shell)).getText().toString());
    }

    @Test
    public void aComboGiftCanBeSentAgainUntilItsCountdownEndsAndTooFewDiamondsOfferARecharge() throws Exception {
        alice();
        // Two Roses at 1 diamond each leave 3, too few for the Car sent later.
        RoomFlow.aliceOnServer().diamond = 5;
        Viewer carol = new Viewer("Carol");
        Store.Room room = liveRoom(carol.user);
        WatchLiveActivity watch = openFromPush(room);

        View popup = openGifts(watch);
        AppFlow.clickText(popup, "Rose");
        popup.findViewById(R.id.tv_send).performClick();
        JSONObject first = carol.received("GiftCmd_GiveGift", room.id);
        TextView again = popup.findViewById(R.id.tv_send_continue);
        // The continue button counts down. Waiting until it reads under 30 makes sure the
        // countdown has started before the second send.
        AppFlow.waitFor("the second send offered", () -> again.isShown() && Integer.parseInt(again.getText().toString()) < 30);
        again.performClick();
        JSONObject second = carol.received("GiftCmd_GiveGift", room.id);
        // xnum counts the sends within one combo: 1, then 2, both under the first send's tag.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(first.getInt("xnum"), second.getInt("xnum")));
        assertEquals(first.getLong("tag"), second.getLong("tag"));
        assertEquals(3, RoomFlow.aliceOnServer().diamond);
        // When the countdown ends, the popup falls back to the plain send button.
        AppFlow.waitFor("the countdown's end", () -> popup.findViewById(R.id.tv_send).isShown() && !again.isShown());

        AppFlow.clickText(popup, "Car");
        popup.findViewById(R.id.tv_send).performClick();
        // With 3 diamonds the Car send ends in a dialog asking to recharge, and Alice's balance
        // stays at 3.
        AppFlow.waitFor("the offer to recharge", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("钻石不足，是否去充值？"));
        assertEquals(3, RoomFlow.aliceOnServer().diamond);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Confirming the dialog starts MyDiamondActivity.
        assertEquals(MyDiamondActivity.class.getName(), shadowOf(AppFlow.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giftsFromTheRoomShowAsBannersOrFullScreenAnimationsOneAtATime() throws Exception {
        alice();
        Store.Room room = liveRoom("Carol");
        Viewer bob = new Viewer("Bob");
        bob.user.diamond = 1000;
        // Bob joins the room on the server before Alice opens it.
        bob.call("live_InOutLive.ss", "r", room.id, "type", 1, "isRoomInfo", false);
        WatchLiveActivity watch = openFromPush(room);

        // The car, then the others in turn (Lips, Clap, Sunrise, Yacht, Airplane).
        give(bob, room, 6, 1);
        for (int gift : new int[]{3, 4, 5, 7, 8}) {
            give(bob, room, gift, gift);
        }
        // Only the Car plays at first: the full-screen view holds just its text.
        AppFlow.waitFor("the car", () -> AppFlow.visibleTexts(watch).contains("Bob送Car"));
        View fullscreen = watch.findViewById(R.id.room_fullscreen_gift);
        assertEquals(Arrays.asList("Bob送Car"), texts(fullscreen));
        // A combo gift waits for the banners while full-screen gifts play.
        give(bob, room, 1, 10);
        AppFlow.waitFor("the rose's line", () -> chat(watch).contains("Bob: 送了一个Rose"));
        // The Rose's chat line arrives at once, but its banner stays hidden while the queued
        // full-screen animations are still playing.
        assertFalse(AppFlow.visibleTexts(watch).contains("送了一个Rose"));

        AppFlow.waitFor("the banner after the animations", () -> AppFlow.visibleTexts(watch).contains("送了一个Rose"));
        // By the time the banner shows, the full-screen view has gone through the later
        // animations.
        assertTrue(texts(fullscreen).containsAll(Arrays.asList("Bob送Sunrise", "Bob送Yacht", "Bob送Airplane")));
        assertEquals(Arrays.asList("Bob", "送了一个Rose"), texts(watch.findViewById(R.id.room_continue_gift)));
        assertTrue(chat(watch).containsAll(Arrays.asList("Bob: 送了一个Car", "Bob: 送了一个Airplane")));
        // "671" is the anchor's shell count after all seven of Bob's gifts.
        assertEquals("671", ((TextView) watch.findViewById(R.id.tv_shell)).getText().toString());
    }

    /** Opens the gift popup from the room's gift button and waits for the catalogue. */
    static View openGifts(WatchLiveActivity watch) {
        watch.findViewById(R.id.iv_operation_music).performClick();
        View popup = shadowOf(AppFlow.app()).getLatestPopupWindow().getContentView();
        // Waiting for Beer ensures the catalogue has loaded from the server before a test clicks a
        // gift name.
        AppFlow.waitFor("the gifts", () -> AppFlow.findText(popup, "Beer") != null);
        return popup;
    }

    /**
     * Sends one gift from the viewer to the room's owner over HTTP, with xnum 1 and the given tag.
     * The app under test learns of it only from the server's pushes.
     */
    static void give(Viewer viewer, Store.Room room, int gift, long tag) throws Exception {
        viewer.call("live_GiveGift.ss", "tu", room.owner.id, "r", room.id, "g", gift, "xnum", 1, "tag", tag);
    }
}
