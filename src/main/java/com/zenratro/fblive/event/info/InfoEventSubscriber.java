package com.zenratro.fblive.event.info;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class InfoEventSubscriber {
    @Subscribe(a = ThreadMode.MainThread)
    public final void onMessage(InfoEvent event) {
        handleInfoEvent(event);
    }

    public abstract void handleInfoEvent(InfoEvent event);
}
