package com.zenratro.fblive.ui.activity.room.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubserver.MatchPaths;

/**
 * J1: a match room's singers. Nothing in this version opens the screen: it starts by the intent the
 * match room's users bar sends, the room id under "roomid".
 */
@RunWith(RobolectricTestRunner.class)
public class MatchSingerDetailTest {

    private static MatchSingerDetailActivity start(long room) {
        Intent intent = new Intent(AppFlow.app(), MatchSingerDetailActivity.class).putExtra("roomid", room);
        return Robolectric.buildActivity(MatchSingerDetailActivity.class, intent).setup().get();
    }

    private static MatchPaths.Entry enter(long room, String singer, String song, long votes) {
        MatchPaths.Entry entry = AppFlow.server.match.enter(room, AppFlow.server.store.newUser(singer), song);
        entry.votes = votes;
        return entry;
    }

    /** The shown texts of the list, between the tabs and the rank link. */
    private static List<String> rows(MatchSingerDetailActivity activity) {
        List<String> texts = AppFlow.visibleTexts(activity);
        return texts.subList(texts.indexOf("晋级歌手") + 1, texts.indexOf("查看排行榜"));
    }

    private static void waitForRows(MatchSingerDetailActivity activity, String... expected) {
        AppFlow.waitFor(Arrays.toString(expected), () -> rows(activity).equals(Arrays.asList(expected)));
    }

    @Test
    public void singersInOrderByVotesAndPromotedThenTheRankPage() throws Exception {
        AppFlow.signedIn("qq-match", "Alice");
        enter(7, "Bob", "Song A", 3);
        enter(7, "Cid", "Song B", 9).promoted = true;
        enter(8, "Dan", "Song C", 1).promoted = true;
        MatchSingerDetailActivity activity = start(7);
        waitForRows(activity, "1", "Bob", "Song A", "2", "Cid", "Song B");
        AppFlow.clickText(activity, "投票排行");
        waitForRows(activity, "1", "Cid", "Song B", "2", "Bob", "Song A");
        // The promoted singers of every match, without a place.
        AppFlow.clickText(activity, "晋级歌手");
        waitForRows(activity, "Cid", "Song B", "Dan", "Song C");

        AppFlow.clickText(activity, "查看排行榜");
        assertTrue(AppFlow.started(WebActivity.class).getStringExtra(WebActivity.EXTRA_URL).endsWith("/html/rank.html"));
        AppFlow.clickText(activity, "关闭");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTabKeepsItsListALateReplyStaysInItsTabAndAFailureIsRetried() throws Exception {
        AppFlow.signedIn("qq-match", "Alice");
        enter(21, "Eve", "Song E", 1);
        enter(21, "Fay", "Song F", 2);
        MatchSingerDetailActivity activity = start(21);
        waitForRows(activity, "1", "Eve", "Song E", "2", "Fay", "Song F");
        // The user leaves the vote ranking before its reply comes: the order stays shown.
        AppFlow.clickText(activity, "投票排行");
        AppFlow.clickText(activity, "出场顺序");
        AppFlow.waitFor("the ranking", () -> activity.singerCache.containsKey(MatchSingerDetailActivity.TAB_VOTE));
        assertEquals(Arrays.asList("1", "Eve", "Song E", "2", "Fay", "Song F"), rows(activity));
        // A kept list is not asked for again: new votes don't show.
        enter(21, "Gus", "Song G", 5);
        AppFlow.clickText(activity, "投票排行");
        waitForRows(activity, "1", "Fay", "Song F", "2", "Eve", "Song E");

        MatchSingerDetailActivity other = start(22);
        String failed = other.getString(R.string.activity_black_list_fail);
        AppFlow.waitFor("the failure", () -> AppFlow.visibleTexts(other).contains(failed));
        enter(22, "Hal", "Song H", 0);
        other.findViewById(R.id.emptyview).performClick();
        waitForRows(other, "1", "Hal", "Song H");
    }
}
