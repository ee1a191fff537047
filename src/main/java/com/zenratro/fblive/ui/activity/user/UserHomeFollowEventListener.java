/*
 * Updates the open profile when a follow event concerns it. The fans count moves by one and the
 * follow and friend flags are copied. Then the count label and the footer buttons refresh.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.event.user.UserEventSubscriber;

class UserHomeFollowEventListener extends UserEventSubscriber {

    final UserHomeActivity activity;

    UserHomeFollowEventListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleUserEvent(UserEvent event) {
        // Events that arrive before the profile loads, or that concern other users, are ignored.
        if (activity.userInfo != null && activity.userId == event.userId) {
            if (event.flagA) {
                // flagA true counts as a follow, so 10 fans become 11; false makes it 9.
                activity.userInfo.setFans(activity.userInfo.getFans() + 1);
            } else {
                activity.userInfo.setFans(activity.userInfo.getFans() - 1);
            }
            activity.userInfo.concerned = event.flagA;
            activity.userInfo.friend = event.isFriend;
            activity.fansNumText.setText(String.valueOf(activity.userInfo.getFans()));
            activity.footerView.updateButtons();
        }
    }
}
