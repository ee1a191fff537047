/*
 * Lays out LiveVideo entries two per row. getItemCount reports half the list, rounded up, and
 * onBindViewHolder maps row r to items 2r and 2r+1. Each holder has a left cell and a right cell.
 * The right cell is made INVISIBLE when its index falls past the end, which happens on the last
 * row of an odd-length list. Both avatars use the adapter as their click listener and carry the
 * item index as a tag. onClick opens the live stream for type 1 or the user's home page for any
 * other type.
 */
package com.zenratro.fblive.ui.hall.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.LiveState;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.ui.adapter.BaseRecyclerAdapter;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecommendSingerAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    public RecommendSingerAdapter(Context context, List<LiveVideo> items) {
        super(items, context);
    }
  
    // Each row shows two singers side by side
    @Override
    public int getItemCount() {
    	// The division is done in double so ceil sees the fraction. Five items give ceil(2.5) = 3
    	// rows, four give 2, and zero give 0. Integer division would give 2 rows for five items.
    	double itemCount = Math.ceil(super.getItemCount()/(double)2);
        return (int) itemCount;
    }
	
	@Override
	public RecommendSingerViewHolder onCreateViewHolder(ViewGroup parent, int resId) {
		View view = LayoutInflater.from(context).inflate(R.layout.hall_hot_recommend_singer_item, parent, false);
		RecommendSingerViewHolder viewHolder = new RecommendSingerViewHolder(view);
		viewHolder.matchLogo = (ImageView) view.findViewById(R.id.iv_match_logo);
		viewHolder.avatar = (SimpleDraweeView) view.findViewById(R.id.img_recommend_singer);
		viewHolder.liveTypeText = (TextView) view.findViewById(R.id.tv_live_type);
		viewHolder.itemFrame = (FrameLayout) view.findViewById(R.id.fl_item);
		// The listeners are set once per holder; the tags change on each bind.
		viewHolder.avatar.setOnClickListener(this);
		viewHolder.matchLogoRight = (ImageView) view.findViewById(R.id.iv_match_logo2);
		viewHolder.avatarRight = (SimpleDraweeView) view.findViewById(R.id.img_recommend_singer2);
		viewHolder.liveTypeRight = (TextView) view.findViewById(R.id.tv_live_type2);
		viewHolder.itemFrameRight = (FrameLayout) view.findViewById(R.id.fl_item2);
		viewHolder.avatarRight.setOnClickListener(this);
		return viewHolder;
	}

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    	RecommendSingerViewHolder convertView = (RecommendSingerViewHolder) holder;
    	// Row index to item index: row 2 reads items 4 and 5.
    	LiveVideo singerLive = (LiveVideo) getItem(position*2);
        if (singerLive != null) {
        	convertView.matchLogo.setVisibility(singerLive.getGender() == Gender.SINGER ? View.VISIBLE : View.GONE);
        	convertView.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(singerLive.getHeadimg())));
        	// Type 1 shows the live label; any other type hides it.
        	if (singerLive.getType() == 1) {
        		convertView.liveTypeText.setVisibility(View.VISIBLE);
        		convertView.liveTypeText.setText(R.string.live_in);
        	} else {
        		convertView.liveTypeText.setVisibility(View.GONE);
        	}
            // The tag is the item index, not the row index, so onClick can pass it straight to
            // getItem.
            convertView.avatar.setTag(position*2);
        }
        
        // The right cell exists only if 2r+1 is below the size. With five items, row 2 gives 5,
        // which fails, so the cell becomes INVISIBLE and still keeps its space in the layout.
        if ((position*2+1)<items.size()) {
            LiveVideo singerLiveRight = (LiveVideo) getItem(position*2+1);
            if (singerLive != null) {
            	// The cell is made VISIBLE again here because a recycled holder may have had it
            	// hidden.
            	convertView.itemFrameRight.setVisibility(View.VISIBLE);
            	convertView.matchLogoRight.setVisibility(singerLiveRight.getGender() == Gender.SINGER ? View.VISIBLE : View.GONE);
            	convertView.avatarRight.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(singerLiveRight.getHeadimg())));
            	if (singerLiveRight.getType() == 1) {
            		convertView.liveTypeRight.setVisibility(View.VISIBLE);
            		convertView.liveTypeRight.setText(R.string.live_in);
            	} else {
            		convertView.liveTypeRight.setVisibility(View.GONE);
            	}
                convertView.avatarRight.setTag(position*2+1);
            } else {
            	convertView.itemFrameRight.setVisibility(View.INVISIBLE);
            }
        } else {
        	convertView.itemFrameRight.setVisibility(View.INVISIBLE);
        }
    }

	@Override
	public void onClick(View view) {
        LiveVideo singerLive = (LiveVideo) getItem((Integer) view.getTag());
        if (singerLive != null) {
        	// Type 1 opens the live stream, with LiveState.FROM_RECOMMEND as the source. Any other
        	// type opens the home page of the user with this getId().
        	if (singerLive.getType() == 1) {
        		ActivityLauncher.openWatchLive(context, singerLive.getRoomId(), singerLive.getUrl(), 
        				singerLive.getId(), LiveState.FROM_RECOMMEND);
        	} else {
        		Bundle bundle = new Bundle();
        		bundle.putSerializable(UserHomeActivity.userIdExtra, singerLive.getId());
        		ActivityLauncher.startActivityWithBundle(context, UserHomeActivity.class, bundle);
        	}
        }
	}

    /**
     * Stops at the first item whose room id matches, so at most one entry is removed. A null list
     * returns at once.
     */
    public void removeById(long roomId) {
    	if (this.items == null) {
    		return;
    	}
    	for (int i=0; i < items.size(); i++) {
    		LiveVideo liveItem = (LiveVideo) items.get(i);
    	    if (liveItem.getRoomId() == roomId) {
    	    	removeItemAt(i);
    	    	break;
    	    }
    	}
    }
    
    protected static class RecommendSingerViewHolder extends RecyclerView.ViewHolder  {
    	ImageView matchLogo;
    	SimpleDraweeView avatar;
    	TextView liveTypeText;
    	FrameLayout itemFrame;
    	
    	ImageView matchLogoRight;
    	SimpleDraweeView avatarRight;
    	TextView liveTypeRight;
    	FrameLayout itemFrameRight;
		public RecommendSingerViewHolder(View itemView) {
			super(itemView);
		}
    }

}
