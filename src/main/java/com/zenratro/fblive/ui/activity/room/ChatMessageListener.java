/*
 * Handles user events for a room screen. When an event targets the owner of the loaded room, it
 * records the event's concerned flag. If that flag is set and the event's room id matches this
 * room, it also appends a chat item built from the event data. Every event, matching or not, is
 * then passed on to the message popup.
 */
package com.zenratro.fblive.ui.activity.room;

import com.zenratro.fblive.message.chat.ConcernChatMessage;
import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.event.user.UserEventSubscriber;

class ChatMessageListener extends UserEventSubscriber {
   final BaseRoomActivity activity;

   ChatMessageListener(BaseRoomActivity roomActivity) {
      this.activity = roomActivity;
   }

   @Override
   public void handleUserEvent(UserEvent event) {
      if(this.activity.roomInfo != null && event.userId == this.activity.roomInfo.getId()) {
         this.activity.roomInfo.setConcerned(event.flagA);
         if(event.flagA && this.activity.roomId == event.data.optInt("roomid")) {
            ConcernChatMessage chatMessage = new ConcernChatMessage(event.data);
            this.activity.addChatItem(chatMessage, true);
         }
      }

      this.activity.roomHelper.forwardToMessagePopup(event);
   }
}
