/*
 * Walks a report from a fan's profile to the stub server. The signed-in user opens a fan's home
 * and picks the report item from its menu. Sending is refused first without a reason and then
 * without text, each time with its own toast, and nothing reaches the store. Once both are given,
 * the activity finishes and the store holds one report naming the target, the reason's number and
 * the text.
 */
package com.zenratro.fblive.user;

import static com.zenratro.fblive.user.UserFlow.shows;
import static com.zenratro.fblive.user.UserFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.ReportActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void aReportNeedsAReasonAndATextAndReachesTheServer() throws Exception {
        AppFlow.startServer();
        Store.User bob = AppFlow.server.store.newUser("Bob");
        MainActivity main = AppFlow.login("qq-1", "Alice");
        // This uses the session's id, so it has to come after the login. It puts Bob among her
        // fans, which is how his home is reached.
        bob.follows.add(UserSession.getUserId());
        UserHomeActivity own = UserFlow.ownHome(main);
        own.findViewById(R.id.ll_fans).performClick();
        shows(own, "Bob");
        AppFlow.clickText(own, "Bob");
        UserHomeActivity home = AppFlow.follow(UserHomeActivity.class);
        shows(home, text(R.string.add_friend));
        home.findViewById(R.id.tv_more).performClick();
        UserFlow.choose(text(R.string.report));
        ReportActivity report = AppFlow.follow(ReportActivity.class);

        report.findViewById(R.id.tv_send).performClick();
        assertEquals(text(R.string.please_report_select_reason), ShadowToast.getTextOfLatestToast());
        AppFlow.clickText(report, text(R.string.activity_report_reason4));
        report.findViewById(R.id.tv_send).performClick();
        assertEquals(text(R.string.please_report_input_content), ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.edt_content)).setText("spam");
        // The counter shows the typed length over the limit: "spam" has four characters, hence
        // 4/100.
        assertTrue(AppFlow.visibleTexts(report).contains("4/100"));
        assertTrue(AppFlow.server.store.reports.isEmpty());

        report.findViewById(R.id.tv_send).performClick();
        // The success toast is read only once the activity is finishing, which the send leads to.
        AppFlow.waitFor("the report", report::isFinishing);
        assertEquals(text(R.string.report_success), ShadowToast.getTextOfLatestToast());
        JSONObject sent = AppFlow.server.store.reports.get(0);
        assertEquals(bob.id, sent.getInt("tu"));
        // The fourth reason chosen above is sent as type 4.
        assertEquals(4, sent.getInt("type"));
        assertEquals("spam", sent.getString("content"));
    }
}
