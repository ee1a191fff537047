/*
 * Fills a ConcernAdapter with stored notices through NoticeLoadTask and keeps it current as
 * MessageManager adds NoticeMessage records, while follow results arrive through
 * ConcernEventListener.
 */
package com.zenratro.fblive.ui.activity.chat;

import android.os.Bundle;
import android.widget.ListView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.e.d.message.chat.NoticeMessage;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.user.UserEventSubscriber;
import com.zenratro.fblive.message.MessageTarget;
import com.zenratro.fblive.message.MessageUtils;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.chat.ConcernAdapter;

import java.util.ArrayList;

/**
 * 动态消息: who followed the user, newest first, with a button to follow back.
 */
public class DynamicMessageActivity extends BaseActivity implements MessageTarget {

    /**
     * Message type of follow notices, shared by NoticeLoadTask and by the processMessage and
     * finishProcessing calls.
     */
    static final int TYPE = 2;

    ConcernAdapter adapter;
    private UserEventSubscriber concernListener = new ConcernEventListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("DynamicMessageActivity");
        setContentView(R.layout.activity_dynamic_message);

        ListView listView = (ListView) findViewById(R.id.lv_message);
        adapter = new ConcernAdapter(new ArrayList<NoticeMessage>(), this);
        listView.setAdapter(adapter);

        // Registration happens before the load starts, so updates that arrive while the load runs
        // also reach the adapter.
        EventPoster.register(concernListener);
        MessageUtils.processMessage(0, TYPE, this);
        new NoticeLoadTask(this).executeSerially();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate, using the same arguments.
        MessageUtils.finishProcessing(0, TYPE, this);
        EventPoster.unregister(concernListener);
        super.onDestroy();
    }

    @Override
    public void onRecordAdded(BaseRecord record) {
        // Only NoticeMessage records are shown; any other record is ignored, as are chat messages
        // and updates below.
        if (record instanceof NoticeMessage) {
            adapter.moveToTop((NoticeMessage) record);
        }
    }

    @Override
    public void onChatMessageAdded(ChatMessage message) {
    }

    @Override
    public void onRecordUpdated(BaseRecord record) {
    }
}
