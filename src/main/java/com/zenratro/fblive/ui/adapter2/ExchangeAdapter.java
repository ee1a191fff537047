/*
 * Lists exchange offers, each row showing a diamond amount and a gold amount, and sends an
 * exchange request when a row's gold label is tapped. The click reads the row position from the
 * label's tag, looks up that GoldItem and sends it with the session's login key through
 * HttpHelper. The reply goes to ExchangeCallback, which updates the hosting ExchangeActivity held
 * in activity.
 */
package com.zenratro.fblive.ui.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.account.GoldItem;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.account.ExchangeActivity;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;

import java.util.List;

public class ExchangeAdapter extends BaseListAdapter implements View.OnClickListener {
    /**
     * Set only when the context is an ExchangeActivity and null otherwise; ExchangeCallback writes
     * the balance and the activity result through it.
     */
    ExchangeActivity activity;

    @Override
    public void bindViewHolder(ViewHolder vHolder, int position) {
        ExchangeViewHolder holder = (ExchangeViewHolder)vHolder;
        bindItem(holder, position);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public ExchangeAdapter(List items, Context context) {
        super(items, context);
        if(context instanceof ExchangeActivity){
            this.activity = (ExchangeActivity)context;
        }
    }

    /**
     * The second argument receives the view type; the click listener is attached in bindItem
     * rather than here.
     */
    public ExchangeViewHolder createHolder(ViewGroup parent, int position){
        View itemView = inflater.inflate(R.layout.exchange_listview_item, parent, false);
        ExchangeViewHolder holder = new ExchangeViewHolder(itemView);
        holder.nums = (TextView) itemView.findViewById(R.id.tv_nums);
        holder.shell = (TextView) itemView.findViewById(R.id.tv_shell);
        return holder;
    }

    /**
     * The adapter is the one click listener for every gold label, and the position tag tells
     * onClick which row was tapped.
     */
    public void bindItem(ExchangeViewHolder holder, int position){
        GoldItem item = (GoldItem) getItem(position);
        holder.nums.setText(String.valueOf(item.getDiamond()));
        holder.shell.setText(String.valueOf(item.getGold()));
        holder.shell.setTag(position);
        holder.shell.setOnClickListener(this);
    }

    /**
     * The request carries the login key under "u" and the item's id under "configId"; each tap
     * sends its own request.
     */
    private void requestExchange(GoldItem item){
        RequestBuilder rb = new RequestBuilder();
        rb.putObject("u", UserSession.getLoginKey());
        rb.putInt("configId",item.getId());
        rb.setUrl("https://api.service.example/user_Exchange.ss");
        HttpHelper.send(rb, new ExchangeCallback(this));
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from the latest bind, so a reused label maps to the row it
        // shows now.
        int i = (int) v.getTag();
        GoldItem item = (GoldItem) getItem(i);
        if(item != null){
            requestExchange(item);
        }
    }

    protected static class ExchangeViewHolder extends ViewHolder{
        TextView nums;
        TextView shell;

        public ExchangeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
