/*
 * Runs the update flow from a release record served by the stub server: the dialog MainActivity
 * shows, the DownloadService its confirm starts, and the notification and install intent that
 * follow. The first pass has vernum 2 with lowestnum 1, so the dialog offers cancel and the
 * download finds its file. The second pass raises lowestnum to 2 and empties the files, so the
 * update is forced and the download fails. The helpers pick DownloadService out of the started
 * services, wait for a notification title, and wait for the dialog fragment's view.
 */
package com.zenratro.fblive.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** A newer release offered by user_News, its download, and the forced update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void newerReleaseIsOfferedDownloadedWithProgressAndForcedBelowTheLowestVersion() throws Exception {
        AppFlow.startServer();
        byte[] apk = "a new release".getBytes(StandardCharsets.UTF_8);
        // The server serves these bytes under this name, which is where the release's download URL
        // points.
        AppFlow.server.store.files.put("fblive_2.apk", apk);
        AppFlow.server.store.release = StubServer.json("title", "新版本", "content", "修复问题", "vernum", 2,
                "download", AppFlow.server.baseUrl() + "/fblive_2.apk", "version", "", "lowestnum", 1);
        MainActivity main = AppFlow.login("qq-update", "Alice");

        View dialog = updateDialog(main);
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertTrue(dialog.findViewById(R.id.tv_dialog_cancel).isShown());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        Intent start = downloadStarted();
        File file = new File(start.getStringExtra("download_file_path"));
        assertEquals("fblive_2_2.apk", file.getName());

        // The service is built and its command run by hand, with start id 1, because Robolectric
        // does not run started services by itself.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // The done title with 100% shows that progress reached the full length of the bytes.
        assertEquals("100%", shadowOf(notification("下载完成")).getContentText().toString());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // After a completed download, an install intent typed as an APK is started.
        Intent install = shadowOf(AppFlow.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Below the lowest version the update is forced: no cancel, and the dialog stays.
        // This time the file is gone: the notification offers to try again.
        AppFlow.server.store.release.put("lowestnum", 2);
        // With the files cleared, the same download URL fails on the next try.
        AppFlow.server.store.files.clear();
        // A new MainActivity fetches the raised lowestnum; the first activity's dialog is not
        // reused.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View forced = updateDialog(again);
        assertTrue(!forced.findViewById(R.id.tv_dialog_cancel).isShown());
        forced.findViewById(R.id.tv_dialog_confirm).performClick();
        // A forced update's confirm leaves the dialog showing, unlike the first pass.
        assertTrue(((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("updateDialog")).getDialog().isShowing());
        Robolectric.buildService(DownloadService.class, downloadStarted()).create().startCommand(0, 1);
        // The failure notification's content intent targets DownloadService, so a tap on it starts
        // the download again.
        assertEquals(DownloadService.class.getName(),
                shadowOf(notification("下载出错，点击重新下载").contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Skips other started services, such as any the activity started, until DownloadService is
     * found; one is expected to be queued.
     */
    private static Intent downloadStarted() {
        Intent start;
        do {
            start = shadowOf(AppFlow.app()).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(DownloadService.class.getName()));
        return start;
    }

    /** Waits for the download notification to have this title. */
    private static Notification notification(String title) {
        NotificationManager manager = (NotificationManager) AppFlow.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is checked, so the download's must be the first one.
        AppFlow.waitFor(title, () -> !shadowOf(manager).getAllNotifications().isEmpty()
                && title.equals(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString()));
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static View updateDialog(MainActivity main) {
        // The fragment is added before its view exists, so both are waited for.
        AppFlow.waitFor("the update dialog", () -> main.getSupportFragmentManager().findFragmentByTag("updateDialog") != null
                && main.getSupportFragmentManager().findFragmentByTag("updateDialog").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("updateDialog").getView();
    }
}
