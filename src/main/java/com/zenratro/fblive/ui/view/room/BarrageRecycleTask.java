/*
 * Detaches a finished barrage item from its parent and hands it to the container's recycledItems
 * for reuse.
 */
package com.zenratro.fblive.ui.view.room;

import android.view.ViewGroup;

class BarrageRecycleTask implements Runnable {
    final RoomBarrageViewContainerView container;
    final RoomBarrageItemView barrageView;

    BarrageRecycleTask(RoomBarrageViewContainerView container, RoomBarrageItemView view) {
        this.container = container;
        this.barrageView = view;
    }

    @Override
    public void run() {
        ViewGroup parent = (ViewGroup) this.barrageView.getParent();
        // Only a view that is still attached is added, so running this task twice for the same
        // view does not put it in the pool twice.
        if (parent != null) {
            parent.removeView(this.barrageView);
            this.container.recycledItems.add(this.barrageView);
        }
    }
}
