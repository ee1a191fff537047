package com.zenratro.fblive.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.notify.PushSettings;
import com.zenratro.fblive.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    /** More messages than one page wait offline: the sync fetches and deletes page after page until none are left. */
    @Test
    public void offlineMessagesAreFetchedInRoundsUntilNoneAreLeft() throws Exception {
        AppFlow.startServer();
        Store.User alice = AppFlow.account("qq-alice", "Alice");
        Store.User bob = AppFlow.server.store.newUser("Bob");
        JSONObject last = null;
        for (int i = 1; i <= 25; i++) {
            last = AppFlow.server.messages.send(bob, alice.id, 4, 101, "line " + i);
        }
        AppFlow.signIn("qq-alice", "Alice");
        AppFlow.waitFor("all 25", () -> MessageManager.getInstance().getUnreadTotal() == 25);
        AppFlow.waitFor("none left", () -> AppFlow.server.messages.kept.isEmpty());
        long time = last.getLong("addtime");
        AppFlow.waitFor("the check time", () -> PrefsHelper.open(AppFlow.app()).getLong("check_message_time", 0) == time);
    }

    /** With quiet hours on, nothing alerts from 23:00 to 9:59; with receiving off, nothing ever does. */
    @Test
    public void quietHoursRunFrom23To10() {
        PushSettings.receiveEnabled = true;
        PushSettings.noDisturbing = true;
        assertTrue(notifiesAt(22));
        assertFalse(notifiesAt(23));
        assertFalse(notifiesAt(9));
        assertTrue(notifiesAt(10));
        PushSettings.noDisturbing = false;
        assertTrue(notifiesAt(3));
        PushSettings.receiveEnabled = false;
        assertFalse(notifiesAt(12));
    }

    private static boolean notifiesAt(int hour) {
        setLocalHour(hour);
        return PushSettings.shouldNotify();
    }

    /** Moves the time zone so that the local time is at the given hour. */
    static void setLocalHour(int hour) {
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone.setDefault(new SimpleTimeZone(((hour - utcHour + 36) % 24 - 12) * 3600000, "local"));
    }
}
