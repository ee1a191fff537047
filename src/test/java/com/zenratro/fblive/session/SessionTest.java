/*
 * Starts the app with a saved login already in the user preferences and checks the session and
 * socket behaviour that follows. This covers auto-login, the heartbeat echo, a reconnect after a
 * server drop, no reconnect while the screen is off, and a reconnect once the screen is on again.
 * Socket logins are counted from the lines the stub server received from the user.
 */
package com.zenratro.fblive.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.TestFBApplication;
import com.zenratro.fblive.service.CoreService;
import com.zenratro.fblive.socket.LiveSocketManager;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = SessionTest.RestoredApp.class)
public class SessionTest {

    /**
     * This is static because RestoredApp creates the account while the application starts, before
     * the test method runs; the test reads it afterwards.
     */
    static Store.User alice;

    /** The app as a previous run left it: the session of an account the server knows is saved. */
    public static class RestoredApp extends TestFBApplication {
        @Override
        public void onCreate() {
            try {
                // The server must be running before the account is made, and the preferences are
                // written before super.onCreate so the starting app finds the saved session.
                AppFlow.startServer();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            alice = AppFlow.account("qq-1", "Alice");
            PrefsHelper.openUser(this).putInt("login_id", alice.id);
            PrefsHelper.openUser(this).putString("login_key", alice.key);
            PrefsHelper.openUser(this).putString("login_user", alice.toJson().toString());
            super.onCreate();
        }
    }

    /**
     * The saved session logs in again by itself, the socket logs in and echoes the heartbeat, reconnects after a
     * drop, and not while the screen is off.
     */
    @Test
    public void savedSessionLogsInAgainAndKeepsTheSocketUpWhileTheScreenIsOn() throws Exception {
        AppFlow.waitFor("the auto-login", UserSession::isLoggedInToServer);
        AppFlow.waitFor("the heartbeat echo", () -> AppFlow.server.socket.linesFrom(alice.id).contains("1"));
        // The auto-login so far produced exactly one socket login.
        assertEquals(1, socketLogins());
        AppFlow.launch();
        AppFlow.follow(MainActivity.class);
        // Robolectric records started services without running them, so the service that the main
        // screen started is built and started here by hand.
        Intent service = shadowOf(AppFlow.app()).getNextStartedService();
        Robolectric.buildService(CoreService.class, service).create().startCommand(0, 1);

        AppFlow.server.socket.drop(alice.id);
        AppFlow.waitFor("the reconnect", () -> socketLogins() == 2);

        // The broadcast is handled on the main looper, which is idled so the screen-off state is
        // in place before the drop.
        AppFlow.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        AppFlow.server.socket.drop(alice.id);
        AppFlow.waitFor("the drop", () -> !LiveSocketManager.getInstance().isConnected());
        // Three seconds pass and the count stays at 2, which shows there is no reconnect while the
        // screen is off.
        long until = System.currentTimeMillis() + 3000;
        AppFlow.waitFor("the reconnect delay to pass", () -> System.currentTimeMillis() > until);
        assertEquals(2, socketLogins());

        AppFlow.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppFlow.waitFor("the reconnect on screen-on", () -> socketLogins() == 3);
    }

    /**
     * Each socket login adds one line containing the login command, so this count equals the
     * number of logins so far.
     */
    private static long socketLogins() {
        return AppFlow.server.socket.linesFrom(alice.id).stream().filter(l -> l.contains("UserCmd_UserLogin")).count();
    }
}
