/*
 * Hosts chat barrage messages in four stacked rows and hands each new message to the next row in
 * turn. Item views come from a pool: addBarrage reuses one from recycledItems or builds a new one,
 * recycleBarrageItem hands an item to a BarrageRecycleTask posted to the view's queue, and
 * recycleAll strips every row back into the pool. Taps on an item's head image reach onClick,
 * which forwards the tagged user to the room activity's helper.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.message.chat.TextChatMessage;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.LinkedList;

/**
 * 用于展示房间弹幕的容器
 */
public class RoomBarrageViewContainerView extends LinearLayout implements View.OnClickListener {
    /**
     * Read by initRows in the constructor; changing it later does not add or remove rows.
     */
    private int rowCount = 4;   //4行弹幕

    private FrameLayout[]          rows;
    /**
     * Pool of detached item views, reused before new ones are built.
     */
    LinkedList<RoomBarrageItemView> recycledItems;
    /**
     * Row indexes in rotation order; each index taken is put back at the tail.
     */
    private LinkedList<Integer> freeRows;
    private FrameLayout.LayoutParams itemLayoutParams;
    private ScreenMetrics            metrics;

    public RoomBarrageViewContainerView(Context context) {
        this(context, null);
    }

    public RoomBarrageViewContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(VERTICAL);
    }

    public RoomBarrageViewContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        metrics = new ScreenMetrics(context);
        initRows();
    }

    private void initRows() {
        itemLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        recycledItems = new LinkedList<RoomBarrageItemView>();
        freeRows = new LinkedList<Integer>();
        rows = new FrameLayout[rowCount];
        // -1 fills the width; each row is 40 dp tall with 8 dp below, and one params object is
        // shared by all rows.
        LayoutParams params = new LayoutParams(-1, metrics.dpToPx(40.0F));
        params.bottomMargin = metrics.dpToPx(8.0F);
        for (int i = 0; i < rowCount; ++i) {
            rows[i] = new FrameLayout(getContext());
            freeRows.add(i);
            addView(rows[i], params);
        }
    }

    private RoomBarrageItemView getBarrageItemView() {
        RoomBarrageItemView itemView = recycledItems.pollFirst();
        if (itemView == null) {
            itemView = new RoomBarrageItemView(this, getContext());
            // The listener is attached only when a view is built, so pooled views keep it.
            itemView.getHeadImg().setOnClickListener(this);
        }
        return itemView;
    }

    public void recycleBarrageItem(RoomBarrageItemView itemView) {
        if (itemView != null) {
            // Deferred through post, so the recycle runs later on the UI thread rather than inside
            // the caller.
            post(new BarrageRecycleTask(this, itemView));
        }
    }

    public void addBarrage(TextChatMessage message) {
        if (message != null) {
            // Round-robin: with rows queued 0, 1, 2, 3 this takes 0 and re-appends it, giving 1,
            // 2, 3, 0, so messages land in rows 0, 1, 2, 3, 0 and so on.
            Integer integer = freeRows.pollFirst();
            RoomBarrageItemView barrageItemView = getBarrageItemView();
            rows[integer].addView(barrageItemView, itemLayoutParams);
            barrageItemView.bind(message);
            freeRows.add(integer);
        }
    }

    @Override
    public void onClick(View v) {
        Object o = v.getTag();
        // The event fires only for a UserInfo tag inside a BaseRoomActivity; other taps do
        // nothing.
        if (o instanceof UserInfo && (getContext() instanceof BaseRoomActivity)) {
            EventPoster.postRoomEventWithCallback(((BaseRoomActivity) getContext()).getRoomHelper(), 103, true, ((UserInfo) o));
        }
    }

    public void recycleAll() {
        for (FrameLayout roomRow : rows) {
            View itemView;
            // Always takes child 0, since removing it shifts the rest down. The loop ends when the
            // row is empty and getChildAt returns null.
            do {
                itemView = roomRow.getChildAt(0);
                if (itemView instanceof RoomBarrageItemView) {
                    ((RoomBarrageItemView) itemView).cancelAnimation();
                    roomRow.removeView(itemView);
                    recycledItems.add(((RoomBarrageItemView) itemView));
                }
            } while (itemView != null);
        }
    }
}
