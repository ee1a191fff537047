/*
 * Shows friend requests in a NewFriendAdapter of GiftRecord rows, filled by MessageLoadTask first
 * in onCreate and again on each load-more from the RefreshListView. New records from
 * MessageManager move to the top of the list, and tapping a row opens a dialog listing what that
 * applicant sent.
 */
package com.zenratro.fblive.ui.activity.chat;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.e.d.message.chat.GiftRecord;
import com.zenratro.fblive.message.MessageTarget;
import com.zenratro.fblive.message.MessageUtils;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.chat.ApplyFriendAdapter;
import com.zenratro.fblive.ui.chat.NewFriendAdapter;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

import java.util.ArrayList;

/**
 * 新的朋友: friend requests, newest first, one row per applicant. A row shows the verification
 * messages (with their gifts) the applicant sent.
 */
public class NewFriendMessageActivity extends BaseActivity implements MessageTarget,
        AdapterView.OnItemClickListener, OnLoadListener<RefreshListView> {

    /**
     * Conversation id and message type for this screen; onCreate and onDestroy pass the same pair,
     * and type also filters incoming records.
     */
    int cid = 0;
    int type = 3;
    Long lastTimestamp;
    NewFriendAdapter adapter;
    RefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("NewFriendMessageActivity");
        setContentView(R.layout.activity_new_friend_message);

        listView = (RefreshListView) findViewById(R.id.lv_message);
        listView.setLoadMoreView(new LoadMoreView(this));
        adapter = new NewFriendAdapter(new ArrayList<GiftRecord>(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnLoadListener(this);

        // Registered before the first load, so records added while it runs also reach the adapter.
        MessageUtils.processMessage(cid, type, this);
        new MessageLoadTask(this).executeSerially();
    }

    @Override
    protected void onDestroy() {
        MessageUtils.finishProcessing(cid, type, this);
        super.onDestroy();
    }

    @Override
    public void onLoad(RefreshListView loadMoreHost) {
        new MessageLoadTask(this).executeSerially();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row with nothing at that position, or with no gift infos, opens no dialog.
        GiftRecord item = adapter.getItem(position);
        if (item != null && !item.giftInfos.isEmpty()) {
            // The title is left empty when the record has no user item, and the dialog list has no
            // click listener, so it only displays.
            new AlertDialog.Builder(this)
                    .setTitle(item.item != null ? item.item.getNickname() : null)
                    .setAdapter(new ApplyFriendAdapter(item.giftInfos, this), null)
                    .show();
        }
    }

    @Override
    public void onRecordAdded(BaseRecord record) {
        // Only GiftRecord instances whose getCount() equals type (3) move to the top; for example
        // a GiftRecord with getCount() 2 is ignored.
        if (record instanceof GiftRecord && record.getCount() == type) {
            adapter.moveToTop((GiftRecord) record);
        }
    }

    @Override
    public void onChatMessageAdded(ChatMessage message) {
    }

    @Override
    public void onRecordUpdated(BaseRecord record) {
    }
}
