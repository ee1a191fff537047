/*
 * Lists past recharges, each row showing the diamond amount, the time and a status label. Rows are
 * built in createHolder and filled in bindItem from DiamondRecord objects in the base class list,
 * which must hold only that type.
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

public class RechargeHistoryAdapter extends BaseListAdapter {

    @Override
    public void bindViewHolder(ViewHolder vHolder, int position) {
        RechargeHistoryViewHolder holder = (RechargeHistoryViewHolder)vHolder;
        bindItem(holder, position);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RechargeHistoryAdapter(List items, Context context) {
        super(items, context);
    }

    /**
     * The second argument receives the view type; the holder is not stored as the view's tag.
     */
    public RechargeHistoryViewHolder createHolder(ViewGroup parent, int position){
        View itemView = inflater.inflate(R.layout.recharge_history_listview_item, parent, false);
        RechargeHistoryViewHolder holder = new RechargeHistoryViewHolder(itemView);
        holder.nums = (TextView) itemView.findViewById(R.id.tv_nums);
        holder.time = (TextView) itemView.findViewById(R.id.tv_time);
        holder.type = (TextView) itemView.findViewById(R.id.tv_type);
        return holder;
    }

    public void bindItem(RechargeHistoryViewHolder holder, int position){
        DiamondRecord item = (DiamondRecord) getItem(position);
        holder.nums.setText(String.valueOf(item.getDiamond()));
        holder.time.setText(item.getTime());
        // Status 0 means failure, 1 in progress and 2 success. Any other value sets no text, so
        // the label keeps whatever it showed before, which on a reused row is the earlier record's
        // status.
        switch (item.getStatus()){
            case 0:
                holder.type.setText(R.string.recharge_failure);
                break;
            case 1:
                holder.type.setText(R.string.recharging);
                break;
            case 2:
                holder.type.setText(R.string.recharge_success);
                break;
        }
    }

    protected static class RechargeHistoryViewHolder extends ViewHolder{
        TextView nums;
        TextView time;
        TextView type;

        public RechargeHistoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
