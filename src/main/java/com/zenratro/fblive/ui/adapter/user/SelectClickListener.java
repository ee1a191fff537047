/*
 * Toggles a recommended user's selection when that user's select icon is clicked, using the
 * position stored in the clicked view's tag.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.SortableUser;

class SelectClickListener implements View.OnClickListener {
    final RecommendUserAdapter owner;

    SelectClickListener(RecommendUserAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select: {
                SortableUser user = (SortableUser) owner.getItem((Integer) v.getTag());
                if (user != null) {
                    // Asks the adapter for the opposite of user.loaded for this user's id, so each
                    // click requests the other state.
                    owner.updateSelected(user.getId(), !user.loaded);
                }
                break;
            }
        }
    }
}
