/*
 * Plays the default notification sound and a bundled success sound through one shared SoundPool on
 * the notification stream, created in the static initializer with room for three streams. Loading
 * is what starts playback: SoundLoadListener plays each sample once its load completes. The cached
 * sound ids decide whether a call reloads the sample or only replays it.
 */
package com.zenratro.fblive.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;

import java.io.IOException;

public class SoundPlayer {

    private static Uri ringtoneUri;
    private static SoundPool soundPool;
    private static Integer ringtoneSoundId;
    private static Integer successSoundId;

    static {
        soundPool = new SoundPool(3, AudioManager.STREAM_NOTIFICATION, 0);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener());
    }


    public static void playRingtone() {

        // Below API 21 an already loaded sound is replayed; otherwise it is loaded and played by the load listener
        if (ringtoneSoundId == null || Build.VERSION.SDK_INT >= 21) {


            // The default is looked up on every call, so a changed system setting is picked up;
            // when no default exists, nothing plays.
            Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(FBApplication.getInstance(), RingtoneManager.TYPE_NOTIFICATION);
            if (ringtoneUri != null) {

                // The stored uri is replaced only when its path differs from the new one.
                if (SoundPlayer.ringtoneUri == null || !SoundPlayer.ringtoneUri.getPath().equals(ringtoneUri.getPath())) {
                    SoundPlayer.ringtoneUri = ringtoneUri;
                }

                AssetFileDescriptor assetFileDescriptor = null;
                try {
                    assetFileDescriptor = FBApplication.getInstance().getContentResolver().openAssetFileDescriptor(SoundPlayer.ringtoneUri, "r");
                    // Unloading the previous id first keeps a single ringtone sample in the pool
                    // across repeated calls.
                    if (ringtoneSoundId != null) {
                        soundPool.unload(ringtoneSoundId);
                    }
                    ringtoneSoundId = soundPool.load(assetFileDescriptor, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (assetFileDescriptor != null) {
                        try {
                            assetFileDescriptor.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        } else {
            // On the older API path the cached sample is played directly, without going through
            // the load listener.
            int volume = getNotificationVolume();
            soundPool.play(ringtoneSoundId, volume, volume, 0, 0, 1.0f);
        }


    }


    public static void playSuccessSound() {
        // Follows the same reload-or-replay rule as playRingtone, using the raw success resource.
        if (successSoundId == null || Build.VERSION.SDK_INT >= 21) {

            if (successSoundId != null) {
                soundPool.unload(successSoundId);
            }
            successSoundId = soundPool.load(FBApplication.getInstance(), com.zenratro.fblive.R.raw.success, 1);
        } else {
            int volume = getNotificationVolume();
            soundPool.play(successSoundId, volume, volume, 0, 0, 1.0f);
        }

    }


    /**
     * Returns the notification stream's current volume index from AudioManager.
     */
    static int getNotificationVolume() {
        return ((AudioManager) FBApplication.getInstance().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_NOTIFICATION);
    }

}
