/*
 * Binds a list of Snapshot albums to rows that show a cover, a title with the album's index in
 * parentheses, and a selection mark. Covers load asynchronously through BitmapUtils.
 * bindViewHolder passes the row's holder along with each request, AlbumImageCallback receives the
 * bitmap, and AlbumThumbUpdater sets it on that holder's cover on the UI thread.
 */
package com.zenratro.fblive.ui.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.snapshot.Snapshot;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.BitmapUtils;

import java.util.List;

public class AlbumAdapter extends BaseListAdapter<Snapshot, AlbumAdapter.AlbumHolder> {
    /**
     * One callback instance serves every row, and the holder sent with each load identifies which
     * row it is for.
     */
    private BitmapUtils.ImageLoadCallback imageCallback = new AlbumImageCallback(this);
    private List<Snapshot> albums;

    public AlbumAdapter(List items, Context context) {
        super(items, context);
        // albums keeps the list exactly as passed in, and bindViewHolder reads rows from it rather
        // than from the superclass.
        albums = items;
    }

    @Override
    public AlbumHolder createViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.album_listview_item, parent, false);
        AlbumHolder holder = new AlbumHolder(view);
        holder.cover = (ImageView)view.findViewById(R.id.iv_head);
        holder.title = (TextView)view.findViewById(R.id.tv_album_name);
        holder.selectedMark = (ImageView)view.findViewById(R.id.iv_is_selected);
        // The holder is tagged on the row view so it can be recovered from that view.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void bindViewHolder(AlbumHolder holder, int position) {
        // For example, a snapshot titled "Camera" with index 12 shows "Camera(12)".
        holder.title.setText(albums.get(position).title + "(" + albums.get(position).index + ")");
        if(albums.get(position).selected) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }
        // The album's first item is the cover source, and the holder travels with the request so
        // the callback knows which row to update.
        BitmapUtils.loadBitmapAsync(albums.get(position).items.get(0), imageCallback, holder);
        holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.cover.setTag(position);
    }

    protected class AlbumHolder extends ViewHolder {
        ImageView cover;
        TextView title;
        ImageView selectedMark;

        public AlbumHolder(View view) {
            super(view);
        }
    }
}
