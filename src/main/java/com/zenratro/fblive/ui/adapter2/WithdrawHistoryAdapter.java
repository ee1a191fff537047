/*
 * Lists past withdrawals, each row showing the formatted amount with the localized dollar string,
 * the time and a status label. Rows are built in createHolder and filled in bindItem from
 * MoneyRecord objects in the base class list, which must hold only that type.
 */
package com.zenratro.fblive.ui.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.account.MoneyRecord;
import com.zenratro.fblive.ui.activity.account.WithdrawSuccessActivity;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;

import java.util.List;

public class WithdrawHistoryAdapter extends BaseListAdapter {

    @Override
    public void bindViewHolder(ViewHolder vHolder, int position) {
        WithdrawHistoryViewHolder holder = (WithdrawHistoryViewHolder)vHolder;
        bindItem(holder, position);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WithdrawHistoryAdapter(List items, Context context) {
        super(items, context);
    }

    /**
     * The second argument receives the view type; the holder is not stored as the view's tag.
     */
    public WithdrawHistoryViewHolder createHolder(ViewGroup parent, int position){
        View itemView = inflater.inflate(R.layout.withdraw_history_listview_item, parent, false);
        WithdrawHistoryViewHolder holder = new WithdrawHistoryViewHolder(itemView);
        holder.nums = (TextView) itemView.findViewById(R.id.tv_nums);
        holder.time = (TextView) itemView.findViewById(R.id.tv_time);
        holder.type = (TextView) itemView.findViewById(R.id.tv_type);
        return holder;
    }

    public void bindItem(WithdrawHistoryViewHolder holder, int position){
        MoneyRecord item = (MoneyRecord) getItem(position);
        // The amount is formatted by WithdrawSuccessActivity.formatAmount, so this list shows it
        // the same way that screen does, followed by R.string.dollar.
        holder.nums.setText(WithdrawSuccessActivity.formatAmount(item.getMoney()) +
                context.getResources().getString(R.string.dollar));
        holder.time.setText(item.getTime());
        // Status 0 shows the audit label and 1 shows success. Every other value falls to failure,
        // so, unlike the recharge history, each row always gets a label.
        if(item.getStatus() == 0){
            holder.type.setText(R.string.withdraw_audit);
        }else if(item.getStatus() == 1){
            holder.type.setText(R.string.withdraw_success);
        }else{
            holder.type.setText(R.string.withdraw_failure);
        }
    }

    protected static class WithdrawHistoryViewHolder extends ViewHolder{
        TextView nums;
        TextView time;
        TextView type;

        public WithdrawHistoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
