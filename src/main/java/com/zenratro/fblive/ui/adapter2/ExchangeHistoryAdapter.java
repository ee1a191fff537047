/*
 * Lists past exchanges, each row showing the diamond amount, the time and a success or failure
 * label taken from the record's status. Rows are built in createHolder and filled in bindItem from
 * DiamondRecord objects in the base class list.
 */
package com.zenratro.fblive.ui.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.account.DiamondRecord;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;

import java.util.List;

public class ExchangeHistoryAdapter extends BaseListAdapter {

    @Override
    public void bindViewHolder(ViewHolder vHolder, int position) {
        ExchangeHistoryViewHolder holder = (ExchangeHistoryViewHolder)vHolder;
        bindItem(holder, position);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Every item must be a DiamondRecord, since bindItem casts each one.
     */
    public ExchangeHistoryAdapter(List items, Context context) {
        super(items, context);
    }

    /**
     * The second argument receives the view type; the holder is not stored as the view's tag.
     */
    public ExchangeHistoryViewHolder createHolder(ViewGroup parent, int position){
        View itemView = inflater.inflate(R.layout.exchange_history_listview_item, parent, false);
        ExchangeHistoryViewHolder holder = new ExchangeHistoryViewHolder(itemView);
        holder.nums = (TextView) itemView.findViewById(R.id.tv_nums);
        holder.time = (TextView) itemView.findViewById(R.id.tv_time);
        holder.type = (TextView) itemView.findViewById(R.id.tv_type);
        return holder;
    }

    public void bindItem(ExchangeHistoryViewHolder holder, int position){
        DiamondRecord item = (DiamondRecord) getItem(position);
        holder.nums.setText(String.valueOf(item.getDiamond()));
        holder.time.setText(item.getTime());
        // Only status 0 counts as failure; any other value, for example 2, shows success.
        holder.type.setText(item.getStatus() == 0 ? R.string.exchange_failure : R.string.exchange_success);
    }

    protected static class ExchangeHistoryViewHolder extends ViewHolder{
        TextView nums;
        TextView time;
        TextView type;

        public ExchangeHistoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
