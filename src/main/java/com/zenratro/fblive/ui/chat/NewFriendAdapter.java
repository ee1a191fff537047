package com.zenratro.fblive.ui.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.message.chat.GiftRecord;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 新的朋友列表的适配器
 * 
 */
public class NewFriendAdapter extends BaseListAdapter<GiftRecord, BaseListAdapter.ViewHolder> {

    private View.OnClickListener itemClickListener;

    /**
     * Action codes passed to requestAction and on to FriendRequestCallback.
     */
    private static final int ACTION_REFUSE = 0;
    private static final int ACTION_AGREE = 1;
    private static final int ACTION_BLACKLIST = 2;

    @Override
    public void bindViewHolder(BaseListAdapter.ViewHolder paramVH, int paramInt) {
        NewFriendHolder newFriendHolder = (NewFriendHolder)paramVH;
        bindHolder(newFriendHolder, paramInt);
    }

    @Override
    public BaseListAdapter.ViewHolder createViewHolder(ViewGroup paramViewGroup, int paramInt) {
        return createHolder(paramViewGroup, paramInt);
    }

    public NewFriendAdapter(List<GiftRecord> items, Context context) {
        super(items, context);
        this.itemClickListener = new NewFriendClickListener(this);
    }

    public NewFriendHolder createHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.message_newfriend_item, parent, false);
        NewFriendHolder newFriendHolder = new NewFriendHolder(view);
        newFriendHolder.nameView = ((TextView)view.findViewById(R.id.tv_name));
        newFriendHolder.applyView = ((TextView)view.findViewById(R.id.tv_apply));
        newFriendHolder.messageView = ((TextView)view.findViewById(R.id.tv_msg));
        newFriendHolder.refuseView = ((TextView)view.findViewById(R.id.tv_refuse));
        newFriendHolder.blacklistView = ((TextView)view.findViewById(R.id.tv_blacklist));
        newFriendHolder.agreeView = ((TextView)view.findViewById(R.id.tv_agree));
        newFriendHolder.avatar = ((SimpleDraweeView)view.findViewById(R.id.img_head));
        newFriendHolder.messageTypeView = (TextView) view.findViewById(R.id.tv_msgtype);
        return newFriendHolder;
    }


    public void bindHolder(NewFriendHolder holder, int position) {
        GiftRecord item = getItem(position);
        holder.nameView.setText(item.item.getNickname());
        holder.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(item.item.getHeadimg())));
        // NewFriendClickListener reads the row position from the avatar's tag.
        holder.avatar.setTag(Integer.valueOf(position));
        holder.avatar.setOnClickListener(itemClickListener);
        (holder.applyView).setText(item.text2);
        // The verification count line is set only when giftInfos is non-empty.
        if(item.giftInfos != null && item.giftInfos.size() > 0) {
            (holder.messageView).setText("发送了" + item.giftInfos.size() + "条验证信息");
        }
        // 已处理的申请只显示处理结果
        if(items.get(position).getPosition() == 301){
            // Status 301 hides all three buttons and shows the agreed label. Status 302 does the
            // same with the refused label.
            holder.refuseView.setVisibility(View.INVISIBLE);
            holder.blacklistView.setVisibility(View.INVISIBLE);
            holder.agreeView.setVisibility(View.INVISIBLE);
            holder.messageTypeView.setVisibility(View.VISIBLE);
            holder.messageTypeView.setText("已同意");
        }else if(items.get(position).getPosition() == 302){
            holder.refuseView.setVisibility(View.INVISIBLE);
            holder.blacklistView.setVisibility(View.INVISIBLE);
            holder.agreeView.setVisibility(View.INVISIBLE);
            holder.messageTypeView.setVisibility(View.VISIBLE);
            holder.messageTypeView.setText("已拒绝");
        }
        else{
            // Any other status counts as pending. Only here do the buttons show and get the
            // listener and position tag, so actions are only possible on pending rows.
            holder.refuseView.setVisibility(View.VISIBLE);
            holder.blacklistView.setVisibility(View.VISIBLE);
            holder.agreeView.setVisibility(View.VISIBLE);
            holder.messageTypeView.setVisibility(View.INVISIBLE);
            holder.refuseView.setOnClickListener(itemClickListener);
            holder.refuseView.setTag(Integer.valueOf(position));
            holder.blacklistView.setOnClickListener(itemClickListener);
            holder.blacklistView.setTag(Integer.valueOf(position));
            holder.agreeView.setOnClickListener(itemClickListener);
            holder.agreeView.setTag(Integer.valueOf(position));}
    }

    /**
     * Each action picks its own endpoint. All of them send the login key as "u" and the message id
     * as "mid", and agree and blacklist also send the applicant's user id as "tu". An unknown
     * action sets no url. The callback gets the message, position and action.
     */
    final void requestAction(final GiftRecord message, final int action, final int position) {
        RequestBuilder builder = new RequestBuilder();
         if(action == ACTION_REFUSE) {
            builder.setUrl("https://api.example/user_DisagreeFriendApply.ss");
            builder.putObject("u", (Object)UserSession.getLoginKey());
        } else if(action == ACTION_AGREE) {
            builder.setUrl("https://api.example/user_AgreeFriendApply.ss");
            builder.putObject("u", (Object)UserSession.getLoginKey());
            builder.putInt("tu", message.getType());
        }else if(action == ACTION_BLACKLIST) {
             builder.setUrl("https://api.example/user_AddToBlackList.ss");
             builder.putObject("u", (Object)UserSession.getLoginKey());
             builder.putInt("tu", message.getType());
         }
        builder.putLong("mid", message.getSenderId());
        HttpHelper.send(builder, new FriendRequestCallback(this, message, position, action));
    }

    /**
     * Entries match on both user id and apply type, so one user can hold one entry per apply type.
     * At most one match is removed before fr goes to the top.
     */
    public void moveToTop(GiftRecord fr) {
        for (GiftRecord record : items) {
            if (record.getType() == fr.getType() && record.getIndex() == fr.getIndex()) {
                this.removeItem(record);
                break;
            }
        }
        this.addItemAt(fr, 0);
    }


     protected static class NewFriendHolder extends ViewHolder {

        SimpleDraweeView avatar;
        TextView nameView;
        TextView applyView;
        TextView messageView;
        TextView refuseView;
        TextView blacklistView;
        TextView agreeView;
        TextView messageTypeView;

        public NewFriendHolder(View itemView) {
            super(itemView);
        }
    }
}
