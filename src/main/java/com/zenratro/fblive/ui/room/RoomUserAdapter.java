/*
 * Shows the avatars of a room's users from DiamondSpenderInfo items and, on a tap, posts an event
 * with the tapped user to the room's RoomOverlayManager. The avatar's tag carries the position
 * from onBindViewHolder to onClick, where the adapter, the only listener, reads the item again.
 */
package com.zenratro.fblive.ui.room;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.DiamondSpenderInfo;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.activity.room.RoomOverlayManager;
import com.zenratro.fblive.ui.adapter.BaseRecyclerAdapter;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 直播间用户头像列表 适配器
 */
public class RoomUserAdapter extends BaseRecyclerAdapter<DiamondSpenderInfo, RoomUserAdapter.RoomUserViewHolder> implements View.OnClickListener {

    protected static class RoomUserViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        public RoomUserViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Taken from the BaseRoomActivity's getRoomHelper when the context is one; otherwise it stays
     * null.
     */
    private RoomOverlayManager roomActivity;

    public RoomUserAdapter(Context context, List<DiamondSpenderInfo> list) {
        super(list, context);
        if(context instanceof BaseRoomActivity){
            roomActivity = ((BaseRoomActivity) context).getRoomHelper();
        }
    }

    @Override
    public RoomUserViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.room_users_item, viewGroup, false);
        RoomUserViewHolder viewHolder = new RoomUserViewHolder(itemView);
        viewHolder.avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
        viewHolder.avatar.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RoomUserViewHolder holder, int position) {
        // The tag is set before the item is read, so every bound avatar carries its current
        // position.
        holder.avatar.setTag(position);
        DiamondSpenderInfo item = getItem(position);
        holder.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(item.getHeadimg())));
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        DiamondSpenderInfo info = getItem(position);
        // A null item ignores the tap; otherwise the user goes to EventPoster with code 103 and
        // flag true, where GoldAdapter passes false.
        if (info != null) {
            EventPoster.postRoomEventWithCallback(roomActivity, 103, true, info);
        }
    }
}
