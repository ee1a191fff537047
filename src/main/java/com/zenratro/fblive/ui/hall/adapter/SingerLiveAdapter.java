/*
 * Binds LiveVideo entries into full-width cards for live rooms, playbacks, videos and pictures.
 * The constructor fixes a square cover size, and createViewHolder looks up the children and sizes
 * the cover. bindViewHolder first hides the play icon and the add-time text. It then chooses the
 * label, count text and extra views from getType(). The clickable children carry their position
 * tag and share one SingerLiveClickListener. setConcern flips the follow flag of the first item
 * whose id matches and refreshes the list.
 */
package com.zenratro.fblive.ui.hall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.DateUtils;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;

public class SingerLiveAdapter extends BaseListAdapter {
	
	/**
	 * Shared by every card; it tells cards apart by the position tag.
	 */
	private View.OnClickListener clickListener;
	private int itemWidth;
    
    public SingerLiveAdapter(List items, Context context) {
		super(items, context);
		this.clickListener = new SingerLiveClickListener(this);
		// Same size rule as the hall cards: full width less 10dp, so a 1080px screen with
		// dpToPx(10) = 30 gives 1050px.
		this.itemWidth = helper.getDisplayMetrics().widthPixels - helper.dpToPx(10.0F);
	}
	
	@Override
	public SingerLiveViewHolder createViewHolder(ViewGroup parent, int resId) {
		View view = inflater.inflate(R.layout.singer_live_list_item, parent, false);
		SingerLiveViewHolder viewHolder = new SingerLiveViewHolder(view);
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
		viewHolder.addTimeText = (TextView) view.findViewById(R.id.tv_addtime);
		viewHolder.videoPlayIcon = (ImageView) view.findViewById(R.id.iv_video_play);
		viewHolder.divider = view.findViewById(R.id.h_line);
		ViewGroup.LayoutParams params = viewHolder.cover.getLayoutParams();
		params.width = itemWidth;
		params.height = itemWidth;
		viewHolder.cover.setLayoutParams(params);
		return viewHolder;
	}
	
	@Override
    public void bindViewHolder(final ViewHolder holder, int position) {
		SingerLiveViewHolder convertView = (SingerLiveViewHolder) holder;
		
		// Both views are reset before the null check, so a recycled holder never keeps a play icon
		// or date from a video row. Types 3, 4 and 5 turn both back on; type 2 turns on only the
		// date.
		convertView.videoPlayIcon.setVisibility(View.GONE);
		convertView.addTimeText.setVisibility(View.GONE);
        LiveVideo singerLive = (LiveVideo) getItem(position);
        if (singerLive == null) {
        	return;
        }
        
        if (singerLive.isConcerned()) {
        	convertView.concernLayout.setVisibility(View.GONE);
        	convertView.divider.setVisibility(View.GONE);
        	convertView.shareLayout.setBackgroundResource(R.drawable.home_share_btn_selector);
        } else {
        	convertView.concernLayout.setVisibility(View.VISIBLE);
        	convertView.concernText.setText(R.string.concern);
        	convertView.divider.setVisibility(View.VISIBLE);
        	convertView.shareLayout.setBackgroundResource(R.drawable.hall_hot_share_btn_selector);
        }
        // Both values are filled by the switch and applied after it.
        int liveTypeTextId = 0;
        String watchText = null;
        // Type 1 is live and type 2 is playback with a date. Type 3 is an MV, and types 4 and 5
        // are videos; all three show the play icon and a date. Type 6 is a picture. The count text
        // is the play count followed by a literal suffix that differs by type.
        switch (singerLive.getType()) {
        case 3: {
        	liveTypeTextId = R.string.mv;
        	watchText = singerLive.getPlayCount()+"播放";
        	convertView.videoPlayIcon.setVisibility(View.VISIBLE);
        	// Date(long) reads the add time as milliseconds since the epoch.
        	Date addTime = new Date(singerLive.getAddTime());
        	convertView.addTimeText.setVisibility(View.VISIBLE);
        	convertView.addTimeText.setText(DateUtils.formatDate(addTime, (Date) null));
        	break;
        }
        case 4: {
        	liveTypeTextId = R.string.video;
        	watchText = singerLive.getPlayCount()+"播放";
        	convertView.videoPlayIcon.setVisibility(View.VISIBLE);
        	Date addTime = new Date(singerLive.getAddTime());
        	convertView.addTimeText.setVisibility(View.VISIBLE);
        	convertView.addTimeText.setText(DateUtils.formatDate(addTime, (Date) null));
        	break;
        }
        case 5: {
        	liveTypeTextId = R.string.video;
        	watchText = singerLive.getPlayCount()+"播放";
        	convertView.videoPlayIcon.setVisibility(View.VISIBLE);
        	Date addTime = new Date(singerLive.getAddTime());
        	convertView.addTimeText.setVisibility(View.VISIBLE);
        	convertView.addTimeText.setText(DateUtils.formatDate(addTime, (Date) null));
        	break;
        }
        case 6: {
        	liveTypeTextId = R.string.picture;
        	watchText = singerLive.getPlayCount()+"浏览";
        	break;
        }
        case 1: {
        	liveTypeTextId = R.string.live_in;
        	watchText = singerLive.getPlayCount()+"在看";
        	break;
        }
        case 2: {
        	liveTypeTextId = R.string.playback;
        	watchText = singerLive.getPlayCount()+"观看";
        	Date addTime = new Date(singerLive.getAddTime());
        	convertView.addTimeText.setVisibility(View.VISIBLE);
        	convertView.addTimeText.setText(DateUtils.formatDate(addTime, (Date) null));
        	break;
        }
        }
        // The label and count are set only after the switch, so each case only has to choose the
        // values.
        convertView.liveTypeText.setText(liveTypeTextId);
        convertView.watchText.setText(watchText);
        convertView.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(singerLive.getHeadimg())));
    	convertView.cover.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(singerLive.getHeadimg())));
    	convertView.nameText.setText(singerLive.getNickname());
    	convertView.cityText.setText(singerLive.getCity());
    	convertView.subjectText.setText(singerLive.getSubject());
    	convertView.matchLogo.setVisibility(singerLive.getGender() == Gender.SINGER ? View.VISIBLE : View.GONE);
    	
        // Each tag is the adapter position, which SingerLiveClickListener turns back into the item
        // through getItem.
        convertView.avatar.setTag(position);
        convertView.avatar.setOnClickListener(clickListener);
        convertView.concernLayout.setTag(position);
        convertView.concernLayout.setOnClickListener(clickListener);
        convertView.shareLayout.setTag(position);
        convertView.shareLayout.setOnClickListener(clickListener);
        convertView.fullScreenIcon.setOnClickListener(clickListener);
    }
	
	/**
	 * Compares userId with getId() and updates only the first match, then redraws the whole list.
	 * A null list or no match does nothing.
	 */
	public void setConcern(int userId, boolean isConcern) {
		if (this.items == null) {
			return;
		}
		for (LiveVideo item : (List<LiveVideo>) items) {
			if (item.getId() == userId) {
				item.setConcerned(isConcern);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Holds the child views found once in createViewHolder, so binding can reach them without
	 * searching the view tree.
	 */
	protected static class SingerLiveViewHolder extends ViewHolder {
		SimpleDraweeView avatar;
		TextView nameText;
		TextView cityText;
		TextView watchText;
		TextView liveTypeText;
		TextView subjectText;
		TextView concernText;
		TextView addTimeText;
		LinearLayout concernLayout;
		LinearLayout shareLayout;
		SimpleDraweeView cover;
        ImageView fullScreenIcon;
        ImageView matchLogo;
        ImageView videoPlayIcon;
        View divider;

		public SingerLiveViewHolder(View itemView) {
			super(itemView);
		}
	}
}
