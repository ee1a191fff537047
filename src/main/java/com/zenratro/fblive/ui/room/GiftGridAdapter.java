/*
 * Renders one page of the gift grid, where each cell shows price, name, image and a mark icon that
 * depends on the pager's selected gift. Null entries and entries flagged selected are the padding
 * cells GiftPagerAdapter adds, and they are hidden. The mark reads the pager's current selection,
 * so GiftPagerAdapter.setSelectedGift notifies every grid to redraw.
 */
package com.zenratro.fblive.ui.room;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.GiftInfo;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GiftGridAdapter extends BaseListAdapter<GiftInfo, GiftGridAdapter.GiftGridHolder> {
    /**
     * Source of the selected gift that each cell is compared against.
     */
    private GiftPagerAdapter pagerAdapter;

    protected static class GiftGridHolder extends ViewHolder {
        SimpleDraweeView image;
        TextView name;
        ImageView mark;
        TextView value;

        public GiftGridHolder(View view) {
            super(view);
        }
    }

    public GiftGridAdapter(List<GiftInfo> items, Context context, GiftPagerAdapter pagerAdapter1) {
        super(items, context);
        this.pagerAdapter = pagerAdapter1;
    }


    @Override
    public GiftGridHolder createViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.room_gift_page_item, parent, false);
        GiftGridHolder holder = new GiftGridHolder(view);
        holder.value = ((TextView) view.findViewById(R.id.tv_gift_value));
        holder.name = ((TextView) view.findViewById(R.id.tv_gift_name));
        holder.image = (SimpleDraweeView) view.findViewById(R.id.img_gift);
        holder.mark = ((ImageView) view.findViewById(R.id.iv_gift_mark));
        return holder;
    }

    @Override
    public void bindViewHolder(GiftGridHolder holder, int position) {
        GiftInfo giftInfo = (GiftInfo) getItem(position);
        // placeholder entries stay invisible
        if (giftInfo == null || giftInfo.isSelected()) {
            // INVISIBLE hides the padding cell while keeping its space.
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // Visibility is set on every bind of a real gift, covering a holder that last showed a
        // padding entry.
        holder.itemView.setVisibility(View.VISIBLE);
        // Concatenation with an empty string turns the price into text for setText.
        holder.value.setText("" + giftInfo.getPrice());
        holder.name.setText(giftInfo.getViewName());
        holder.image.setImageURI(Uri.parse(giftInfo.getImg()));
        // With no selection or a different gift selected, the mark shows gift_continue when
        // getContinued() is 1 and is hidden otherwise. When this gift is the selected one, it
        // shows gift_continued.
        if (this.pagerAdapter.getSelectedGift() == null || this.pagerAdapter.getSelectedGift().getId() != giftInfo.getId()) {
            if (giftInfo.getContinued() == 1) {
                holder.mark.setVisibility(View.VISIBLE);
                holder.mark.setImageResource(R.mipmap.gift_continue);
                return;
            }
            holder.mark.setVisibility(View.GONE);
            return;
        }
        holder.mark.setVisibility(View.VISIBLE);
        holder.mark.setImageResource(R.mipmap.gift_continued);
    }

}
