/*
 * Advances the star countdown by one tick of tickInterval. Each tick updates the progress bar in
 * proportion, and at the end the bar fills up, becomes enabled, changes its image and plays the
 * ripple.
 */
package com.zenratro.fblive.ui.view.room;

import com.zenratro.fblive.R;

class StarProgressTask implements Runnable {
    final RoomStarView starView;

    StarProgressTask(RoomStarView view) {
        this.starView = view;
    }

    @Override
    public void run() {
        this.starView.progress = this.starView.progress + this.starView.tickInterval;
        // The bar value is progress * max / totalDuration in integer math: with totalDuration
        // 10000, tickInterval 100 and max 100, each tick adds 1.
        this.starView.progressBar.setProgress((this.starView.progress * this.starView.progressBar.getMax()) / this.starView.totalDuration);
        if (this.starView.progress < this.starView.totalDuration) {
            this.starView.postDelayed(this.starView.tickRunnable, (long) this.starView.tickInterval);
            return;
        }
        // Setting the bar to max here fills it even when the last tick overshoots totalDuration.
        this.starView.progressBar.setProgress(this.starView.progressBar.getMax());
        this.starView.progressBar.setEnabled(true);
        this.starView.progressBar.setImageResource(R.mipmap.live_star2);
        this.starView.rippleView.play();
    }
}
