/*
 * Binds RoomItem entries into full-width cards, each with an avatar, a square cover, texts, a
 * follow button and a share button. The constructor computes the cover size once. createViewHolder
 * looks up every child view and sizes the cover, and bindViewHolder fills those views for a
 * position. The clickable children carry their position as a tag and share one
 * HallHotClickListener, which reads the tag back through getItem. removeById and setConcern change
 * the item list in place, and setConcern refreshes the list itself.
 */
package com.zenratro.fblive.ui.hall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.config.LiveState;
import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HallHotAdapter extends BaseListAdapter {
	
	/**
	 * One listener instance serves every row; it tells the buttons apart by view id and the rows
	 * apart by the position tag.
	 */
	private View.OnClickListener clickListener; 
	private int itemWidth;
    
    public HallHotAdapter(List items, Context context) {
		super(items, context);
		this.clickListener = new HallHotClickListener(this);
		// The cover's side length in pixels is the full screen width less 10dp. If dpToPx(10)
		// gives 30 on a 1080px-wide screen, covers are 1050x1050.
		this.itemWidth = helper.getDisplayMetrics().widthPixels - helper.dpToPx(10.0F);
	}
	
	@Override
	public HallHotViewHolder createViewHolder(ViewGroup parent, int resId) {
		View view = inflater.inflate(R.layout.hall_hot_list_item, parent, false);
		HallHotViewHolder viewHolder = new HallHotViewHolder(view);
		viewHolder.nameText = (TextView) view.findViewById(R.id.tv_name);
		viewHolder.cityText = (TextView) view.findViewById(R.id.tv_city);
		viewHolder.watchText = (TextView) view.findViewById(R.id.tv_watch_number);
		viewHolder.liveTypeText = (TextView) view.findViewById(R.id.tv_live_type);
		viewHolder.subjectText = (TextView) view.findViewById(R.id.tv_live_subject);
		viewHolder.concernText = (TextView) view.findViewById(R.id.tv_live_concern);
		viewHolder.concernLayout = (LinearLayout) view.findViewById(R.id.ll_concern);
		viewHolder.shareLayout = (LinearLayout) view.findViewById(R.id.ll_share);
		viewHolder.fullScreenIcon = (ImageView) view.findViewById(R.id.iv_full_screen);
		viewHolder.matchLogo = (ImageView) view.findViewById(R.id.iv_match_logo);
		viewHolder.avatar = (SimpleDraweeView) view.findViewById(R.id.img_head);
		viewHolder.cover = (SimpleDraweeView) view.findViewById(R.id.img_cover);
		viewHolder.divider = view.findViewById(R.id.h_line);
		// Both sides are set to itemWidth, so the cover is square whatever the layout file says.
		// The size doesn't depend on the item, so it is set once per holder rather than on each
		// bind.
		ViewGroup.LayoutParams params = viewHolder.cover.getLayoutParams();
		params.width = itemWidth;
		params.height = itemWidth;
		viewHolder.cover.setLayoutParams(params);
		return viewHolder;
	}
	
	@Override
    public void bindViewHolder(final ViewHolder holder, int position) {
		HallHotViewHolder convertView = (HallHotViewHolder) holder;
        RoomItem roomItem = (RoomItem) getItem(position);
        // A null item returns without touching the views, so a recycled holder keeps whatever it
        // showed before.
        if (roomItem != null) {
        	convertView.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(roomItem.getHeadimg())));
        	convertView.cover.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(roomItem.getHeadimg())));
        	convertView.nameText.setText(roomItem.getNickname());
        	convertView.cityText.setText(roomItem.getCity());
        	convertView.subjectText.setText(roomItem.getSubject());
        	// The logo is shown only when the gender equals Gender.SINGER; otherwise it is GONE
        	// and takes no space.
        	convertView.matchLogo.setVisibility(roomItem.getGender() == Gender.SINGER ? View.VISIBLE : View.GONE);
            // Followed rows hide the follow button and divider and switch the share background.
            // The else branch restores all three, because a recycled holder may arrive in either
            // state.
            if (roomItem.isConcerned()) {
            	convertView.concernLayout.setVisibility(View.GONE);
            	convertView.divider.setVisibility(View.GONE);
            	convertView.shareLayout.setBackgroundResource(R.drawable.home_share_btn_selector);
            } else {
            	convertView.concernLayout.setVisibility(View.VISIBLE);
            	convertView.concernText.setText(R.string.concern);
            	convertView.divider.setVisibility(View.VISIBLE);
            	convertView.shareLayout.setBackgroundResource(R.drawable.hall_hot_share_btn_selector);
            }
            // READY sets only the label. LIVE and OVER also write the count, each joined with a
            // different string resource. Any other status leaves both texts unchanged.
            if (roomItem.getRoomStatus() == LiveState.READY) {
            	convertView.liveTypeText.setText(R.string.live_ready_in);
            } else if (roomItem.getRoomStatus() == LiveState.LIVE) {
            	convertView.liveTypeText.setText(R.string.live_in);
            	// A play count of 120 gives "120" followed by the R.string.watch text.
            	convertView.watchText.setText(roomItem.getPlayCount() 
                        + context.getResources().getString(R.string.watch));
            } else if (roomItem.getRoomStatus() == LiveState.OVER) {
            	convertView.liveTypeText.setText(R.string.live_over);
            	convertView.watchText.setText(roomItem.getPlayCount() 
                        + context.getResources().getString(R.string.play));
            }
            // Each tag is the adapter position, which the shared listener passes back to getItem
            // to find the row's item.
            convertView.avatar.setTag(position);
            convertView.avatar.setOnClickListener(clickListener);
            convertView.concernLayout.setTag(position);
            convertView.concernLayout.setOnClickListener(clickListener);
            convertView.shareLayout.setTag(position);
            convertView.shareLayout.setOnClickListener(clickListener);
            convertView.fullScreenIcon.setOnClickListener(clickListener);
        }
    }
    
    /**
     * Removes only the first item whose room id matches and stops right after, so the index shift
     * caused by removeItemAt doesn't affect the loop. A null list or no match leaves the list
     * unchanged.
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
	
	/**
	 * Compares userId with getItemType() and updates only the first match, then redraws the whole
	 * list. A null list or no match does nothing and skips the refresh.
	 */
	public void setConcern(int userId, boolean isConcern) {
		if (this.items == null) {
			return;
		}
		for (RoomItem item : (List<RoomItem>) items) {
			if (item.getItemType() == userId) {
				item.setConcerned(isConcern);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Holds the child views found once in createViewHolder, so binding doesn't search the view
	 * tree again. The fields are package-visible so the adapter can set them directly.
	 */
	protected static class HallHotViewHolder extends ViewHolder {
		SimpleDraweeView avatar;
		TextView nameText;
		TextView cityText;
		TextView watchText;
		TextView liveTypeText;
		TextView subjectText;
		TextView concernText;
		LinearLayout concernLayout;
		LinearLayout shareLayout;
		SimpleDraweeView cover;
        ImageView fullScreenIcon;
        ImageView matchLogo;
        View divider;

		public HallHotViewHolder(View itemView) {
			super(itemView);
		}
	}
}
