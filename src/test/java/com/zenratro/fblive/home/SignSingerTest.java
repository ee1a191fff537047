package com.zenratro.fblive.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.config.LiveState;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.ui.activity.SignSingerActivity;
import com.zenratro.fblive.ui.activity.room.WatchLiveActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The signed singers' rooms, by page (nothing in the app opens this screen: it is started directly). */
@RunWith(RobolectricTestRunner.class)
public class SignSingerTest {

    @Test
    public void signedSingersRoomsLoadByPageOpenRoomOrHomeAndFollow() throws Exception {
        AppFlow.startServer();
        Store store = AppFlow.server.store;
        store.newRoom(store.newUser("Bob")).subject = "不是签约歌手";
        for (int i = 1; i <= 21; i++) {
            Store.User singer = store.newUser("歌手" + i);
            singer.identity = 1;
            store.newRoom(singer).roomstatus = i == 21 ? 2 : 1;
        }
        AppFlow.login("qq-signed", "Alice");
        Store.User alice = store.users.get(store.logins.get("qq:qq-signed"));
        SignSingerActivity activity = Robolectric.buildActivity(SignSingerActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.lv_sign_singer_list);
        AppFlow.waitFor("the first page", () -> list.getChildCount() > 1 && list.getAdapter().getCount() == 21);
        // Newest first: the ended room (a playback) opens its singer's home, a live one the room.
        View first = list.getChildAt(1);
        assertEquals("歌手21", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("回放", ((TextView) first.findViewById(R.id.tv_live_type)).getText().toString());
        list.performItemClick(first, 1, 0);
        int singer21 = store.rooms.get(21).owner.id;
        assertEquals(singer21, AppFlow.started(UserHomeActivity.class).getSerializableExtra(UserHomeActivity.userIdExtra));
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals(LiveState.watchMode, AppFlow.started(WatchLiveActivity.class).getIntExtra("source", 0));

        first.findViewById(R.id.ll_concern).performClick();
        AppFlow.waitFor("the follow", () -> alice.follows.contains(singer21)
                && list.getChildAt(1).findViewById(R.id.ll_concern).getVisibility() == View.GONE);

        // The last page holds the one room left; the room of a singer not signed is not listed. A
        // page that fails to load is asked for again at the next try.
        AppFlow.scrollToEndAfterAFailure(list);
        AppFlow.waitFor("the second page", () -> list.getCount() > 21 && list.getItemAtPosition(21) instanceof UserInfo);
        assertEquals("歌手1", ((UserInfo) list.getItemAtPosition(21)).getNickname());
    }
}
