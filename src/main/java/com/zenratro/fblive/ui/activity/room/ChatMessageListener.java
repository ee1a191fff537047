package com.zenratro.fblive.ui.activity.room;

import com.zenratro.fblive.message.chat.ConcernChatMessage;
import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.event.user.UserEventSubscriber;

class ChatMessageListener extends UserEventSubscriber {
   final BaseRoomActivity activity;

   ChatMessageListener(BaseRoomActivity var1) {
      this.activity = var1;
   }

   @Override
   public void handleUserEvent(UserEvent var1) {
      // Only events about the current room owner update the concern flag. A chat line is added
      // only for a new concern in this room. Every event still reaches the card popup.
      if(this.activity.roomInfo != null && var1.userId == this.activity.roomInfo.getId()) {
         this.activity.roomInfo.setConcerned(var1.flagA);
         if(var1.flagA && this.activity.roomId == var1.data.optInt("roomid")) {
            ConcernChatMessage var2 = new ConcernChatMessage(var1.data);
            this.activity.addChatItem(var2, true);
         }
      }

      this.activity.roomHelper.forwardToMessagePopup(var1);
   }
}
