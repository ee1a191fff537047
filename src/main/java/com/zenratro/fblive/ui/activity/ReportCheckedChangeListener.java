/*
 * Maps the checked report radio button to a reason code in ReportActivity.selectedReason.
 */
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

        // The second argument is the checked button's id, not an index: rb_1 to rb_5 give reasons
        // 1 to 5, and any other id, such as the -1 sent when the selection is cleared, leaves
        // selectedReason unchanged.
        switch (position)
        {
            case R.id.rb_1:
                activity.selectedReason = 1;
                break;
            case R.id.rb_2:
                activity.selectedReason = 2;
                break;
            case R.id.rb_3:
                activity.selectedReason = 3;
                break;
            case R.id.rb_4:
                activity.selectedReason = 4;
                break;
            case R.id.rb_5:
                activity.selectedReason = 5;
                break;
        }

    }
}
