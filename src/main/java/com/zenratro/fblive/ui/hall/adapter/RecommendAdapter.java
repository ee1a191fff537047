package com.zenratro.fblive.ui.hall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.room.ConcernedItem;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Users in rows of spanCount cells: row p shows items p*spanCount up to p*spanCount+spanCount-1.
 * A cell shows avatar, name, gold and a follow icon. Set the span count before the list is shown;
 * rows already built keep their cell count.
 */
public class RecommendAdapter extends BaseListAdapter<ConcernedItem, RecommendAdapter.RowViewHolder> implements View.OnClickListener {

    private int spanCount = 1;

    public RecommendAdapter(List<ConcernedItem> items, Context context) {
        super(items, context);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        notifyDataSetChanged();
    }

    /**
     * Rows, not users: 5 users with a span count of 4 give 2 rows.
     */
    @Override
    public int getCount() {
        return (super.getCount() + spanCount - 1) / spanCount;
    }

    @Override
    public RowViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RowViewHolder holder = new RowViewHolder(new LinearLayout(context));
        for (int i = 0; i < spanCount; i++) {
            View cell = inflater.inflate(R.layout.recommend_item, (ViewGroup) holder.itemView, false);
            RecommendViewHolder cellHolder = new RecommendViewHolder(cell);
            cellHolder.avatar = (SimpleDraweeView) cell.findViewById(R.id.img_head);
            cellHolder.nameView = (TextView) cell.findViewById(R.id.tv_name);
            cellHolder.goldView = (TextView) cell.findViewById(R.id.tv_gold);
            cellHolder.concernView = (ImageView) cell.findViewById(R.id.iv_concern);
            // The cell carries its holder and the follow icon its item index; onClick reads both.
            cell.setTag(cellHolder);
            cell.setOnClickListener(this);
            cellHolder.concernView.setOnClickListener(this);
            ((LinearLayout) holder.itemView).addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.cells.add(cellHolder);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(RowViewHolder holder, int position) {
        for (int i = 0; i < holder.cells.size(); i++) {
            RecommendViewHolder cell = holder.cells.get(i);
            cell.position = position * spanCount + i;
            ConcernedItem item = getItem(cell.position);
            // A short last row keeps the space of its missing cells.
            cell.itemView.setVisibility(item != null ? View.VISIBLE : View.INVISIBLE);
            if (item != null) {
                cell.avatar.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(item.getHeadimg())));
                cell.nameView.setText(item.getNickname());
                cell.goldView.setText(String.valueOf(item.getGold()));
                cell.concernView.setTag(cell.position);
                cell.concernView.setSelected(item.concerned);
                cell.concernView.setVisibility(UserSession.isUserId(item.getId()) ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * The follow icon follows or unfollows; any other tap opens the user's home page, except your
     * own.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_concern) {
            ConcernedItem item = getItem((Integer) v.getTag());
            UserSession.friendAction(item.getId(), !item.concerned);
        } else {
            ConcernedItem item = getItem(((RecommendViewHolder) v.getTag()).position);
            if (!UserSession.isUserId(item.getId())) {
                ActivityLauncher.openUserHome(context, item.getId());
            }
        }
    }

    public static class RowViewHolder extends BaseListAdapter.ViewHolder {
        final List<RecommendViewHolder> cells = new ArrayList<>();

        public RowViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One cell; position is the index of its user in the whole list.
     */
    public static class RecommendViewHolder extends BaseListAdapter.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameView;
        TextView goldView;
        ImageView concernView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }
}
