/*
 * Shows a list of users with avatar, nickname, signature, gender and level icons, grouped under
 * letter headers. The room flag picks one of two row layouts at inflation time, and binding is the
 * same for both. Each header comes from comparing a user's initial with the row above, so the list
 * must be ordered by initial for each letter to get a single header.
 */
package com.zenratro.fblive.ui.chat;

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
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 好友列表里的适配器
 * 
 */
public class FriendListAdapter extends BaseListAdapter<SortableUser, BaseListAdapter.ViewHolder> {

    /**
     * Set only in the constructor; it picks friend_list_item_room over friend_list_item.
     */
    private boolean isRoomMode = false;

    @Override
    public void bindViewHolder(BaseListAdapter.ViewHolder paramVH, int paramInt) {
        FriendListAdapter.FriendHolder friendHolder = (FriendListAdapter.FriendHolder)paramVH;
        bindHolder(friendHolder, paramInt);
    }

    @Override
    public BaseListAdapter.ViewHolder createViewHolder(ViewGroup paramViewGroup, int paramInt) {
        return createHolder(paramViewGroup, paramInt);
    }

    public FriendListAdapter(List<SortableUser> paramContext, Context items, boolean context) {
        super(paramContext, items);
        this.isRoomMode = context;
    }

    public FriendHolder createHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(this.isRoomMode ? R.layout.friend_list_item_room : R.layout.friend_list_item, parent, false);
        FriendHolder localFriendHolder = new FriendHolder(view);
        localFriendHolder.nameView = ((TextView)view.findViewById(R.id.tv_name));
        localFriendHolder.signatureView = ((TextView)view.findViewById(R.id.tv_signature));
        localFriendHolder.genderIcon = ((ImageView)view.findViewById(R.id.iv_gender));
        localFriendHolder.rankIcon = ((ImageView)view.findViewById(R.id.iv_rank));
        localFriendHolder.avatar = ((SimpleDraweeView)view.findViewById(R.id.img_head));
        localFriendHolder.indexGroupView = ((TextView)view.findViewById(R.id.tv_index_group));
        localFriendHolder.indexLayout = view.findViewById(R.id.fl_index);
        return localFriendHolder;
    }

    public void bindHolder(FriendHolder holder, int position) {
        SortableUser localSortableUser = getItem(position);
        // A null or empty signature hides the view, and any other signature shows it again. Both
        // states must be set because a recycled row may still be hidden.
        if (!TextUtils.isEmpty(localSortableUser.getSignature())) {
            holder.signatureView.setVisibility(View.VISIBLE);
            holder.signatureView.setText(localSortableUser.getSignature());
        } else {
            holder.signatureView.setVisibility(View.GONE);
        }
        // Only Gender.FEMALE gets the female icon; every other value shows the male icon.
        int resid = localSortableUser.getGender() == Gender.FEMALE ? R.mipmap.gender_female : R.mipmap.gender_male;
        holder.genderIcon.setImageResource(resid);
        holder.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(localSortableUser.getHeadimg())));
        holder.nameView.setText(localSortableUser.getNickname());
        holder.rankIcon.setImageResource(LevelIconResolver.getLevelIconId(this.context, localSortableUser.getLevel()));
        // When getItem gives a previous user with the same initial, the header is hidden.
        // Otherwise, including when no previous user comes back, the header shows this user's
        // initial. For initials A, A, B the headers appear on rows 0 and 2 only.
        SortableUser previous = getItem(position - 1);
        if ((previous != null) && (previous.getInitial() == localSortableUser.getInitial())) {
            holder.indexLayout.setVisibility(View.GONE);
        } else {
            holder.indexGroupView.setText(String.valueOf(localSortableUser.getInitial()));
            holder.indexLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Its fields are filled once in createHolder and reused on every bind.
     */
    protected static class FriendHolder extends ViewHolder {

        TextView nameView;
        ImageView rankIcon;
        SimpleDraweeView avatar;
        View indexLayout;
        TextView indexGroupView;
        ImageView genderIcon;
        TextView signatureView;

        public FriendHolder(View itemView) {
            super(itemView);
        }
    }
}
