/*
 * Orders gifts ascending by getOrder(). For example, orders 3 and 7 compare as -4, so the order-3
 * gift sorts first.
 */
package com.zenratro.fblive.ui.room;

import com.zenratro.fblive.gift.GiftInfo;

import java.util.Comparator;

class GiftRankComparator implements Comparator {
    final GiftPagerAdapter pager;

    GiftRankComparator(GiftPagerAdapter pagerAdapter) {
        this.pager = pagerAdapter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByRank((GiftInfo) o1, (GiftInfo) o2);
    }

    public int compareByRank(GiftInfo giftInfo, GiftInfo giftInfo1) {
        return giftInfo.getOrder() - giftInfo1.getOrder();
    }
}
