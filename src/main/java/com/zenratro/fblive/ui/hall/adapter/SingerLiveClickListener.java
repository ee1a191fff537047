/*
 * Handles clicks from SingerLiveAdapter cards by view id, reading the card position from the
 * Integer tag set during binding. Share passes the LiveVideo to the popup only when the adapter's
 * context is a SignSingerActivity. Follow asks UserSession to flip the relation for the item's id.
 * The avatar opens that user's home page unless UserSession.isUserId matches the id.
 */
package com.zenratro.fblive.ui.hall.adapter;

import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.SignSingerActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.util.ActivityLauncher;

class SingerLiveClickListener implements View.OnClickListener {

    final SingerLiveAdapter adapter;

    SingerLiveClickListener(SingerLiveAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ll_share: {
            LiveVideo item = (LiveVideo) adapter.getItem((Integer) view.getTag());
            if (item != null && adapter.context instanceof SignSingerActivity) {
                ((SignSingerActivity) adapter.context).showSharePopup(item);
            }
            break;
        }
        case R.id.ll_concern: {
            LiveVideo item = (LiveVideo) adapter.getItem((Integer) view.getTag());
            if (item != null) {
                // Sends the inverse of the current flag, so the same button follows and unfollows.
                // The card changes only when the adapter's setConcern is called.
                UserSession.friendAction(item.getId(), !item.isConcerned());
            }
            break;
        }
        case R.id.img_head: {
            LiveVideo item = (LiveVideo) adapter.getItem((Integer) view.getTag());
            // No page opens when UserSession.isUserId is true for this id.
            if (item != null && !UserSession.isUserId(item.getId())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(UserHomeActivity.userIdExtra, item.getId());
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
