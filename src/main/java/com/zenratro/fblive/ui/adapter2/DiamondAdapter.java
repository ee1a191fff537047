/*
 * Lists recharge options, each row showing an item's diamond amount and its price with the
 * localized dollar string appended. createHolder builds the row views and bindItem fills them from
 * RechargeItem objects in the base class list.
 */
package com.zenratro.fblive.ui.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.account.RechargeItem;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;

import java.util.List;

public class DiamondAdapter extends BaseListAdapter{

    @Override
    public void bindViewHolder(ViewHolder vHolder, int position) {
        DiamondViewHolder holder = (DiamondViewHolder)vHolder;
        bindItem(holder, position);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Every item must be a RechargeItem, since bindItem casts each one.
     */
    public DiamondAdapter(List items, Context context) {
        super(items, context);
    }

    /**
     * The second argument receives the view type. Unlike the album adapters, the holder is not
     * stored as the view's tag.
     */
    public DiamondViewHolder createHolder(ViewGroup parent, int position){
        View itemView = inflater.inflate(R.layout.mydiamond_listview_item, parent, false);
        DiamondViewHolder holder = new DiamondViewHolder(itemView);
        holder.nums = (TextView) itemView.findViewById(R.id.tv_nums);
        holder.price = (TextView) itemView.findViewById(R.id.tv_price);
        return holder;
    }

    /**
     * For example, getMoney() of 6 becomes "6" followed by R.string.dollar. The price view's tag
     * keeps the row position for any code that later reads it.
     */
    public void bindItem(DiamondViewHolder holder, int position){
        RechargeItem item = (RechargeItem) getItem(position);
        holder.nums.setText(String.valueOf(item.getDiamond()));
        holder.price.setText(String.valueOf(item.getMoney()) +
                context.getResources().getString(R.string.dollar));
        holder.price.setTag(position);
    }


    protected static class DiamondViewHolder extends ViewHolder{
        TextView nums;
        TextView price;

        public DiamondViewHolder(View itemView) {
            super(itemView);
        }
    }
}
