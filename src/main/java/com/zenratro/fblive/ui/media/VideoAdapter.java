/*
 * Shows video file paths as square thumbnail cells with a duration label. bindViewHolder tags the
 * thumbnail with the row's path and starts an async video-info load. VideoImageCallback posts the
 * result to a VideoThumbUpdater, which applies the thumbnail and duration only if the holder still
 * carries that path. The items are the path strings themselves.
 */
package com.zenratro.fblive.ui.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.BitmapUtils;

import java.util.List;

public class VideoAdapter extends BaseListAdapter<String, VideoAdapter.VideoHolder> {
    private BitmapUtils.ImageLoadCallback imageCallback = new VideoImageCallback(this);
    /**
     * Side length in pixels of each thumbnail, applied to both width and height when a row is
     * created.
     */
    private int thumbSize;

    public VideoAdapter(List<String> items, Context context, int thumnSize) {
        super(items, context);
        this.thumbSize = thumnSize;
    }

    public class VideoHolder extends ViewHolder {
        public VideoHolder(View view) {
            super(view);
        }

        ImageView thumb;
        TextView duration;
    }

    public String getItemPath(int i) {
        // Casts the superclass item to String; getItem below delegates here.
        return (String)super.getItem(i);
    }

    @Override
    public VideoHolder createViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.mv_select_video_item, parent, false);
        VideoHolder holder = new VideoHolder(view);
        holder.thumb = ((ImageView)view.findViewById(R.id.iv_picture));
        holder.duration = ((TextView)view.findViewById(R.id.tv_time));

        // square thumbnail of the configured size
        ViewGroup.LayoutParams layoutParams = holder.thumb.getLayoutParams();
        layoutParams.width = thumbSize;
        layoutParams.height = thumbSize;
        holder.thumb.setLayoutParams(layoutParams);
        return holder;
    }



    @Override
    public void bindViewHolder(VideoHolder holder, int position) {
        BitmapUtils.loadVideoInfoAsync(items.get(position), imageCallback, holder);
        // VideoThumbUpdater compares this tag with the path in the loaded result, so a holder
        // rebound to another path ignores the earlier result.
        holder.thumb.setTag(items.get(position));
        holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public String getItem(int i) {
        return getItemPath(i);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

}
