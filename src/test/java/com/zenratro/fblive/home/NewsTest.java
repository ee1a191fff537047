/*
 * Checks what MainActivity does at start-up with the extras the phone-binding screen passes and
 * with the server's report of a room the user still has live. The extras lead to the red-packet
 * fragment, the recommendations screen and the lucky-user dialog. The live room leads to a dialog
 * whose cancel ends the room and whose confirm opens create-live on it. Values seeded in the store
 * before the activities start are checked at the end against a static mode, the muted-names list
 * and a saved preference. The dialogSaying helper finds dialogs by their message text, so the
 * checks do not depend on the order in which dialogs appear.
 */
package com.zenratro.fblive.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.config.LiveStatusChecker;
import com.zenratro.fblive.message.chat.MuteChatMessage;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.ui.activity.user.UserRecommendActivity;
import com.zenratro.fblive.ui.fragment.redpacket.RedPacketFragment;
import com.zenratro.fblive.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Store;

/** The user_News reply on the home screen, and what the phone-binding screen hands it. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void newsOffersToEndTheOwnLiveAndKeepsTheSettingsAndBindingExtrasShowTheirDialogs() throws Exception {
        AppFlow.startServer();
        AppFlow.login("qq-news", "Alice");
        Store store = AppFlow.server.store;
        // The room belongs to Alice herself, which is what makes the server report an unfinished
        // live of hers.
        Store.Room room = store.newRoom(store.users.get(store.logins.get("qq:qq-news")));
        store.closeVote = 0;
        store.bootImages.add("http://127.0.0.1/boot.png");
        store.roomNotices.add("文明观看");

        // After binding a phone with a red packet, the binding screen opens the home screen so.
        Intent intent = new Intent(AppFlow.app(), MainActivity.class);
        // These five extras are what the binding screen sets after a red packet; the fragment, the
        // recommendations screen and the lucky-user dialog checked below all follow from them.
        intent.putExtra("redpacket_info", "{}");
        intent.putExtra("redpacket_id", 7L);
        intent.putExtra("redpacket_state", 0);
        intent.putExtra("today_quota_num", 3);
        intent.putExtra("show_recommend", true);
        // setup() runs create, start and resume, so the fragment and the started activity can be
        // checked at once, while the server-driven dialog below needs a wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(RedPacketFragment.TAG));
        AppFlow.started(UserRecommendActivity.class);
        // The dialog's text carries today_quota_num, here 3.
        assertTrue(dialogSaying("您是本日第3位幸运用户").isShowing());

        // The server still has the user's room live: continue or end it.
        AppFlow.waitFor("the continue dialog", () -> dialogSaying("正在直播中,是否继续直播") != null);
        Dialog continueDialog = dialogSaying("正在直播中,是否继续直播");
        // Cancel on this dialog ends the live: the server's room moves to status 2.
        continueDialog.findViewById(R.id.tv_dialog_cancel).performClick();
        AppFlow.waitFor("the room to end", () -> room.roomstatus == 2);
        assertTrue(!continueDialog.isShowing());

        // Continuing opens the create-live screen on the room the server names.
        Store.Room again = store.newRoom(room.owner);
        // A new room for the same owner and a fresh MainActivity make the server report a live
        // again; the wait compares against continueDialog so that the earlier dialog, still in the
        // shown list, is not taken.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppFlow.waitFor("a new continue dialog", () -> dialogSaying("正在直播中,是否继续直播") != continueDialog);
        dialogSaying("正在直播中,是否继续直播").findViewById(R.id.tv_dialog_confirm).performClick();
        // roomid is the id of the room the server now names, not of the one that was ended.
        assertEquals(again.id, AppFlow.started(CreateLiveActivity.class).getIntExtra("roomid", 0));

        assertEquals(0, LiveStatusChecker.liveMode);
        assertEquals(Arrays.asList("文明观看"), MuteChatMessage.mutedNames);
        // The preference holds the JSON array text with its slashes escaped, as org.json writes
        // them.
        assertEquals("[\"http:\\/\\/127.0.0.1\\/boot.png\"]", PrefsHelper.open(main).getString("launch_bootImg", ""));
    }

    /** The latest dialog shown with this text in its message. */
    private static Dialog dialogSaying(String text) {
        // Later matches overwrite earlier ones, so the last shown matching dialog wins, and null
        // comes back when none match, which the waits above rely on.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tv_dialog_message);
            found = message != null && message.getText().toString().contains(text) ? dialog : found;
        }
        return found;
    }
}
