/*
 * Keeps VideoShareActivity's character counter in step with the text field.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;

class TextLengthWatcher implements TextWatcher {
    final VideoShareActivity activity;

    TextLengthWatcher (VideoShareActivity activity) {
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
        // The counter is rebuilt after every edit from the current length and maxLength. For
        // example, 12 characters with a maxLength of 140 formats the hint with 12 and 140.
        activity.inputCountText.setText(ResourceHelper.getFormattedString(activity, R.string.edit_text_length_hint, s.length(),
                activity.maxLength));
    }
}
