/*
 * Runs a red packet through the system chat. The stub server gives Alice a 50-gold packet. The
 * first contacts row opens the system chat, whose packet row holds a clickable span that opens a
 * RedPacketFragment dialog. Unpacking and then sharing credits 50 diamonds to both the app's user
 * and the server user and closes the packet at the server. A ShareVoteFragment dialog then shows
 * her vote rank among the users with votes.
 */
package com.zenratro.fblive.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.chat.ChatActivity;
import com.zenratro.fblive.ui.fragment.redpacket.RedPacketFragment;
import com.zenratro.fblive.ui.fragment.redpacket.ShareVoteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * A red packet in the system chat: unpacked, shared to receive its gold as diamonds, after which a
     * singer sees her vote rank; the chat then shows it received.
     */
    @Test
    public void aRedPacketIsUnpackedSharedAndReceived() throws Exception {
        AppFlow.startServer();
        Store store = AppFlow.server.store;
        Store.User alice = AppFlow.account("qq-alice", "Alice");
        // With identity 1 and 5 votes against Carol's 9 and Dan's 20, Alice ranks third and trails
        // the next user up by 9 − 5 = 4, which gives the 3名 and 4票 asserted below.
        alice.identity = 1;
        alice.votes = 5;
        store.newUser("Carol").votes = 9;
        store.newUser("Dan").votes = 20;
        MainActivity main = AppFlow.signIn("qq-alice", "Alice");
        AppFlow.waitOnline(alice.id);
        // The 50 given here comes back later as the packet's amount and as the diamonds credited.
        AppFlow.server.redPackets.give(alice, 50);
        ChatTest.openContacts(main);
        AppFlow.waitFor("the system chat", () -> AppFlow.visibleTexts(main).contains("系统消息"));
        ListView conversations = (ListView) main.findViewById(R.id.lv_message);
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        ChatActivity chat = AppFlow.follow(ChatActivity.class);
        AppFlow.waitFor("the red packet", () -> ChatTest.shown(chat, R.id.tv_content) != null);
        // The system chat is expected to show no chat_container view.
        assertEquals(null, ChatTest.shown(chat, R.id.chat_container));
        TextView packet = (TextView) ChatTest.shown(chat, R.id.tv_content);
        assertEquals("您有一个红包未领取！领取红包", packet.getText().toString());
        ((Spanned) packet.getText()).getSpans(0, packet.length(), ClickableSpan.class)[0].onClick(packet);

        // The dialog is opened after the span's click, so the test polls until its view exists.
        AppFlow.waitFor("the packet", () -> inPacket(chat, R.id.tb_unpack) != null);
        inPacket(chat, R.id.tb_unpack).performClick();
        AppFlow.waitFor("the gold", () -> inPacket(chat, R.id.button_share) != null);
        assertEquals("50", ((TextView) inPacket(chat, R.id.tv_num)).getText().toString());
        inPacket(chat, R.id.button_share).performClick();
        AppFlow.waitFor("the diamonds", () -> UserSession.currentUser.getDiamond() == 50);
        assertEquals(50, alice.diamond);
        // Once shared, the server keeps no open red packets.
        assertTrue(AppFlow.server.redPackets.open.isEmpty());

        // Both the dialog and its rank text may arrive later, so each poll looks the view up
        // again.
        AppFlow.waitFor("the vote rank", () -> inDialog(chat, ShareVoteFragment.class, R.id.tv_current_ranking) != null
                && "3名".equals(((TextView) inDialog(chat, ShareVoteFragment.class, R.id.tv_current_ranking)).getText()));
        assertEquals("4票", ((TextView) inDialog(chat, ShareVoteFragment.class, R.id.tv_from_poor)).getText());
        // The same TextView is rewritten in place once the packet has been received.
        AppFlow.waitFor("the row received", () -> "红包领取成功！".equals(packet.getText().toString()));
    }

    private static View inPacket(ChatActivity chat, int id) {
        return inDialog(chat, RedPacketFragment.class, id);
    }

    /** A view of the shown dialog fragment of the type, or null while there is none. */
    private static View inDialog(ChatActivity chat, Class<? extends DialogFragment> type, int id) {
        // Scans every fragment; a null entry in the list fails isInstance and is skipped.
        for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            // A fragment of the right type may not have built its dialog yet, so one without a
            // dialog is passed over.
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null) {
                return ((DialogFragment) fragment).getDialog().findViewById(id);
            }
        }
        // Returning null lets callers poll with waitFor until the dialog appears.
        return null;
    }
}
