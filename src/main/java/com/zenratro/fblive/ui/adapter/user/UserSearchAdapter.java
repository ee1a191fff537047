/*
 * Shows user search results with avatar, nickname, gender, level, optional signature and a follow
 * icon. Clicks on both the row and the follow icon go to one UserItemClickListener. That listener
 * reads the row's tag as a UserViewHolder and the icon's tag as an Integer position, then looks
 * the item up through getItem. The follow state comes back through updateConcern, which changes
 * the item and redraws.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.content.Context;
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
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 搜索结果 适配器
 */
public class UserSearchAdapter extends BaseListAdapter<SortableUser, UserSearchAdapter.UserViewHolder> {

    /**
     * Holds the child views found once in createViewHolder; its inherited position field is what
     * UserItemClickListener reads.
     */
    protected static class UserViewHolder extends BaseListAdapter.ViewHolder {
        SimpleDraweeView avatar;
        TextView         nameView;
        TextView         signatureView;
        ImageView        genderView;
        ImageView        rankView;
        ImageView        concernView;

        public UserViewHolder(View itemView) {
            super(itemView);
        }
    }

    public UserSearchAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    public UserViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.user_list_item, viewGroup, false);
        UserViewHolder viewHolder = new UserViewHolder(itemView);
        viewHolder.nameView = (TextView) itemView.findViewById(R.id.tv_name);
        viewHolder.signatureView = (TextView) itemView.findViewById(R.id.tv_signature);
        viewHolder.genderView = (ImageView) itemView.findViewById(R.id.iv_gender);
        viewHolder.rankView = (ImageView) itemView.findViewById(R.id.iv_rank);
        viewHolder.concernView = (ImageView) itemView.findViewById(R.id.iv_concern);
        viewHolder.avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
        itemView.setOnClickListener(itemClickListener);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(UserViewHolder holder, int position) {
        SortableUser info = getItem(position);
        if (info != null) {
            // The signed-in user's own result hides the follow icon with INVISIBLE, keeping its
            // space.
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
            holder.genderView.setImageResource(info.getSex() == Gender.FEMALE ? R.mipmap.gender_female : R.mipmap.gender_male);
            // A followed user's icon is shown selected and disabled, so it no longer fires clicks;
            // only users not yet followed can be followed from here.
            holder.concernView.setSelected(info.isConcerned());
            holder.concernView.setEnabled(!info.isConcerned());
            holder.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(info.getHeadimg())));
            holder.nameView.setText(info.getNickname());
            holder.rankView.setImageResource(LevelIconResolver.getLevelIconId(context, info.getLevel()));
            // The icon's tag is its position, which the listener reads as an Integer.
            holder.concernView.setTag(position);
            holder.concernView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Built during construction with this adapter, which the listener uses for getItem and for the
     * context to start activities from.
     */
    private View.OnClickListener itemClickListener = new UserItemClickListener(this);

    /**
     * A null list returns at once; otherwise only the first item with this id changes and the list
     * is redrawn, while an unknown id changes nothing.
     */
    public void updateConcern(int targetUserId, boolean isConcerned) {
        if(items == null)
            return;
        for (SortableUser info : items) {
            if(info.getId() == targetUserId) {
                info.concerned = isConcerned;
                notifyDataSetChanged();
                break;
            }
        }
    }
}
