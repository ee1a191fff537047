/*
 * Lists SortableUser entries with avatar, nickname, gender icon, level icon and an optional
 * signature, plus a delete button on each row. Every delete button shares this adapter as its
 * click listener and carries its row position as a tag. A click sends a request with the login
 * key, the user's id and type false, removes the row locally and asks the ManagerListActivity to
 * update its title count. The server's reply goes to RemoveAdminCallback.
 */
package com.zenratro.fblive.ui.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.text.TextUtils;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.LevelIconResolver;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.room.ManagerListActivity;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BlackListAdapter extends BaseListAdapter<SortableUser, BlackListAdapter.BlackListHolder> implements View.OnClickListener {

    /**
     * Set only when the context is a ManagerListActivity; otherwise it stays null.
     */
    private ManagerListActivity activity;

    public BlackListAdapter(List items, Context context) {
        super(items, context);
        if(context instanceof ManagerListActivity) {
            activity = (ManagerListActivity) context;
        }
    }

    @Override
    public BlackListAdapter.BlackListHolder createViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.black_list_item, parent, false);
        BlackListAdapter.BlackListHolder holder = new BlackListAdapter.BlackListHolder(view);
        holder.avatar = (SimpleDraweeView) view.findViewById(R.id.img_head);
        holder.name = (TextView) view.findViewById(R.id.tv_name);
        holder.gender = (ImageView) view.findViewById(R.id.iv_gender);
        holder.rank = (ImageView) view.findViewById(R.id.iv_rank);
        holder.signature = (TextView) view.findViewById(R.id.tv_signature);
        holder.deleteButton = (TextView) view.findViewById(R.id.tv_delete);
        // One listener serves all rows; onClick finds the row through the position tag set in
        // bindViewHolder.
        holder.deleteButton.setOnClickListener(this);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void bindViewHolder(BlackListAdapter.BlackListHolder holder, int position) {
            // The entry is read through the UserInfo type, so SortableUser must be a UserInfo
            // subtype.
            UserInfo user = items.get(position);
            if (user != null) {
            // TextUtils.isEmpty covers both null and empty signatures, and GONE removes the line
            // from the layout so it takes no space.
            if(!TextUtils.isEmpty(user.getSignature())) {
                holder.signature.setVisibility(View.VISIBLE);
                holder.signature.setText(user.getSignature());
            } else {
                holder.signature.setVisibility(View.GONE);
            }
            holder.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(user.getHeadimg())));
            holder.name.setText(user.getNickname());
            // Any value other than Gender.FEMALE shows the male icon.
            holder.gender.setImageResource(user.getSex() == Gender.FEMALE? R.mipmap.gender_female : R.mipmap.gender_male);
            holder.rank.setImageResource(LevelIconResolver.getLevelIconId(context, user.getLevel()));
            // onClick reads this position back to pick the user to remove.
            holder.deleteButton.setTag(position);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                // The tag is unboxed from the Integer set in bindViewHolder.
                removeAdmin((int) view.getTag());
        }
    }

    private void removeAdmin(int position) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.host.example/live_RoomAdmin.ss");
        builder.putObject("u", UserSession.getLoginKey());
        // The id is read before removeItemAt below, because after the removal this position points
        // at the next user.
        builder.putInt("tu", ((SortableUser)getItem(position)).getId());
        builder.putBoolean("type", false);
        HttpHelper.send(builder, new RemoveAdminCallback(this));
        removeItemAt(position);
        // The activity receives the list after the user has been removed.
        activity.updateTitleCount(items);
    }

    public class BlackListHolder extends ViewHolder {
        SimpleDraweeView avatar;
        TextView name;
        ImageView gender;
        ImageView rank;
        TextView signature;
        TextView deleteButton;
        public BlackListHolder(View view) {
            super(view);
        }
    }
}
