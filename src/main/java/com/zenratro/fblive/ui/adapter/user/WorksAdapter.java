/*
 * Shows a user's works as a three-column grid of square thumbnails with type labels, opens a work
 * on tap and deletes it on long press after confirmation. Tapping works like LiveListAdapter's row
 * click: a position tag is read back, the type code picks a screen, and non-live items send a view
 * report. Deleting is split over several objects that share state through package fields.
 * WorksLongClickListener calls confirmDelete, which stores pendingItem and shows confirmDialog.
 * ConfirmClickListener then dismisses the dialog and calls deleteWork, and DeleteCallback removes
 * the item once the server replies with success.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.network.ApiUrl;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.transport.http.DownloadRequest;
import com.zenratro.fblive.transport.http.ErrorCallback;
import com.zenratro.fblive.ui.adapter.HeaderFooterRecyclerAdapter;
import com.zenratro.fblive.ui.activity.mv.WatchVideoActivty;
import com.zenratro.fblive.ui.activity.user.WorksActivity;
import com.zenratro.fblive.ui.dialog.ConfirmDialog;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.zenratro.fblive.util.ProcessUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class WorksAdapter extends HeaderFooterRecyclerAdapter implements View.OnClickListener {
    /**
     * Built on the first confirmDelete and reused after that; ConfirmClickListener reads this
     * field to dismiss it.
     */
    ConfirmDialog confirmDialog;
    /**
     * Overwritten by each confirmDelete and read when the user confirms, so only the most recently
     * long-pressed item gets deleted.
     */
    LiveVideo pendingItem;
    /**
     * Stays null unless the context is a WorksActivity; the dialog helpers receive it as it is.
     */
    private WorksActivity activity;
    private int itemSize;
    /**
     * One listener instance is shared by every row, since it finds the item from the clicked
     * view's tag.
     */
    private View.OnLongClickListener longClickListener = new WorksLongClickListener(this);

    public WorksAdapter(Context context, List<LiveVideo> data) {
        super(data,context);
        if (context instanceof WorksActivity) {
            activity = (WorksActivity) context;
        }
        // Three equal squares per row: screen width minus 20dp, divided by 3 with integer
        // truncation; for example, 1080px with dpToPx(20) at 60 gives 340.
        itemSize = (helper.getDisplayMetrics().widthPixels - helper.dpToPx(20)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((WorkViewHolder) holder, position);
    }

    public WorkViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.my_work_item, parent, false);
        WorkViewHolder holder = new WorkViewHolder(v);
        holder.singerImage = (SimpleDraweeView) v.findViewById(R.id.img_newest_singer);
        holder.typeView = (TextView) v.findViewById(R.id.tv_live_type);
        ViewGroup.LayoutParams params = holder.singerImage.getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        holder.singerImage.setLayoutParams(params);
        v.setOnClickListener(this);
        // A long press goes to WorksLongClickListener, which starts the delete flow for any type
        // except 1.
        v.setOnLongClickListener(longClickListener);
        return holder;
    }

    public void bindViewHolder(WorkViewHolder holder, int position) {
        // The tag is set before the item lookup, so rows with a null item still carry a position.
        holder.itemView.setTag(position);
        LiveVideo item = (LiveVideo) getItem(position);
        int typeRes = 0;
        if (item != null) {
            switch (item.getType()) {
                case 1:
                    typeRes = R.string.live_in;
                    break;
                case 2:
                    typeRes = R.string.playback;
                    break;
                case 3:
                    typeRes = R.string.mv;
                    break;
                case 4:
                case 5:
                    typeRes = R.string.video;
                    break;
                case 6:
                    typeRes = R.string.picture;
                    break;
            }
        }
        // Unknown codes and null items set an empty label, so a recycled holder can't keep an
        // earlier item's type.
        if (typeRes != 0) {
            holder.typeView.setText(typeRes);
        } else {
            holder.typeView.setText("");
        }
        // A null item passes null, which leaves the recycled thumbnail without an image.
        holder.singerImage.setImageURI(item != null ? UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(item.getHeadimg())) : null);
    }

    @Override
    public void onClick(View v) {
        // Same dispatch as the row branch of LiveListAdapter.onClick: the tag gives the position,
        // and the type code picks the action.
        LiveVideo video = (LiveVideo) getItem((Integer) v.getTag());
        if (video != null) {
            // type codes as labelled in bindViewHolder: 1 live, 2 playback, 4/5 video
            switch (video.getType()) {
                case 1: {
                    ActivityLauncher.openWatchLive(context, video.getRoomId(), video.getUrl(), video.getId(), null);
                    break;
                }
                case 2: {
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
                    ProcessUtils.putCache("WorkInfo", video);
                    ActivityLauncher.startActivityForResult((Activity) context, WatchVideoActivty.class, 258);
                    break;
                }
            }
            if (video.getType() != 1) {
                reportPlayback(video.getVideoId());
            }
        }
    }

    private void reportPlayback(long pid) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.service.example/dynamice_WatchPlayBack.ss");
        builder.putLong("pid", pid);
        HttpHelper.send((DownloadRequest.Builder) builder, (ErrorCallback) null);
    }

    /**
     * The item is stored before the dialog shows, so the single shared confirm listener deletes
     * the right one. The dialog is built once with fixed button texts and flags, while its title
     * is set again on every show.
     */
    void confirmDelete(LiveVideo video) {
        pendingItem = video;
        if (confirmDialog == null) {
            confirmDialog = DialogUtils.createConfirmDialog(activity, "确定", "取消", "确认要删除吗？", false, true);
            confirmDialog.setConfirmListener(new ConfirmClickListener(this));
        }
        confirmDialog.setTitle("作品删除");
        DialogUtils.showDialog(confirmDialog, activity);
    }

    /**
     * Posts the delete with the videoId as pid and the session login key as u; the video goes to
     * DeleteCallback as its data so it can be removed when the request succeeds.
     */
    void deleteWork(LiveVideo video) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.service.example/user_DelWorks.ss");
        builder.putLong("pid", video.getVideoId());
        builder.putObject("u", UserSession.getLoginKey());
        HttpHelper.send(builder, new DeleteCallback(this, video));
    }

    protected static class WorkViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView singerImage;
        TextView typeView;

        public WorkViewHolder(View itemView) {
            super(itemView);
        }
    }
}
