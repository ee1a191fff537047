/*
 * Checks the full-screen picture viewer. Bob's picture reaches Alice as a server message, and
 * Alice then sends one of her own. A tap on the first picture shown in the chat opens
 * PictureActivity with a pager over both pictures, starting at the one tapped. A short touch on
 * the viewer closes it.
 */
package com.zenratro.fblive.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.ui.activity.chat.PictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    /** A tap on a picture in the chat opens all of the chat's pictures full screen at that one; a tap closes it. */
    @Test
    public void chatPicturesOpenFullScreen() throws Exception {
        AppFlow.startServer();
        Store store = AppFlow.server.store;
        AppFlow.login("qq-alice", "Alice");
        Store.User alice = store.users.get(store.logins.get("qq:qq-alice"));
        Store.User bob = store.newUser("Bob");
        AppFlow.waitOnline(alice.id);
        String url = AppFlow.server.baseUrl() + "/files/bob.jpg";
        // The body gives the picture's URL under the stub server's files path along with its width
        // and height, and is sent with stype 102.
        AppFlow.server.messages.send(bob, alice.id, 4, 102, "{\"url\":\"" + url + "\",\"width\":40,\"height\":30}");
        AppFlow.waitFor("Bob's picture", () -> MessageManager.getInstance().getUnreadTotal() == 1);
        Activity chat = ChatTest.openChat(new UserInfo(bob.toJson()));
        ChatTest.sendPicture(chat);
        // Only Alice's picture is kept at the server for Bob, since Bob's own picture was already
        // delivered, so a size of 1 means both are in the chat.
        AppFlow.waitFor("both pictures", () -> ChatTest.keptFor(bob.id).size() == 1);

        ChatTest.shown(chat, R.id.img_picture).performClick();
        PictureActivity pictures = AppFlow.follow(PictureActivity.class);
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewpager_picture);
        assertEquals(2, pager.getAdapter().getCount());
        // Item 0 is expected because the tapped view is Bob's picture, the first of the two.
        assertEquals(0, pager.getCurrentItem());

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and sharing one down time, form a tap
        // rather than a drag.
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        AppFlow.waitFor("closed", pictures::isFinishing);
    }
}
