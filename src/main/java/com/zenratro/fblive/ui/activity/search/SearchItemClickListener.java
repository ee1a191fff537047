/*
 * Opens the profile screen for a tapped search result. The clicked row's item is read as a
 * SortableUser, and its id travels in a Bundle to UserHomeActivity.
 */
package com.zenratro.fblive.ui.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.util.ActivityLauncher;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchUserActivity activity;

    SearchItemClickListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortableUser user = (SortableUser) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        // The id is stored under UserHomeActivity.userIdExtra, the key constant that class
        // exposes.
        bundle.putSerializable(UserHomeActivity.userIdExtra, user.getId());
        ActivityLauncher.startActivityWithBundle(activity, UserHomeActivity.class, bundle);
    }
}
