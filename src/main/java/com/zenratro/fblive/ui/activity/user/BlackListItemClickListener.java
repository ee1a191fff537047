/*
 * Opens UserHomeActivity for a tapped block-list row and passes that user's id under
 * UserHomeActivity.userIdExtra.
 */
package com.zenratro.fblive.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.util.ActivityLauncher;

class BlackListItemClickListener implements AdapterView.OnItemClickListener {
    final BlackListActivity activity;

    BlackListItemClickListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every adapter item is expected to be a SortableUser; any other type fails this cast.
        SortableUser user = (SortableUser) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putInt(UserHomeActivity.userIdExtra, user.getId());
        ActivityLauncher.startActivityWithBundle(activity, UserHomeActivity.class, bundle);
    }
}
