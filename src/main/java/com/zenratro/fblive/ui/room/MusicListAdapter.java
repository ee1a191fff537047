/*
 * Lists songs by name with a download button on each row. Pressing it returns the chosen Song to
 * the calling activity and closes this one. Every button shares this adapter as its listener and
 * carries its row position as a tag. The constructor casts the context to BaseActivity, so it must
 * be one.
 */
package com.zenratro.fblive.ui.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.Song;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;

import java.util.List;

public class MusicListAdapter extends BaseListAdapter<Song, MusicListAdapter.MusicListHolder> implements View.OnClickListener {
    private BaseActivity activity;

    public MusicListAdapter(List songs, Context context) {
        super(songs, context);
        activity = (BaseActivity) context;
    }

    @Override
    public MusicListAdapter.MusicListHolder createViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.music_list_item, parent, false);
        MusicListAdapter.MusicListHolder holder = new MusicListAdapter.MusicListHolder(view);
        holder.name = (TextView) view.findViewById(R.id.tv_name);
        holder.download = (TextView) view.findViewById(R.id.tv_download);
        holder.download.setOnClickListener(this);
        return holder;
    }

    @Override
    public void bindViewHolder(MusicListAdapter.MusicListHolder holder, int position) {
        Song item = (Song) getItem(position);
        holder.name.setText(item.getName());
        // onClick reads this tag back to find the song.
        holder.download.setTag(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_download:
                Song item = (Song) getItem((int) view.getTag());
                if(item != null) {
                    Intent result = new Intent();
                    // The Song goes in as an extra under "music", so its type must match a
                    // putExtra overload, such as Parcelable or Serializable.
                    result.putExtra("music", item);
                    // RESULT_OK with the song goes back to the activity that started this one for
                    // a result, and finish then closes this activity.
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                }
                break;
        }
    }

    protected static class MusicListHolder extends ViewHolder {
        TextView name;
        TextView download;
        public MusicListHolder(View view) {
            super(view);
        }
    }
}
