/*
 * Keeps the shell chart rows in step with follow changes: each user event passes its user id and
 * flagA to the adapter's setConcern.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.event.user.UserEventSubscriber;

class ShellChartEventListener extends UserEventSubscriber {

    final ShellChartActivity activity;

    ShellChartEventListener(ShellChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleUserEvent(UserEvent event) {
        // The adapter must already exist when an event arrives.
        activity.adapter.setConcern(event.userId, event.flagA);
    }
}
