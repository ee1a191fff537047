/*
 * Fills the album list from Snapshot entries, showing each album's title with its count, a
 * selection mark and a thumbnail loaded from its url. bindViewHolder hands each row to bindItem,
 * which resets the row to a placeholder and then calls loadThumbnail. loadThumbnail shows the
 * cached bitmap when its soft reference still holds a live, unrecycled one; otherwise it gives an
 * ImageLoadTask to the shared loader. Bitmaps come back through onBitmapLoaded into the same
 * cache, so the next bind of that path is served from memory.
 */
package com.zenratro.fblive.ui.adapter.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.snapshot.Snapshot;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

/**
 * Lists albums with title, photo count, selection mark and thumbnail. Thumbnails are cached by path
 * through soft references, so memory pressure can clear them.
 */
public class AlbumAdapter extends BaseListAdapter implements ImageLoadTask.LoadCallback {
    /**
     * The same list handed to the base class; it comes in as a raw List, so every element must be
     * a Snapshot or bindItem and loadThumbnail fail on the implicit cast.
     */
    private List<Snapshot> albums;
    /**
     * Keyed by image path. Entries are added only in onBitmapLoaded and removed only in
     * loadThumbnail, when a reference has been cleared or its bitmap recycled.
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapCache;

    public AlbumAdapter(List albums, Context context) {
        super(albums, context);
        this.albums = albums;
        bitmapCache = new HashMap<>();
    }

    @Override
    public void bindViewHolder(ViewHolder vHolder, int position) {
        AlbumViewHolder holder = (AlbumViewHolder) vHolder;
        bindItem(holder, position);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The second argument receives the view type from createViewHolder, not a position. The holder
     * is also stored as the view's tag.
     */
    public AlbumViewHolder createHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.album_listview_item, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(view);
        holder.thumbnail = (ImageView) view.findViewById(R.id.iv_head);
        holder.albumName = (TextView) view.findViewById(R.id.tv_album_name);
        holder.selectedIcon = (ImageView) view.findViewById(R.id.iv_is_selected);
        view.setTag(holder);
        return holder;
    }

    public void bindItem(AlbumViewHolder holder, int position) {
        // The label is the title followed by the photo count in parentheses; e.g. title "Camera"
        // and count 12 give "Camera(12)". (index holds the bucket id for photo albums.)
        holder.albumName.setText(albums.get(position).title + "(" + albums.get(position).count + ")");
        // Both branches set the visibility because a reused row may still carry the previous
        // album's mark; INVISIBLE keeps the icon's space in the layout so the row does not shift.
        if (albums.get(position).selected) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        // The placeholder goes in first so a reused row does not keep showing the previous album's
        // thumbnail while the new one loads; a cache hit in loadThumbnail replaces it at once.
        holder.thumbnail.setImageResource(R.mipmap.common_picture_default);
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.thumbnail.setTag(position);
        loadThumbnail(holder, position);
    }

    @Override
    public void onBitmapLoaded(String path, SoftReference<Bitmap> bitmap) {
        bitmapCache.put(path, bitmap);
    }

    @Override
    public void onLoadFailed(int position, String errorPath) {

    }

    private void loadThumbnail(AlbumViewHolder vh, int position) {
        final String path = albums.get(position).url;
        final ImageView thumbnail = vh.thumbnail;
        SoftReference<Bitmap> softRef = bitmapCache.get(path);
        if (softRef != null) {
            Bitmap bitmap = softRef.get();
            // The soft reference was cleared under memory pressure, so the stale entry is dropped
            // and a fresh load follows.
            if (bitmap == null) {
                bitmapCache.remove(path);
            } else if (!bitmap.isRecycled()) {
                thumbnail.setImageBitmap(bitmap);
                return;
            } else {
                // A recycled bitmap cannot be drawn, so it is treated like a cleared one.
                bitmapCache.remove(path);
            }
        }
        // The holder's previous task is handed to ImageLoadTask.cancelPending before being
        // replaced, since a reused row may still have a request queued for the album it showed
        // before.
        ImageLoadTask.cancelPending(vh.loadTask);
        vh.loadTask = new ImageLoadTask();
        vh.loadTask.imageView = thumbnail;
        vh.loadTask.path = path;
        vh.loadTask.position = position;
        // Registering this adapter as the callback is what routes finished bitmaps into
        // bitmapCache through onBitmapLoaded.
        vh.loadTask.callback = this;
        ImageLoadTask.submitTask(vh.loadTask);
    }

    protected class AlbumViewHolder extends ViewHolder {
        ImageView thumbnail;
        TextView albumName;
        ImageView selectedIcon;
        ImageLoadTask loadTask;

        public AlbumViewHolder(View itemView) {
            super(itemView);
        }
    }
}
