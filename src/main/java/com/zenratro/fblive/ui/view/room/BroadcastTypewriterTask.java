/*
 * Types the broadcast text one character per 50 ms tick, using repeatState as the count of
 * characters shown, then shows the indicator and starts the slide-out.
 */
package com.zenratro.fblive.ui.view.room;

import android.view.View;
import com.zenratro.fblive.util.TextTruncator;

class BroadcastTypewriterTask implements Runnable {
    final RoomBroadcastView broadcastView;

    BroadcastTypewriterTask(RoomBroadcastView view) {
        this.broadcastView = view;
    }

    @Override
    public void run() {
        this.broadcastView.repeatState = this.broadcastView.repeatState + 1;
        if (this.broadcastView.repeatState <= this.broadcastView.currentText.length()) {
            // A character that fails isValidXmlChar is shown together with the next one, unless it
            // is the last. For "ab" the ticks show "a", then "ab"; the third tick finds 3 > 2 and
            // starts the slide-out.
            if (!TextTruncator.isValidXmlChar(this.broadcastView.currentText.charAt(this.broadcastView.repeatState - 1))
                    && this.broadcastView.repeatState < this.broadcastView.currentText.length()) {
                this.broadcastView.repeatState++;
            }
            this.broadcastView.contentText.setText(this.broadcastView.currentText.subSequence(0, this.broadcastView.repeatState));
            this.broadcastView.contentText.postDelayed(this.broadcastView.nextBroadcastTask, 50);
            return;
        }
        this.broadcastView.indicatorImage.setVisibility(View.VISIBLE);
        this.broadcastView.indicatorImage.startAnimation(this.broadcastView.slideOutAnimation);
    }
}
