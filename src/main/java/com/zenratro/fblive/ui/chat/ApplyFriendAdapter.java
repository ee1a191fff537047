/*
 * Binds friend-request rows: each item is read as a GiftInfo and shown as its text, its add time
 * and a message line. createViewHolder inflates message_applyfriend_item and looks up the four
 * views, and bindApplyItem fills them. A request that came with a gift names the gift and shows
 * its image; any other request shows a fixed string resource and hides the image.
 */
package com.zenratro.fblive.ui.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.message.content.GiftInfo;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.DateUtils;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;

public class ApplyFriendAdapter extends BaseListAdapter {

    private int maxLength = 14;

    public ApplyFriendAdapter(List items, Context context) {
        super(items, context);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        bindApplyItem((ApplyViewHolder) holder, position);
    }

    @Override
    public ApplyViewHolder createViewHolder(ViewGroup parent, int type) {
        View originView = inflater.inflate(R.layout.message_applyfriend_item, parent, false);
        ApplyViewHolder holder = new ApplyViewHolder(originView);
        holder.avatarView = (SimpleDraweeView) originView.findViewById(R.id.img_head);
        holder.applyText = (TextView) originView.findViewById(R.id.tv_apply);
        holder.messageText = (TextView) originView.findViewById(R.id.tv_msg);
        holder.timeText = (TextView) originView.findViewById(R.id.tv_time);
        return holder;
    }

    public void bindApplyItem(ApplyViewHolder holder, int position) {
        // A null item is skipped, so a recycled row keeps whatever it showed before.
        GiftInfo member = (GiftInfo) getItem(position);
        if (member != null) {
            if (member.text.length() > maxLength) {
                holder.applyText.setText(member.text);
            } else {
                holder.applyText.setText(member.text);
            }
            // addTime becomes a java.util.Date, so it is read as milliseconds since the epoch.
            holder.timeText.setText(DateUtils.formatDate(new Date(member.addTime), null));
            if (member.giftGiving) {
                // Fills in the gift name, for example 手捧玫瑰添加你为好友 for a gift named 玫瑰.
                holder.messageText.setText("手捧" + member.giftName + "添加你为好友");
                holder.avatarView.setVisibility(View.VISIBLE);
                // parseUriOrNull gives null instead of throwing when the built URL cannot be
                // parsed.
                holder.avatarView.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(member.giftImg)));
            } else {
                holder.messageText.setText(context.getResources().getString(R.string.no_gift_msg));
                // INVISIBLE rather than GONE keeps the image's space, so rows with and without a
                // gift line up. Hiding is also needed because a recycled row may still hold a gift
                // image.
                holder.avatarView.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected static class ApplyViewHolder extends ViewHolder {

        SimpleDraweeView avatarView;
        TextView timeText;
        TextView applyText;
        TextView messageText;

        public ApplyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
