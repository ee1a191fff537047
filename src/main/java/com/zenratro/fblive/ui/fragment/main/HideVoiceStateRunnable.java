/*
 * Hides the chat fragment's voice hint view; ChatFragment posts it one second after a recording
 * ends and cancels it when a new recording starts.
 */
package com.zenratro.fblive.ui.fragment.main;

import android.view.View;

class HideVoiceStateRunnable implements Runnable {

    final ChatFragment fragment;

    HideVoiceStateRunnable(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.voiceStateView.getVisibility() != View.GONE)
            fragment.voiceStateView.setVisibility(View.GONE);
    }

}
