/*
 * Runs the GiftPopup continue-send countdown, one step per run, rescheduling itself until the
 * count reaches zero.
 */
package com.zenratro.fblive.ui.room.manage;

class CountdownTask implements Runnable {
    final GiftPopup owner;

    CountdownTask(GiftPopup owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Starting from 30, this takes 30 runs of 200 ms each, about 6 seconds, before
        // resetSendState restores the normal send button.
        owner.countdownSeconds--;
        owner.sendContinueButton.setText(String.valueOf(owner.countdownSeconds));
        if (owner.countdownSeconds > 0) {
            owner.sendContinueButton.postDelayed(owner.countdownTask, 200);
        } else {
            owner.resetSendState();
        }
    }
}
