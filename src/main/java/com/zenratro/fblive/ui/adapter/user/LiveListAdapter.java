/*
 * Displays a user's live streams, playbacks and videos as full-width cards in a RecyclerView and
 * sends taps to playback screens or a share popup. The base adapter calls createDataViewHolder and
 * bindDataViewHolder, which hand off to the item methods here. Binding stores each row's position
 * in view tags, and onClick reads that position back to fetch the LiveVideo. The integer from
 * getType drives both the label shown and the action a tap takes. After any tap on a non-live row,
 * a view report carrying the item's videoId is sent to the server.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContents;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.network.ApiUrl;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.transport.http.DownloadRequest;
import com.zenratro.fblive.transport.http.ErrorCallback;
import com.zenratro.fblive.ui.adapter.HeaderFooterRecyclerAdapter;
import com.zenratro.fblive.ui.activity.mv.WatchVideoActivty;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.DateUtils;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.zenratro.fblive.util.ProcessUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;

/**
 * The adapter is its own click listener for whole rows, share areas and full-screen icons, and
 * onClick tells them apart by view id.
 */
public class LiveListAdapter extends HeaderFooterRecyclerAdapter implements View.OnClickListener {
    /**
     * Side length in pixels of the square cover, fixed once at construction; for example, on a
     * 1080px-wide screen where dpToPx(10) returns 30 it is 1050.
     */
    private int imageSize;

    public LiveListAdapter(Context context, List<LiveVideo> data) {
        super(data,context);
        imageSize = helper.getDisplayMetrics().widthPixels - helper.dpToPx(10);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LiveViewHolder) holder, position);
    }

    /**
     * Inflates one row, caches its child views in the holder so binding skips findViewById, sizes
     * the cover square and registers the row click.
     */
    public LiveViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.live_list_item, parent, false);
        LiveViewHolder holder = new LiveViewHolder(v);
        holder.nameView = (TextView) v.findViewById(R.id.tv_name);
        holder.cityView = (TextView) v.findViewById(R.id.tv_city);
        holder.watchCountView = (TextView) v.findViewById(R.id.tv_watch_number);
        holder.typeView = (TextView) v.findViewById(R.id.tv_live_type);
        holder.subjectView = (TextView) v.findViewById(R.id.tv_live_subject);
        holder.timeView = (TextView) v.findViewById(R.id.tv_addtime);
        holder.shareLayout = (LinearLayout) v.findViewById(R.id.ll_share);
        holder.fullScreenView = (ImageView) v.findViewById(R.id.iv_full_screen);
        holder.matchLogoView = (ImageView) v.findViewById(R.id.iv_match_logo);
        holder.playIcon = (ImageView) v.findViewById(R.id.iv_video_play);
        holder.headImage = (SimpleDraweeView) v.findViewById(R.id.img_head);
        holder.coverImage = (SimpleDraweeView) v.findViewById(R.id.img_cover);
        // The cover's width and height are overwritten with imageSize, so the layout XML size is
        // replaced by a square.
        ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
        params.width = imageSize;
        params.height = imageSize;
        holder.coverImage.setLayoutParams(params);
        // A row click falls into the default branch of onClick, which reads the position tag that
        // bindViewHolder sets on itemView.
        v.setOnClickListener(this);
        return holder;
    }

    /**
     * Holders are recycled, so playIcon and timeView are hidden first and only the types that need
     * them turn them back on.
     */
    public void bindViewHolder(LiveViewHolder holder, int position) {
        holder.playIcon.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);

        LiveVideo item = (LiveVideo) getItem(position);
        // The tag is set even when the item is null, so a click always finds an Integer tag to
        // look up.
        holder.itemView.setTag(position);
        if (item != null) {
            // For a type code with no case, type stays 0, which clears the label, and watchCount
            // stays null, which clears the count text.
            int type = 0;
            String watchCount = null;
            // Each code picks a label resource and a count suffix; types 2 to 5 also show the add
            // time, and types 3 to 5 the play icon. For example, type 2 with playCount 12 shows 12
            // plus the playback suffix and a visible date.
            switch (item.getType()) {
                case 1:
                    type = R.string.live_in;
                    watchCount = item.getPlayCount() + "在看";
                    break;
                case 2:
                    watchCount = item.getPlayCount() + "观看";
                    holder.timeView.setVisibility(View.VISIBLE);
                    // getAddTime is used as epoch milliseconds by the Date constructor; the second
                    // argument is an explicit null Date.
                    holder.timeView.setText(DateUtils.formatDate(new Date(item.getAddTime()), (Date) null));
                    type = R.string.playback;
                    break;
                case 3:
                    watchCount = item.getPlayCount() + "播放";
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(DateUtils.formatDate(new Date(item.getAddTime()), (Date) null));
                    type = R.string.mv;
                    break;
                case 4:
                case 5:
                    watchCount = item.getPlayCount() + "播放";
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(DateUtils.formatDate(new Date(item.getAddTime()), (Date) null));
                    type = R.string.video;
                    break;
                case 6:
                    type = R.string.picture;
                    watchCount = item.getPlayCount() + "浏览";
                    break;
            }
            // A label is looked up only for a nonzero resource id, because 0 is not a valid string
            // resource.
            holder.typeView.setText(type != 0 ? holder.typeView.getResources().getText(type) : null);
            holder.watchCountView.setText(watchCount);
            holder.nameView.setText(item.getNickname());
            holder.cityView.setText(item.getCity());
            holder.subjectView.setText(item.getSubject());
            // Cover and head image are both loaded from the getHeadimg URL; parseUriOrNull gives
            // null when the built URL is null, which leaves the view without an image.
            holder.coverImage.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(item.getHeadimg())));
            holder.headImage.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(item.getHeadimg())));
            // The match logo shows only for Gender.SINGER and is hidden otherwise, so a recycled
            // row can't keep it.
            holder.matchLogoView.setVisibility(item.getGender() == Gender.SINGER ? View.VISIBLE : View.GONE);
            // The share area gets its own position tag, because onClick reads the tag of the
            // clicked view, not of the row.
            holder.shareLayout.setTag(position);
            holder.shareLayout.setOnClickListener(this);
            holder.fullScreenView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Share area and full-screen icon have their own cases; any other id is treated as the row
        // itself.
        switch (v.getId()) {
            case R.id.ll_share: {
                LiveVideo video = (LiveVideo) getItem((Integer) v.getTag());
                if (video != null && context instanceof UserHomeActivity) {
                    // Types 4 and 5 share video content keyed by videoId, and every other type
                    // shares generic content. Nothing happens unless the context is a
                    // UserHomeActivity, because the popup is opened on it.
                    if (video.getType() == 4 || video.getType() == 5) {
                        ((UserHomeActivity) context).showSharePopup(ShareContents.createVideoContent(video, null, video.getVideoId()));
                    } else {
                        ((UserHomeActivity) context).showSharePopup(ShareContents.createShareContent(video));
                    }
                }
                break;
            }
            case R.id.iv_full_screen:
                break;
            default: {
                // The row tag comes from bindViewHolder, so a row that was never bound would fail
                // the Integer cast.
                LiveVideo video = (LiveVideo) getItem((Integer) v.getTag());
                if (video != null) {
                    // type codes as labelled in bindViewHolder: 1 live, 2 playback, 4/5 video
                    switch (video.getType()) {
                        case 1: {
                            ActivityLauncher.openWatchLive(context, video.getRoomId(), video.getUrl(), video.getId(), null);
                            break;
                        }
                        case 2: {
                            // The play count is raised locally and the list redrawn before
                            // leaving, so the row already shows the new count.
                            video.setPlayCount(video.getPlayCount() + 1);
                            notifyDataSetChanged();
                            ActivityLauncher.openPlayback(context, video.getRoomId(), video.getUrl(), video.getId());
                            break;
                        }
                        case 4: {
                            ActivityLauncher.openWebPage(context, ApiUrl.buildShareUrl(video));
                            break;
                        }
                        case 5: {
                            video.setPlayCount(video.getPlayCount() + 1);
                            notifyDataSetChanged();
                            // The video reaches WatchVideoActivty through the process cache under
                            // the key WorkInfo, not through the intent; 258 is the request code
                            // the host activity receives back.
                            ProcessUtils.putCache("WorkInfo", video);
                            ActivityLauncher.startActivityForResult((Activity) context, WatchVideoActivty.class, 258);
                            break;
                        }
                    }
                    // Every non-live tap is reported, including type codes with no case above,
                    // such as 3 and 6.
                    if (video.getType() != 1) {
                        reportPlayback(video.getVideoId());
                    }
                }
                break;
            }
        }
    }

    /**
     * Sends a one-way request with the videoId as pid; no ErrorCallback is passed, so nothing here
     * reacts to its failure or result.
     */
    private void reportPlayback(long pid) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.service.example/dynamice_WatchPlayBack.ss");
        builder.putLong("pid", pid);
        HttpHelper.send((DownloadRequest.Builder) builder, (ErrorCallback) null);
    }

    /**
     * A plain field cache filled by createItemViewHolder; the fields are package-visible so
     * binding can set them directly.
     */
    protected static class LiveViewHolder extends RecyclerView.ViewHolder {
        ImageView playIcon;
        TextView watchCountView, typeView, timeView, nameView, subjectView, cityView;
        LinearLayout shareLayout;
        SimpleDraweeView headImage, coverImage;
        ImageView fullScreenView, matchLogoView;

        public LiveViewHolder(View itemView) {
            super(itemView);
        }
    }
}
