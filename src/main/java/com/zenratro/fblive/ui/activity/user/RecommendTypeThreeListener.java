/*
 * Click handler that opens RecommendUserActivity with recommendType 3 and a "distGold" value.
 */
package com.zenratro.fblive.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.util.ActivityLauncher;

class RecommendTypeThreeListener implements View.OnClickListener
{
	final MyRelationActivity activity;

	RecommendTypeThreeListener(MyRelationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		Bundle bundle = new Bundle();
		// The gold comes from the activity's dataOne and falls back to 0 while dataOne is still
		// null.
		bundle.putLong("distGold", activity.dataOne != null ? activity.dataOne.getGold() : 0L);
		bundle.putInt("recommendType", 3);
		ActivityLauncher.startActivityWithBundle(activity, RecommendUserActivity.class, bundle);
	}
}
