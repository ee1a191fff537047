/*
 * Drives a photo-picking grid whose first cell is a camera entry and whose other cells are the
 * current album's photo paths, shifted by one. The paths live in the base class list, which
 * setAlbum replaces. Selection is kept in selectedPositions, keyed by adapter position, and
 * setSelected or setSelectedPositions change it and refresh the grid. A tap on a cell's select
 * icon is forwarded to MultiSelectPhotoActivity.toggleSelection. Thumbnails use the same
 * soft-reference cache and ImageLoadTask path as the album list; a failed load removes that photo
 * and reports its path to the host.
 */
package com.zenratro.fblive.ui.adapter.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.snapshot.Snapshot;
import com.zenratro.fblive.ui.activity.album.MultiSelectPhotoActivity;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class SelectPhotoAdapter extends BaseListAdapter implements View.OnClickListener, ImageLoadTask.LoadCallback {
    /**
     * The album shown now, set only through setAlbum and passed to OnPhotoSelectListener when a
     * load fails; null until the first non-null setAlbum.
     */
    private Snapshot selectedAlbum;
    /**
     * Side length in pixels given to both the picture and the cover of every cell.
     */
    private int itemSize;
    private HashMap<String, SoftReference<Bitmap>> bitmapCache;
    /**
     * Keys are adapter positions, so the photo at list index n is key n+1. Only true values are
     * stored, because setSelected deletes the key when deselecting.
     */
    private SparseBooleanArray selectedPositions;

    public SelectPhotoAdapter(List<String> list, Context context, int itemSize) {
        super(list, context);
        this.itemSize = itemSize;
        bitmapCache = new HashMap<>();
        selectedPositions = new SparseBooleanArray();
    }

    @Override
    public void bindViewHolder(ViewHolder vHolder, int position) {
        PhotoViewHolder holder = (PhotoViewHolder) vHolder;
        bindPhoto(holder, position);
    }

    // position 0 is the camera entry, photos start at 1
    @Override
    public int getCount() {
        // For example, an album with 5 paths gives 6 cells: the camera at 0 and photos at 1 to 5.
        // An empty album still yields one cell.
        int count = super.getCount();
        return count + 1;
    }

    /**
     * Turns an adapter position into list index position-1; for example, position 3 returns the
     * path at index 2. Position 0 yields null, and getItem passes that on.
     */
    public String getPhotoPath(int position) {
        if (position == 0) {
            return null;
        }
        return (String) super.getItem(position - 1);
    }

    @Override
    public Object getItem(int position) {
        return getPhotoPath(position);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }

    /**
     * The second argument is the view type. The adapter is the click listener for every select
     * icon, and the icon's tag tells which cell was tapped.
     */
    public PhotoViewHolder createPhotoHolder(ViewGroup parent, int position) {
        View itemView = inflater.inflate(R.layout.album_select_photo_item, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(itemView);
        holder.picture = (ImageView) itemView.findViewById(R.id.iv_picture);
        holder.select = (ImageView) itemView.findViewById(R.id.iv_select);
        holder.cover = (FrameLayout) itemView.findViewById(R.id.fl_cover);
        ViewGroup.LayoutParams lp1 = holder.picture.getLayoutParams();
        lp1.width = itemSize;
        lp1.height = itemSize;
        holder.picture.setLayoutParams(lp1);
        ViewGroup.LayoutParams lp2 = holder.cover.getLayoutParams();
        lp2.width = itemSize;
        lp2.height = itemSize;
        holder.cover.setLayoutParams(lp2);
        holder.select.setOnClickListener(this);
        itemView.setTag(holder);
        // The flag is read only when a cell is created; bindPhoto never changes the icon's
        // visibility afterwards.
        if (MultiSelectPhotoActivity.editHeader) {
            holder.select.setVisibility(View.GONE);
        }
        return holder;
    }

    public void bindPhoto(PhotoViewHolder holder, int position) {
        // Both tags are set before the branch, so onClick and the loader see the current position,
        // including for the camera cell.
        holder.picture.setTag(position);
        holder.select.setTag(position);
        // The camera cell shows a fixed icon, hides the cover and skips both selection state and
        // thumbnail loading.
        if (position == 0) {
            holder.picture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.picture.setImageResource(R.mipmap.chat_album_camera);
            holder.cover.setVisibility(View.INVISIBLE);
        } else {
            holder.cover.setVisibility(View.VISIBLE);
            holder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.picture.setImageResource(R.mipmap.common_picture_default);
            // SparseBooleanArray.get returns false for keys never stored, so unselected cells need
            // no entry.
            holder.select.setSelected(selectedPositions.get(position));
            loadThumbnail(holder, position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select:
                // The tag is the adapter position set in bindPhoto, camera offset included. When
                // the host is any other context the click does nothing.
                if (context instanceof MultiSelectPhotoActivity) {
                    ((MultiSelectPhotoActivity) context).toggleSelection((int) v.getTag());
                    break;
                } else {
                    break;
                }
        }
    }

    private void loadThumbnail(PhotoViewHolder vh, int position) {
        // The path is not null here, because bindPhoto calls this only for positions from 1 up.
        final String path = getPhotoPath(position);
        final ImageView picture = vh.picture;
        SoftReference<Bitmap> softRef = bitmapCache.get(path);
        if (softRef != null) {
            Bitmap bitmap = softRef.get();
            if (bitmap == null) {
                bitmapCache.remove(path);
            } else if (!bitmap.isRecycled()) {
                picture.setImageBitmap(bitmap);
                return;
            } else {
                bitmapCache.remove(path);
            }
        }
        // The cell's previous task goes to cancelPending before a new one replaces it, since a
        // reused cell may still have a request queued for another photo.
        ImageLoadTask.cancelPending(vh.loadTask);
        vh.loadTask = new ImageLoadTask();
        vh.loadTask.imageView = picture;
        vh.loadTask.path = path;
        // This is an adapter position at submit time; onLoadFailed finds the photo by its path.
        vh.loadTask.position = position;
        vh.loadTask.callback = this;
        ImageLoadTask.submitTask(vh.loadTask);
    }

    public void setAlbum(Snapshot album) {
        // A null album is ignored, leaving the album, selection and items unchanged. Otherwise the
        // selection is cleared before the items are swapped, because its positions refer to the
        // old album.
        if (album != null) {
            selectedAlbum = album;
            selectedPositions.clear();
            setItems(selectedAlbum.items);
        }
    }

    /**
     * Replaces the whole selection; null clears it and duplicate positions collapse into one key.
     * The refresh redraws every mark.
     */
    public void setSelectedPositions(List<Integer> positions) {
        selectedPositions.clear();
        if (positions != null) {
            for (Integer position : positions) {
                selectedPositions.put(position, true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live array, not a copy, so changes made by the caller show up in the next
     * bindPhoto.
     */
    public SparseBooleanArray getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Deselecting deletes the key rather than storing false, so the array holds selected cells
     * only.
     */
    public void setSelected(int position, boolean selected) {
        if (selected) {
            selectedPositions.put(position, selected);
        } else {
            selectedPositions.delete(position);
        }
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        return selectedPositions.get(position);
    }

    @Override
    public void onBitmapLoaded(String path, SoftReference<Bitmap> bitmap) {
        // Caches the bitmap under its path so the next bind of that photo is served without a new
        // task.
        bitmapCache.put(path, bitmap);
    }

    @Override
    public void onLoadFailed(int position, String errorPath) {
        // The failed photo is removed by its path, since earlier removals may have moved it. The
        // listener then gets the album and the failing path.
        removeItem(errorPath);
        if (context instanceof OnPhotoSelectListener) {
            ((OnPhotoSelectListener) context).onPhotoSelected(selectedAlbum, errorPath);
        }
    }

    /**
     * Implemented by the host context to learn which path failed in which album; onLoadFailed
     * calls it only when the context implements it.
     */
    public interface OnPhotoSelectListener {
        void onPhotoSelected(Snapshot album, String errorPath);
    }

    protected class PhotoViewHolder extends ViewHolder {
        ImageView picture;
        ImageView select;
        FrameLayout cover;
        /**
         * The last task submitted for this cell, kept so the next bind can cancel it.
         */
        ImageLoadTask loadTask;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
