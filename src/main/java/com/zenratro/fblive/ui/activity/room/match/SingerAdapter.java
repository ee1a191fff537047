/*
 * Adapter for MatchSingerDetailActivity's singer list. createViewHolder inflates match_singer_item
 * and keeps its three text views in SingerHolder, and bindViewHolder fills them from a
 * MatchSongInfo. The tab given to setTab is read at bind time and only decides whether the place
 * column shows.
 */
package com.zenratro.fblive.ui.activity.room.match;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.data.model.room.match.MatchSongInfo;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * The singers of one tab of MatchSingerDetailActivity: place (order or vote rank), singer, song.
 * Promoted singers have no place.
 */
public class SingerAdapter extends BaseListAdapter<MatchSongInfo, SingerAdapter.SingerHolder> {

    /**
     * Only compared with MatchSingerDetailActivity.TAB_PROMOTION. It is 0 until setTab is called.
     */
    private int tab;

    public SingerAdapter(List<MatchSongInfo> singers, Context context) {
        super(singers, context);
    }

    /**
     * This does not redraw anything. Rows already bound keep their place visibility until they are
     * bound again.
     */
    public void setTab(int tab) {
        this.tab = tab;
    }

    @Override
    public SingerHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.match_singer_item, parent, false);
        SingerHolder holder = new SingerHolder(view);
        holder.order = (TextView) view.findViewById(R.id.tv_order);
        holder.name = (TextView) view.findViewById(R.id.tv_name);
        holder.song = (TextView) view.findViewById(R.id.tv_song_name);
        return holder;
    }

    @Override
    public void bindViewHolder(SingerHolder holder, int position) {
        MatchSongInfo item = getItem(position);
        // The place is the row index plus one, so row 0 shows "1". The number shown depends only
        // on the order of the list given to the adapter.
        holder.order.setText(String.valueOf(position + 1));
        // Visibility is set in both directions on every bind, because a holder bound on the
        // promotion tab may be reused on another tab.
        holder.order.setVisibility(tab == MatchSingerDetailActivity.TAB_PROMOTION ? View.GONE : View.VISIBLE);
        holder.name.setText(item.getSingerName());
        holder.song.setText(item.getSongName());
    }

    protected static class SingerHolder extends ViewHolder {
        TextView order;
        TextView name;
        TextView song;

        public SingerHolder(View view) {
            super(view);
        }
    }
}
