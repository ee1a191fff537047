package com.zenratro.fblive.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.adapter.HeaderFooterRecyclerAdapter;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;

import org.robolectric.shadows.ShadowActivity;

/** Steps the profile tests share. */
final class UserFlow {

    private UserFlow() {
    }

    /** A full first page, then the second, asked for again after it failed to load. */
    static void loadsTheSecondPageAfterAFailure(int pageSize, RecyclerView list) {
        HeaderFooterRecyclerAdapter<?, ?> adapter = (HeaderFooterRecyclerAdapter<?, ?>) list.getAdapter();
        AppFlow.waitFor("the first page", () -> adapter.getDataCount() == pageSize);
        AppFlow.loadOffline(() -> list.scrollToPosition(adapter.getItemCount() - 1));
        list.scrollToPosition(0);
        AppFlow.waitFor("the top", () -> list.getLayoutManager().findViewByPosition(0) != null);
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppFlow.waitFor("the second page", () -> adapter.getDataCount() == pageSize + 1);
    }

    static String text(int id) {
        return AppFlow.app().getString(id);
    }

    /** Waits until the activity shows this text. */
    static void shows(Activity activity, String text) {
        try {
            AppFlow.waitFor(text, () -> AppFlow.visibleTexts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " shows " + AppFlow.visibleTexts(activity), e);
        }
    }

    /** The "me" tab, then the own summary, which opens the own home. */
    static UserHomeActivity ownHome(MainActivity main) {
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.ll_user_info).performClick();
        return AppFlow.follow(UserHomeActivity.class);
    }

    static PopupWindow popup() {
        return shadowOf(AppFlow.app()).getLatestPopupWindow();
    }

    /** Taps the item with this text in the popup that shows last, once it is laid out. */
    static void choose(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        AppFlow.clickText(popup().getContentView(), text);
    }

    /** The intent the activity started for a result, by action or class name. */
    static Intent startedForResult(Activity caller, String what) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            if (what.equals(intent.getAction())
                    || intent.getComponent() != null && what.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(what + " was not started for a result");
    }

    /** Hands the finished activity's result back to its caller, as the system does. */
    static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(startedForResult(caller, finished.getClass().getName()),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
