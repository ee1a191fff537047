/*
 * Opens one's own video from the works list and uses its sheet three times: to share to QQ, to
 * copy the video's link, and to delete the video after a confirm dialog. Deleting removes the work
 * on the server and closes the video screen. The works list drops the video only after the watch
 * screen's result is delivered back to it.
 */
package com.zenratro.fblive.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.mv.WatchVideoActivty;
import com.zenratro.fblive.ui.activity.user.WorksActivity;
import com.zenratro.fblive.ui.adapter.user.WorksAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The sheet of one's own video shares it, copies its link and deletes it from the works. */
@RunWith(RobolectricTestRunner.class)
public class OwnVideoSheetTest {

    /**
     * Each click on the forward view opens a new sheet, which is fetched as the latest popup
     * window and must be showing.
     */
    private static PopupWindow openSheet(WatchVideoActivty watch) {
        watch.findViewById(R.id.tv_forward).performClick();
        PopupWindow sheet = shadowOf(AppFlow.app()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void ownVideoIsSharedCopiedAndDeletedFromTheWorks() throws Exception {
        AppFlow.startServer();
        MainActivity main = AppFlow.login("qq-olga", "Olga");
        Store.User user = AppFlow.server.store.users.get(UserSession.getUserId());
        Store.Work work = AppFlow.server.store.newWork(user, 5, "Morning", AppFlow.server.baseUrl() + "/mv/2.mp4");
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.tv_user_works).performClick();
        WorksActivity works = AppFlow.follow(WorksActivity.class);
        RecyclerView list = works.findViewById(R.id.recyclerview_works);
        // The list fills after the works load, so this waits for the first child row before
        // clicking it.
        AppFlow.waitFor("the works", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        WatchVideoActivty watch = AppFlow.follow(WatchVideoActivty.class);

        PopupWindow sheet = openSheet(watch);
        // On one's own video the report entry is hidden.
        assertEquals(View.GONE, sheet.getContentView().findViewById(R.id.tv_share_report).getVisibility());
        sheet.getContentView().findViewById(R.id.tv_share_qq).performClick();
        assertFalse(sheet.isShowing());
        AppFlow.waitFor("the share result", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        sheet = openSheet(watch);
        sheet.getContentView().findViewById(R.id.tv_share_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) watch.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's base URL, the watch path and the work's pid.
        assertEquals(AppFlow.server.baseUrl() + "/live/watchmv.ss?pid=" + work.pid,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        sheet.getContentView().findViewById(R.id.tv_share_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppFlow.waitFor("the video to close", watch::isFinishing);
        // Once the screen has closed, the store holds no works.
        assertTrue(AppFlow.server.store.works.isEmpty());
        WorksAdapter adapter = (WorksAdapter) list.getAdapter();
        // The list still holds the one video, because it reloads only when the watch screen's
        // result is delivered back to the works screen.
        assertEquals(1, adapter.getDataCount());
        AppFlow.deliverResult(works, watch);
        AppFlow.waitFor("the works to reload without it", () -> adapter.getDataCount() == 0);
    }
}
