/*
 * Drives chat and barrages in a watched room, with Bob as a second client on the stub server. His
 * barrage and chat line arrive, and Alice answers him from his card with a paid barrage. Empty,
 * unaffordable and muted lines are refused. Each test first sets Alice's diamonds on the server,
 * because the barrage checks depend on them. NATIVE graphics mode makes text measure at its drawn
 * size for the barrage row check.
 */
package com.zenratro.fblive.room;

import static com.zenratro.fblive.room.RoomFlow.alice;
import static com.zenratro.fblive.room.RoomFlow.chat;
import static com.zenratro.fblive.room.RoomFlow.liveRoom;
import static com.zenratro.fblive.room.RoomFlow.openFromPush;
import static com.zenratro.fblive.room.RoomFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.account.MyDiamondActivity;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.RoomPaths;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomChatTest {

    @Test
    public void barragesFlyAndALineCanBeAnsweredWithAnAt() throws Exception {
        alice();
        RoomFlow.aliceOnServer().diamond = 5;
        Store.Room room = liveRoom("Carol");
        Viewer bob = new Viewer("Bob");
        bob.user.diamond = 1;
        // Bob is given one diamond before his barrage, type 1, is sent below; his chat line after
        // it is type 0.
        bob.call("live_InOutLive.ss", "r", room.id, "type", 1, "isRoomInfo", false);
        WatchLiveActivity watch = openFromPush(room);

        bob.call("live_BarrageLive.ss", "r", room.id, "content", "hi all", "type", 1);
        View barrage = watch.findViewById(R.id.room_barrage);
        // Uses waitClosely, not waitFor, because a barrage stays visible only briefly before it
        // flies off.
        RoomFlow.waitClosely("Bob's barrage", () -> texts(barrage).contains("hi all"));
        // Its name and text lines fit the barrage row; text is measured as drawn (GraphicsMode NATIVE).
        View item = (View) AppFlow.findText(barrage, "hi all").getParent().getParent();
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(item.getMeasuredHeight() <= ((View) item.getParent()).getHeight());
        bob.call("live_BarrageLive.ss", "r", room.id, "content", "Alice, a song?", "type", 0);
        AppFlow.waitFor("Bob's line", () -> chat(watch).contains("Bob: Alice, a song?"));

        // Tap Bob's line, then "speak" on his card.
        ListView lines = watch.findViewById(R.id.lv_room_chat);
        AppFlow.waitFor("the line drawn", () -> row(lines, "Bob: Alice, a song?") != null);
        row(lines, "Bob: Alice, a song?").performClick();
        PopupWindow card = shadowOf(AppFlow.app()).getLatestPopupWindow();
        AppFlow.waitFor("Bob's card", () -> texts(card.getContentView()).contains("分贝号:" + bob.user.id));
        card.getContentView().findViewById(R.id.tv_room_speak).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText edit = input.findViewById(R.id.edt_room_chat);
        // Speaking from a card prefills the input with an @, the name and a space.
        assertEquals("@Bob ", edit.getText().toString());
        edit.append("yes!");
        // Ticking cb_barrage sends the reply as a barrage: type 1, addressed by tuid to Bob.
        input.findViewById(R.id.cb_barrage).performClick();
        input.findViewById(R.id.tv_send).performClick();

        JSONObject line = bob.received("ChatCmd_RoomChat", room.id);
        assertEquals("@Bob yes!", line.getString("content"));
        assertEquals(1, line.getInt("type"));
        assertEquals(bob.user.id, line.getInt("tuid"));
        // 5 diamonds less one barrage leaves 4 on the server, and the session shows 4 once the app
        // hears of it.
        assertEquals(4, RoomFlow.aliceOnServer().diamond);
        AppFlow.waitFor("the diamonds left", () -> UserSession.currentUser.getDiamond() == 4);
    }

    @Test
    public void emptyPoorOrMutedLinesAreRefused() {
        alice();
        RoomFlow.aliceOnServer().diamond = 0;
        Store.Room room = liveRoom("Carol");
        WatchLiveActivity watch = openFromPush(room);

        // A text of only spaces counts as empty and is refused with a toast.
        RoomFlow.say(watch, "  ");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // The input dialog from say is still the latest. Ticking its barrage box makes the next
        // line a barrage, which Alice cannot pay for at 0 diamonds.
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_barrage).performClick();
        RoomFlow.say(watch, "a barrage");
        AppFlow.waitFor("the offer to recharge", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("钻石不足，是否去充值？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Confirming the offer starts the diamond recharge screen.
        assertEquals(MyDiamondActivity.class.getName(), shadowOf(AppFlow.app()).getNextStartedActivity().getComponent().getClassName());

        // Mutes Alice in this room on the server with 0 as the last argument; the room then gets
        // the mute line as chat.
        RoomPaths.silence(AppFlow.server, room, RoomFlow.aliceOnServer().id, true, 0);
        AppFlow.waitFor("the mute told to the room", () -> chat(watch).contains("Alice被管理员禁言了"));
        RoomFlow.say(watch, "hello?");
        AppFlow.waitFor("the refusal", () -> "you are muted in this room".equals(ShadowToast.getTextOfLatestToast()));
        // The refused line is never echoed into the chat list.
        assertTrue(chat(watch).stream().noneMatch(line -> line.contains("hello?")));
    }

    /** The shown row whose text is this line. */
    static View row(ListView list, String line) {
        // Walks only the list's current children, the rows laid out now. Returns the tv_message
        // view whose single text, trimmed, equals the line, or null if no such row exists.
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(R.id.tv_message);
            if (texts(text).size() == 1 && texts(text).get(0).trim().equals(line)) {
                return text;
            }
        }
        return null;
    }
}
