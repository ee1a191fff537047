package com.zenratro.fblive.ui.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.e.d.message.MessageWrapper;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.DateUtils;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;

/**
 * 聊天列表界面的适配器
 * 
 */
public class ChatListAdapter extends BaseListAdapter<MessageWrapper, BaseListAdapter.ViewHolder> implements View.OnClickListener {

    private boolean isRoomMode = false;

    @Override
    public void bindViewHolder(BaseListAdapter.ViewHolder paramVH, int paramInt) {
        ChatListAdapter.ChatHolder chatHolder = (ChatListAdapter.ChatHolder)paramVH;
        bindHolder(chatHolder, paramInt);
    }

    @Override
    public BaseListAdapter.ViewHolder createViewHolder(ViewGroup paramViewGroup, int paramInt) {
        return createHolder(paramViewGroup, paramInt);
    }

    public ChatListAdapter(List<MessageWrapper> items, Context context, boolean isRoomMode) {
        super(items, context);
        this.isRoomMode = isRoomMode;
    }

    public ChatListAdapter.ChatHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        // isRoomMode picks the layout; both layouts must hold every view id that ChatHolder looks
        // up.
        view = this.inflater.inflate(this.isRoomMode ? R.layout.chat_list_item_room : R.layout.chat_list_item, parent, false);
        ChatListAdapter.ChatHolder chatHolder = new ChatListAdapter.ChatHolder(view);
        // The adapter itself handles delete clicks and finds the row from the position tag set in
        // bindHolder.
        chatHolder.deleteView.setOnClickListener(this);
        return chatHolder;
    }

    public void bindHolder(ChatHolder holder, int position) {
        holder.deleteView.setTag(Integer.valueOf(position));
        MessageWrapper item = getItem(position);
        // Reset first because views are recycled; only a chat row in the matching state shows the
        // icon again.
        holder.stateIcon.setVisibility(View.GONE);
        // flags 1, 2 and 3 are fixed entries with a built-in icon and name, and 4 is a chat with a
        // user. Any other value leaves the avatar and name from the recycled view.
        switch (item.flags) {
            case 1:
                holder.avatar.setImageURI(ResourceHelper.buildDefaultResourceUri(R.mipmap.chat_system));
                holder.nameView.setText(R.string.message_system);
                break;
            case 3:
                holder.avatar.setImageURI(ResourceHelper.buildDefaultResourceUri(R.mipmap.chat_newfriends));
                holder.nameView.setText(R.string.new_friend);
                break;
            case 2:
                holder.avatar.setImageURI(ResourceHelper.buildDefaultResourceUri(R.mipmap.chat_dynamic));
                holder.nameView.setText(R.string.dynamic_message);
                break;
            case 4:
                // The state icon shows only for the user's own message in state 103.
                if (UserSession.isUserId(item.record.getType()) && item.record.getPosition() == 103) {
                    holder.stateIcon.setVisibility(View.VISIBLE);
                }
                if (item.item != null) {
                    holder.nameView.setText(item.item.getNickname());
                    holder.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(item.item.getHeadimg())));
                } else {
                    holder.avatar.setImageURI(UriUtil.parseUriOrNull(null));
                }
                break;
        }
        // A positive state is shown as a number capped at 99: 150 shows "99" and 7 shows "7". Zero
        // or less hides the badge.
        if (item.state > 0) {
            String decimal = item.state > 99 ? String.valueOf(99) : String.valueOf(item.state);
            holder.numberView.setText(decimal);
            holder.numberView.setVisibility(View.VISIBLE);
        } else {
            holder.numberView.setVisibility(View.GONE);
        }

        holder.contentView.setText(item.record.getContent());
        String stringDate = DateUtils.formatDate(new Date(item.timestamp), (Date)null);
        holder.timeView.setText(stringDate);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_delete) {
            int pos = (Integer)view.getTag();
            MessageWrapper localMessageWrapper = getItem(pos);
            // Deletion goes through DeleteChatTask with this single wrapper. The list changes once
            // MessageManager is notified.
            new DeleteChatTask(this).executeSerially(new MessageWrapper[] { localMessageWrapper });
        }
    }

    protected class ChatHolder extends ViewHolder {

        SimpleDraweeView avatar;
        TextView contentView;
        TextView deleteView;
        TextView nameView;
        TextView numberView;
        ImageView rankIcon;
        TextView timeView;
        ImageView stateIcon;

        public ChatHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView)itemView.findViewById(R.id.img_head);
            deleteView = (TextView)itemView.findViewById(R.id.tv_delete);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            contentView = (TextView)itemView.findViewById(R.id.tv_content);
            numberView = (TextView)itemView.findViewById(R.id.tv_number);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
            rankIcon = (ImageView)itemView.findViewById(R.id.iv_rank);
            stateIcon = (ImageView)itemView.findViewById(R.id.iv_state);
        }
    }
}
