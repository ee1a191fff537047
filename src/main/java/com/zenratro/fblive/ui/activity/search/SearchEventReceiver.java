/*
 * Forwards each user event the search screen receives to its adapter's updateConcern with the
 * event's userId and flagA. The adapter already exists because registration happens after
 * setupAdapter.
 */
package com.zenratro.fblive.ui.activity.search;

import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.event.user.UserEventSubscriber;

class SearchEventReceiver extends UserEventSubscriber {
    final SearchUserActivity activity;

    SearchEventReceiver(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleUserEvent(UserEvent userEvent) {
        activity.adapter.updateConcern(userEvent.userId, userEvent.flagA);
    }
}
