/*
 * The base class for UserEvent receivers. EventBus calls the final onMessage on the main thread,
 * and it forwards to handleUserEvent.
 */
package com.zenratro.fblive.event.user;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class UserEventSubscriber {
    @Subscribe(threadMode = ThreadMode.MainThread)
    public final void onMessage(UserEvent event) {
        handleUserEvent(event);
    }

    public abstract void handleUserEvent(UserEvent event);
}
