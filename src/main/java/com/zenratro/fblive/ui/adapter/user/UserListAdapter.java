/*
 * Shows users in a header-and-footer RecyclerView with avatar, nickname, gender, level, optional
 * signature and a follow icon. The adapter listens to both the row and the follow icon and tells
 * them apart by view id. Each stores its position as an Integer tag during binding, which onClick
 * reads back. A follow tap asks UserSession to change the relation, and updateConcern brings the
 * new state back into the item and the display. The data-holder callbacks delegate to the public
 * inflateViewHolder and bindViewHolder.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.text.TextUtils;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.LevelIconResolver;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.ui.adapter.HeaderFooterRecyclerAdapter;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 用户列表 适配器
 */
public class UserListAdapter extends HeaderFooterRecyclerAdapter<SortableUser, UserListAdapter.UserListViewHolder> implements
        View.OnClickListener {

    /**
     * Holds the child views found once in inflateViewHolder.
     */
    protected static class UserListViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView         nameView;
        TextView         signatureView;
        ImageView        genderView;
        ImageView        rankView;
        ImageView        concernView;

        public UserListViewHolder(View itemView) {
            super(itemView);
        }
    }

    public UserListAdapter(Context context, List<SortableUser> list) {
        super(list, context);
    }

    @Override
    public UserListViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    public UserListViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.user_list_item, viewGroup, false);
        UserListViewHolder viewHolder = new UserListViewHolder(itemView);
        viewHolder.nameView = (TextView) itemView.findViewById(R.id.tv_name);
        viewHolder.signatureView = (TextView) itemView.findViewById(R.id.tv_signature);
        viewHolder.genderView = (ImageView) itemView.findViewById(R.id.iv_gender);
        viewHolder.rankView = (ImageView) itemView.findViewById(R.id.iv_rank);
        viewHolder.concernView = (ImageView) itemView.findViewById(R.id.iv_concern);
        viewHolder.avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void bindDataViewHolder(UserListViewHolder holder, int position) {
        bindViewHolder(holder, position);
    }

    public void bindViewHolder(UserListViewHolder holder, int position) {
        SortableUser info = getItem(position);
        // The row tag is set before the null check, so a row for a null item still carries a
        // position; onClick then finds no item and does nothing.
        holder.itemView.setTag(position);
        if (info != null) {
            holder.genderView.setImageResource(info.getSex() == Gender.FEMALE ? R.mipmap.gender_female : R.mipmap.gender_male);
            // The signed-in user's own row hides the follow icon with INVISIBLE, which keeps its
            // space so the row layout does not shift.
            if(UserSession.isUserId(info.getId())){
                holder.concernView.setVisibility(View.INVISIBLE);
            }else {
                holder.concernView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(info.getSignature())) {
                holder.signatureView.setVisibility(View.VISIBLE);
                holder.signatureView.setText(info.getSignature());
            } else {
                holder.signatureView.setVisibility(View.GONE);
            }
            // Once followed, the icon shows as selected and is disabled; a disabled view does not
            // fire click events, so from this list the icon can only be used to follow.
            holder.concernView.setSelected(info.isConcerned());
            holder.concernView.setEnabled(!info.isConcerned());
            holder.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(info.getHeadimg())));
            holder.nameView.setText(info.getNickname());
            holder.rankView.setImageResource(LevelIconResolver.getLevelIconId(context, info.getLevel()));
            holder.concernView.setTag(position);
            holder.concernView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_concern: {
                int position = (int) v.getTag();
                // A null item ignores the tap; otherwise friendAction gets the inverse of the
                // current flag.
                SortableUser recInfo = getItem(position);
                if (recInfo != null) {
                    UserSession.friendAction(recInfo.getId(), !recInfo.isConcerned());
                }
                break;
            }
            default:
                int position = (int) v.getTag();
                SortableUser detailInfo = getItem(position);
                // Tapping one's own row opens nothing.
                if (detailInfo != null && !UserSession.isUserId(detailInfo.getId())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(UserHomeActivity.userIdExtra, getItem((int)v.getTag()).getId());
                    ActivityLauncher.startActivityWithBundle(context, UserHomeActivity.class, bundle);
                }
            break;
        }
    }

    /**
     * Updates only the first item with this id and redraws the whole list; for example
     * updateConcern(7, true) marks user 7 followed, so the icon turns selected and disabled on the
     * next bind.
     */
    public void updateConcern(int targetUserId, boolean isConcerned) {
        if(items != null) {
            for (SortableUser info : items) {
                if (info.getId() == targetUserId) {
                    info.concerned = isConcerned;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
