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
        if (activity.stepIndex < activity.guideLayouts.size())
        {
            activity.stepIndex++;

            activity.newView = activity.getLayoutInflater().inflate(activity.guideLayouts.get(activity.stepIndex - 1), activity.container, false);

            activity.container.removeView(activity.currentView);
            activity.container.addView(activity.newView);

            activity.currentView = activity.newView;
        } else
        {
            PrefsHelper.openUser(activity).putBoolean(NoviceGuideActivity.getGuideKey(activity.guideType), false);
            activity.finish();
        }
    }
}
