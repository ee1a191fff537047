/*
 * Callback given one message record; dispatchMessage passes it on to MessageManager.
 */
package com.zenratro.fblive.message;

import com.zenratro.fblive.e.d.message.chat.BaseRecord;

public interface MessageResultListener {

    void onMessageResult(BaseRecord message);

}
