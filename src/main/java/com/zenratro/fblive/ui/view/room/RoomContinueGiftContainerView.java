/*
 * Routes combo gifts to two display slots and queues what they cannot take. addGift first tries a
 * slot whose isCurrentGift accepts the gift, then either slot whose tryBindGift returns true, and
 * otherwise parks the gift in giftQueue. giftMap, keyed by gift key, keeps each queued combo once
 * and only raises its count. While closed every gift is queued; reopening pulls up to two, and
 * showNextGift feeds queued gifts back through addGift.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.GiftCombo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 显示连续礼物的容器
 */
public class RoomContinueGiftContainerView extends LinearLayout {
    /**
     * When false, addGift queues everything instead of trying the slots.
     */
    private boolean isOpen = true;
    private Map<String, GiftCombo> giftMap;
    private LinkedList<GiftCombo> giftQueue;
    private RoomContinueGiftView giftViewOne;
    private RoomContinueGiftView giftViewTwo;

    public RoomContinueGiftContainerView(Context context) {
        this(context, null);
    }

    public RoomContinueGiftContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomContinueGiftContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.room_gift_continue_container, this);
        setClipChildren(false);
        giftMap = new HashMap<>();
        giftQueue = new LinkedList<GiftCombo>();
        giftViewOne = ((RoomContinueGiftView) findViewById(R.id.gift_continue_one));
        giftViewTwo = ((RoomContinueGiftView) findViewById(R.id.gift_continue_two));
        giftViewOne.setVisibility(INVISIBLE);
        giftViewTwo.setVisibility(INVISIBLE);
        giftViewOne.setRoomContinueGiftContainerView(this);
        giftViewTwo.setRoomContinueGiftContainerView(this);
    }

    private void queueGift(GiftCombo giftCombo) {
        // Merge rule: a queued count of 3 and an incoming 5 set the queued combo to 5, while an
        // incoming 2 leaves it at 3. The stored object itself is changed.
        GiftCombo giftCombo1 = giftMap.get(giftCombo.getKey());
        if (giftCombo1 == null) {
            giftMap.put(giftCombo.getKey(), giftCombo);
            giftQueue.addLast(giftCombo);
        } else if (giftCombo1.getCount() < giftCombo.getCount()) {
            giftCombo1.setCount(giftCombo.getCount());
        }
    }

    public void addGift(GiftCombo gift) {
        if (gift != null) {
            if (!isOpen) {
                queueGift(gift);
            } else {
                // A slot whose isCurrentGift matches gets the only try; if it refuses, the gift is
                // queued without trying the other slot.
                if (giftViewOne.isCurrentGift(gift)) {
                    if (!giftViewOne.tryBindGift(gift)) {
                        queueGift(gift);
                    }
                } else if (giftViewTwo.isCurrentGift(gift)) {
                    if (!giftViewTwo.tryBindGift(gift)) {
                        queueGift(gift);
                    }
                } else if (!giftViewOne.tryBindGift(gift)) {
                    if (!giftViewTwo.tryBindGift(gift)) {
                        queueGift(gift);
                    }
                }
            }
        }
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
        if (this.isOpen) {
            // Two pulls, one for each slot.
            showNextGift();
            showNextGift();
        }
    }

    public void clearGifts() {
        giftMap.clear();
        giftQueue.clear();
        giftViewOne.reset();
        giftViewTwo.reset();
        // Reopened here without calling showNextGift, since the queue was just emptied.
        isOpen = true;
    }

    void showNextGift() {
        GiftCombo giftCombo = giftQueue.pollFirst();
        if (giftCombo != null) {
            // Removed from the map first, so that if addGift queues it again it goes back as a
            // fresh entry at the tail.
            giftMap.remove(giftCombo.getKey());
            addGift(giftCombo);
        }
    }
}
