/*
 * Starts the adapter's delete confirmation when a work thumbnail is long-pressed, finding the item
 * from the position tag that WorksAdapter.bindViewHolder sets.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.view.View;

import com.zenratro.fblive.e.d.live.LiveVideo;

class WorksLongClickListener implements View.OnLongClickListener {
    final WorksAdapter owner;

    WorksLongClickListener(WorksAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        LiveVideo liveVideo = (LiveVideo) owner.getItem((Integer) v.getTag());
        // live items cannot be deleted
        if (liveVideo != null && liveVideo.getType() != 1) {
            owner.confirmDelete(liveVideo);
            // Returning true consumes the long press so no normal click follows it, while false
            // lets the press fall through.
            return true;
        }
        return false;
    }
}
