/*
 * Checks the feedback form on click and submits it only when it is complete.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenratro.fblive.R;

class FeedbackSubmitListener implements OnClickListener {
	final FeedbackActivity activity;

	FeedbackSubmitListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A negative feedbackType means no type is chosen; FeedbackTypeListener only ever sets 1,
		// 2 or 3, so this check comes first.
		if (activity.feedbackType < 0) {
			activity.showToast(R.string.please_select_feedback_type);
		} else if (TextUtils.isEmpty(activity.contentEdit.getText())) {
			activity.showToast(R.string.please_input_feedback_content);
		} else {
			// Reached only with a type chosen and non-empty text; the text is passed untrimmed.
			activity.submitFeedback(activity.contentEdit.getText().toString());
		}
	}
}
