/*
 * Handles clicks from HallHotAdapter rows. It picks the action by the clicked view's id and finds
 * the row's RoomItem from the Integer position tag set during binding. Share opens a popup only
 * when the adapter's context is a MainActivity. Follow asks UserSession to flip the relation. The
 * avatar opens the user's home page unless UserSession.isUserId matches the id.
 */
package com.zenratro.fblive.ui.hall.adapter;

import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContents;
import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.util.ActivityLauncher;

class HallHotClickListener implements View.OnClickListener {

    final HallHotAdapter adapter;

    HallHotClickListener(HallHotAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ll_share: {
            RoomItem item = (RoomItem) adapter.getItem((Integer) view.getTag());
            if (item != null && adapter.context instanceof MainActivity) {
                ((MainActivity) adapter.context).showSharePopup(ShareContents.createShareContent(item));
            }
            break;
        }
        case R.id.ll_concern: {
            RoomItem item = (RoomItem) adapter.getItem((Integer) view.getTag());
            if (item != null) {
                // Passes the inverse of the current flag, so one button both follows and
                // unfollows. The item's flag isn't changed here; the adapter's setConcern updates
                // it.
                UserSession.friendAction(item.getItemType(), !item.isConcerned());
            }
            break;
        }
        case R.id.img_head: {
            RoomItem item = (RoomItem) adapter.getItem((Integer) view.getTag());
            // No page opens when UserSession.isUserId is true for the id.
            if (item != null && !UserSession.isUserId(item.getItemType())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(UserHomeActivity.userIdExtra, item.getItemType());
                ActivityLauncher.startActivityWithBundle(adapter.context, UserHomeActivity.class, bundle);
            }
            break;
        }
        default: {
            break;
        }
        }
    }
}
