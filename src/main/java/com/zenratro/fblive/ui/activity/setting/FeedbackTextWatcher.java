/*
 * Keeps the feedback screen's character counter current: after each edit it formats
 * edit_text_length_hint with the text length and activity.maxLength into inputCountView, and the
 * other two callbacks do nothing.
 */
package com.zenratro.fblive.ui.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;

class FeedbackTextWatcher implements TextWatcher {
	final FeedbackActivity activity;

	FeedbackTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: 12 characters with a maxLength of 200 passes 12 and 200 as the two format
		// arguments.
		activity.inputCountView.setText(ResourceHelper.getFormattedString(activity, R.string.edit_text_length_hint, s.length(), activity.maxLength));
	}
}
