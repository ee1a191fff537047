/*
 * Shows room chat messages as single TextViews with tappable links, left-to-right text direction
 * and a colour chosen by message type. Tapping a message finds it by its position tag and, for a
 * TextChatMessage, posts room event 103 with the message's user through the RoomOverlayManager
 * taken from a BaseRoomActivity context. addItem caps growth: beyond the size limit, each new
 * message replaces the oldest one.
 */
package com.zenratro.fblive.ui.room;

import android.content.Context;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.message.chat.ChatMessage;
import com.zenratro.fblive.message.chat.MuteChatMessage;
import com.zenratro.fblive.message.chat.TextChatMessage;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.activity.room.RoomOverlayManager;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;

import java.util.List;

public class ChatAdapter extends BaseListAdapter<ChatMessage, ChatAdapter.ChatHolder> implements View.OnClickListener {

    /**
     * Null when the context is not a BaseRoomActivity, and then taps post nothing.
     */
    private RoomOverlayManager roomActivity;

    public ChatAdapter(List items, Context context) {
        super(items, context);
        if(context instanceof BaseRoomActivity) {
            roomActivity = ((BaseRoomActivity) context).getRoomHelper();
        }
    }

    protected static class ChatHolder extends ViewHolder {
        TextView message;
        public ChatHolder(View view) {
            super(view);
        }
    }

    @Override
    public ChatHolder createViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.room_chat_item, parent, false);
        ChatHolder holder = new ChatHolder(view);
        holder.message = ((TextView)view.findViewById(R.id.tv_message));
        holder.message.setOnClickListener(this);
        // LinkMovementMethod makes link spans in the message text respond to taps.
        holder.message.setMovementMethod(LinkMovementMethod.getInstance());
        // setTextDirection exists from API level 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= 17) {
            holder.message.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        return holder;
    }


    @Override
    public void bindViewHolder(ChatHolder holder, int position) {
        ChatMessage chatMessage = (ChatMessage)getItem(position);
        if(chatMessage instanceof MuteChatMessage) {
            // MuteChatMessage rows get the system colour and every other type gets the normal
            // content colour; the colour is set on each bind so a reused holder never keeps the
            // wrong one.
            holder.message.setTextColor(ResourceHelper.getColor(context, R.color.room_chat_text_content_system));
        } else {
            holder.message.setTextColor(ResourceHelper.getColor(context, R.color.room_chat_text_content));
        }
        // onClick reads this position back to find the message.
        holder.message.setTag(position);
        holder.message.setText(chatMessage.getText());
    }

    @Override
    public void onClick(View view) {
        ChatMessage chatMessage = (ChatMessage) getItem((int) view.getTag());
        if(chatMessage instanceof TextChatMessage) {
            if(roomActivity != null) {
                // Only TextChatMessage taps post the event, passing true and the message's user;
                // other message types ignore taps.
                EventPoster.postRoomEventWithCallback(roomActivity, 103, true, ((TextChatMessage) chatMessage).user);
            }
        }
    }

    @Override
    public void addItem(ChatMessage chatMessage) {
        // once the list is large, drop the oldest message for each new one
        if(getCount() > 10000) {
            items.remove(0);
            items.add(chatMessage);
            // The list is edited directly here rather than through super.addItem, so the view is
            // refreshed explicitly.
            notifyDataSetChanged();
        } else {
            super.addItem(chatMessage);
        }
    }

}
