/*
 * Steps through NoviceGuideActivity's guide layouts one click at a time, swapping the shown view.
 * After the last layout it records the guide as seen and closes the activity.
 */
package com.zenratro.fblive.ui.activity;

import android.view.View;

import com.zenratro.fblive.util.PrefsHelper;

/**
 * 新手向导点击事件监听
 */
class NoviceGuideNextClickListener implements View.OnClickListener
{
    final NoviceGuideActivity activity;

    NoviceGuideNextClickListener(NoviceGuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.guideIndex < activity.guideLayouts.size())
        {
            activity.guideIndex++;

            // guideIndex counts the layouts already shown, so after the increment, index
            // guideIndex - 1 is the next layout: with 3 layouts and guideIndex 1, it becomes 2 and
            // layout 1 is inflated; once it reaches 3 the else branch runs.
            View newView = activity.getLayoutInflater().inflate(activity.guideLayouts.get(activity.guideIndex - 1), activity.guideContainer, false);

            // The new view is inflated without attaching, and the old one is removed before the
            // new one is added, so the container holds one page.
            activity.guideContainer.removeView(activity.guideView);
            activity.guideContainer.addView(newView);

            activity.guideView = newView;
        } else
        {
            // Stores false under this guideType's key in user prefs before finishing.
            PrefsHelper.openUser(activity).putBoolean(NoviceGuideActivity.getGuideKey(activity.guideType), false);
            activity.finish();
        }
    }
}
