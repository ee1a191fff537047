/*
 * Adds an optional header view before the data and an optional footer view after it, and shows
 * them to RecyclerView as extra positions. getItemCount adds one position for each view that is
 * set. getItemViewType maps position 0 to the header and the last position to the footer, and
 * toDataPosition shifts every other position before it reaches the subclass hooks. Header and
 * footer get a plain holder around the stored view and are never bound. When attached, the adapter
 * makes them span the full width in grid and staggered-grid layouts.
 */
package com.zenratro.fblive.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HeaderFooterRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {

    /**
     * Negative, so they stay apart from the type 0 that getDataItemViewType returns by default.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;

    private View header;
    private View footer;

    public HeaderFooterRecyclerAdapter(List<T> items, Context context) {
        super(items, context);
    }

    public void setHeader(View header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public void setFooter(View footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The views given to setHeader and setFooter are wrapped as they are, without inflating
        // anything.
        if (viewType == TYPE_HEADER) {
            VH holder = (VH) new HeaderFooterRecyclerAdapter.StaticViewHolder(this.header);
            return holder;
        } else if (viewType == TYPE_FOOTER) {
            VH holder = (VH) new HeaderFooterRecyclerAdapter.StaticViewHolder(this.footer);
            return holder;
        } else {
            return createDataViewHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer are skipped, so subclasses only see data holders and zero-based data
        // indices.
        if (!(getItemViewType(position) == TYPE_HEADER) && !(getItemViewType(position) == TYPE_FOOTER)) {
            bindDataViewHolder((VH) holder, toDataPosition(position));
        }
    }

    // Lets header and footer span the whole row of a grid.
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Header holders are not pooled, so a header set later gets a holder built on its own view.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(TYPE_HEADER, 0);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, gridLayoutManager));
        }
    }

    // Marks header and footer as full span in a staggered grid.
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams &&
                (getItemViewType(holder.getLayoutPosition()) == TYPE_HEADER ||
                        getItemViewType(holder.getLayoutPosition()) == TYPE_FOOTER)) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
    }

    @Override
    public final int getItemCount() {
        // For example, 5 items with both header and footer give 7 positions: the header at 0, data
        // at 1..5 and the footer at 6.
        int itemCount = 0;
        if (this.header != null)
            itemCount++;
        if (this.footer != null)
            itemCount++;
        return getDataCount() + itemCount;
    }

    public int getDataCount() {
        return this.items != null ? this.items.size() : 0;
    }

    private int getDataPosition(RecyclerView.ViewHolder holder) {
        return toDataPosition(holder.getLayoutPosition());
    }

    /**
     * Removes the header offset: with a header, adapter position 3 is data index 2; without one,
     * the index is unchanged.
     */
    private int toDataPosition(int position) {
        return this.header != null ? position - 1 : position;
    }

    @Override
    public final int getItemViewType(int position) {
        // The header is tested first, so with no data and both views set, position 0 is the header
        // and position 1 the footer; with only a footer and no data, position 0 is the footer.
        if (this.header != null && position == 0)
            return TYPE_HEADER;
        else if (this.footer != null && position == getItemCount() - 1)
            return TYPE_FOOTER;
        else
            return getDataItemViewType(toDataPosition(position));
    }

    /**
     * Subclasses override this to return a non-negative type for each data index; by default every
     * data row uses type 0.
     */
    public int getDataItemViewType(int position) {
        return 0;
    }

    protected class StaticViewHolder extends RecyclerView.ViewHolder {

        public StaticViewHolder(View itemView) {
            super(itemView);
        }

    }

    public abstract VH createDataViewHolder(ViewGroup parent, int viewType);

    public abstract void bindDataViewHolder(VH holder, int position);

}
