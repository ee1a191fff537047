/*
 * Watches BindPhoneActivity's code field and, after each change, reads the phone field and submit
 * button straight from the activity.
 */
package com.zenratro.fblive.ui.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Submit is enabled once both the phone and the code fields hold text.
 */
class CodeWatcher implements TextWatcher {
    final BindPhoneActivity activity;

    CodeWatcher(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only lengths are compared, and neither field's content is checked. Edits in the phone
        // field are not seen by this watcher.
        activity.submitButton.setEnabled(s.length() > 0 && activity.phoneInput.length() > 0);
    }
}
