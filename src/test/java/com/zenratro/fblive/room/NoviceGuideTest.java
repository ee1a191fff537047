/*
 * Checks the novice guides. Opening a room as a viewer shows a one-page guide. The first live
 * shows a two-page guide that back cannot skip. A second live starts no guide at all.
 */
package com.zenratro.fblive.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.NoviceGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The guide's pages, page by page, the first time only; the watch screen has a guide of its own. */
@RunWith(RobolectricTestRunner.class)
public class NoviceGuideTest {

    @Test
    public void theGuideShowsItsPagesOnceOnly() {
        RoomFlow.alice();
        RoomFlow.openFromPush(RoomFlow.liveRoom("Carol"));
        // The watch screen's guide has a single page, read as the activity's visible texts.
        assertEquals(Arrays.asList("左右滑动清屏"), AppFlow.visibleTexts(AppFlow.follow(NoviceGuideActivity.class)));

        RoomFlow.startLive("第一次");
        NoviceGuideActivity guide = AppFlow.follow(NoviceGuideActivity.class);
        assertEquals(Arrays.asList("点击搜索伴奏"), AppFlow.visibleTexts(guide));
        // Back doesn't skip it; a tap turns the page, the last tap closes it.
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.fl_novice_guide).performClick();
        assertEquals(Arrays.asList("点击调节音效"), AppFlow.visibleTexts(guide));
        guide.findViewById(R.id.fl_novice_guide).performClick();
        assertTrue(guide.isFinishing());

        RoomFlow.goLive("第二次");
        // getNextStartedActivity takes each queued start in turn, so the loop drains every start
        // from the second go-live and fails on any guide.
        for (Intent next; (next = shadowOf(AppFlow.app()).getNextStartedActivity()) != null; ) {
            assertFalse(NoviceGuideActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }
}
