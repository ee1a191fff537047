package com.zenratro.fblive.ui.view.chat;

import com.zenratro.fblive.e.d.message.content.BaseMessage;

/**
 * What the chat input hands to its host: messages, "more" items and voice recording.
 */
public interface ChatEventListener {

    void sendMessage(int type, BaseMessage message);

    void onMoreItemSelected(int index);

    /**
     * 0 started, 1 recording, 2 release to cancel, 3 too short, 4 cancelled, 5 done.
     */
    void onVoiceStateChanged(int state);

    void sendVoice(int length, String path);

}
