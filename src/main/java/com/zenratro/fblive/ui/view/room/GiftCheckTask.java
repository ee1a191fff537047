package com.zenratro.fblive.ui.view.room;

import android.view.View;
class GiftCheckTask implements Runnable {
    final RoomContinueGiftView giftView;

    GiftCheckTask(RoomContinueGiftView view) {
        this.giftView = view;
    }

    /**
     * Counts again while total <= count. Past that, it ends the combo by stopping the
     * frame animation and fading the view out.
     */
    @Override
    public void run() {
        if (this.giftView.currentGift.getCount() >= this.giftView.currentGift.getTotal()) {
            this.giftView.increaseCount();
            return;
        }
        this.giftView.locked = true;
        this.giftView.frameAnimation.stop();
        this.giftView.frameImage.setVisibility(View.GONE);
        this.giftView.startAnimation(this.giftView.fadeOutAnimationSet);
    }
}
