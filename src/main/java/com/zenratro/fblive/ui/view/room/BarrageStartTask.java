/*
 * Starts the fly animation of one barrage item when the view posts this task.
 */
package com.zenratro.fblive.ui.view.room;

class BarrageStartTask implements Runnable {
    final RoomBarrageItemView barrageView;

    BarrageStartTask(RoomBarrageItemView view) {
        this.barrageView = view;
    }

    @Override
    public void run() {
        this.barrageView.runFlyAnimation();
    }
}
