/*
 * Shows follow notices as rows with avatar, nickname, time and a follow icon, and keeps the icon
 * in step with each notice's highlighted flag. One ConcernClickListener serves both the whole row
 * and the icon; it tells them apart by view id and reads the icon's position from its tag. Outside
 * callers change the backing list in place through updateConcernState and moveToTop.
 */
package com.zenratro.fblive.ui.chat;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.message.chat.NoticeMessage;
import com.zenratro.fblive.message.MessageUtils;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.DateUtils;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;

/**
 * 关注消息列表的适配器
 * 
 */
public class ConcernAdapter extends BaseListAdapter<NoticeMessage, BaseListAdapter.ViewHolder> {

    /**
     * Created once in the constructor and shared by every row and every follow icon.
     */
    private View.OnClickListener itemClickListener;

    @Override
    public void bindViewHolder(BaseListAdapter.ViewHolder paramVH, int paramInt) {
        ConcernAdapter.ConcernHolder chatHolder = (ConcernAdapter.ConcernHolder)paramVH;
        bindHolder(chatHolder, paramInt);
    }

    @Override
    public BaseListAdapter.ViewHolder createViewHolder(ViewGroup paramViewGroup, int paramInt) {
        return createHolder(paramViewGroup, paramInt);
    }

    public ConcernAdapter(List<NoticeMessage> items, Context context) {
        super(items, context);
        this.itemClickListener = new ConcernClickListener(this);
    }

    public ConcernHolder createHolder(ViewGroup parent, int viewType) {
        View contentView = this.inflater.inflate(R.layout.message_concern_item, parent, false);
        ConcernHolder concernHolder = new ConcernHolder(contentView);
        concernHolder.nameView = (TextView)contentView.findViewById(R.id.tv_name);
        concernHolder.timeView = (TextView)contentView.findViewById(R.id.tv_time);
        concernHolder.concernIcon = (ImageView)contentView.findViewById(R.id.iv_concern);
        concernHolder.avatar = (SimpleDraweeView)contentView.findViewById(R.id.img_head);
        contentView.setOnClickListener(this.itemClickListener);
        return concernHolder;
    }

    public void bindHolder(ConcernHolder holder, int position) {
        NoticeMessage item = getItem(position);
        // A highlighted notice shows the icon selected and disabled, and a disabled view delivers
        // no clicks, so the icon can only be tapped while not highlighted.
        holder.concernIcon.setSelected(item.highlighted);
        holder.concernIcon.setEnabled(!item.highlighted);
        // parseUriOrNull gives null instead of throwing when the built url string won't parse.
        Uri uri = UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(item.item.getHeadimg()));
        holder.avatar.setImageURI(uri);
        holder.nameView.setText(item.item.getNickname());
        String text = DateUtils.formatDate(new Date(item.getTimestamp()), (Date) null);
        holder.timeView.setText(text);
        // The tag is the adapter position, set again on each bind because rows are recycled;
        // ConcernClickListener reads it back to find the notice.
        holder.concernIcon.setTag(Integer.valueOf(position));
        holder.concernIcon.setOnClickListener(this.itemClickListener);
    }

    /**
     * Only the first entry with a matching user id changes. The list is redrawn and the entry is
     * saved through MessageUtils. A null list or no match does nothing.
     */
    public void updateConcernState(int userId, boolean concern) {
        if(items != null) {
            for(NoticeMessage item : items) {
                if(item.getType() == userId) {
                    item.highlighted = concern;
                    notifyDataSetChanged();
                    MessageUtils.runSendTask(item);
                    break;
                }
            }
        }
    }

    /**
     * Entries are matched by getType, not by identity: the first entry with the same value is
     * removed, then fr goes in at index 0. With types [5, 8, 3] and an fr of type 3 the list
     * becomes [3, 5, 8]; with no match fr is just added and the list grows by one. The loop stops
     * right after removeItem, so the list is not walked again after it changes.
     */
    public void moveToTop(NoticeMessage fr) {
        for (NoticeMessage record : items) {
            if (record.getType() == fr.getType()) {
                this.removeItem(record);
                break;
            }
        }
        this.addItemAt(fr, 0);
    }

    protected static class ConcernHolder extends ViewHolder {

        SimpleDraweeView avatar;
        TextView nameView;
        ImageView concernIcon;
        TextView timeView;

        public ConcernHolder(View itemView) {
            super(itemView);
        }
    }
}
