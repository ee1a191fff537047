/*
 * Lists the stored conversations. It listens to MessageManager for new or updated records, new
 * chat messages and unread-count changes, and each of these reloads the whole list through
 * ConversationLoadTask. A tapped row is routed by its flags. Flags 2 and 3 open their own
 * activities. Flags 1 and 4 either open ChatActivity or, when a contact source has been set, post
 * a room event to that source instead. The listeners are added in onCreate and removed in
 * onDestroy, so they outlive any single view of the fragment.
 */
package com.zenratro.fblive.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.UserPrefsConstants;
import com.zenratro.fblive.e.d.message.MessageWrapper;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.message.CountListener;
import com.zenratro.fblive.message.MessageManager;
import com.zenratro.fblive.message.MessageTarget;
import com.zenratro.fblive.ui.activity.chat.ChatActivity;
import com.zenratro.fblive.ui.activity.chat.DynamicMessageActivity;
import com.zenratro.fblive.ui.activity.chat.NewFriendMessageActivity;
import com.zenratro.fblive.ui.activity.room.RoomOverlayManager;
import com.zenratro.fblive.ui.chat.ChatListAdapter;
import com.zenratro.fblive.ui.fragment.base.BaseFragment;
import com.zenratro.fblive.ui.room.fragment.RoomMessageSetFragment;
import com.zenratro.fblive.ui.widget.swipe.SwipeRefreshListView;
import com.zenratro.fblive.util.ActivityLauncher;

import java.util.ArrayList;

/**
 * 消息列表: the stored conversations, newest first, reloaded whenever a message or an unread
 * count changes. In a room, chats open inside the room through the contact source.
 */
public class MessageFragment extends BaseFragment implements MessageTarget, CountListener,
        AdapterView.OnItemClickListener {

    SwipeRefreshListView listView;
    ChatListAdapter adapter;
    private RoomOverlayManager contactSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("MessageFragment");
        // Registered before any view exists, so a refresh can start while adapter is still null.
        // ConversationLoadTask checks for that.
        MessageManager.getInstance().addMessageListener(this);
        MessageManager.getInstance().addCountListener(this);
    }

    @Override
    public void onDestroy() {
        MessageManager.getInstance().removeMessageListener(this);
        MessageManager.getInstance().removeCountListener(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so initViews and the first load run
        // only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.room_fragment_message, container, false);
            initViews();
        }
        return rootView;
    }

    protected void initViews() {
        listView = (SwipeRefreshListView) rootView.findViewById(R.id.lv_message);
        // The third argument is true only when this instance is the RoomMessageSetFragment
        // subclass.
        adapter = new ChatListAdapter(new ArrayList<MessageWrapper>(), getActivity(), this instanceof RoomMessageSetFragment);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The list starts empty, and the first conversations arrive from this load.
        refreshMessages();
    }

    /**
     * Once set, taps on flag 1 and flag 4 rows post room events to this source instead of starting
     * ChatActivity.
     */
    public void setContactSource(RoomOverlayManager source) {
        contactSource = source;
    }

    public void refreshMessages() {
        // Each call starts a new task that reads and sorts all conversations again, so every
        // message or count event costs one full reload.
        new ConversationLoadTask(this).executeSerially();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with no item at the position are ignored.
        MessageWrapper item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Flag values other than 1 to 4 fall through the switch, and the tap does nothing.
        switch (item.flags) {
            case 1:
                if (contactSource != null) {
                    // Room event 102 carries no item, and room event 101 below carries the tapped
                    // row's item.
                    EventPoster.postRoomEvent(contactSource, 102, null);
                } else {
                    // Flag 1 opens a chat of type 1 without a user, so no user info goes into the
                    // bundle.
                    openChat(1, null);
                }
                break;
            case 2:
                ActivityLauncher.startActivity(getActivity(), DynamicMessageActivity.class);
                break;
            case 3:
                ActivityLauncher.startActivity(getActivity(), NewFriendMessageActivity.class);
                break;
            case 4:
                if (contactSource != null) {
                    EventPoster.postRoomEvent(contactSource, 101, item.item);
                } else {
                    openChat(4, item);
                }
                break;
        }
    }

    private void openChat(int chatType, MessageWrapper item) {
        Bundle bundle = new Bundle();
        if (item != null) {
            // The row's item goes under the user-info key, next to the chat type that ChatFragment
            // reads.
            bundle.putSerializable(UserPrefsConstants.PREFS_NAME_USER_INFO, item.item);
        }
        bundle.putInt(ChatFragment.chatTypeKey, chatType);
        ActivityLauncher.startActivityWithBundle(getActivity(), ChatActivity.class, bundle);
    }

    @Override
    public void onRecordAdded(BaseRecord record) {
        // Added records, added chat messages, updated records and count changes all do the same
        // full reload.
        refreshMessages();
    }

    @Override
    public void onChatMessageAdded(ChatMessage message) {
        refreshMessages();
    }

    @Override
    public void onRecordUpdated(BaseRecord record) {
        refreshMessages();
    }

    @Override
    public void onCountChanged(int count) {
        refreshMessages();
    }
}
