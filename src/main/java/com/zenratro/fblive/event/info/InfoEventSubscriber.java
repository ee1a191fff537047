/*
 * The base class for InfoEvent receivers. EventBus calls the final onMessage on the main thread,
 * and it forwards to handleInfoEvent.
 */
package com.zenratro.fblive.event.info;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class InfoEventSubscriber {
    @Subscribe(threadMode = ThreadMode.MainThread)
    public final void onMessage(InfoEvent event) {
        handleInfoEvent(event);
    }

    public abstract void handleInfoEvent(InfoEvent event);
}
