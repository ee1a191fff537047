package com.zenratro.fblive.ui.activity.chat;

import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.event.user.UserEventSubscriber;

/**
 * Shows the result of a follow or unfollow on the notice of that user.
 */
class ConcernEventListener extends UserEventSubscriber {

    final DynamicMessageActivity activity;

    ConcernEventListener(DynamicMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleUserEvent(UserEvent event) {
        activity.adapter.updateConcernState(event.userId, event.flagA);
    }
}
