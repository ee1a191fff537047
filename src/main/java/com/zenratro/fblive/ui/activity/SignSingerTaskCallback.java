/*
 * Listens for user events and passes each event's userId and flagA to the signed-singer adapter's
 * setConcern, which updates that user's concern flag in the list.
 */
package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.event.user.UserEventSubscriber;

class SignSingerTaskCallback extends UserEventSubscriber
{
    final SignSingerActivity activity;

    SignSingerTaskCallback(SignSingerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleUserEvent(UserEvent event)
    {
        // Skipped until the first list response has created the adapter.
        if (activity.adapter != null)
        {
            activity.adapter.setConcern(event.userId, event.flagA);
        }
    }
}
