/*
 * Shows a row of user avatars for a relation list and opens a user's home page when an avatar is
 * tapped. The avatar view carries its position as tag from onBindViewHolder to onClick, where the
 * adapter, as the only click listener, looks the user up again.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.ui.adapter.BaseRecyclerAdapter;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 关注列表 适配器
 */
public class RelationAdapter extends BaseRecyclerAdapter<UserInfo, RelationAdapter.RelationSeriesViewHolder> implements
        View.OnClickListener {

    protected static class RelationSeriesViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        public RelationSeriesViewHolder(View itemView) {
            super(itemView);
        }
    }

    public RelationAdapter(Context context, List<UserInfo> list) {
        super(list, context);
    }

    @Override
    public RelationSeriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.relation_series_item, viewGroup, false);
        RelationSeriesViewHolder viewHolder = new RelationSeriesViewHolder(itemView);
        viewHolder.image = (SimpleDraweeView) itemView.findViewById(R.id.img_relation_series);
        // Only the avatar is clickable, not the whole item view.
        viewHolder.image.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RelationSeriesViewHolder holder, int position) {
        // For a null item the image is cleared and the tag still holds the current position.
        if (getItem(position) != null) {
            holder.image.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(getItem(position).getHeadimg())));
        } else {
            holder.image.setImageURI((Uri) null);
        }
        // Set on every bind so a recycled view points at its new position.
        holder.image.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer stored in onBindViewHolder.
        int position = (int) v.getTag();
        UserInfo userDetailInfo = getItem(position);
        // A null entry at that position ignores the click.
        if (userDetailInfo != null) {
            Bundle bundle = new Bundle();
            // The user id goes into the bundle under UserHomeActivity.userIdExtra, the key the
            // launched activity is given.
            bundle.putSerializable(UserHomeActivity.userIdExtra, userDetailInfo.getId());
            ActivityLauncher.startActivityWithBundle(context, UserHomeActivity.class, bundle);
        }
    }
}
