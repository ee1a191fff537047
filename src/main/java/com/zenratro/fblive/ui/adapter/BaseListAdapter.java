/*
 * Backs a ListView-style widget with a changeable list of items, using the view-holder pattern.
 * The first time a row view is needed, getView builds a holder through the subclass's
 * createViewHolder and stores it as the view's tag. When a view is reused, getView reads the
 * holder back from the tag and passes it to bindViewHolder with the current position. The list
 * methods create the backing ArrayList when items is null, change the list in place and call
 * notifyDataSetChanged so the widget redraws. selectedPosition is shared state read by
 * getSelectedItem, and the message helpers reach showToast only when the context is a
 * BaseActivity.
 */
package com.zenratro.fblive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends BaseListAdapter.ViewHolder> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected ScreenMetrics helper;

    public Context context;
    /**
     * Held by reference, not copied, so the methods below edit the caller's own list.
     */
    public List<T> items;

    /**
     * -1 means nothing is selected; getItem returns null for it, so getSelectedItem gives null
     * until an in-range index is set.
     */
    protected int selectedPosition;

    public BaseListAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.helper = new ScreenMetrics(context);

        this.selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so a row's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public T getItem(int position) {
        // Any index outside 0..size-1, including -1, gives null instead of throwing.
        if (this.items != null && position >= 0 && position < this.items.size()) {
            T item = this.items.get(position);
            return item;
        } else {
            return null;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        VH holder = null;
        // A null view means the widget has no old row to reuse, so a new holder and view are built
        // and the holder is stored as the view's tag.
        if (view == null) {
            int viewType = getItemViewType(position);
            holder = createViewHolder(parent, viewType);
            view = holder.itemView;
            view.setTag(holder);
        } else {
            holder = (VH) view.getTag();
        }
        // Set on every bind, because a reused holder still carries the index of the row it showed
        // before.
        holder.position = position;
        bindViewHolder(holder, position);
        return view;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public T getSelectedItem() {
        return getItem(this.selectedPosition);
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the list instead of swapping the reference, so a caller holding the same
     * list sees the new contents; a null newItems leaves the list empty.
     */
    public void replaceAll(List<T> newItems) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        if (newItems != null) {
            this.items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void addItemAt(T item, int position) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // size itself is a valid insert index and appends; any other out-of-range index also
        // appends. For example, with 3 items, positions 3, 7 and -1 all append.
        if (position >= 0 && position <= this.items.size()) {
            this.items.add(position, item);
        } else {
            this.items.add(item);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
        // A null newItems is ignored, and no notify is sent.
        if (newItems != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public void addItemsAt(List<T> newItems, int position) {
        if (newItems != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            if (position >= 0 && position <= this.items.size()) {
                this.items.addAll(position, newItems);
            } else {
                this.items.addAll(newItems);
            }
            notifyDataSetChanged();
        }
    }

    public void removeItemAt(int position) {
        if (this.items != null && position >= 0 && position < this.items.size()) {
            this.items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        if (this.items != null) {
            // Removes only the first element that equals item; notify is sent even when nothing
            // matched.
            this.items.remove(item);
            notifyDataSetChanged();
        }
    }

    public abstract VH createViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(VH holder, int position);

    /**
     * getView stores the holder as the tag of itemView and writes position before each bind.
     */
    public static abstract class ViewHolder {

        public final View itemView;
        public int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public void showMessage(String message) {
        if (context instanceof BaseActivity)
            ((BaseActivity) context).showToast(message);
    }

    public void showMessageId(int messageId) {
        if (context instanceof BaseActivity)
            ((BaseActivity) context).showToast(messageId);
    }

}
