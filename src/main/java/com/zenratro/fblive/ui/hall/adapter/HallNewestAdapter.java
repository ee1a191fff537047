/*
 * Shows RoomItem entries as square avatar cells inside a recycler adapter that supports a header
 * and a footer. The constructor computes the cell size once and createDataViewHolder applies it.
 * createDataViewHolder also makes the adapter itself the image's click listener.
 * bindDataViewHolder fills the status label, name, image and logo and stores the position in the
 * image's tag. onClick reads that tag back and opens the live-watch screen for the room.
 * removeById drops the first room that matches.
 */
package com.zenratro.fblive.ui.hall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.LiveState;
import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.ui.adapter.HeaderFooterRecyclerAdapter;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HallNewestAdapter extends HeaderFooterRecyclerAdapter implements View.OnClickListener {

    /**
     * Side of every cell in pixels, shared by all holders.
     */
    private int itemWidth;

    public HallNewestAdapter(Context context, List<RoomItem> roomItems) {
        super(roomItems, context);
        // Fits three square cells per row after 20dp of horizontal space. With a 1080px screen and
        // dpToPx(20) = 60, the side is (1080 - 60) / 3 = 340px. Integer division drops any
        // remainder.
        this.itemWidth = (helper.getDisplayMetrics().widthPixels - helper.dpToPx(20.0F)) / 3;
    }

    @Override
    public HallNewestViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hall_newest_item, parent, false);
    	HallNewestViewHolder viewHolder = new HallNewestViewHolder(view);
    	viewHolder.singerImage = (SimpleDraweeView) view.findViewById(R.id.img_newest_singer);
    	viewHolder.matchLogo = (ImageView) view.findViewById(R.id.iv_match_logo);
    	viewHolder.liveTypeText = (TextView) view.findViewById(R.id.tv_live_type);
    	viewHolder.nameText = (TextView) view.findViewById(R.id.tv_live_name);
    	// Fixed when the holder is created, so reusing a holder never needs a resize.
    	ViewGroup.LayoutParams params = viewHolder.singerImage.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        viewHolder.singerImage.setLayoutParams(params);
        // The listener is attached once per holder; only the position tag changes on each bind.
        viewHolder.singerImage.setOnClickListener(this);
		return viewHolder;
	}

    @Override
    public void bindDataViewHolder(final RecyclerView.ViewHolder holder, int position) {
        HallNewestViewHolder convertView = (HallNewestViewHolder) holder;
        RoomItem roomItem = (RoomItem) getItem(position);
        if (roomItem != null) {
            // A status other than these three leaves the label as it was last bound.
            if (roomItem.getRoomStatus() == LiveState.LIVE) {
            	convertView.liveTypeText.setText(R.string.live_in);
            } else if (roomItem.getRoomStatus() == LiveState.OVER) {
            	convertView.liveTypeText.setText(R.string.live_over);
            } else if (roomItem.getRoomStatus() == LiveState.READY) {
            	convertView.liveTypeText.setText(R.string.live_ready_in);
            }
            convertView.nameText.setText(roomItem.getNickname());
            convertView.singerImage.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(roomItem.getHeadimg())));
            convertView.matchLogo.setVisibility(roomItem.getGender() == Gender.SINGER ? View.VISIBLE : View.GONE);
            convertView.singerImage.setTag(position);
        }
    }

	@Override
	public void onClick(View view) {
        // The tag holds the position from the last bind. The room id, url and getItemType value
        // are passed on, with LiveState.FROM_NEWEST marking where the request came from.
        RoomItem roomItem = (RoomItem) getItem((Integer) view.getTag());
        if (roomItem != null) {
        	ActivityLauncher.openWatchLive(context, roomItem.getRoomId(), roomItem.getUrl(), 
        			roomItem.getItemType(), LiveState.FROM_NEWEST);
        }
	}
	
	/**
	 * Removes only the first item with a matching room id and breaks right away, so the index
	 * shift after removeItemAt can't skip or repeat an entry. A null list returns at once.
	 */
	public void removeById(long roomId) {
    	if (this.items == null) {
    		return;
    	}
    	for (int i=0; i < items.size(); i++) {
    	    RoomItem roomItem = (RoomItem) items.get(i);
    	    if (roomItem.getRoomId() == roomId) {
    	    	removeItemAt(i);
    	    	break;
    	    }
    	}
    }
	
	protected static class HallNewestViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView singerImage;
		ImageView matchLogo;
		TextView liveTypeText;
		TextView nameText;

		public HallNewestViewHolder(View itemView) {
			super(itemView);
		}
	}
}
