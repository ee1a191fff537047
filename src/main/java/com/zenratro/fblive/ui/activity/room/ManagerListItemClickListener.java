/*
 * Opens the profile screen for a tapped manager: the clicked row's SortableUser id is put into a
 * Bundle under UserHomeActivity.userIdExtra and UserHomeActivity is started from
 * ManagerListActivity.
 */
package com.zenratro.fblive.ui.activity.room;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.util.ActivityLauncher;

class ManagerListItemClickListener implements AdapterView.OnItemClickListener {

	final ManagerListActivity activity;

	ManagerListItemClickListener(ManagerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes the adapter holds only SortableUser items; any other type would throw
		// ClassCastException.
		SortableUser item = (SortableUser) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putInt(UserHomeActivity.userIdExtra, item.getId());
		ActivityLauncher.startActivityWithBundle(activity, UserHomeActivity.class, bundle);
	}
}
