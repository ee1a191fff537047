/*
 * Opens RecommendUserActivity with recommendType 1 and distGold taken from dataTwo's gold, or 0
 * while dataTwo is null.
 */
package com.zenratro.fblive.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.util.ActivityLauncher;

class MyRelationClickListener implements View.OnClickListener {
    final MyRelationActivity activity;

    MyRelationClickListener(MyRelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("distGold", activity.dataTwo != null ? activity.dataTwo.getGold() : 0L);
        bundle.putInt("recommendType", 1);
        ActivityLauncher.startActivityWithBundle(activity, RecommendUserActivity.class, bundle);
    }
}
