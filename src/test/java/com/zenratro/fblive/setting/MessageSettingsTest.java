/*
 * Checks that the message settings screen shows the push settings stored on the stub server, and
 * that the changed values go back to the server once the screen finishes. The store's push object
 * is both the source the screen loads from and the record the test inspects after leaving.
 */
package com.zenratro.fblive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.setting.MessageSettingActivity;
import com.zenratro.fblive.ui.activity.setting.SettingActivity;
import com.zenratro.fblive.ui.view.setting.MessageSettingItemView;
import com.zenratro.fblive.ui.widget.AnimCheckBox;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push settings come from the server and go back to it when the screen is left. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsTest {

    /**
     * Each setting row wraps an AnimCheckBox, reached here through the row view.
     */
    private static AnimCheckBox toggle(MessageSettingActivity screen, int id) {
        return ((MessageSettingItemView) screen.findViewById(id)).getSettingCheckBox();
    }

    @Test
    public void messageSettingsLoadFromTheServerAndSaveOnLeaving() throws Exception {
        AppFlow.startServer();
        MainActivity main = AppFlow.login("qq-bob", "Bob");
        int uid = UserSession.getUserId();
        // The store's push object is edited in place before the screen opens, and later read again
        // to see what the app sent back.
        JSONObject saved = AppFlow.server.store.users.get(uid).push;
        // msglive 0 and msgsound 0 should show as unchecked live and sound toggles, and msgdetail
        // 1 as a checked no-disturbing toggle.
        saved.put("msgdetail", 1).put("msglive", 0).put("msgsound", 0);
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.tv_user_setting).performClick();
        AppFlow.follow(SettingActivity.class).findViewById(R.id.setting_message).performClick();
        MessageSettingActivity screen = AppFlow.follow(MessageSettingActivity.class);

        AppFlow.waitFor("the saved settings", () -> !toggle(screen, R.id.ms_live_notify).isChecked());
        assertFalse(toggle(screen, R.id.ms_sound_notify).isChecked());
        assertTrue(toggle(screen, R.id.ms_no_disturbing).isChecked());

        // Live is turned on. Turning receive off hides the container of the other settings.
        toggle(screen, R.id.ms_live_notify).performClick();
        toggle(screen, R.id.ms_receive_notify).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.setting_container).getVisibility());
        // Back: the system finishes the screen.
        screen.finish();
        AppFlow.waitFor("the settings to be saved", () -> saved.optInt("msgreceive") == 0);
        // After the save, live is 1 from the click, while sound and detail keep the values they
        // were loaded with.
        assertEquals(1, saved.getInt("msglive"));
        assertEquals(0, saved.getInt("msgsound"));
        assertEquals(1, saved.getInt("msgdetail"));
    }
}
