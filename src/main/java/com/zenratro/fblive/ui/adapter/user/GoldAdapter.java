/*
 * Reuses the recommendation grid with span count four for a list of ConcernedItem users and
 * handles its clicks. A click on the follow icon toggles the follow state through UserSession. Any
 * other click opens the user's home page, or, while a CreateLiveActivity instance exists, posts
 * the user to that activity's room helper and closes the current activity. setConcern writes the
 * new state back into the item and redraws.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.content.Context;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.room.ConcernedItem;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.ui.hall.adapter.RecommendAdapter;
import com.zenratro.fblive.util.ActivityLauncher;

import java.util.List;

public class GoldAdapter extends RecommendAdapter implements View.OnClickListener {

    public GoldAdapter(List<ConcernedItem> list, Context context) {
        super(list, context);
        setSpanCount(4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_concern:
                // The follow icon's tag holds the item position; friendAction gets the inverse of
                // the current flag, so a followed user is unfollowed and the reverse.
                int position = (int) v.getTag();
                ConcernedItem recInfo = (ConcernedItem) getItem(position);
                if (recInfo != null) {
                    UserSession.friendAction(recInfo.getId(), !recInfo.concerned);
                }
                break;
            default:
                // Other clicked views carry their RecommendViewHolder as tag, and its position
                // picks the item.
                RecommendViewHolder tag = (RecommendViewHolder) v.getTag();
                int index = tag.position;
                ConcernedItem detailInfo = (ConcernedItem) getItem(index);
                CreateLiveActivity createActivity = CreateLiveActivity.getInstance();
                if (createActivity == null) {
                    // Tapping one's own entry opens nothing.
                    if (!UserSession.isUserId(detailInfo.getId())) {
                        ActivityLauncher.openUserHome(context, detailInfo.getId());
                    }
                } else {
                    EventPoster.postRoomEventWithCallback(createActivity.getRoomHelper(), 103, false, detailInfo);
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).finish();
                    }
                }
                break;
        }
    }

    /**
     * Only the first item with a matching id is changed; an unknown id or a null list leaves
     * everything as is and skips the redraw.
     */
    public void setConcern(int userId, boolean isConcern) {
        if (items != null) {
            for (ConcernedItem info : items) {
                if (info.getId() == userId) {
                    info.concerned = isConcern;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
