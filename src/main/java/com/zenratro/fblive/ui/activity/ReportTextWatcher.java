/*
 * Keeps ReportActivity's character counter in step with the report text; only afterTextChanged
 * does any work.
 */
package com.zenratro.fblive.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;

class ReportTextWatcher implements TextWatcher
{
    final ReportActivity activity;

    ReportTextWatcher(ReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence value, int i, int i2, int i3)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence value, int i, int i2, int i3)
    {

    }

    @Override
    public void afterTextChanged(Editable value)
    {
        // Formats edit_text_length_hint with the current length and maxLength, e.g. 12 typed
        // characters and a maxLength of 100 pass 12 and 100; this watcher does not cut input at
        // maxLength.
        activity.inputCountText.setText(ResourceHelper.getFormattedString(activity, R.string.edit_text_length_hint, value.length(), activity.maxLength));
    }
}
