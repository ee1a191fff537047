package com.zenratro.fblive.ui.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the phone number in 3-4-4 groups, "138 1234 5678", at most maxPhoneLength characters; the
 * spaces are stripped again before sending. Submit is enabled once both fields hold text.
 */
class PhoneWatcher implements TextWatcher {
    final BindPhoneActivity activity;

    PhoneWatcher(BindPhoneActivity activity) {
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
        String digits = s.toString().replaceAll(" ", "");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                text.append(' ');
            }
            text.append(digits.charAt(i));
        }
        if (text.length() > activity.maxPhoneLength) {
            text.setLength(activity.maxPhoneLength);
        }
        // replace re-enters this watcher; the second pass finds the text already grouped.
        if (!text.toString().equals(s.toString())) {
            s.replace(0, s.length(), text);
            return;
        }
        activity.submitButton.setEnabled(s.length() > 0 && activity.codeInput.length() > 0);
    }
}
