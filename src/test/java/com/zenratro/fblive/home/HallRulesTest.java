package com.zenratro.fblive.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The hall's paging, and when a tab reloads: a full page asks for more, a list shown is kept 30 s, a double tap reloads. */
@RunWith(RobolectricTestRunner.class)
public class HallRulesTest {

    @Test
    public void hotRoomsPageByTwentyAndAShownListReloadsOnADoubleTapNotOnComingBack() throws Exception {
        AppFlow.startServer();
        Store store = AppFlow.server.store;
        for (int i = 1; i <= 21; i++) {
            store.newRoom(store.newUser("歌手" + i)).playnum = 100 - i;
        }
        MainActivity main = AppFlow.login("qq-rules", "Alice");
        View hall = main.findViewById(R.id.tv_main_hall);
        hall.performClick();
        ListView hot = HallTest.page(main, 1).findViewById(R.id.lv_hall_hot);
        AppFlow.waitFor("the first page", () -> rooms(hot) == 20);

        hot.setSelection(19);
        AppFlow.waitFor("the second page", () -> rooms(hot) == 21);
        assertEquals("歌手21", ((RoomItem) hot.getItemAtPosition(20)).getNickname());

        // Coming back within 30 s keeps the list where it was (a reload scrolls to the top) ...
        Store.Room top = store.newRoom(store.newUser("Bob"));
        top.playnum = 1000;
        main.findViewById(R.id.tv_main_dynamic).performClick();
        hall.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hot.getFirstVisiblePosition() > 0);
        assertEquals(21, rooms(hot));
        // ... a double tap of the hall tab reloads from the first page.
        hall.performClick();
        hall.performClick();
        AppFlow.waitFor("the reload", () -> rooms(hot) == 20 && "Bob".equals(((RoomItem) hot.getItemAtPosition(0)).getNickname()));
    }

    private static int rooms(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
