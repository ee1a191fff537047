/*
 * Maps the checked radio button in the feedback type group to activity.feedbackType, turning rb_1,
 * rb_2 and rb_3 into 1, 2 and 3.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.zenratro.fblive.R;

class FeedbackTypeListener implements OnCheckedChangeListener {
	final FeedbackActivity activity;

	FeedbackTypeListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves feedbackType as it was, keeping a previous choice or the negative
		// not-chosen value.
		switch (checkedId) {
		case R.id.rb_1:
			activity.feedbackType = 1;
			break;
		case R.id.rb_2:
			activity.feedbackType = 2;
			break;
		case R.id.rb_3:
			activity.feedbackType = 3;
			break;
		}
	}
}
