/*
 * Wraps the default EventBus and builds the app's event objects. register and unregister check the
 * current state first, so repeated calls do nothing. Each postX helper fills a new event from its
 * arguments and posts it synchronously through post.
 */
package com.zenratro.fblive.event;

import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.session.ProfileField;
import com.zenratro.fblive.event.info.InfoEvent;
import com.zenratro.fblive.event.room.EventMessage;
import com.zenratro.fblive.event.room.RoomEvent;
import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.ui.activity.room.RoomOverlayManager;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class EventPoster {

    /**
     * EventBus throws if an object is registered twice, so the call is guarded.
     */
    public static void register(Object instance) {
        if (!EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().register(instance);
        }
    }

    public static void post(Object message) {
        EventBus.getDefault().post(message);
    }

    public static void unregister(Object instance) {
        if (EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().unregister(instance);
        }
    }

    /**
     * Posts a plain EventMessage. The next method posts a RoomEvent, which also carries user info.
     */
    public static void postRoomEvent(RoomOverlayManager manager, int code, Object data) {
        EventMessage message = new EventMessage();
        message.manager = manager;
        message.code = code;
        message.data = data;
        post(message);
    }

    public static void postRoomEventWithCallback(RoomOverlayManager manager, int code, Object data, UserInfo userInfo) {
        RoomEvent roomEvent = new RoomEvent(userInfo);
        roomEvent.manager = manager;
        roomEvent.code = code;
        roomEvent.data = data;
        post(roomEvent);
    }

    /**
     * The JSON object must not be null. isFriend is false when the key is missing or is not a
     * boolean.
     */
    public static void postUserEvent(int userId, boolean flagA, JSONObject json) {
        UserEvent event = new UserEvent();
        event.userId = userId;
        event.flagA = flagA;
        event.isFriend = json.optBoolean("isFriend");
        event.data = json;
        post(event);
    }

    public static void postInfoEvent(ProfileField info) {
        post(new InfoEvent(info));
    }
}
