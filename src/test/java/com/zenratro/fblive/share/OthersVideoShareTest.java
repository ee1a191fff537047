/*
 * Another user's video, reached from that user's home, is shared to WeChat from the home's share
 * view. The same video is then opened from its row and reported through the sheet of the watch
 * screen. The sheet is the latest popup window the app has shown, and the report screen must
 * receive the owner's id.
 */
package com.zenratro.fblive.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.ReportActivity;
import com.zenratro.fblive.ui.activity.mv.WatchVideoActivty;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.util.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Another user's video, shared from that user's home, and reported from its sheet. */
@RunWith(RobolectricTestRunner.class)
public class OthersVideoShareTest {

    @Test
    public void anotherUsersVideoIsSharedAndReported() throws Exception {
        AppFlow.startServer();
        MainActivity main = AppFlow.login("qq-paul", "Paul");
        Store.User bob = AppFlow.server.store.newUser("Bob");
        // Bob gets one work, so his home has a share view to click.
        AppFlow.server.store.newWork(bob, 5, "Evening", AppFlow.server.baseUrl() + "/mv/3.mp4");
        // A user's home opens with the intent the app sends from its lists.
        ActivityLauncher.openUserHome(main, bob.id);
        UserHomeActivity home = AppFlow.follow(UserHomeActivity.class);
        AppFlow.waitFor("Bob's works", () -> home.findViewById(R.id.ll_share) != null);

        home.findViewById(R.id.ll_share).performClick();
        PopupWindow sheet = shadowOf(AppFlow.app()).getLatestPopupWindow();
        // Choosing WeChat closes the sheet, and the share result arrives later as a toast.
        sheet.getContentView().findViewById(R.id.tv_share_wx).performClick();
        assertFalse(sheet.isShowing());
        AppFlow.waitFor("the share result", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // The loop climbs from the share view to the RecyclerView's direct child, the row itself,
        // whose click opens the video.
        View row = home.findViewById(R.id.ll_share);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        WatchVideoActivty watch = AppFlow.follow(WatchVideoActivty.class);
        watch.findViewById(R.id.tv_forward).performClick();
        sheet = shadowOf(AppFlow.app()).getLatestPopupWindow();
        // On another user's video the delete entry is hidden. The report entry passes Bob's id as
        // reportUid; the default of 0 would mean the extra is missing.
        assertEquals(View.GONE, sheet.getContentView().findViewById(R.id.tv_share_delete).getVisibility());
        sheet.getContentView().findViewById(R.id.tv_share_report).performClick();
        assertEquals(bob.id, AppFlow.follow(ReportActivity.class).getIntent().getIntExtra("reportUid", 0));
    }
}
