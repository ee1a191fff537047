/*
 * Pages a gift list for the GiftPopup. rebuildPages sorts the gifts by getOrder() and splits them
 * into normal gifts (getLocated() of 0) and special ones. Page p holds normal gifts 4p to 4p+3,
 * padded with placeholder entries, followed by the special gifts in the same index range.
 * createView builds and records one GiftGridAdapter per page, so later rebuilds can refill those
 * pages and selection changes can redraw them. The selected gift is held here and read by the
 * grids and by GiftPageItemClickListener.
 */
package com.zenratro.fblive.ui.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.GiftInfo;
import com.zenratro.fblive.ui.adapter.ViewCachePagerAdapter;
import com.zenratro.fblive.ui.room.manage.GiftPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftPagerAdapter extends ViewCachePagerAdapter<GiftInfo> {
    /**
     * Grid adapters indexed by page position, used by rebuildPages to refill page i.
     */
    private List<GiftGridAdapter> pages = new ArrayList();
    /**
     * Every grid adapter created so far; each one is notified when the selection changes.
     */
    private List<GiftGridAdapter> gridAdapters = new ArrayList();
    private GiftPopup pageListener;
    /**
     * Slots per page for each of the two gift groups; both the page count and the page contents
     * use it.
     */
    private int columns = 4;
    private List<GiftInfo> normalGifts;
    private List<GiftInfo> specialGifts;
    /**
     * Package-private so GiftPageItemClickListener can compare a tapped gift against it directly.
     */
    GiftInfo selectedGift;


    public GiftPagerAdapter(Context context, List<GiftInfo> items, GiftPopup giftPop) {
        super(items, context);
        this.pageListener = giftPop;
        rebuildPages();
    }

    private void rebuildPages() {
        int i;
        if (items != null) {
            Collections.sort(items, new GiftRankComparator(this));
            normalGifts = new ArrayList();
            specialGifts = new ArrayList();
            i = 0;
            while (i < items.size()) {
                GiftInfo gift = (GiftInfo) items.get(i);
                // Null entries go into neither group.
                if (gift != null) {
                    if (gift.getLocated() == 0) {
                        normalGifts.add(gift);
                    } else {
                        specialGifts.add(gift);
                    }
                }
                i++;
            }
            // Only pages whose grids already exist are refilled; the others are built fresh in
            // createView.
            for (i = 0; i < pages.size(); i++) {
                fillPage((GiftGridAdapter) pages.get(i), i);
            }
        }
        for (i = 0; i < getCount(); i++) {
            // The popup's selectPage is called once for each page index, from 0 up to the current
            // page count.
            pageListener.selectPage(i);
        }
    }

    @Override
    public void setItems(List<GiftInfo> gifts) {
        // Compared by identity, so passing the same list object again does nothing.
        if (this.items != gifts) {
            this.items = gifts;
            rebuildPages();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        // For example, 9 normal and 3 special gifts give max(ceil(9/4)=3, ceil(3/4)=1) = 3 pages.
        return Math.max((int) Math.ceil(((double) normalGifts.size()) / ((double) columns)), (int) Math.ceil(((double) specialGifts.size()) / ((double) columns)));

    }

    private void fillPage(GiftGridAdapter pageAdapter, int page) {
        pageAdapter.setItems(buildPageItems(page));
    }

    private List<GiftInfo> buildPageItems(int page) {
        List<GiftInfo> pageItems = new ArrayList();
        // For example, page 2 covers indexes 8 to 11 in both groups.
        int itemOffset = (page * columns) + 0;
        int endOffset = itemOffset + columns;
        // normal gifts of this page, padded with placeholder entries
        for (int i = itemOffset; i < endOffset; i++) {
            if (i < normalGifts.size()) {
                pageItems.add((GiftInfo) normalGifts.get(i));
            } else {
                // Placeholders are flagged selected so GiftGridAdapter hides them and
                // GiftPageItemClickListener ignores taps on them.
                GiftInfo pad = new GiftInfo();
                pad.setSelected(true);
                pageItems.add(pad);
            }
        }
        // Special gifts are not padded, so a page holds 4 to 8 entries. With 9 normal and 3
        // special gifts, page 2 gets normal gift 8 plus 3 placeholders and no special gifts, 4
        // entries in all.
        for (int i = itemOffset; i < endOffset && i < specialGifts.size(); i++) {
            pageItems.add((GiftInfo) specialGifts.get(i));
        }
        return pageItems;
    }


    @Override
    public View createView(ViewGroup pager, int position) {
        View page = inflater.inflate(R.layout.room_gift_page, pager, false);
        GridView gridView = (GridView) page.findViewById(R.id.gv_gift);
        gridView.setOnItemClickListener(new GiftPageItemClickListener(this));
        GiftGridAdapter gridAdapter = new GiftGridAdapter(buildPageItems(position), context, this);
        // Inserted at the page index so that rebuildPages can reach page i through pages.get(i).
        pages.add(position, gridAdapter);
        gridAdapters.add(gridAdapter);
        gridView.setAdapter(gridAdapter);
        return page;
    }

    public final GiftInfo getSelectedGift() {
        return this.selectedGift;
    }

    public final void setSelectedGift(GiftInfo selectedGift) {
        // Setting the same gift again does nothing. Otherwise the popup's send state is reset and
        // every grid is redrawn so its marks follow the new selection.
        if (this.selectedGift != selectedGift) {
            this.selectedGift = selectedGift;
            this.pageListener.resetSendState();
            for (GiftGridAdapter adapter : this.gridAdapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
