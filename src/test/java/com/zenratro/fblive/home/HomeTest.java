package com.zenratro.fblive.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.account.MyDiamondActivity;
import com.zenratro.fblive.ui.activity.account.MyEarningActivity;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The home screen's tabs, unread badge, start-live popup and double back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void tabsShowTheirPagesBadgeCountsUnreadAndStartLiveOpensCreateLive() throws Exception {
        AppFlow.startServer();
        Store.Room room = AppFlow.server.store.newRoom(AppFlow.server.store.newUser("Bob"));
        room.subject = "晚安民谣";
        MainActivity main = AppFlow.login("qq-home", "Alice");
        Store.User alice = AppFlow.server.store.users.get(AppFlow.server.store.logins.get("qq:qq-home"));

        // It opens on the "me" tab, with the profile the server holds; its entries open the account's screens.
        AppFlow.waitFor("the me page", () -> AppFlow.visibleTexts(main).contains("ID: " + alice.id)
                && AppFlow.visibleTexts(main).contains("粉丝 0"));
        // A double tap on the tab reloads the counts.
        room.owner.follows.add(alice.id);
        main.findViewById(R.id.tv_main_dynamic).performClick();
        main.findViewById(R.id.tv_main_dynamic).performClick();
        AppFlow.waitFor("the new fan", () -> AppFlow.visibleTexts(main).contains("粉丝 1"));
        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_main_dynamic)).getText().toString());
        main.findViewById(R.id.tv_user_diamond).performClick();
        AppFlow.started(MyDiamondActivity.class);
        main.findViewById(R.id.tv_user_earning).performClick();
        AppFlow.started(MyEarningActivity.class);
        main.findViewById(R.id.ll_user_info).performClick();
        assertEquals(alice.id, AppFlow.started(UserHomeActivity.class).getIntExtra(UserHomeActivity.userIdExtra, 0));

        main.findViewById(R.id.tv_main_hall).performClick();
        AppFlow.waitFor("the hall's rooms", () -> AppFlow.visibleTexts(main).contains("晚安民谣"));
        assertTrue(AppFlow.visibleTexts(main).contains("Bob"));

        // The contact tab's label sits in a tab layout with the badge: a tap lands on the layout.
        ((View) main.findViewById(R.id.tv_main_message).getParent()).performClick();
        assertShown(main, "MainActivity_2", R.id.viewpager_contact);
        main.findViewById(R.id.tv_main_user).performClick();
        assertShown(main, "MainActivity_3", R.id.lv_message);

        // A chat message pushed to Alice counts on the badge.
        AppFlow.waitOnline(alice.id);
        AppFlow.server.socket.push(alice.id, "UserMessageCmd_PutMessage", StubServer.json("type", 4, "id", 1,
                "tu", alice.id, "stype", 1, "addtime", System.currentTimeMillis(),
                "context", StubServer.json("id", room.owner.id, "nickname", "Bob", "message", "hi")));
        TextView badge = main.findViewById(R.id.tv_number);
        AppFlow.waitFor("the badge", () -> badge.isShown() && "1".equals(badge.getText().toString()));

        // The start-live popup opens the create-live screen once camera and microphone are granted.
        main.findViewById(R.id.iv_main_start_live).performClick();
        PopupWindow popup = shadowOf(AppFlow.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Without them it asks; a request that is cancelled, with no results, starts nothing.
        popup.getContentView().findViewById(R.id.tv_start_live).performClick();
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertTrue(popup.isShowing());
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        popup.getContentView().findViewById(R.id.tv_start_live).performClick();
        assertEquals(0, AppFlow.started(CreateLiveActivity.class).getIntExtra("roomid", -1));
        assertTrue(!popup.isShowing());

        // Back once warns, twice in a second moves the app to the background.
        main.onBackPressed();
        assertEquals("再按一次回到桌面", ShadowToast.getTextOfLatestToast());
        assertTrue(!shadowOf(main).isTaskMovedToBack());
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    private static void assertShown(MainActivity main, String tag, int viewId) {
        AppFlow.waitFor(tag, () -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            View view = fragment == null ? null : fragment.getView();
            return view != null && view.isShown() && view.findViewById(viewId) != null;
        });
        for (String other : new String[]{"MainActivity_0", "MainActivity_1", "MainActivity_2", "MainActivity_3"}) {
            if (!other.equals(tag) && main.getSupportFragmentManager().findFragmentByTag(other) != null) {
                assertTrue(other, main.getSupportFragmentManager().findFragmentByTag(other).isHidden());
            }
        }
    }
}
