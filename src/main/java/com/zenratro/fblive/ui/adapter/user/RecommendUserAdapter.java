/*
 * Lists recommended users with a selection mark each and turns the marks into follow and unfollow
 * requests. The item field loaded serves as the selection flag, and bindViewHolder shows it.
 * selectAll and updateSelected change it and report the whole list to the hosting
 * UserRecommendActivity through updateAddAllState. submitSelection compares it with the concerned
 * flag to decide which requests postFriendChange sends, and row and mark clicks go to one shared
 * SelectClickListener.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.transport.http.ErrorCallback;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.user.UserRecommendActivity;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONArray;

public class RecommendUserAdapter extends BaseListAdapter<SortableUser, RecommendUserAdapter.RecommendUserViewHolder> {

    protected static class RecommendUserViewHolder extends BaseListAdapter.ViewHolder {
        SimpleDraweeView avatar;
        TextView         nameView;
        ImageView        selectView;

        public RecommendUserViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Set only when the context is a UserRecommendActivity; otherwise it stays null.
     */
    private UserRecommendActivity recommendActivity;

    public RecommendUserAdapter(List list, Context context) {
        super(list, context);
        if (context instanceof UserRecommendActivity) {
            recommendActivity = (UserRecommendActivity) context;
        }
    }

    @Override
    public RecommendUserViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.user_recommend_list_item, viewGroup, false);
        RecommendUserViewHolder viewHolder = new RecommendUserViewHolder(itemView);
        viewHolder.nameView = (TextView) itemView.findViewById(R.id.tv_name);
        viewHolder.selectView = (ImageView) itemView.findViewById(R.id.iv_select);
        viewHolder.avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
        itemView.setOnClickListener(itemClickListener);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(RecommendUserViewHolder holder, int position) {
        SortableUser info = getItem(position);
        if (info != null) {
            // The select icon's selected state mirrors loaded, and its tag holds the position for
            // the shared listener.
            holder.selectView.setSelected(info.loaded);
            holder.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(info.getHeadimg())));
            holder.nameView.setText(info.getNickname());
            holder.selectView.setTag(position);
            holder.selectView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Created when the adapter is constructed and shared by every row and select icon.
     */
    private View.OnClickListener itemClickListener = new SelectClickListener(this);

    /**
     * Leaves every item's loaded equal to isSelect, flipping only the items that differ; with an
     * empty list the activity is still told and the list still redrawn.
     */
    public void selectAll(boolean isSelect) {
        if (items != null && items.size() > 0) {
            for (SortableUser info : items) {
                if (isSelect) {
                    if (!info.loaded) {
                        info.loaded = !info.loaded;
                    }
                } else {
                    if (info.loaded) {
                        info.loaded = !info.loaded;
                    }
                }
            }
        }
        recommendActivity.updateAddAllState(items);
        notifyDataSetChanged();
    }

    /**
     * Builds two id lists from the difference between selection and current follow state. For
     * example, with A selected and not followed, B unselected and followed, and C selected and
     * followed, A goes to the follow list, B to the unfollow list and C needs nothing. An empty
     * list sends no request, so at most two requests go out.
     */
    public void submitSelection() {
        JSONArray concernIds = new JSONArray();
        JSONArray cancelIds = new JSONArray();
        if (items != null && items.size() > 0) {
            for (SortableUser info : items) {
                if (info.loaded) {
                    if (!info.concerned) {
                        concernIds.put(info.getId());
                    }
                } else {
                    if (info.concerned) {
                        cancelIds.put(info.getId());
                    }
                }
            }
        }
        if (concernIds.length() > 0) {
            postFriendChange(concernIds, true);
        }
        if (cancelIds.length() > 0) {
            postFriendChange(cancelIds, false);
        }
    }

    /**
     * Sends the login key, the id array, and type true to follow or false to unfollow, with a null
     * callback.
     */
    public void postFriendChange(JSONArray ids, boolean isAdd) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.service.example/user_Friends.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putObject("ids", ids);
        builder.putBoolean("type", isAdd);
        HttpHelper.send(builder, (ErrorCallback) null);
    }

    /**
     * Marks only the first item with this id; the activity is updated even when no item matched,
     * but not when the list is null.
     */
    public void updateSelected(int userId, boolean isSelect) {
        if (items != null) {
            for (SortableUser info : items) {
                if (info.getId() == userId) {
                    info.loaded = isSelect;
                    notifyDataSetChanged();
                    break;
                }
            }
            recommendActivity.updateAddAllState(items);
        }
    }
}
