/*
 * Jumps the friend list to the first user whose initial matches the touched alphabet letter, shows
 * that letter in the fragment's tip view while the finger is down, and hides the tip on release.
 */
package com.zenratro.fblive.ui.fragment.main;

import android.view.View;

import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.ui.widget.AlphabetView;

class AlphabetSelectListener implements AlphabetView.OnCharacterSelectListener {

    final FriendFragment fragment;

    AlphabetSelectListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterSelected(Character letter) {
        fragment.selectTip.setText(String.valueOf(letter));
        if (fragment.selectTip.getVisibility() != View.VISIBLE) {
            fragment.selectTip.setVisibility(View.VISIBLE);
        }

        // Scans from the top and stops at the first match; when no user has that initial, the list
        // stays where it is.
        if (fragment.adapter != null) {
            for (int i = 0; i < fragment.adapter.getCount(); i++) {
                SortableUser c = (SortableUser) fragment.adapter.getItem(i);
                if (c.getInitial().equals(letter)) {
                    fragment.listView.setSelection(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onReleased() {
        fragment.selectTip.setVisibility(View.GONE);
    }

}
