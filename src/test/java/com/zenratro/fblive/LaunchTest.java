/*
 * Checks the app's first start against the stub server: launching sends one install report whose
 * data holds a "|" and reaches the login screen, and a second launch reaches login again without a
 * second report.
 */
package com.zenratro.fblive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenratro.fblive.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstStartReportsTheInstallOnceAndOpensLogin() throws Exception {
        AppFlow.startServer();
        AppFlow.launch();
        AppFlow.waitFor("the install report", () -> AppFlow.server.store.installs.size() == 1);
        // Only the separator in the report's data is checked.
        assertTrue(AppFlow.server.store.installs.get(0).data.contains("|"));
        AppFlow.follow(LoginActivity.class);

        // The report is sent once: a second start finds it done.
        AppFlow.launch();
        AppFlow.follow(LoginActivity.class);
        assertEquals(1, AppFlow.server.store.installs.size());
    }
}
