package com.zenratro.fblive.ui.activity;

import android.widget.RadioGroup;

import com.zenratro.fblive.R;

class ReportCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
{
    final ReportActivity activity;

    ReportCheckedChangeListener(ReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int position)
    {

        switch (position)
        {
            case R.id.rb_1:
                activity.reasonType = 1;
                break;
            case R.id.rb_2:
                activity.reasonType = 2;
                break;
            case R.id.rb_3:
                activity.reasonType = 3;
                break;
            case R.id.rb_4:
                activity.reasonType = 4;
                break;
            case R.id.rb_5:
                activity.reasonType = 5;
                break;
        }

    }
}
