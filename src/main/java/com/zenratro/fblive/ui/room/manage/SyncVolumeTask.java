/*
 * Loads the stored voice and accompaniment volumes into SoundControlPopup's bars, then opens the
 * gate that lets later bar changes post room events.
 */
package com.zenratro.fblive.ui.room.manage;

class SyncVolumeTask implements Runnable {
    final SoundControlPopup owner;

    SyncVolumeTask(SoundControlPopup owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each bar is set to 0 before its stored value. All four calls run while seekReady is
        // false, so none of them posts an event.
        owner.humanSeekBar.setProgress(0);
        owner.accompanySeekBar.setProgress(0);
        owner.humanSeekBar.setProgress(owner.roomState.humanVolume);
        owner.accompanySeekBar.setProgress(owner.roomState.accompanyVolume);
        owner.seekReady = true;
    }
}
