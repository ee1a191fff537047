/*
 * Handles clicks for UserSearchAdapter rows: a tap on the follow icon toggles following through
 * UserSession, and any other tap opens the user's home page unless it belongs to the signed-in
 * user.
 */
package com.zenratro.fblive.ui.adapter.user;

import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.util.ActivityLauncher;

class UserItemClickListener implements View.OnClickListener {

    final UserSearchAdapter adapter;

    UserItemClickListener(UserSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The follow icon's tag is an Integer position; a null item ignores the tap.
            case R.id.iv_concern:
                int position = (int) v.getTag();
                SortableUser recInfo = (SortableUser) adapter.getItem(position);
                if (recInfo != null) {
                    UserSession.friendAction(recInfo.getId(), !recInfo.isConcerned());
                }
                break;
            default:
                // The row's tag is read as a UserViewHolder, and its position field chooses the
                // item; the id is looked up again the same way for the bundle.
                UserSearchAdapter.UserViewHolder tag = (UserSearchAdapter.UserViewHolder) v.getTag();
                int index = tag.position;
                SortableUser detailInfo = (SortableUser) adapter.getItem(index);

                if (!UserSession.isUserId(detailInfo.getId())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(UserHomeActivity.userIdExtra, ((SortableUser) adapter.getItem(((UserSearchAdapter.UserViewHolder) v.getTag()).position)).getId());
                    ActivityLauncher.startActivityWithBundle(adapter.context, UserHomeActivity.class, bundle);
                }
                break;
        }
    }
}
