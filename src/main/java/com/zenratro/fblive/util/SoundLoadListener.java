/*
 * Plays each sample as soon as SoundPool finishes loading it, at the notification stream's current
 * volume, without checking the load status.
 */
package com.zenratro.fblive.util;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        int volume = SoundPlayer.getNotificationVolume();
        soundPool.play(sampleId, volume, volume, 0, 0, 1.0f);
    }
}
