package com.zenratro.fblive.message;

import com.zenratro.fblive.e.d.message.chat.BaseRecord;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;

/**
 * Receives the records that MessageManager stores or changes, on the main thread.
 */
public interface MessageTarget {

    void onRecordAdded(BaseRecord record);

    void onChatMessageAdded(ChatMessage message);

    void onRecordUpdated(BaseRecord record);

}
