/*
 * Keeps the user list's follow state in step: each user event sends its user id and flagA to the
 * adapter's updateConcern.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.event.user.UserEventSubscriber;

class UserListEventListener extends UserEventSubscriber {

    final UserListActivity activity;

    UserListEventListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleUserEvent(UserEvent event) {
        activity.adapter.updateConcern(event.userId, event.flagA);
    }
}
