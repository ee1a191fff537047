/*
 * Lays out four equal rows, each 50 dp high with a 1 dp gap below, and shows barrage messages in
 * them. Each message goes into the next row in round-robin order, using an item view of the kind
 * that matches the message. Item views are taken from one pool per kind, or created when that pool
 * is empty, and go back into their pool when cleared. Rows are handed out through a queue of row
 * indices: an index is taken from the front and put back at the end.
 */
package com.zenratro.fblive.ui.view.room.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenratro.fblive.data.model.room.barrage.BarrageMessage;
import com.zenratro.fblive.data.model.room.gift.GiftBarrageMessage;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.LinkedList;

public class RoomBarrageViewContainerView
        extends LinearLayout {
    /**
     * One FrameLayout per row, indexed 0 to lineCount - 1, matching the values in availableSlots.
     */
    private FrameLayout[] containers;
    /**
     * A single wrap-content params object, shared by every item added to any row.
     */
    private FrameLayout.LayoutParams itemLayoutParams;
    /**
     * Row indices in the order they will be used; addMessage rotates this queue, so it always
     * holds all lineCount indices between calls.
     */
    private LinkedList<Integer> availableSlots;
    private ScreenMetrics densityHelper;
    /**
     * Idle item views, one pool per view kind; pollFirst on an empty pool returns null, which
     * makes the getters create a new view.
     */
    private LinkedList<DefaultBarrageItemView> pooledBarrageItems;
    private LinkedList<GiftBarrageItemView> pooledGiftItems;
    private LinkedList<TotalBarrageItemView> pooledTotalItems;
    private LinkedList<TotalJumpBarrageItemView> pooledTotalJumpItems;
    /**
     * Read by initViews during construction; field initializers run before the constructor body,
     * so the value is already 4 there.
     */
    private int lineCount = 4;

    public RoomBarrageViewContainerView(Context context) {
        this(context, null);
    }

    public RoomBarrageViewContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only the one- and two-argument constructors pass through here and set vertical stacking.
        setOrientation(LinearLayout.VERTICAL);
    }

    public RoomBarrageViewContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        densityHelper = new ScreenMetrics(context);
        initViews();
    }

    private void initViews() {
        // Rows are FrameLayouts, so items inside a row overlap instead of being stacked.
        itemLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        availableSlots = new LinkedList<>();
        pooledBarrageItems = new LinkedList<>();
        pooledGiftItems = new LinkedList<>();
        pooledTotalItems = new LinkedList<>();
        pooledTotalJumpItems = new LinkedList<>();
        containers = new FrameLayout[lineCount];
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, densityHelper.dpToPx(50.0F));
        layoutParams.bottomMargin = densityHelper.dpToPx(1.0F);
        for (int i = 0; i < lineCount; i++) {
            containers[i] = new FrameLayout(getContext());
            // Every row starts out free, so the queue begins as [0, 1, 2, 3].
            availableSlots.add(i);
            addView(containers[i], layoutParams);
        }
    }

    /**
     * Gift messages are checked before the type codes, so a GiftBarrageMessage gets the gift view
     * whatever its type value is.
     */
    private BarrageItemView obtainItemView(BarrageMessage message) {
        BarrageItemView itemView;
        // 1002 and 1001 are the message types shown as total-jump and total barrages
        if (message instanceof GiftBarrageMessage) {
            itemView = getGiftBarrageItemView();
        } else if (message.getType() == 1002) {
            itemView = getTotalJumpBarrageItemView();
        } else if (message.getType() == 1001) {
            itemView = getTotalBarrageItemView();
        } else {
            itemView = pooledBarrageItems.pollFirst();
            if (itemView == null) {
                itemView = new DefaultBarrageItemView(this, getContext());
            }
        }
        return itemView;
    }

    private GiftBarrageItemView getGiftBarrageItemView() {
        GiftBarrageItemView item = pooledGiftItems.pollFirst();
        if (item == null) {
            item = new GiftBarrageItemView(this, getContext());
        }
        return item;
    }

    private TotalBarrageItemView getTotalBarrageItemView() {
        TotalBarrageItemView item = pooledTotalItems.pollFirst();
        if (item == null) {
            item = new TotalBarrageItemView(this, getContext());
        }
        return item;
    }

    private TotalJumpBarrageItemView getTotalJumpBarrageItemView() {
        TotalJumpBarrageItemView item = pooledTotalJumpItems.pollFirst();
        if (item == null) {
            item = new TotalJumpBarrageItemView(this, getContext());
        }
        return item;
    }

    /**
     * Null items are ignored; other items are handed to a RecycleItemTask posted to this view's
     * message queue, so that work runs after the current call has returned.
     */
    public void recycleItem(BarrageItemView item) {
        if (item != null) {
            post(new RecycleItemTask(this, item));
        }
    }

    /**
     * The order of the checks decides which pool a view goes to if it matches more than one type;
     * a view of none of these types is not pooled.
     */
    private void poolView(View item) {
        if (item instanceof TotalJumpBarrageItemView) {
            pooledTotalJumpItems.add((TotalJumpBarrageItemView) item);
        } else if (item instanceof TotalBarrageItemView) {
            pooledTotalItems.add((TotalBarrageItemView) item);
        } else if (item instanceof GiftBarrageItemView) {
            pooledGiftItems.add((GiftBarrageItemView) item);
        } else if (item instanceof DefaultBarrageItemView) {
            pooledBarrageItems.add((DefaultBarrageItemView) item);
        }
    }

    /**
     * Null messages are ignored. With the queue at [0, 1, 2, 3], the message goes to row 0 and the
     * queue becomes [1, 2, 3, 0], so the next message lands in row 1.
     */
    public void addMessage(BarrageMessage message) {
        if (message != null) {
            Integer slotIndex = availableSlots.pollFirst();
            BarrageItemView itemView = obtainItemView(message);
            containers[slotIndex].addView(itemView, itemLayoutParams);
            itemView.show(message);
            availableSlots.add(slotIndex);
        }
    }

    /**
     * Each item found at index 0 is stopped, removed and pooled, which moves the next child to
     * index 0; a container is finished once getChildAt(0) returns null because the row is empty.
     */
    public void clearItems() {
        for (FrameLayout container : containers) {
            View child;
            do {
                child = container.getChildAt(0);
                if (child instanceof BarrageItemView) {
                    ((BarrageItemView) child).stop();
                    container.removeView(child);
                    poolView(child);
                }
            } while (child != null);
        }
    }
}
