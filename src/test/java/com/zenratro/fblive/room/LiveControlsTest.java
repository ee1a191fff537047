/*
 * Drives a live started by RoomFlow.goLive through its camera popup and its sound popup, checking
 * each button's label and its effect. The shared state it watches is the room_cover view and the
 * room helper's panelFlags. openCamera reopens the camera popup before each check, so every label
 * read shows what the previous click left. The sound part reads the mix back from the
 * "fenbei_music" preferences after the popup is closed, then reopens the popup and resets it.
 */
package com.zenratro.fblive.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The anchor's camera popup (mask, beauty, flip, flash) and sound popup (volumes, pitch, voice effect). */
@RunWith(RobolectricTestRunner.class)
public class LiveControlsTest {

    @Test
    public void cameraAndSoundPopupsSetTheLive() {
        CreateLiveActivity live = RoomFlow.goLive("试音");
        View cover = live.findViewById(R.id.room_cover);

        // The front camera has no flash; beauty starts on. The mask covers the picture.
        View camera = openCamera(live);
        assertFalse(camera.findViewById(R.id.tv_room_flash).isEnabled());
        assertEquals("关闭美颜", text(camera, R.id.tv_room_beauty));
        camera.findViewById(R.id.tv_room_mask).performClick();
        assertTrue(cover.isShown());
        // Each check reopens the popup and reads the newest popup window, so the labels asserted
        // below reflect the state the last click left.
        openCamera(live).findViewById(R.id.tv_room_beauty).performClick();
        assertFalse(live.getRoomHelper().panelFlags.beautyOn);
        camera = openCamera(live);
        assertEquals("关闭面具", text(camera, R.id.tv_room_mask));
        assertEquals("美颜", text(camera, R.id.tv_room_beauty));
        // This phone has no second camera to flip to.
        camera.findViewById(R.id.tv_room_flip).performClick();
        assertEquals("当前手机不支持切换摄像头", ShadowToast.getTextOfLatestToast());
        cover.findViewById(R.id.tv_close).performClick();
        // The cover's own close button must both hide the cover and clear coverVisible; the or
        // fails if either one stays set.
        assertFalse(cover.isShown() || live.getRoomHelper().panelFlags.coverVisible);

        // The sound popup starts from the saved mix (none yet: voice 100, music 50) and saves each change.
        live.findViewById(R.id.iv_operation_effect).performClick();
        PopupWindow sound = shadowOf(AppFlow.app()).getLatestPopupWindow();
        SeekBar voice = sound.getContentView().findViewById(R.id.seekbar_human);
        SeekBar music = sound.getContentView().findViewById(R.id.seekbar_accompany);
        // The bars are polled until they show the defaults, voice 100 and music 50, before
        // anything is moved.
        AppFlow.waitFor("the saved mix", () -> voice.getProgress() == 100 && music.getProgress() == 50);
        voice.setProgress(80);
        music.setProgress(30);
        sound.getContentView().findViewById(R.id.iv_tone_plus).performClick();
        sound.getContentView().findViewById(R.id.iv_tone_plus).performClick();
        sound.getContentView().findViewById(R.id.btn_live_music_3).performClick();
        // Two taps on tone plus from 0 give +2. The third effect button, btn_live_music_3, is
        // saved below as voice effect 2.
        assertEquals("+2", text(sound.getContentView(), R.id.tv_tone));
        sound.getContentView().findViewById(R.id.tv_close).performClick();
        // Read only after tv_close, from the file and keys the popup writes; a different name
        // would make every getInt return its default.
        PrefsHelper mix = PrefsHelper.open(live, "fenbei_music");
        assertEquals(80, mix.getInt("music_humanVolume", 0));
        assertEquals(30, mix.getInt("music_accompanyVolume", 0));
        assertEquals(2, mix.getInt("music_tone", 0));
        assertEquals(2, mix.getInt("music_voiceEffect", 0));

        // Reset puts the defaults back.
        live.findViewById(R.id.iv_operation_effect).performClick();
        sound.getContentView().findViewById(R.id.tv_refresh).performClick();
        assertEquals("0", text(sound.getContentView(), R.id.tv_tone));
        // The -1 defaults make a missing key fail, so reset must write 0 for effect and tone, and
        // it does so before the popup is closed.
        assertEquals(0, mix.getInt("music_voiceEffect", -1));
        assertEquals(0, mix.getInt("music_tone", -1));
    }

    /**
     * Clicks the camera button and returns the newest popup's content, failing at once if that
     * popup is not showing.
     */
    private static View openCamera(CreateLiveActivity live) {
        live.findViewById(R.id.iv_operation_camera).performClick();
        PopupWindow popup = shadowOf(AppFlow.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
