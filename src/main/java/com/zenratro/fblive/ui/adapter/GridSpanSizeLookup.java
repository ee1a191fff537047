/*
 * Tells a GridLayoutManager how many columns each position takes, by reading the position's view
 * type from HeaderFooterRecyclerAdapter, which installs this lookup when it is attached to a
 * RecyclerView.
 */
package com.zenratro.fblive.ui.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * Header and footer rows take layoutManager.getSpanCount() spans; every data row takes exactly one span.
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final HeaderFooterRecyclerAdapter adapter;
    final GridLayoutManager layoutManager;

    GridSpanSizeLookup(HeaderFooterRecyclerAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // For example, with a span count of 3, a header at position 0 returns 3 and sits alone in
        // its row, while the data rows after it return 1 each, three per row.
        boolean isFullSpan = (adapter.getItemViewType(position) == HeaderFooterRecyclerAdapter.TYPE_HEADER) ||
                (adapter.getItemViewType(position) == HeaderFooterRecyclerAdapter.TYPE_FOOTER);
        return isFullSpan ? this.layoutManager.getSpanCount() : 1;
    }

}
