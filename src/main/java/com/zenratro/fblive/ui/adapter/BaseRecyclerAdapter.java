/*
 * Gives RecyclerView the same item-list handling as BaseListAdapter. getItemCount and getItem
 * treat a null list as empty. Each change method creates an ArrayList when needed, edits it in
 * place and calls notifyDataSetChanged, so a change rebinds everything instead of animating single
 * items. Subclasses create and bind holders through RecyclerView's own onCreateViewHolder and
 * onBindViewHolder. OnItemClickListener lets subclasses report a clicked position together with
 * its item.
 */
package com.zenratro.fblive.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected ScreenMetrics helper;
    /**
     * Held by reference, so changes made here also show in the list the caller passed in.
     */
    protected List<T> items;

    public BaseRecyclerAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
        this.helper = new ScreenMetrics(context);
    }

    public T getItem(int position) {
        // Any index outside 0..size-1 returns null, including -1, which is
        // RecyclerView.NO_POSITION.
        if (this.items != null && position >= 0 && position < this.items.size()) {
            return this.items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Empties the existing list and refills it rather than replacing it; a null newItems leaves
     * the list empty.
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
        // An out-of-range index appends instead of throwing; for example, with 2 items, position 5
        // becomes index 2.
        if (position >= 0 && position <= this.items.size()) {
            this.items.add(position, item);
        } else {
            this.items.add(item);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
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
        // Removes the first element equal to item, and notifies even when no element matched.
        if (this.items != null) {
            this.items.remove(item);
            notifyDataSetChanged();
        }
    }

    public void showMessage(String message) {
        // Without a BaseActivity context the message is silently dropped.
        if (context instanceof BaseActivity)
            ((BaseActivity) context).showToast(message);
    }

    public void showMessageId(int messageId) {
        if (context instanceof BaseActivity)
            ((BaseActivity) context).showToast(messageId);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
