/*
 * Opens the settings screen from the me tab, checks the shown and copied user id, and measures and
 * clears a picture cache seeded with one file. It then logs out through the confirm dialog. The
 * server's login key and the relaunched home screen show that the session ended.
 */
package com.zenratro.fblive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.e.storage.PictureCacheDir;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.LoginActivity;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

/** The settings screen from the "me" tab: the user id, the cache, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * main is kept in a field so that openSettings can click the settings entry again later.
     */
    private MainActivity main;

    private SettingActivity openSettings() {
        main.findViewById(R.id.tv_user_setting).performClick();
        return AppFlow.follow(SettingActivity.class);
    }

    /**
     * The size is filled in after the screen opens, so this waits until the text is non-empty.
     */
    private static String cacheSize(SettingActivity settings) {
        TextView size = settings.findViewById(R.id.tv_cache_size);
        AppFlow.waitFor("the cache size", () -> size.getText().length() > 0);
        return size.getText().toString();
    }

    @Test
    public void settingsCopyTheIdClearTheCacheAndLogOut() throws Exception {
        AppFlow.startServer();
        main = AppFlow.login("qq-alice", "Alice");
        Store.User user = AppFlow.server.store.users.get(UserSession.getUserId());
        // A 4096-byte file gives a cache size of exactly 4.0KB.
        File cached = new File(new PictureCacheDir(AppFlow.app()).getPictureDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        main.findViewById(R.id.tv_main_user).performClick();
        SettingActivity settings = openSettings();

        assertEquals(String.valueOf(user.id), ((TextView) settings.findViewById(R.id.tv_account_num)).getText().toString());
        settings.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.valueOf(user.id), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The picture folder lies in the cache folder: its file is counted once.
        assertEquals("4.0KB", cacheSize(settings));
        // Clearing asks for confirmation first; the toast follows the confirm click.
        settings.findViewById(R.id.setting_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        AppFlow.waitFor("the cache to be cleared", () -> !cached.exists());
        // Opened again, the screen measures the cache anew.
        assertEquals("0B", cacheSize(openSettings()));

        // The server gives the user a new key when the login ends, so the wait compares against
        // the key held before.
        String oldKey = user.key;
        settings.findViewById(R.id.tv_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppFlow.waitFor("the server to end the login", () -> !user.key.equals(oldKey));
        // Logout returns to the one home screen, which sends the user to login.
        AppFlow.relaunch(main);
        AppFlow.follow(LoginActivity.class);
        assertTrue(main.isFinishing());
        // The session is cleared on the phone as well as on the server.
        assertFalse(UserSession.isLoggedIn());
    }
}
