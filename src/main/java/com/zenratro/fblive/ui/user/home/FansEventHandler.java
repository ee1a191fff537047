/*
 * Bus subscriber for the fans list: each user event is passed to the adapter's updateConcern with
 * the event's userId and flagA.
 */
package com.zenratro.fblive.ui.user.home;

import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.event.user.UserEventSubscriber;

class FansEventHandler extends UserEventSubscriber {
    final UserFansFragment fragment;

    FansEventHandler(UserFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUserEvent(UserEvent event) {
        fragment.adapter.updateConcern(event.userId, event.flagA);
    }
}
