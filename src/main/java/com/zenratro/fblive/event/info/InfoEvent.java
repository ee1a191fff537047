/*
 * An event carrying one ProfileField, posted by EventPoster.postInfoEvent.
 */
package com.zenratro.fblive.event.info;

import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.event.BaseEvent;

public class InfoEvent extends BaseEvent {

    public ProfileField info;

    public InfoEvent(ProfileField info) {
        this.info = info;
    }
}
