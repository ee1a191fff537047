/*
 * Drives the resend countdown on sendButton. Each run lowers countdownSeconds by one and reposts
 * countdownTask after 1000 ms.
 */
package com.zenratro.fblive.ui.activity.user;

class CountdownRunnable implements Runnable {
    final BindPhoneActivity activity;

    CountdownRunnable(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        --activity.countdownSeconds;
        // On reaching 0, the counter resets to 60 and the button is enabled again; for example, 2
        // shows (1) and the next run resets.
        if (activity.countdownSeconds < 1) {
            activity.countdownSeconds = 60;
            activity.sendButton.setText("重发");
            activity.sendButton.setEnabled(true);
        } else {
            activity.sendButton.setText(String.valueOf("重发(" + activity.countdownSeconds + ")"));
            activity.sendButton.postDelayed(activity.countdownTask, 1000);
        }
    }
}
