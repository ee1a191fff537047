/*
 * Shows the blocked-user list: each row binds an avatar, nickname, gender and level icons, an
 * optional signature and a delete button from a SortableUser item. The adapter itself listens for
 * delete clicks. The clicked row's position travels through the delete view's tag from
 * bindViewHolder to onClick. deleteBlackUser then uses that position both to read the user id for
 * the unblock request and to drop the row locally.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.text.TextUtils;

import com.zenratro.fblive.R;
import com.zenratro.fblive.transport.http.ErrorCallback;
import com.zenratro.fblive.common.resources.LevelIconResolver;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 黑名单列表 适配器
 */
public class BlackListAdapter extends BaseListAdapter<SortableUser, BlackListAdapter.BlackListViewHolder> implements
        View.OnClickListener {

    /**
     * Caches the row's child views so binding does not repeat findViewById; the fields are filled
     * in createViewHolder, not in the constructor.
     */
    public class BlackListViewHolder extends ViewHolder {
        SimpleDraweeView avatar;
        TextView         nameView;
        ImageView        genderView;
        ImageView        rankView;
        TextView         signatureView;
        TextView         deleteView; //删除

        public BlackListViewHolder(View itemView) {
            super(itemView);
        }
    }

    public BlackListAdapter(List<SortableUser> list, Context context) {
        super(list, context);
    }

    @Override
    public BlackListViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.black_list_item, viewGroup, false);
        BlackListViewHolder viewHolder = new BlackListViewHolder(itemView);
        viewHolder.avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
        viewHolder.nameView = (TextView) itemView.findViewById(R.id.tv_name);
        viewHolder.genderView = (ImageView) itemView.findViewById(R.id.iv_gender);
        viewHolder.rankView = (ImageView) itemView.findViewById(R.id.iv_rank);
        viewHolder.signatureView = (TextView) itemView.findViewById(R.id.tv_signature);
        viewHolder.deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
        // One listener, the adapter, serves every row, so a click identifies its row only by the
        // tag set in bindViewHolder.
        viewHolder.deleteView.setOnClickListener(this);

        itemView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(BlackListViewHolder holder, int position) {
        UserInfo info = items.get(position);
        if (info != null) {
            // An empty or null signature hides the line with GONE, so it takes no space in the
            // row.
            if (!TextUtils.isEmpty(info.getSignature())) {
                holder.signatureView.setVisibility(View.VISIBLE);
                holder.signatureView.setText(info.getSignature());
            } else {
                holder.signatureView.setVisibility(View.GONE);
            }

            holder.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(info.getHeadimg())));
            holder.nameView.setText(info.getNickname());
            // Any value other than Gender.FEMALE, including an unset one, shows the male icon.
            holder.genderView.setImageResource(info.getSex() == Gender.FEMALE ? R.mipmap.gender_female : R.mipmap.gender_male);
            holder.rankView.setImageResource(LevelIconResolver.getLevelIconId(context, info.getLevel()));
            // Stores the current position for onClick; it is rewritten each time the row is
            // rebound.
            holder.deleteView.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // The tag is the Integer set in bindViewHolder and is unboxed here.
                deleteBlackUser((int) v.getTag());
                break;
        }
    }

    private void deleteBlackUser(int position) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.service.example/user_DeleteBlackList.ss");
        builder.putObject("u", UserSession.getLoginKey());
        // The server gets the login key as u and the blocked user's id as tu, read from the item
        // before it is removed.
        builder.putInt("tu", ((SortableUser) getItem(position)).getId());
        HttpHelper.send(builder, (ErrorCallback) null);
        // The row is removed right after the request is sent with a null callback, without waiting
        // for the server's reply.
        removeItemAt(position);
    }
}
