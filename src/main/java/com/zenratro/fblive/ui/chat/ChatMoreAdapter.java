/*
 * Fills a list of MessageKind entries, each shown as an icon and a name in a chat_more_item row.
 * The base class calls createViewHolder and bindViewHolder, and both pass straight to the typed
 * createHolder and bindHolder. Every holder bound here must therefore have come from createHolder,
 * or the cast in bindViewHolder fails.
 */
package com.zenratro.fblive.ui.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.message.MessageKind;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 更多功能菜单的适配器
 * 
 */
public class ChatMoreAdapter extends BaseListAdapter<MessageKind, BaseListAdapter.ViewHolder> {

    @Override
    public void bindViewHolder(BaseListAdapter.ViewHolder paramVH, int paramInt) {
        ChatMoreAdapter.ChatMoreHolder moreHolder = (ChatMoreAdapter.ChatMoreHolder)paramVH;
        bindHolder(moreHolder, paramInt);
    }

    @Override
    public BaseListAdapter.ViewHolder createViewHolder(ViewGroup paramViewGroup, int paramInt) {
        return createHolder(paramViewGroup, paramInt);
    }
    
    public ChatMoreAdapter(List<MessageKind> items, Context context) {
        super(items, context);
    }

    public ChatMoreHolder createHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.chat_more_item, parent, false);
        return new ChatMoreHolder(view);
    }

    /**
     * The entry's kind is used as the icon's drawable resource id, and its status goes straight to
     * setText, so both must hold values those calls accept.
     */
    public void bindHolder(ChatMoreHolder holder, int position) {
        MessageKind item = getItem(position);
        holder.icon.setImageResource(item.kind);
        holder.nameView.setText(item.status);
    }

    /**
     * Looks its two views up once for each inflated row, so binding only has to set values.
     */
    protected class ChatMoreHolder extends ViewHolder {

        ImageView icon;
        TextView nameView;

        public ChatMoreHolder(View itemView) {
            super(itemView);

            icon = (ImageView)itemView.findViewById(R.id.iv_chat_action);
            nameView = (TextView)itemView.findViewById(R.id.tv_chat_name);
        }
    }
}
