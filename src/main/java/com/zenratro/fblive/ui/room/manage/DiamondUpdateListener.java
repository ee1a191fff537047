/*
 * Keeps the GiftPopup diamond balance label in step with profile updates while the popup is
 * registered for info events.
 */
package com.zenratro.fblive.ui.room.manage;

import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.info.InfoEvent;
import com.zenratro.fblive.event.info.InfoEventSubscriber;

class DiamondUpdateListener extends InfoEventSubscriber {
    final GiftPopup owner;

    DiamondUpdateListener(GiftPopup owner) {
        this.owner = owner;
    }

    @Override
    public void handleInfoEvent(InfoEvent event) {
        // Other profile fields are ignored. The value shown is read from the current user, not
        // from the event.
        if (event.info == ProfileField.DIAMOND) {
           owner.diamondText.setText(String.valueOf(UserSession.currentUser.getDiamond()));
        }
    }
}
