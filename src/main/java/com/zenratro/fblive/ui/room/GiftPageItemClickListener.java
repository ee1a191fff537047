/*
 * Handles taps on gift grid cells. Tapping the selected gift clears the selection, tapping another
 * gift selects it, and padding cells, which are flagged selected, are ignored. The selection is
 * compared by object identity.
 */
package com.zenratro.fblive.ui.room;

import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.gift.GiftInfo;

class GiftPageItemClickListener implements AdapterView.OnItemClickListener {
    final GiftPagerAdapter adapter;

    GiftPageItemClickListener(GiftPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GiftInfo gift = (GiftInfo) parent.getItemAtPosition(position);
        if (!gift.isSelected()) {
            if (this.adapter.selectedGift == gift) {
                adapter.setSelectedGift((GiftInfo) null);
            } else {
                adapter.setSelectedGift(gift);
            }
        }
    }
}
