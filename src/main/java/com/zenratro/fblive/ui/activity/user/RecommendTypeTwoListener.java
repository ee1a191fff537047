/*
 * Click handler that opens RecommendUserActivity with recommendType 2 and a "distGold" value.
 */
package com.zenratro.fblive.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.util.ActivityLauncher;

class RecommendTypeTwoListener implements View.OnClickListener
{
	final MyRelationActivity activity;

	RecommendTypeTwoListener(MyRelationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		Bundle bundle = new Bundle();
		// The gold comes from the activity's dataThree, not dataOne, and falls back to 0 while
		// dataThree is null.
		bundle.putLong("distGold", activity.dataThree != null ? activity.dataThree.getGold() : 0L);
		bundle.putInt("recommendType", 2);
		ActivityLauncher.startActivityWithBundle(activity, RecommendUserActivity.class, bundle);
	}
}
