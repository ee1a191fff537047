/*
 * Callback told which ProfileField of the current profile changed.
 */
package com.zenratro.fblive.session;

public interface ProfileListener {
    void onProfileChanged(ProfileField field);
}
